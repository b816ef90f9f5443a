package com.melbetia.corporate.internal.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.TestSupport;
import com.melbetia.corporate.internal.communication.models.TargetLocation;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.login.LoginActivity;
import com.melbetia.corporate.internal.utils.ActivityUtils;
import com.melbetia.corporate.internal.utils.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen's booking, and the trip screens NotificationHandler opens. */
@RunWith(RobolectricTestRunner.class)
public class TripScreensTest {

    @Before
    public void signIn() throws Exception {
        TestSupport.signUpAndSignIn();
        ScreenSupport.connect();
    }

    @Test
    public void bookNowOpensConfirmPickupAtUsersPlace() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.12);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        ActivityUtils.startMainScreen(RuntimeEnvironment.getApplication(), true);
        MainActivity main = ScreenSupport.next(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.schedule).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmPickupFragment.TAG, intent.getStringExtra(CommonActivity.KEY_FRAGMENT_NAME));
        TargetLocation pickup = intent.getParcelableExtra(ConfirmPickupFragment.PICKUP_lOCATION_KEY);
        assertEquals(51.5, pickup.getLatitude(), 1e-9);
        assertEquals("Sedan", intent.getStringExtra(ConfirmPickupFragment.DRIVER_CAR_TYPE));
        assertEquals(true, intent.getBooleanExtra(ConfirmPickupFragment.SCHEDULE_KEY, false));
    }

    @Test
    public void signOutForgetsTheUserAndItsSocket() {
        ActivityUtils.startMainScreen(RuntimeEnvironment.getApplication(), true);
        MainActivity main = ScreenSupport.next(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.sign_out);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserData.getUser(main).get_id());
        assertNull(UserData.getToken(main));
        assertNull(WebIO.getInstance().getSocket());
    }

    @Test
    public void driverOnWayNotificationOpensTheTrip() throws Exception {
        String tripId = ScreenSupport.createTrip();
        TestSupport.driverStatus(tripId, "onway");
        CommonCustomActivity screen = Robolectric.buildActivity(CommonCustomActivity.class,
                ScreenSupport.notificationIntent(tripId, "onway")).setup().get();
        TextView title = screen.findViewById(R.id.toolbar_tv);
        TestSupport.waitFor(() -> screen.getString(R.string.your_driver_is_on_the_way).equals(title.getText().toString()));
    }

    @Test
    public void finishedTripNotificationOpensSignatureThatIsSubmitted() throws Exception {
        String tripId = ScreenSupport.createTrip();
        TestSupport.driverStatus(tripId, "finished");
        SignatureActivity screen = Robolectric.buildActivity(SignatureActivity.class,
                ScreenSupport.notificationIntent(tripId, "finished")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.submit.performClick();
        assertEquals(screen.getString(R.string.signature_required), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once this one is done
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            screen.signature.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 20 + action * 30, 40 + action * 10, 0));
        }
        screen.ratingBar.setRating(4);
        screen.submit.performClick();
        TestSupport.waitFor(() -> "Thank you, the trip is signed".equals(ScreenSupport.alertMessage()));
    }
}
