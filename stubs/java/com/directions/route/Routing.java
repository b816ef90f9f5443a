// Stand-in for the directions library's Routing (com.directions.route): instead of asking a
// directions service, it routes along the straight lines between the waypoints (interpolated
// points; great-circle distance; duration at the travel mode's fixed speed) and tells the listener
// on the main thread.
package com.directions.route;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Routing extends AbstractRouting {
    /** Points per leg between two waypoints. */
    static final int STEPS = 20;
    private static final double EARTH_RADIUS = 6371000;

    private final TravelMode travelMode;
    private final RoutingListener listener;
    private final List<LatLng> waypoints;

    private Routing(Builder builder) {
        travelMode = builder.travelMode;
        listener = builder.listener;
        waypoints = builder.waypoints;
    }

    /** onRoutingStart is called at once; success (one route) or failure follows on the main thread. */
    @Override
    public void execute() {
        if (listener != null) listener.onRoutingStart();
        final Route route = waypoints.size() < 2 ? null : route();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (route == null) {
                    listener.onRoutingFailure(new RouteException("At least two waypoints are needed"));
                } else {
                    listener.onRoutingSuccess(new ArrayList<>(Arrays.asList(route)), 0);
                }
            }
        });
    }

    private Route route() {
        List<LatLng> points = new ArrayList<>();
        points.add(waypoints.get(0));
        double metres = 0;
        for (int i = 1; i < waypoints.size(); i++) {
            LatLng a = waypoints.get(i - 1), b = waypoints.get(i);
            for (int s = 1; s <= STEPS; s++) {
                double f = (double) s / STEPS;
                points.add(new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f));
            }
            metres += distance(a, b);
        }
        return new Route(points, (int) Math.round(metres), (int) Math.round(metres / travelMode.speed));
    }

    /** Haversine distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static class Builder {
        private TravelMode travelMode = TravelMode.DRIVING;
        private RoutingListener listener;
        private List<LatLng> waypoints = new ArrayList<>();

        public Builder travelMode(TravelMode travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        public Builder withListener(RoutingListener listener) {
            this.listener = listener;
            return this;
        }

        /** One route is made either way. */
        public Builder alternativeRoutes(boolean alternativeRoutes) { return this; }

        /** The stand-in asks no service, so the key is not needed. */
        public Builder key(String key) { return this; }

        public Builder waypoints(LatLng... points) {
            waypoints = new ArrayList<>(Arrays.asList(points));
            return this;
        }

        public Routing build() { return new Routing(this); }
    }
}
