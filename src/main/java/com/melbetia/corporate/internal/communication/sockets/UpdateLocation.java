package com.melbetia.corporate.internal.communication.sockets;

import android.location.Location;

/**
 * EventBus event posted by GPSService with a new device location fix.
 */
public class UpdateLocation {

    private Location location;

    public UpdateLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
