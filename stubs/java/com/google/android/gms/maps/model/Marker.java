// Stand-in for Google Maps' Marker: a marker kept on a GoogleMap stand-in until removed or the map
// is cleared.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final LatLng position;
    private final BitmapDescriptor icon;

    /** owner is the map's marker list; remove() takes the marker out of it. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }
    public void remove() { owner.remove(this); }
}
