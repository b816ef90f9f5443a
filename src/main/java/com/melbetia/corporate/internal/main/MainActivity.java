/*
 * Shows a map centred on the user's place and starts trip booking from it. onCreate connects the
 * socket, starts GPSService, registers for EventBus location events, and asks for location
 * permission when neither fine nor coarse is granted. The place comes first from the newest
 * last-known fix once the map is ready, then from each UpdateLocation event, and each new place
 * redraws the single pickup marker. The booking buttons look up that place's address and open
 * ConfirmPickupFragment; the menu opens the other screens in CommonActivity or signs out.
 */
package com.melbetia.corporate.internal.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.base_classes.BaseActivity;
import com.melbetia.corporate.internal.communication.models.TargetLocation;
import com.melbetia.corporate.internal.communication.response.SignUpResponse;
import com.melbetia.corporate.internal.communication.sockets.GPSService;
import com.melbetia.corporate.internal.communication.sockets.UpdateLocation;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.help_support.HelpAndSupportFragment;
import com.melbetia.corporate.internal.my_places.MapActivity;
import com.melbetia.corporate.internal.my_places.MyPlacesFragment;
import com.melbetia.corporate.internal.profile.ProfileFragment;
import com.melbetia.corporate.internal.trip_detail.MyTripsFragment;
import com.melbetia.corporate.internal.utils.ActivityUtils;
import com.melbetia.corporate.internal.utils.LocationUtils;
import com.melbetia.corporate.internal.utils.UserData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home screen: a map at the user's place, trip booking (now or scheduled) and a menu to the other
 * screens. It brings up the socket and GPSService, which also delivers the trip notifications.
 */
public class MainActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {

    /**
     * The request code that ties the permission answer in onRequestPermissionsResult back to this
     * request.
     */
    private static final int REQUEST_LOCATION = 4521;

    private GoogleMap googleMap;
    /**
     * The latest known place of the user; null until one is known.
     */
    private Location location;
    private Spinner carType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        carType = findViewById(R.id.car_type);
        findViewById(R.id.book_now).setOnClickListener(this);
        findViewById(R.id.schedule).setOnClickListener(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // On re-creation the fragment manager has already restored the map fragment, so a new one
        // is added only when none is found.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
        }
        // The map arrives later in onMapReady; until then googleMap is null and showLocation does
        // nothing.
        mapFragment.getMapAsync(this);

