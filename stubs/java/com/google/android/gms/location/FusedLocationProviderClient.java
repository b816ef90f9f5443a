// Stand-in for Play services' FusedLocationProviderClient, backed by Android's LocationManager:
// fixes come from the GPS and network providers (in a Robolectric run, from what
// ShadowLocationManager is fed).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    /** The LocationManager listener of each callback, for all clients of the process. */
    private static final Map<LocationCallback, LocationListener> listeners =
            Collections.synchronizedMap(new HashMap<LocationCallback, LocationListener>());
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known fix of the enabled providers; null when none has one. */
    public Task<Location> getLastLocation() {
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(best);
    }

    /** Each fix comes on looper (the caller's when null) as a one-fix LocationResult. GPS only for high accuracy. */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
            @Override public void onProviderEnabled(String provider) { }
            @Override public void onProviderDisabled(String provider) { }
        };
        List<String> providers = new ArrayList<>(Collections.singletonList(LocationManager.NETWORK_PROVIDER));
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) providers.add(LocationManager.GPS_PROVIDER);
        providers.retainAll(manager.getAllProviders());
        try {
            for (String provider : providers)
                manager.requestLocationUpdates(provider, request.getMinTime(), request.getSmallestDisplacement(),
                        listener, looper != null ? looper : Looper.myLooper());
        } catch (SecurityException e) {
            manager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        listeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
