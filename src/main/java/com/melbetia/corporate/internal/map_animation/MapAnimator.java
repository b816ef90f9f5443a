package com.melbetia.corporate.internal.map_animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.melbetia.corporate.internal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a route on a map: the whole route in grey at once, then the route colour running over it
 * from start to end.
 */
public class MapAnimator {

    private static final long DURATION = 2000;
    private static MapAnimator instance;

    private ValueAnimator animator;
    private Polyline background, foreground;

    public static synchronized MapAnimator getInstance() {
        if (instance == null)
            instance = new MapAnimator();
        return instance;
    }

    /**
     * Runs on the main thread. A new call stops the drawing in progress and removes the last
     * route's lines.
     */
    public void animateRoute(Context context, GoogleMap googleMap, final List<LatLng> route) {
        if (animator != null)
            animator.cancel();
        if (background != null)
            background.remove();
        if (foreground != null)
            foreground.remove();
        background = googleMap.addPolyline(new PolylineOptions().color(Color.LTGRAY).width(10).addAll(route));
        foreground = googleMap.addPolyline(new PolylineOptions()
                .color(ContextCompat.getColor(context, R.color.blue)).width(10).addAll(route.subList(0, Math.min(1, route.size()))));
        if (route.size() < 2)
            return;
        final RouteEvaluator evaluator = new RouteEvaluator();
        final Polyline line = foreground;
        // The animated value is a position along the route: 2.5 is half way from point 2 to 3.
        animator = ValueAnimator.ofFloat(0, route.size() - 1);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float position = (Float) animation.getAnimatedValue();
                int index = Math.min((int) position, route.size() - 2);
                List<LatLng> drawn = new ArrayList<>(route.subList(0, index + 1));
                drawn.add(evaluator.evaluate(position - index, route.get(index), route.get(index + 1)));
                line.setPoints(drawn);
            }
        });
        animator.start();
    }
}
