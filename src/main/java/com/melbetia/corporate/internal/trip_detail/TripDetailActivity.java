/*
 * Loads one trip from the server by id and fills the detail screen's text views with it. onCreate
 * registers tripListener, shows the progress dialog and emits the request. The reply reaches the
 * listener and is moved to the main thread through handler. It is then parsed as a
 * TripsInfoResponce, and show() writes out its trip. onDestroy dismisses the dialog and
 * unregisters the listener.
 */
package com.melbetia.corporate.internal.trip_detail;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.communication.models.CorporateTripModel;
import com.melbetia.corporate.internal.communication.response.TripsInfoResponce;
import com.melbetia.corporate.internal.communication.sockets.Events;
import com.melbetia.corporate.internal.communication.sockets.FixBugListener;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.progress.DialogFactory;
import com.melbetia.corporate.internal.utils.AlertUtils;
import com.melbetia.corporate.internal.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of one past trip, fetched by id with "getCorporateTripById" the way
 * DriverOnWayFragment fetches it.
 */
public class TripDetailActivity extends AppCompatActivity {

    public static final String KEY_TRIP_ID = "trip_id";

    private Handler handler = new Handler();
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_detail);
        setTitle(R.string.trip_details);
        progressDialog = DialogFactory.createProgressDialog(this, true);
        // Registered before the emit, so an early reply is not missed.
        WebIO.getInstance().addEvent(Events.GET_CORPORATE_TRIPS_BY_ID, tripListener);
        progressDialog.show();
        try {
            JSONObject object = new JSONObject();
            // The trip id read from the intent goes out under the key corporateId.
            object.put("corporateId", getIntent().getStringExtra(KEY_TRIP_ID));
            WebIO.getInstance().emit(Events.GET_CORPORATE_TRIPS_BY_ID, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
        WebIO.getInstance().remove(Events.GET_CORPORATE_TRIPS_BY_ID, tripListener);
    }

    /**
     * Each label is a format string filled with one value; for example, a status of completed is
     * shown through detail_status as Completed, and a missing driver shows as -.
     */
    private void show(CorporateTripModel trip) {
        setText(R.id.trip_status, R.string.detail_status, Utils.capitalize(trip.getJobStatus()));
        setText(R.id.pick_address, R.string.detail_pickup, trip.getJobOriginAddress());
        setText(R.id.dropoff_address, R.string.detail_dropoff, trip.getJobDestinationAddress());
        setText(R.id.pickup_time, R.string.detail_time, trip.getScheduleTime());
        setText(R.id.car_type, R.string.detail_car, Utils.capitalize(trip.getJobCarType()));
        setText(R.id.name, R.string.detail_driver, trip.getDriver() != null
                ? Utils.capitalize(trip.getDriver().getDisplayName()) : "-");
    }

    /**
     * Formats the string resource with the value as its one argument and puts - in place of null,
     * which also covers a null that capitalize passes through.
     */
    private void setText(int viewId, int format, String value) {
        ((TextView) findViewById(viewId)).setText(getString(format, value != null ? value : "-"));
    }

    private FixBugListener tripListener = new FixBugListener() {
        @Override
        public void call(final String data) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Dismissed before parsing, so the dialog closes on success, error and
                    // exception alike.
                    progressDialog.dismiss();
                    try {
                        TripsInfoResponce response = new Gson().fromJson(data, TripsInfoResponce.class);
                        if (response.isSuccess()) {
                            show(response.getCorporatetrips());
                        } else {
                            AlertUtils.showSweetAlertWithOk(TripDetailActivity.this, getString(R.string.alert), response.getMessage(), AlertUtils.ERROR);
                        }
                    } catch (Exception ex) {
                        // A reply that is not valid JSON, parses to null, or carries no trip
                        // throws above and ends here in the generic error alert.
                        ex.printStackTrace();
                        AlertUtils.showSweetAlertWithOk(TripDetailActivity.this, getString(R.string.alert), getString(R.string.something_went_wrong), AlertUtils.ERROR);
                    }
                }
            });
        }
    };
}
