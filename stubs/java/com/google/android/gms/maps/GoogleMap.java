// Stand-in for Google Maps' GoogleMap: keeps what is drawn on it (markers, polylines) and its
// camera, so a run or a test can read them. Every camera move is followed by the camera-idle
// listener, called on the main thread.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final SupportMapFragment fragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM, 0, 0);
    private OnCameraIdleListener idleListener;

    GoogleMap(SupportMapFragment fragment) { this.fragment = fragment; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline; the camera stays. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        View view = fragment.getView();
        camera = update.apply(camera, view == null ? 0 : view.getWidth(), view == null ? 0 : view.getHeight());
        handler.post(new Runnable() {
            @Override public void run() { if (idleListener != null) idleListener.onCameraIdle(); }
        });
    }

    /** Moves at once; only the idle call comes later. */
    public void animateCamera(CameraUpdate update) { moveCamera(update); }
    public CameraPosition getCameraPosition() { return camera; }
    public void setOnCameraIdleListener(OnCameraIdleListener listener) { idleListener = listener; }

    /** Not in the real map: the markers now on it, for runs and tests. */
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }

    /** Not in the real map: the polylines now on it, for runs and tests. */
    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }
}
