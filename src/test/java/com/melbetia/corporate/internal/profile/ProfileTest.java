/*
 * Robolectric tests for the profile screen opened from MainActivity's menu. They edit the user's
 * fields and picture, change the password, rebuild the screen while a request is in flight, and
 * send requests with a token the server refuses. openProfile fills the shared profile field before
 * every test. The click() helper idles the looper after each tap so that ButterKnife accepts the
 * next one. Results are read from toasts, from the views and from UserData's stored user.
 */
package com.melbetia.corporate.internal.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.TestSupport;
import com.melbetia.corporate.internal.communication.models.User;
import com.melbetia.corporate.internal.main.CommonActivity;
import com.melbetia.corporate.internal.main.CommonCustomActivity;
import com.melbetia.corporate.internal.main.MainActivity;
import com.melbetia.corporate.internal.main.ScreenSupport;
import com.melbetia.corporate.internal.utils.ActivityUtils;
import com.melbetia.corporate.internal.utils.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The profile screen from MainActivity's menu, and the change-password screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set before every test by openProfile to the CommonActivity that the profile menu item
     * started.
     */
    private CommonActivity profile;

    @Before
    public void openProfile() throws Exception {
        TestSupport.signUpAndSignIn();
        ScreenSupport.connect();
        ActivityUtils.startMainScreen(app, true);
        ScreenSupport.menu(ScreenSupport.next(MainActivity.class), R.id.profile);
        profile = ScreenSupport.next(CommonActivity.class);
    }

    @Test
    public void editsTheUserAndUploadsACroppedPicture() throws Exception {
        EditText name = profile.findViewById(R.id.name);
        TextView edit = profile.findViewById(R.id.edit);
        assertEquals("Test User", name.getText().toString());
        // The first tap on edit enters edit mode. With the name cleared, the second tap still
        // leaves the button reading Done, so the screen stays in edit mode.
        click(edit);
        name.setText("");
        click(edit);
        assertEquals("Done", edit.getText().toString());
        name.setText("ann lee");
        ((EditText) profile.findViewById(R.id.mobile)).setText("5550199");
        // System.nanoTime makes the address different on every run.
        String email = "ann" + System.nanoTime() + "@example.com";
        ((EditText) profile.findViewById(R.id.email)).setText(email);
        // The camera and storage permissions are granted before the picture is tapped, so that the
        // picker can open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(profile.findViewById(R.id.profile_iamge));
        // pickAndCrop supplies a picked and cropped image for the profile picture.
        ScreenSupport.pickAndCrop(profile);
        click(edit);
        TestSupport.waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        User user = UserData.getUser(app);
        assertEquals("ann lee", user.getDisplayName());
        assertEquals("5550199", user.getContactNumber());
        assertEquals(email, user.getEmail());
        // After the upload, the stored picture URL is no longer the default one.
        assertNotEquals("/uploads/default.png", user.getProfileImageURL());
        // The header shows the saved name with only its first letter capitalised, so "ann lee"
        // becomes "Ann lee".
        assertEquals("Ann lee", ((TextView) profile.findViewById(R.id.name_top)).getText().toString());
    }

    /**
     * The change-password screen toggles the current password between plain and hidden text, then
     * refuses a mismatched confirmation and a wrong current password. The change goes through once
     * secret1 is entered as the current password.
     */
    @Test
    public void changesPasswordAfterItsChecks() throws Exception {
        click(profile.findViewById(R.id.change_password));
        CommonCustomActivity screen = ScreenSupport.next(CommonCustomActivity.class);
        EditText current = screen.findViewById(R.id.password);
        click(screen.findViewById(R.id.show));
        assertFalse(current.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(screen.findViewById(R.id.show));
        assertEquals(PasswordTransformationMethod.getInstance(), current.getTransformationMethod());
        current.setText("wrong1");
        ((EditText) screen.findViewById(R.id.new_password)).setText("secret2");
        EditText confirm = screen.findViewById(R.id.cm_new_password);
        confirm.setText("secret3");
        click(screen.findViewById(R.id.update));
        // The toast text is compared exactly, trailing space included.
        assertEquals("Confirm Password not match with New Password ", ShadowToast.getTextOfLatestToast());
        confirm.setText("secret2");
        click(screen.findViewById(R.id.update));
        TestSupport.waitFor(() -> "Current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        // The test expects secret1 to be the current password of the user signed in by
        // signUpAndSignIn.
        current.setText("secret1");
        click(screen.findViewById(R.id.update));
        TestSupport.waitFor(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Turning the screen while an edit is sent keeps the profile and what was typed in it. */
    @Test
    public void turningTheScreenKeepsTheTypedName() throws Exception {
        // A second profile screen is built through a controller from the same intent, so that it
        // can be recreated.
        ActivityController<CommonActivity> screen = Robolectric.buildActivity(CommonActivity.class, profile.getIntent()).setup();
        click(screen.get().findViewById(R.id.edit));
        ((EditText) screen.get().findViewById(R.id.name)).setText("ann lee");
        // A plain performClick with no idle sends the edit, so the recreate below happens while
        // the request is still out.
        screen.get().findViewById(R.id.edit).performClick();
        screen.recreate();
        Thread.sleep(500); // the answer reaches the fragment the turn left behind
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ann lee", ((EditText) screen.get().findViewById(R.id.name)).getText().toString());
        // The new name also reaches the stored user, not just the field.
        assertEquals("ann lee", UserData.getUser(app).getDisplayName());
    }

    /** A sign-in the server no longer takes (401): the password change, also once the screen has turned, and the
     *  profile and picture updates show an error. */
    @Test
    public void staleSignInShowsAnError() throws Exception {
        // Overwrites the stored token, so every request after this point is made with a sign-in
        // the server refuses.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("token", "expired").apply();
        String error = app.getString(R.string.something_went_wrong);
        click(profile.findViewById(R.id.change_password));
        ActivityController<CommonCustomActivity> password = Robolectric.buildActivity(CommonCustomActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        for (int id : new int[]{R.id.password, R.id.new_password, R.id.cm_new_password})
            ((EditText) password.get().findViewById(id)).setText("secret2");
        password.get().findViewById(R.id.update).performClick();
        // The screen is rebuilt while the first update request is out; the second update below is
        // sent from the rebuilt screen.
        password.recreate();
        Thread.sleep(500); // the answer reaches the fragment the turn left behind
        shadowOf(Looper.getMainLooper()).idle();
        click(password.get().findViewById(R.id.update));
        TestSupport.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        TextView edit = profile.findViewById(R.id.edit);
        // Clearing earlier toasts means the wait below only succeeds on a toast shown after this
        // point.
        ShadowToast.reset();
        // The first tap enters edit mode and the second saves, which fails with the error toast.
        click(edit);
        click(edit);
        TestSupport.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // The picture update path: enter edit mode, pick and crop an image, then save.
        click(edit);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(profile.findViewById(R.id.profile_iamge));
        ScreenSupport.pickAndCrop(profile);
        click(edit);
        TestSupport.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A tap; the looper then runs, so ButterKnife takes the next tap too. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
