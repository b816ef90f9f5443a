// Stand-in for Play services' SettingsClient: checks with Android's LocationManager that the
// providers the requests need are on. High accuracy needs GPS; anything else is met by GPS or the
// network provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SettingsClient {
    private final LocationManager manager;

    SettingsClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean needsGps = false;
        for (LocationRequest r : request.getRequests())
            needsGps |= r.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
        if (gps || (!needsGps && network))
            return Tasks.forResult(new LocationSettingsResponse());
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED,
                "Location providers needed by the request are off")));
    }
}
