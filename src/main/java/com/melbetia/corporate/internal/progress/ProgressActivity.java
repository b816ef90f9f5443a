package com.melbetia.corporate.internal.progress;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.communication.models.TargetLocation;

/**
 * Shown once a trip is created: its pickup and that it waits for a driver. The trip's
 * notifications (NotificationHandler) lead on to the driver screens.
 */
public class ProgressActivity extends AppCompatActivity {

    public static final String KEY_PICKUP = "pickup";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        setTitle(R.string.trip_requested);
        TargetLocation pickup = getIntent().getParcelableExtra(KEY_PICKUP);
        if (pickup != null) {
            ((TextView) findViewById(R.id.pick_address)).setText(getString(R.string.detail_pickup, pickup.getAddress()));
        }
    }
}
