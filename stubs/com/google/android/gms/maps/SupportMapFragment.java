/* Stand-in for Google Maps' SupportMapFragment. The real map is drawn by Google Play services, which
 * these machines lack: this fragment's view is a placeholder that shows, as text, the markers and
 * the camera of its GoogleMap. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private TextView placeholder;
    private final GoogleMap map = new GoogleMap(new Runnable() {
        @Override
        public void run() {
            if (placeholder != null)
                placeholder.setText(map.toString());
        }
    });

    public void getMapAsync(OnMapReadyCallback callback) {
        if (placeholder != null)
            callback.onMapReady(map);
        else
            pending.add(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        placeholder = new TextView(getContext());
        placeholder.setText(map.toString());
        for (OnMapReadyCallback callback : pending)
            callback.onMapReady(map);
        pending.clear();
        return placeholder;
    }
}
