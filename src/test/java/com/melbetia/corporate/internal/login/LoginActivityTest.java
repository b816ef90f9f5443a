/*
 * Tests the sign-in, sign-up and password-reset screens against the server at APIUtils.SERVER_IP.
 * open() asks ActivityUtils to start the login screen and builds it from the started intent
 * through ScreenSupport.next. signedOutUser creates an account through TestSupport, then stores an
 * empty SignUpResponse in place of the signed-in one. Outcomes are read from the stored user and
 * token, from the next started activity, or from the message of the latest alert dialog, which is
 * polled with TestSupport.waitFor.
 */
package com.melbetia.corporate.internal.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.TestSupport;
import com.melbetia.corporate.internal.communication.models.User;
import com.melbetia.corporate.internal.communication.response.SignUpResponse;
import com.melbetia.corporate.internal.main.MainActivity;
import com.melbetia.corporate.internal.main.ScreenSupport;
import com.melbetia.corporate.internal.utils.ActivityUtils;
import com.melbetia.corporate.internal.utils.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign in, sign up and forgot password against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity open() {
        ActivityUtils.startLogInScreen(RuntimeEnvironment.getApplication(), true);
        return ScreenSupport.next(LoginActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A known user, signed out again. */
    private static User signedOutUser() throws Exception {
        User user = TestSupport.signUpAndSignIn().getUser();
        // The account stays on the server, so its email and the password "secret1" can still sign
        // in.
        UserData.persistUser(RuntimeEnvironment.getApplication(), new SignUpResponse());
        return user;
    }

    @Test
    public void signInStoresUserAndTokenAndOpensMain() throws Exception {
        User user = signedOutUser();
        LoginActivity login = open();
        type(login, R.id.email, user.getEmail());
        type(login, R.id.password, "secret1");
        login.findViewById(R.id.sign_in).performClick();
        // The login screen finishing marks the end of the asynchronous sign-in.
        TestSupport.waitFor(login::isFinishing);
        assertEquals(user.get_id(), UserData.getUser(login).get_id());
        assertNotNull(UserData.getToken(login));
        // The screen started next must be MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity login = open();
        type(login, R.id.email, "someone@example.com");
        login.findViewById(R.id.sign_in).performClick();
        // Idles the looper so any work posted by the click runs before the checks; a null latest
        // dialog means no dialog of any kind was shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((EditText) login.findViewById(R.id.password)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        User user = signedOutUser();
        LoginActivity login = open();
        type(login, R.id.email, user.getEmail());
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.sign_in).performClick();
        // Polls until the latest alert shows the server's text; no token may be stored afterwards.
        TestSupport.waitFor(() -> "Invalid email or password".equals(ScreenSupport.alertMessage()));
        assertNull(UserData.getToken(login));
    }

    @Test
    public void signUpCreatesAccount() throws Exception {
        open().findViewById(R.id.sign_up).performClick();
        SignUpActivity signUp = ScreenSupport.next(SignUpActivity.class);
        type(signUp, R.id.name, "New User");
        // nanoTime gives each run a new address to sign up with.
        type(signUp, R.id.email, "n" + System.nanoTime() + "@example.com");
        type(signUp, R.id.mobile, "5550111");
        type(signUp, R.id.password, "secret1");
        type(signUp, R.id.corporate_code, "ACME01");
        signUp.findViewById(R.id.sign_up).performClick();
        TestSupport.waitFor(() -> "Account created".equals(ScreenSupport.alertMessage()));
    }

    @Test
    public void forgotPasswordSendsResetLink() throws Exception {
        User user = signedOutUser();
        open().findViewById(R.id.forgot_password).performClick();
        ForgotPasswordActivity forgot = ScreenSupport.next(ForgotPasswordActivity.class);
        type(forgot, R.id.email, user.getEmail());
        forgot.findViewById(R.id.send).performClick();
        // The expected message ends with the user's email.
        TestSupport.waitFor(() -> ("A password reset link was sent to " + user.getEmail()).equals(ScreenSupport.alertMessage()));
    }
}
