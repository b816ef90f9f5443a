// Stand-in for Google's Place: one entry of the place list in places.json.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A final class here, while in the Play services library Place is an interface.
 */
public final class Place {
    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;

    Place(String id, String name, String address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() { return id; }
    public CharSequence getName() { return name; }
    public CharSequence getAddress() { return address; }
    public LatLng getLatLng() { return latLng; }
}
