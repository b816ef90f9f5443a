/*
 * Drives MapActivity under Robolectric to test how a place gets picked. One test covers the map's
 * touch wrapper and the current-location button. The other covers search suggestions, the label
 * rule and saving. The main looper is idled by hand after each step that posts work, and
 * TestSupport.waitFor covers results that arrive later.
 */
package com.melbetia.corporate.internal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.TestSupport;
import com.melbetia.corporate.internal.base_classes.TouchableWrapper;
import com.melbetia.corporate.internal.main.ScreenSupport;
import com.melbetia.corporate.internal.my_places.AddNewPlaceFragment;
import com.melbetia.corporate.internal.my_places.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Picking a place on MapActivity's map: by dragging it, by moving it to the device location, or by search. */
@RunWith(RobolectricTestRunner.class)
public class MapPickTest {

    @Test
    public void dragOrMyLocationPicksThePlaceUnderTheMap() throws Exception {
        TestSupport.signUpAndSignIn();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MapActivity.class).putExtra(MapActivity.KEY_FROM_MAP, true);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // Runs the work queued on the main looper during setup before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AddNewPlaceFragment fragment = (AddNewPlaceFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AddNewPlaceFragment.TAG);
        // The wrapper is found by walking the fragment's view tree by type.
        View wrapper = find(fragment.getView(), TouchableWrapper.class);

        // A tap (down then up) must leave isChangedByUser false. Adding a MOVE between them must
        // set it, so only a drag counts as the user moving the map.
        touch(wrapper, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertFalse(fragment.isChangedByUser);
        touch(wrapper, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        assertTrue(fragment.isChangedByUser);
        // Cleared so the location step below starts from false.
        fragment.isChangedByUser = false;

        // The permission is granted before the click because the button reads the device location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.5);
        here.setLongitude(-74.25);
        here.setTime(System.currentTimeMillis());
        // The GPS provider is enabled and given a last-known fix on ShadowLocationManager, so the
        // button has a fix to use.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        fragment.getView().findViewById(R.id.current_location).performClick();
        final TextView address = fragment.getView().findViewById(R.id.pickup_address);
        // The expected text is the fix at six decimals: 40.5 gives 40.500000 and -74.25 gives
        // -74.250000. It is awaited because it arrives after the click rather than at once.
        TestSupport.waitFor(() -> address.getText().toString().equals("40.500000, -74.250000"));
    }

    /** Adding a place as My places' "add" opens it: a suggestion picked from the search, a label required. */
    @Test
    public void searchedPlaceIsSavedWithItsLabel() throws Exception {
        TestSupport.signUpAndSignIn();
        ScreenSupport.connect();
        ActivityUtils.startAddPlaceActivity(ScreenSupport.caller(), false);
        MapActivity activity = ScreenSupport.next(MapActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView search = activity.findViewById(R.id.pickup_address);
        search.setText("museum");
        // AutoCompleteTextView filters off the main thread, so the test waits until the adapter
        // holds at least one suggestion.
        TestSupport.waitFor(() -> search.getAdapter().getCount() > 0);
        search.showDropDown(); // the widget opens it only in a window Robolectric never makes visible
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Clicks the first suggestion (position 0) in the popup's list, using a row view built by
        // the adapter.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("British Museum, Great Russell St, London WC1B 3DG, UK", search.getText().toString());
        AddNewPlaceFragment fragment = (AddNewPlaceFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AddNewPlaceFragment.TAG);
        // A one-slot array lets the lambda hand the map out. The callback runs only once the
        // looper is idled below.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        // The camera must have moved to the picked place. The latitude is compared with a
        // tolerance of 1e-6.
        assertEquals(51.519413, map[0].getCameraPosition().target.latitude, 1e-6);

        activity.findViewById(R.id.save_place).performClick();
        // Saving without a label must show the required-label alert and nothing else.
        assertEquals(activity.getString(R.string.address_lable_is_required), ScreenSupport.alertMessage());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once this one is done
        ((TextView) activity.findViewById(R.id.title_pickup_address)).setText("Museum");
        activity.findViewById(R.id.save_place).performClick();
        // The success alert comes after the save finishes, so it is awaited.
        TestSupport.waitFor(() -> "Place saved".equals(ScreenSupport.alertMessage()));
    }

    /**
     * Every event is at (10, 10) with down time and event time 0. The MOVE in a drag therefore
     * covers no distance, and only the sequence of actions differs between a tap and a drag.
     */
    private static void touch(View view, int... actions) {
        for (int action : actions)
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /**
     * Depth-first search that checks the view itself, then its children in order. Returns the
     * first match, or null when no view in the tree has the type.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view))
            return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
