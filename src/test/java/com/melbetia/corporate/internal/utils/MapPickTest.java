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
import android.widget.TextView;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.TestSupport;
import com.melbetia.corporate.internal.base_classes.TouchableWrapper;
import com.melbetia.corporate.internal.my_places.AddNewPlaceFragment;
import com.melbetia.corporate.internal.my_places.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking a place on MapActivity's map: by dragging it, or by moving it to the device location. */
@RunWith(RobolectricTestRunner.class)
public class MapPickTest {

    @Test
    public void dragOrMyLocationPicksThePlaceUnderTheMap() throws Exception {
        TestSupport.signUpAndSignIn();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MapActivity.class).putExtra(MapActivity.KEY_FROM_MAP, true);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AddNewPlaceFragment fragment = (AddNewPlaceFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AddNewPlaceFragment.TAG);
        View wrapper = find(fragment.getView(), TouchableWrapper.class);

        touch(wrapper, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertFalse(fragment.isChangedByUser);
        touch(wrapper, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        assertTrue(fragment.isChangedByUser);
        fragment.isChangedByUser = false;

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.5);
        here.setLongitude(-74.25);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        fragment.getView().findViewById(R.id.current_location).performClick();
        final TextView address = fragment.getView().findViewById(R.id.pickup_address);
        TestSupport.waitFor(() -> address.getText().toString().equals("40.500000, -74.250000"));
    }

    private static void touch(View view, int... actions) {
        for (int action : actions)
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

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
