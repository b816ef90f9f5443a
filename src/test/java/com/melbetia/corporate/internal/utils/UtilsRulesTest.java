package com.melbetia.corporate.internal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.TestSupport;
import com.melbetia.corporate.internal.communication.models.User;
import com.melbetia.corporate.internal.communication.response.SignUpResponse;
import com.melbetia.corporate.internal.login.LoginActivity;
import com.melbetia.corporate.internal.splash_activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void splashOpensLoginAsANewTask() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clear, shadowOf(splash).getNextStartedActivity().getFlags() & clear);
    }

    @Test
    public void profileUpdateKeepsTokenAndSignOutForgetsBoth() {
        UserData.persistUser(context, new Gson().fromJson("{user:{_id:'u1'},token:'t1'}", SignUpResponse.class));
        UserData.persistUser(context, new Gson().fromJson("{_id:'u1',displayName:'Ann'}", User.class));
        assertEquals("t1", UserData.getToken(context));
        assertEquals("Ann", UserData.getUser(context).getDisplayName());
        UserData.persistUser(context, new SignUpResponse());
        assertNull(UserData.getToken(context));
        assertNull(UserData.getUser(context).get_id());
    }

    @Test
    public void shownCarNamesMapToServerCarTypes() {
        int[] names = {R.string.sedan, R.string.black, R.string.suv, R.string.wav};
        String[] types = {"sedan", "black", "suv", "wav"};
        for (int i = 0; i < names.length; i++)
            assertEquals(types[i], Utils.getCarName(context, context.getString(names[i]).toLowerCase()));
    }

    @Test
    public void onlyBetterFixesReplaceTheBest() {
        Location best = fix("gps", 0, 20);
        assertTrue(LocationUtils.isBetterLocation(best, null));
        assertTrue(LocationUtils.isBetterLocation(fix("gps", 1000, 20), best));
        assertFalse(LocationUtils.isBetterLocation(fix("gps", -1000, 20), best));
        assertTrue(LocationUtils.isBetterLocation(fix("network", -1000, 5), best));
        assertFalse(LocationUtils.isBetterLocation(fix("network", 1000, 50), best));
        assertTrue(LocationUtils.isBetterLocation(fix("gps", 1000, 50), best));
        assertTrue(LocationUtils.isBetterLocation(fix("network", 180000, 900), best));
    }

    @Test
    public void addressWithoutGeocoderResultIsTheCoordinates() throws Exception {
        final String[] answer = new String[1];
        LocationUtils.getAddressByLatLng(context, new LatLng(1.5, -2.25), new LocationUtils.OnResponse() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }
        });
        TestSupport.waitFor(() -> answer[0] != null);
        assertEquals("1.500000, -2.250000", answer[0]);
    }

    @Test
    public void finishAlertClosesItsScreenOnOk() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertUtils.showSweetAlertWithFinish(screen, "Alert", "Done", AlertUtils.SUCCESS);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    private static Location fix(String provider, long time, float accuracy) {
        Location location = new Location(provider);
        location.setTime(1000000 + time);
        location.setAccuracy(accuracy);
        return location;
    }
}
