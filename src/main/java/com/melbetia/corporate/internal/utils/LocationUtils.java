package com.melbetia.corporate.internal.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

public class LocationUtils {

    /**
     * A fix older than this, compared with another, is stale whatever its accuracy.
     */
    private static final long TWO_MINUTES = 2 * 60 * 1000;

    public interface OnResponse {
        void onResponse(String response);
    }

    /**
     * Looks the address up with the Geocoder on a background thread and answers on the main
     * thread. Without a result (no geocoder, no network, nothing there) the answer is the
     * coordinates as text, so the point can still be used.
     */
    public static void getAddressByLatLng(final Context context, final LatLng latLng, final OnResponse onResponse) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    List<Address> list = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
                        Address address = list.get(0);
                        StringBuilder builder = new StringBuilder(address.getAddressLine(0));
                        for (int i = 1; i <= address.getMaxAddressLineIndex(); i++)
                            builder.append(", ").append(address.getAddressLine(i));
                        text = builder.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String answer = text != null ? text
                        : String.format(Locale.US, "%.6f, %.6f", latLng.latitude, latLng.longitude);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onResponse.onResponse(answer);
                    }
                });
            }
        }).start();
    }

    /**
     * Whether location should replace currentBestLocation: any fix beats none; a much newer one
     * (over two minutes) wins and a much older one loses; otherwise a more accurate fix wins, and
     * a newer one wins unless it is less accurate (a little less is fine from the same provider).
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null)
            return true;
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        if (timeDelta > TWO_MINUTES)
            return true;
        if (timeDelta < -TWO_MINUTES)
            return false;
        float accuracyDelta = location.getAccuracy() - currentBestLocation.getAccuracy();
        if (accuracyDelta < 0)
            return true;
        if (timeDelta <= 0)
            return false;
        if (accuracyDelta == 0)
            return true;
        boolean sameProvider = location.getProvider() == null
                ? currentBestLocation.getProvider() == null
                : location.getProvider().equals(currentBestLocation.getProvider());
        return sameProvider && accuracyDelta <= 200;
    }
}
