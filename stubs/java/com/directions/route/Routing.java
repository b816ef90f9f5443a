// Stand-in for the directions library's Routing: asks no service; the route runs straight between
// the waypoints (interpolated points, great-circle metres, duration at the travel mode's fixed
// speed), and the listener hears of it on the main thread.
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

    private final Builder b;

    private Routing(Builder builder) {
        b = builder;
    }

    /** onRoutingStart is called at once; success (one route) or failure follows on the main thread. */
    @Override
    public void execute() {
        if (b.listener == null) return;
        b.listener.onRoutingStart();
        final List<LatLng> w = b.waypoints;
        final ArrayList<Route> routes = new ArrayList<>();
        if (w.size() >= 2) {
            List<LatLng> points = new ArrayList<>(Arrays.asList(w.get(0)));
            double metres = 0;
            for (int i = 1; i < w.size(); i++) {
                LatLng a = w.get(i - 1), z = w.get(i);
                for (int s = 1; s <= STEPS; s++)
                    points.add(new LatLng(a.latitude + (z.latitude - a.latitude) * s / STEPS, a.longitude + (z.longitude - a.longitude) * s / STEPS));
                double dLat = Math.toRadians(z.latitude - a.latitude), dLng = Math.toRadians(z.longitude - a.longitude);
                double h = Math.pow(Math.sin(dLat / 2), 2)
                        + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(z.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
                metres += 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
            }
            routes.add(new Route(points, (int) Math.round(metres), (int) Math.round(metres / b.travelMode.speed)));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (routes.isEmpty()) b.listener.onRoutingFailure(new RouteException("At least two waypoints are needed"));
                else b.listener.onRoutingSuccess(routes, 0);
            }
        });
    }

    public static class Builder {
        private TravelMode travelMode = TravelMode.DRIVING;
        private RoutingListener listener;
        private List<LatLng> waypoints = new ArrayList<>();

        public Builder travelMode(TravelMode travelMode) { this.travelMode = travelMode; return this; }
        public Builder withListener(RoutingListener listener) { this.listener = listener; return this; }
        /** One route is made either way. */
        public Builder alternativeRoutes(boolean alternativeRoutes) { return this; }
        /** No service is asked, so no key is needed. */
        public Builder key(String key) { return this; }
        public Builder waypoints(LatLng... points) { waypoints = Arrays.asList(points); return this; }
        public Routing build() { return new Routing(this); }
    }
}
