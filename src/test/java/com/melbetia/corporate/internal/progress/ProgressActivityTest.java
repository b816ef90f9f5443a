/*
 * One Robolectric test starts ProgressActivity through ActivityUtils with a TargetLocation at
 * 40.7, -74.0 labelled "1 Main St", takes the started screen with ScreenSupport.next, and checks
 * that its pick_address line is the detail_pickup string filled with that address.
 */
package com.melbetia.corporate.internal.progress;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.communication.models.TargetLocation;
import com.melbetia.corporate.internal.main.ScreenSupport;
import com.melbetia.corporate.internal.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressActivityTest {

    @Test
    public void showsThePickupOfTheNewTrip() {
        // ScreenSupport.caller serves as the context, and ScreenSupport.next builds the activity
        // it starts.
        ActivityUtils.startProgressActivity(ScreenSupport.caller(), new TargetLocation(40.7, -74.0, "1 Main St"));
        ProgressActivity screen = ScreenSupport.next(ProgressActivity.class);
        assertEquals(screen.getString(R.string.detail_pickup, "1 Main St"),
                ((TextView) screen.findViewById(R.id.pick_address)).getText().toString());
    }
}
