/*
 * Checks that the email field is not empty, then posts the email with the corporate role through
 * the Retrofit client, with a progress dialog showing. The reply goes to the shared
 * LoginActivity.closeOnSuccess callback, which dismisses the dialog and shows the server's message
 * or a generic error.
 */
package com.melbetia.corporate.internal.login;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.base_classes.BaseFragment;
import com.melbetia.corporate.internal.communication.interfaces.ForgotPasswordRequest;
import com.melbetia.corporate.internal.communication.interfaces.SignUpRequest;
import com.melbetia.corporate.internal.progress.DialogFactory;
import com.melbetia.corporate.internal.utils.Utils;


/**
 * Asks the server to send a password reset to the given email. On success OK returns to login.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText email;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        email = findViewById(R.id.email);
        findViewById(R.id.send).setOnClickListener(this);
        progressDialog = DialogFactory.createProgressDialog(this, false);
    }

    @Override
    public void onClick(View view) {
        // Only the send button has this listener, so every click is a send attempt.
        Utils.hideKeyboard(view);
        if (TextUtils.isEmpty(email.getText())) {
            Utils.showError(email, getString(R.string.error_must_field));
            return;
        }
        progressDialog.show();
        // The email is trimmed before sending; the callback gets this activity and its dialog so
        // it can dismiss the dialog and close the screen on success.
        BaseFragment.getRetrofit()
                .create(ForgotPasswordRequest.class)
                .requestForgot(email.getText().toString().trim(), SignUpRequest.ROLE_CORPORATE)
                .enqueue(LoginActivity.closeOnSuccess(ForgotPasswordActivity.this, progressDialog));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so a dialog still open when the screen goes away is not left attached to it.
        progressDialog.dismiss();
    }
}
