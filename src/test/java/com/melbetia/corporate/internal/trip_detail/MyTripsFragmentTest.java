package com.melbetia.corporate.internal.trip_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.TestSupport;
import com.melbetia.corporate.internal.main.CommonActivity;
import com.melbetia.corporate.internal.main.DriverOnWayFragment;
import com.melbetia.corporate.internal.main.MainActivity;
import com.melbetia.corporate.internal.main.ScreenSupport;
import com.melbetia.corporate.internal.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyTripsFragmentTest {

    /**
     * From My trips: pending rows open nothing, a history row opens its trip's detail screen; from
     * Current trips a trip with a driver opens the driver-on-way screen.
     */
    @Test
    public void pendingAndHistoryTripsFromTheMenu() throws Exception {
        TestSupport.signUpAndSignIn();
        ScreenSupport.connect();
        String pending = ScreenSupport.createTrip();
        Thread.sleep(600); // WebIO drops a repeat emit within 100 ms, FixBugListener a reply within 500 ms
        String done = ScreenSupport.createTrip();
        TestSupport.driverStatus(done, "finished");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityUtils.startMainScreen(RuntimeEnvironment.getApplication(), true);
        MainActivity main = ScreenSupport.next(MainActivity.class);
        ScreenSupport.menu(main, R.id.my_trips);
        CommonActivity screen = ScreenSupport.next(CommonActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycle_view);

        row(list, "Unassigned").performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        Thread.sleep(600);
        screen.findViewById(R.id.history).performClick();
        assertTrue(list.hasPendingAdapterUpdates()); // the list was told the pending rows are gone
        row(list, "Finished").performClick();
        assertEquals(done, shadowOf(screen).getNextStartedActivity().getStringExtra(TripDetailActivity.KEY_TRIP_ID));

        TestSupport.driverStatus(pending, "onway");
        Thread.sleep(600);
        ScreenSupport.menu(main, R.id.current_trips);
        CommonActivity current = ScreenSupport.next(CommonActivity.class);
        row(current.findViewById(R.id.recycle_view), "Onway").performClick();
        assertEquals(DriverOnWayFragment.TAG, shadowOf(current).getNextStartedActivity().getStringExtra(CommonActivity.KEY_FRAGMENT_NAME));
    }

    /** Waits until the list shows one trip, with this status, and gives its row. */
    private static View row(RecyclerView list, String status) throws Exception {
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        assertEquals(status, ((TextView) list.getChildAt(0).findViewById(R.id.trip_status)).getText().toString());
        return list.getChildAt(0);
    }
}
