/*
 * Shows the splash layout for three seconds and then opens the main screen when the stored user
 * has an id, or the login screen otherwise. It finishes itself either way.
 */
package com.melbetia.corporate.internal.splash_activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.utils.ActivityUtils;
import com.melbetia.corporate.internal.utils.UserData;

public class SplashActivity extends AppCompatActivity {


    /**
     * Runs once, 3000 ms after onCreate starts it, unless onDestroy cancels it first. The 1000 ms
     * ticks are ignored.
     */
    private CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // Only a non-null id leads to the main screen. Finishing in both branches keeps the
            // splash off the back stack.
            if (UserData.getUser(SplashActivity.this).get_id() != null) {
                ActivityUtils.startMainScreen(SplashActivity.this, true);
                SplashActivity.this.finish();
            } else {
                ActivityUtils.startLogInScreen(SplashActivity.this, true);
                SplashActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from starting a screen after this activity is gone, for
        // example when the user leaves during the three seconds.
        timer.cancel();
    }
}
