// Stand-in for Google Play services' maps API: a line on a GoogleMap. It keeps its points, width
// and colour, and draws nothing.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    final float width;
    final int color;
    private List<LatLng> points = new ArrayList<>();

    public Polyline(PolylineOptions options) {
        width = options.width;
        color = options.color;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
