// Stand-in for Google Maps' CameraUpdateFactory. Bounds are fitted with the Web Mercator scale: the
// world is 256 * 2^zoom pixels wide.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

    private CameraUpdateFactory() { }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return newCameraPosition(new CameraPosition(target, zoom, 0, 0));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int w, int h) {
                return new CameraPosition(position.target, clamp(position.zoom), position.tilt, position.bearing);
            }
        };
    }

    /** Centres the bounds and takes the largest zoom that shows them inside width x height less padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int w, int h) {
                // The span is northeast minus southwest with no wrapping. Bounds crossing the
                // 180th meridian give a negative span and fall to MAX_ZOOM in fit, while the real
                // factory fits them.
                double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
                double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
                double zoom = Math.min(fit(width - 2 * padding, lngFraction), fit(height - 2 * padding, latFraction));
                return new CameraPosition(bounds.getCenter(), clamp((float) zoom), 0, 0);
            }
        };
    }

    private static double fit(int pixels, double worldFraction) {
        if (worldFraction <= 0) return MAX_ZOOM;
        return Math.log(Math.max(1, pixels) / (256.0 * worldFraction)) / Math.log(2);
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    static float clamp(float zoom) { return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)); }
}
