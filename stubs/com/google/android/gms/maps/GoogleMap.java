/* Stand-in for Google Maps' GoogleMap, which Google Play services draws on a phone: it keeps the
 * markers added and the camera's target and zoom, and describes them as text. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;
    private final Runnable onChange;

    GoogleMap(Runnable onChange) {
        this.onChange = onChange;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        onChange.run();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        onChange.run();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Marker marker : markers)
            text.append("Marcador: ").append(marker).append('\n');
        if (camera != null)
            text.append("Cámara: ").append(camera.target).append(", zoom ").append(camera.zoom);
        return text.toString();
    }
}
