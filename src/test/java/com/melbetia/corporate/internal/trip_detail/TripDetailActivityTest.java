/*
 * Sets up a signed-in, connected user with one trip that TestSupport marks finished, then opens
 * the detail screen for that trip id and checks the formatted status and drop-off lines it shows.
 */
package com.melbetia.corporate.internal.trip_detail;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.TestSupport;
import com.melbetia.corporate.internal.main.ScreenSupport;
import com.melbetia.corporate.internal.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripDetailActivityTest {

    @Test
    public void showsTheFinishedTripFetchedById() throws Exception {
        TestSupport.signUpAndSignIn();
        ScreenSupport.connect();
        String tripId = ScreenSupport.createTrip();
        // The status is set before the screen opens, so the trip is already finished when the
        // screen loads it.
        TestSupport.driverStatus(tripId, "finished");
        ActivityUtils.startDetailActivity(ScreenSupport.caller(), tripId);
        TripDetailActivity screen = ScreenSupport.next(TripDetailActivity.class);
        TextView status = screen.findViewById(R.id.trip_status);
        // The status is polled rather than read once because the screen fills it in some time
        // after it starts. The drop-off check runs only after this wait, so it reads the filled-in
        // screen.
        TestSupport.waitFor(() -> screen.getString(R.string.detail_status, "Finished").equals(status.getText().toString()));
        assertEquals(screen.getString(R.string.detail_dropoff, "9 Park Ave"),
                ((TextView) screen.findViewById(R.id.dropoff_address)).getText().toString());
    }
}