        // The socket goes up first: GPSService sends on it and listens on it for trip notifications.
        WebIO.getInstance().connect();
        startGPSService();
        // Registered here and unregistered in onDestroy, so GPSService fixes reach onEvent for the
        // activity's whole life.
        EventBus.getDefault().register(this);
        // The answer arrives later in onRequestPermissionsResult; this call does not wait for it.
        if (!hasLocationPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void startGPSService() {
        Intent intent = new Intent(this, GPSService.class);
        intent.putExtra(GPSService.KEY_ACTION, GPSService.COMMAND_START_LOCATION);
        startService(intent);
    }

    private boolean hasLocationPermission() {
        // Either permission is enough, so a coarse-only grant also enables the location steps.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // GPSService gives up silently without the permission, so it is asked again once granted.
        if (requestCode == REQUEST_LOCATION && hasLocationPermission()) {
            startGPSService();
            // Shows a place at once instead of waiting for the first fix from GPSService.
            showLastKnownLocation();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // The map may be ready before or after the permission answer, so both paths try to show
        // the last known place.
        showLastKnownLocation();
    }

    /**
     * The newest last-known fix of the enabled providers, until GPSService reports a new one.
     */
    @SuppressLint("MissingPermission")
    private void showLastKnownLocation() {
        // Without permission, getLastKnownLocation throws a SecurityException, so the method
        // returns before reaching it.
        if (!hasLocationPermission())
            return;
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only enabled providers are read, and the fix with the latest time wins, even over a
        // place already held. Example: with gps at time 900 and network at 1000 the network fix is
        // kept, but a held fix at 1200 would stay.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime()))
                location = last;
        }
        showLocation();
    }

    @Subscribe
    public void onEvent(UpdateLocation update) {
        // A pushed fix always replaces the held one, whatever its time.
        location = update.getLocation();
        showLocation();
    }

    private void showLocation() {
        if (googleMap == null || location == null)
            return;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Clearing first keeps a single pickup marker, because each new fix redraws it.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_point_two)));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    /**
     * The user's place is the trip's pickup, with its address from LocationUtils; while the place
     * is unknown there is none and the user picks it. The drop-off is picked on the confirm screen.
     */
    @Override
    public void onClick(final View view) {
        // Without a known place the booking screen opens at once with no pickup.
        if (location == null) {
            openBooking(view.getId(), null);
            return;
        }
        // The place is copied into latLng now, so a fix that arrives during the address lookup
        // does not change the pickup.
        final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // The lookup answers through the callback, which reads the button id from the captured
        // view.
        LocationUtils.getAddressByLatLng(this, latLng, new LocationUtils.OnResponse() {
            @Override
            public void onResponse(String address) {
                openBooking(view.getId(), new TargetLocation(latLng.latitude, latLng.longitude, address));
            }
        });
    }

    private void openBooking(int buttonId, TargetLocation pickup) {
        Bundle args = new Bundle();
        // A null pickup is put as is, so the confirm screen opens without a pickup.
        args.putParcelable(ConfirmPickupFragment.PICKUP_lOCATION_KEY, pickup);
        args.putString(ConfirmPickupFragment.DRIVER_CAR_TYPE, carType.getSelectedItem().toString());
        // Any button other than schedule, here book now, means a trip for now.
        args.putBoolean(ConfirmPickupFragment.SCHEDULE_KEY, buttonId == R.id.schedule);
        openScreen(ConfirmPickupFragment.TAG, getString(R.string.book_a_trip), args);
    }

    /**
     * Opens CommonActivity with the fragment; args become its arguments next to the title.
     */
    private void openScreen(String fragmentName, String title, Bundle args) {
        Intent intent = new Intent(this, CommonActivity.class);
        // The extras go in first, so the fragment name and title put after them win over any same
        // keys in args.
        intent.putExtras(args);
        intent.putExtra(CommonActivity.KEY_FRAGMENT_NAME, fragmentName);
        intent.putExtra(CommonActivity.KEY_TITLE_NAME, title);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle args = new Bundle();
        switch (item.getItemId()) {
            case R.id.my_trips:
                // My trips opens the list in drawer mode; current trips uses the same fragment
                // without this flag.
                args.putBoolean(MyTripsFragment.KEY_FROM_DRAWER, true);
                openScreen(MyTripsFragment.TAG, item.getTitle().toString(), args);
                return true;
            case R.id.current_trips:
                // Outside the drawer mode, a trip opens the driver-on-way screen.
                openScreen(MyTripsFragment.TAG, item.getTitle().toString(), args);
                return true;
            case R.id.my_places:
                // Set to false because this opening comes from the menu, not from the map screen.
                args.putBoolean(MapActivity.KEY_FROM_MAP, false);
                openScreen(MyPlacesFragment.TAG, item.getTitle().toString(), args);
                return true;
            case R.id.profile:
                openScreen(ProfileFragment.TAG, item.getTitle().toString(), args);
                return true;
            case R.id.help_support:
                openScreen(HelpAndSupportFragment.TAG, item.getTitle().toString(), args);
                return true;
            case R.id.sign_out:
                signOut();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stops the location updates, forgets the stored user and token (an empty sign-in reply holds
     * neither), drops the socket built on that token and returns to the login screen.
     */
    private void signOut() {
        // GPSService stops first, so it no longer sends on the socket that reset then drops.
        GPSService.stopGPSService(this);
        UserData.persistUser(this, new SignUpResponse());
        WebIO.getInstance().reset();
        ActivityUtils.startLogInScreen(this, true);
        // Finishing removes the main screen, so Back from the login screen does not return to it.
        finish();
    }
}
