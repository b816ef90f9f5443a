/*
 * Checks which screen the app's launcher activity opens, and when. launch() builds the activity
 * named by the package manager's launch intent and advances the main looper's clock in two
 * 2-second steps. It then reads the intent the splash activity started. With no stored user the
 * login screen is expected, and after TestSupport.signUpAndSignIn stores one, the main screen. The
 * back-press test takes the activity through to destroy before the delay ends, then checks that
 * nothing was started on the application.
 */
package com.melbetia.corporate.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melbetia.corporate.internal.communication.MyApp;
import com.melbetia.corporate.internal.login.LoginActivity;
import com.melbetia.corporate.internal.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 1: the launcher activity waits 3 s, then opens the login or the main screen as a new task. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensLoginWithoutStoredUser() {
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void launcherOpensMainForStoredUser() throws Exception {
        // Stores a signed-up user through UserData before launching, so the launcher finds a
        // stored user when it starts.
        TestSupport.signUpAndSignIn();
        assertEquals(MainActivity.class.getName(), launch());
    }

    /** Back on the launcher activity before 3 s closes it: no screen opens after it. */
    @Test
    public void backOnTheLauncherOpensNothing() {
        Intent launcher = launcher();
        // setup() runs create, start and resume, so the delayed opening is already scheduled when
        // back is pressed.
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(launcherClass(launcher), launcher).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Four seconds passes the 3-second delay, so any task still pending would have started a
        // screen by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Asks the application's shadow rather than the destroyed activity's, so a start from any
        // context counts.
        assertNull(shadowOf(MyApp.getApplication()).getNextStartedActivity());
    }

    /** Launches the manifest's launcher activity and returns the screen it opens after 3 s. */
    static String launch() {
        Intent launcher = launcher();
        Activity splash = Robolectric.buildActivity(launcherClass(launcher), launcher).setup().get();
        // At 2 s the delay has not run out, so nothing may have started yet; the next step brings
        // the total to 4 s, past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Both bits must be set: masking the flags with their union and comparing the result with
        // the union fails if either is missing, for example NEW_TASK alone.
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearTask, next.getFlags() & clearTask);
        String reached = next.getComponent().getClassName();
        System.out.println("Launched " + launcher.getComponent().getClassName() + ", reached " + reached);
        return reached;
    }

    private static Intent launcher() {
        return MyApp.getApplication().getPackageManager()
                .getLaunchIntentForPackage(MyApp.getApplication().getPackageName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent launcher) {
        try {
            // The unchecked cast holds only if the launch component is an Activity; a class that
            // cannot be found fails the test as an AssertionError.
            return (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
