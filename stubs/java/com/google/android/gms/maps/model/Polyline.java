// Stand-in for Google Maps' Polyline: a line kept on a GoogleMap stand-in until removed or the map
// is cleared.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private List<LatLng> points;
    private final int color;
    private final float width;

    /** owner is the map's polyline list; remove() takes the line out of it. */
    public Polyline(List<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public int getColor() { return color; }
    public float getWidth() { return width; }
    public void remove() { owner.remove(this); }
}
