package com.melbetia.corporate.internal.base_classes;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.utils.Utils;

/**
 * Base of fragments whose map the user moves to pick a place; adds moving it to the device's
 * location.
 */
public class BaseMapFragment extends BaseFragment {

    private static final int REQUEST_LOCATION_PERMISSION = 7341;
    private GoogleMap map;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        map = googleMap;
    }

    /**
     * Moves the map to the last known device location. This counts as the user moving the map,
     * so the host (TouchableWrapper.UpdateMapAfterUserInterection) is told, as after a drag.
     * Without location permission it asks for it; the user taps again once it is granted.
     */
    protected void getMyLocation() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
            return;
        }
        LocationServices.getFusedLocationProviderClient(getContext()).getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (map == null || getContext() == null)
                            return;
                        if (location == null) {
                            Utils.showErrorMessage(getContext(), getString(R.string.location_not_known));
                            return;
                        }
                        if (getActivity() instanceof TouchableWrapper.UpdateMapAfterUserInterection)
                            ((TouchableWrapper.UpdateMapAfterUserInterection) getActivity()).onUpdateMapAfterUserInterection();
                        CameraPosition position = new CameraPosition.Builder()
                                .target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(17f).build();
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
                    }
                });
    }
}
