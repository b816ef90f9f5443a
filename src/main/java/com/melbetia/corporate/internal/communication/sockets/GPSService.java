/*
 * Android service that, while a socket exists, tracks the device position with the fused location
 * client and reacts to server notifications. Start intents carry a command in the actions extra:
 * start requests periodic updates, immediate fetches the last known fix, and stop removes updates
 * and stops the service. Every fix updates the static LATITUDE and LONGITUDE. Fixes that
 * LocationUtils judges better than the previous accepted one are emitted to the server through
 * WebIO and posted on the EventBus as UpdateLocation. onCreate registers the notification listener
 * on the socket, and onDestroy removes it along with the location updates.
 */
package com.melbetia.corporate.internal.communication.sockets;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.melbetia.corporate.internal.communication.MyApp;
import com.melbetia.corporate.internal.communication.NotificationHandler;
import com.melbetia.corporate.internal.communication.response.NotificationResponse;
import com.melbetia.corporate.internal.utils.LocationUtils;
import com.melbetia.corporate.internal.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GPSService extends Service {

    /**
     * Intent extra key that carries one of the three command codes below. onStartCommand reads it
     * with a default of -1, so a missing or unknown code does nothing except keep the service
     * sticky.
     */
    public static final String KEY_ACTION = "actions";

    public static final int COMMAND_START_LOCATION = 3455;
    public static final int COMMAND_IMIDIATE_LOCATION = 3485;
    public static final int COMMAND_STOP_LOCATION = 3755;

    private static final String TAG = GPSService.class.getName();

    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * These are never assigned in this class, so all three hold Java's default of 0 when
     * startLocationUpdates passes them to the request.
     */
    private static int UPDATE_INTERVAL;
    private static int FATEST_INTERVAL;
    private static int DISPLACEMENT;
    /**
     * Last fix accepted by isBetterLocation. Each new fix is compared against it, and it is
     * replaced only when a better fix arrives.
     */
    private Location mLastLocation;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    /**
     * Raw coordinates of the most recent fix, written for every fix whether accepted or not. They
     * read 0.0 until the first fix arrives.
     */
    public static double LATITUDE;
    public static double LONGITUDE;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system delivers a null intent when it restarts a sticky service, so there is no
        // command to run.
        if (intent == null)
            return START_STICKY;
        // Without a socket onCreate stopped the service before it made the location client.
        if (mFusedLocationClient == null)
            return START_NOT_STICKY;
        int command = intent.getIntExtra(KEY_ACTION, -1);
        switch (command) {
            case COMMAND_START_LOCATION:
                startLocationUpdates();
                break;
            case COMMAND_IMIDIATE_LOCATION:
                getLastLocation();
                break;
            // Errors from removing updates are swallowed so that stopSelf still runs.
            case COMMAND_STOP_LOCATION:
                try {
                    stopLocationUpdates();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                stopSelf();
                break;

        }

        return START_STICKY;
    }

    /**
     * To stop the service from anywhere
     *
     * @param context
     */
    public static void stopGPSService(Context context) {
        // This goes through startService with the stop command, not stopService, so updates are
        // removed first. If the service is not running, this starts it just to handle the stop.
        Intent t = new Intent(context, GPSService.class);
        t.putExtra(GPSService.KEY_ACTION, GPSService.COMMAND_STOP_LOCATION);
        context.startService(t);
    }

    protected void startLocationUpdates() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        SettingsClient settingsClient = LocationServices.getSettingsClient(GPSService.this);
        Task<LocationSettingsResponse> locationSettingsResponseTask = settingsClient.checkLocationSettings(locationSettingsRequest);

        // Without either location permission no updates are requested, and the service keeps
        // running idle.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // Callbacks are delivered on the calling thread's looper; when called from onStartCommand,
        // that is the main thread.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        // Also asks for the last known fix, so a position is reported before the first periodic
        // update.
        getLastLocation();
    }

    public void onDestroy() {
        super.onDestroy();
        // If onCreate stopped early, the client is null and this throws. The catch lets onDestroy
        // go on to unregister the notification listener.
        try {
            stopLocationUpdates();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Pairs with the addEvent call in onCreate. remove does nothing when WebIO has no socket.
        WebIO.getInstance().remove(Events.CORPORATE_NOTIFICATION, notifications);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * The lint warning is suppressed because the permission check is done at the top of this
     * method.
     */
    @SuppressWarnings("MissingPermission")
    public void getLastLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            // The fix is posted here unconditionally, and onLocationChanged posts
                            // it a second time only when it counts as better.
                            EventBus.getDefault().post(new UpdateLocation(location));
                            onLocationChanged(location);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("MapDemoActivity", "Error trying to get last GPS location");
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Being a FixBugListener, it drops a notification that arrives within 500 ms of the previous
     * one. The tone plays before parsing, so it sounds even for unparsable or unsuccessful
     * payloads. Gson returns null for empty input, and the exception that follows is caught like
     * any parse error.
     */
    private FixBugListener notifications = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print(Events.CORPORATE_NOTIFICATION + " : " + data);
            Utils.playTone(MyApp.getApplication());
            try {
                NotificationResponse notificationResponse = new Gson().fromJson(data, NotificationResponse.class);
                if (notificationResponse.isSuccess()) {
                    NotificationHandler.action(getApplicationContext(), notificationResponse);

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance leaves the socket null when no token is stored. In that case the service
        // stops before creating the location client, and onStartCommand checks for that client.
        if (WebIO.getInstance().getSocket() == null) {
            stopSelf();
            return;
        }
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                // Only the newest location in a batch is used.
                onLocationChanged(locationResult.getLastLocation());

            }
        };
        // The socket is known to be non-null here, which addEvent needs because it dereferences
        // the socket without checking.
        WebIO.getInstance().addEvent(Events.CORPORATE_NOTIFICATION, notifications);
    }


    private void update(Location location) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("latitude", location.getLatitude());
            jsonObject.put("longitude", location.getLongitude());
            // hasBearing is sent alongside bearing because getBearing returns 0 when the fix has
            // no bearing, which lets the receiver tell the two cases apart.
            jsonObject.put("hasBearing", location.hasBearing());
            jsonObject.put("bearing", location.getBearing());
            // emit drops a repeat within 100 ms. While disconnected it starts a connect, and the
            // socket sends the fix once connected.
            WebIO.getInstance().emit(Events.UPDATE_LOCATION, jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        // These statics are set before the better-fix check, so they follow every fix.
        LATITUDE = location.getLatitude();
        LONGITUDE = location.getLongitude();
        System.out.println("GPS Location LAT" + LATITUDE);
        System.out.println("GPS Location LON" + LONGITUDE);
        // Only better fixes are sent to the server and posted on the bus
        if (LocationUtils.isBetterLocation(location, mLastLocation)) {
            mLastLocation = location;
            update(location);
            System.out.println("Update Location On Server" + LATITUDE + " , " + LONGITUDE);
            EventBus.getDefault().post(new UpdateLocation(location));
        }
    }

    private void stopLocationUpdates() {
        // Removing location updates
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }
}
