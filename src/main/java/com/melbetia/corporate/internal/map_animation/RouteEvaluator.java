/*
 * Interpolates linearly between two map coordinates for an animator: at fraction 0.25 from (10,
 * 20) to (14, 28) it yields (11, 22).
 */
package com.melbetia.corporate.internal.map_animation;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;

public class RouteEvaluator implements TypeEvaluator<LatLng> {

    @Override
    public LatLng evaluate(float v, LatLng startValue, LatLng endValue) {
        return new LatLng(
                startValue.latitude + (endValue.latitude - startValue.latitude) * v,
                startValue.longitude + (endValue.longitude - startValue.longitude) * v
        );
    }

}
