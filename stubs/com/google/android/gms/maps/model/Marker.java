/* Stand-in for Google Maps' Marker: a marker on the stand-in GoogleMap. */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    @Override
    public String toString() {
        return options.position.toString();
    }
}
