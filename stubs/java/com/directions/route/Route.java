// Stand-in for the directions library's Route: the points of a route, its length in metres and its
// duration in seconds.
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Route {
    private final List<LatLng> points;
    private final int distanceValue;
    private final int durationValue;

    Route(List<LatLng> points, int distanceValue, int durationValue) {
        this.points = points;
        this.distanceValue = distanceValue;
        this.durationValue = durationValue;
    }

    public List<LatLng> getPoints() { return points; }
    public int getDistanceValue() { return distanceValue; }
    public int getDurationValue() { return durationValue; }
}
