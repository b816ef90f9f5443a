/*
 * Robolectric tests of the utils rules. They cover how UserData keeps and clears the user and
 * token across saves, how shown car names map to the server's car types, and which new location
 * fixes LocationUtils.isBetterLocation prefers over the current best.
 */
package com.melbetia.corporate.internal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.communication.models.User;
import com.melbetia.corporate.internal.communication.response.SignUpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void profileUpdateKeepsTokenAndSignOutForgetsBoth() {
        // Gson reads these lenient literals (unquoted names, single quotes). The sign-up response
        // stores user u1 with token t1. The User saved next has no token, yet t1 must survive
        // while the display name is updated.
        UserData.persistUser(context, new Gson().fromJson("{user:{_id:'u1'},token:'t1'}", SignUpResponse.class));
        UserData.persistUser(context, new Gson().fromJson("{_id:'u1',displayName:'Ann'}", User.class));
        assertEquals("t1", UserData.getToken(context));
        assertEquals("Ann", UserData.getUser(context).getDisplayName());
        // An empty sign-up response must clear the token and the user's id. getUser still returns
        // an object, only with a null id.
        UserData.persistUser(context, new SignUpResponse());
        assertNull(UserData.getToken(context));
        assertNull(UserData.getUser(context).get_id());
    }

    @Test
    public void shownCarNamesMapToServerCarTypes() {
        // Each name is looked up as the screen would show it, lower-cased, and must give the
        // matching entry in types.
        int[] names = {R.string.sedan, R.string.black, R.string.suv, R.string.wav};
        String[] types = {"sedan", "black", "suv", "wav"};
        for (int i = 0; i < names.length; i++)
            assertEquals(types[i], Utils.getCarName(context, context.getString(names[i]).toLowerCase()));
    }

    @Test
    public void onlyBetterFixesReplaceTheBest() {
        // Each fix's time is 1,000,000 ms plus the offset; accuracy is in metres. Against the best
        // fix (gps, +0, 20 m): one second newer wins, one second older loses, older but 5 m from
        // another provider wins, newer but 50 m from another provider loses, newer at 50 m from
        // the same provider wins, and 180,000 ms (three minutes) newer wins even at 900 m.
        Location best = fix("gps", 0, 20);
        assertTrue(LocationUtils.isBetterLocation(best, null));
        assertTrue(LocationUtils.isBetterLocation(fix("gps", 1000, 20), best));
        assertFalse(LocationUtils.isBetterLocation(fix("gps", -1000, 20), best));
        assertTrue(LocationUtils.isBetterLocation(fix("network", -1000, 5), best));
        assertFalse(LocationUtils.isBetterLocation(fix("network", 1000, 50), best));
        assertTrue(LocationUtils.isBetterLocation(fix("gps", 1000, 50), best));
        assertTrue(LocationUtils.isBetterLocation(fix("network", 180000, 900), best));
    }

    private static Location fix(String provider, long time, float accuracy) {
        Location location = new Location(provider);
        location.setTime(1000000 + time);
        location.setAccuracy(accuracy);
        return location;
    }
}
