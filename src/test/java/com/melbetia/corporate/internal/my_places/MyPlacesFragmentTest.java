/*
 * One Robolectric test follows a saved place through the saved-places screen opened from the main
 * menu. A place saved over WebIO is listed, renamed on MapActivity, picked for a trip from
 * MapActivity's own list and deleted, and then the add button is checked. row() waits for a given
 * item count and lays out the RecyclerView so its first child exists. ok() finds the alert with a
 * given message and confirms it. Sleeps of 600 ms separate steps whose replies would otherwise
 * fall inside one 500 ms window.
 */
package com.melbetia.corporate.internal.my_places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.TestSupport;
import com.melbetia.corporate.internal.communication.models.TargetLocation;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.main.CommonActivity;
import com.melbetia.corporate.internal.main.MainActivity;
import com.melbetia.corporate.internal.main.ScreenSupport;
import com.melbetia.corporate.internal.utils.ActivityUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyPlacesFragmentTest {

    /** From the menu: a saved place is listed, edited, picked for a trip and deleted; "add" opens the add screen. */
    @Test
    public void savedPlacesFromTheMenu() throws Exception {
        TestSupport.signUpAndSignIn();
        ScreenSupport.connect();
        // The place is saved straight over the socket before the screen opens, so the list starts
        // with exactly one row titled Home.
        WebIO.getInstance().emit("saveLocation", new JSONObject().put("title", "Home")
                .put("address", "1 Main St").put("latitude", 40.7).put("longitude", -74.0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityUtils.startMainScreen(RuntimeEnvironment.getApplication(), true);
        MainActivity main = ScreenSupport.next(MainActivity.class);
        ScreenSupport.menu(main, R.id.my_places);
        // The places screen is built from the intent that the my_places menu item started, through
        // a controller so that it can be paused and resumed later.
        ActivityController<CommonActivity> places = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView list = places.get().findViewById(R.id.recycle_view);
        assertEquals("Home", text(row(list, 1), R.id.place_title));

        row(list, 1).findViewById(R.id.place_edit).performClick();
        MapActivity edit = ScreenSupport.next(MapActivity.class);
        ((EditText) edit.findViewById(R.id.title_pickup_address)).setText("Work");
        edit.findViewById(R.id.save_place).performClick();
        ok("Place updated");
        assertTrue(edit.isFinishing());
        Thread.sleep(600); // FixBugListener drops a reply within 500 ms of the last
        // Pausing and resuming the places screen makes it reload the list, so the renamed title
        // replaces Home in the first row.
        places.pause().resume();
        TestSupport.waitFor(() -> "Work".equals(text(row(list, 1), R.id.place_title)));

        Thread.sleep(600);
        // KEY_FROM_MAP and KEY_HAS_DESTINATION are both true, so MapActivity shows its own
        // saved-places list and returns the picked place as a result.
        MapActivity pick = Robolectric.buildActivity(MapActivity.class, new Intent(main, MapActivity.class)
                .putExtra(MapActivity.KEY_FROM_MAP, true).putExtra(MapActivity.KEY_HAS_DESTINATION, true)).setup().get();
        pick.findViewById(R.id.my_places).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pickList = pick.findViewById(R.id.container).findViewById(R.id.recycle_view);
        // Tapping the place sets RESULT_OK with a TargetLocation whose label is the title Work and
        // whose latitude is 40.7, while KEY_HAS_DESTINATION is passed back unchanged.
        row(pickList, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        TargetLocation picked = shadowOf(pick).getResultIntent().getParcelableExtra(MapActivity.KEY_ADDRESS);
        assertEquals("Work", picked.getAddressLable());
        assertEquals(40.7, picked.getLatitude(), 1e-9);
        assertTrue(shadowOf(pick).getResultIntent().getBooleanExtra(MapActivity.KEY_HAS_DESTINATION, false));

        Thread.sleep(600);
        row(list, 1).findViewById(R.id.place_delete).performClick();
        while (list.getAdapter().getItemCount() > 0) { // up to the delete's answer, ahead of the reload's
            Thread.sleep(10);
            // Runs one main-looper task at a time; idling the looper completely would also run the
            // reload that follows.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(list.hasPendingAdapterUpdates()); // the list was told its rows are gone
        ok("Place deleted");
        // With zero places left, row() returns null, and the emptyList view becomes visible.
        row(list, 0);
        assertEquals(View.VISIBLE, places.get().findViewById(R.id.emptyList).getVisibility());

        places.get().findViewById(R.id.add_new_place).performClick();
        // The add screen is a MapActivity whose title field is shown.
        assertEquals(View.VISIBLE, ScreenSupport.next(MapActivity.class).findViewById(R.id.title_pickup_address).getVisibility());
    }

    /** Waits until the list holds count places; gives the first row (null when empty). */
    private static View row(RecyclerView list, int count) throws Exception {
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == count);
        // Measuring and laying out the list makes the RecyclerView create its child rows; without
        // this, getChildAt(0) returns null.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for the alert with this message and presses its OK. */
    private static void ok(String message) throws Exception {
        // A one-element array lets the polling lambda hand back the dialog it found.
        AlertDialog[] alert = new AlertDialog[1];
        TestSupport.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) // a progress dialog may come after it
                if (d instanceof AlertDialog && d.isShowing() && message.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString()))
                    alert[0] = (AlertDialog) d;
            return alert[0] != null;
        });
        // The positive button is pressed, and the looper is idled so that the dialog's click
        // handling has run before the test goes on.
        alert[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
