/* Stand-in for Google Maps' MarkerOptions: a marker's position; the placeholder map shows no title. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    /**
     * The title is dropped, while Google's MarkerOptions keeps it for getTitle().
     */
    public MarkerOptions title(String title) {
        return this;
    }
}
