// Stand-in for the directions library's AbstractRouting: the travel modes, each with the fixed city
// speed the stand-in routes at.
package com.directions.route;

public abstract class AbstractRouting {

    public enum TravelMode {
        BIKING(15), DRIVING(30), WALKING(5), TRANSIT(20);

        /** Metres per second. */
        final double speed;

        TravelMode(int kmPerHour) { speed = kmPerHour / 3.6; }
    }

    public abstract void execute();
}
