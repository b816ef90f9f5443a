/*
 * Checks that email and password are filled, then posts them with the corporate role through the
 * Retrofit client, with a progress dialog showing. On a successful reply UserData stores it, the
 * main screen opens and this one finishes. A refusal from the server shows the server's message; a
 * transport error or a non-2xx answer shows a generic error. The sign-up and forgot-password
 * screens reuse the static closeOnSuccess callback for their own replies.
 */
package com.melbetia.corporate.internal.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.base_classes.BaseFragment;
import com.melbetia.corporate.internal.communication.interfaces.SignInRequest;
import com.melbetia.corporate.internal.communication.interfaces.SignUpRequest;
import com.melbetia.corporate.internal.communication.response.CommonResponse;
import com.melbetia.corporate.internal.communication.response.SignUpResponse;
import com.melbetia.corporate.internal.progress.DialogFactory;
import com.melbetia.corporate.internal.utils.ActivityUtils;
import com.melbetia.corporate.internal.utils.AlertUtils;
import com.melbetia.corporate.internal.utils.UserData;
import com.melbetia.corporate.internal.utils.Utils;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Signs a corporate user in with email and password, stores the user and token, and opens the
 * main screen. Also leads to sign up and forgot password.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText email;
    private EditText password;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        findViewById(R.id.sign_in).setOnClickListener(this);
        findViewById(R.id.sign_up).setOnClickListener(this);
        findViewById(R.id.forgot_password).setOnClickListener(this);
        progressDialog = DialogFactory.createProgressDialog(this, false);
    }

    @Override
    public void onClick(View view) {
        // Only sign-in is checked and sent here; the other two buttons just open their screens on
        // top of this one.
        switch (view.getId()) {
            case R.id.sign_in:
                Utils.hideKeyboard(view);
                // Fields are checked top to bottom and the first empty one is marked;
                // whitespace-only text is not treated as empty here.
                if (TextUtils.isEmpty(email.getText())) {
                    Utils.showError(email, getString(R.string.error_must_field));
                } else if (TextUtils.isEmpty(password.getText())) {
                    Utils.showError(password, getString(R.string.error_must_field));
                } else {
                    signIn();
                }
                break;
            case R.id.sign_up:
                startActivity(new Intent(this, SignUpActivity.class));
                break;
            case R.id.forgot_password:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
        }
    }

    private void signIn() {
        progressDialog.show();
        // The email is trimmed but the password is sent exactly as typed, so leading or trailing
        // spaces count as part of it.
        BaseFragment.getRetrofit()
                .create(SignInRequest.class)
                .requestLogin(email.getText().toString().trim(), password.getText().toString(), SignUpRequest.ROLE_CORPORATE)
                .enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        // Dismissed before branching so every outcome leaves the dialog closed;
                        // onFailure dismisses it again, which does nothing once it is gone.
                        progressDialog.dismiss();
                        // A non-2xx answer has no body; it counts as a failed request.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                        } else if (response.body().isSuccess()) {
                            // The whole reply is stored, which holds the user and the token that
                            // later requests use.
                            UserData.persistUser(LoginActivity.this, response.body());
                            // The main screen opens first, then finish takes login off the back
                            // stack so Back does not return here.
                            ActivityUtils.startMainScreen(LoginActivity.this, true);
                            finish();
                        } else {
                            // A 2xx reply with success false shows the server's own message, and
                            // the fields keep what was typed.
                            AlertUtils.showSweetAlertWithOk(LoginActivity.this, getString(R.string.alert), response.body().getMessage(), AlertUtils.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        t.printStackTrace();
                        // Network errors and non-2xx answers both end here with the same generic
                        // message; the detail only goes to the stack trace.
                        AlertUtils.showSweetAlertWithOk(LoginActivity.this, getString(R.string.alert), getString(R.string.something_went_wrong), AlertUtils.ERROR);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so a dialog left open by a pending request does not outlive the activity
        // window.
        progressDialog.dismiss();
    }

    /**
     * The reply of the sign-up and forgot-password screens: the server's message, closing the
     * screen on success.
     */
    static Callback<CommonResponse> closeOnSuccess(final Activity screen, final Dialog progressDialog) {
        // Each call builds a new callback bound to the given screen and dialog, so one screen's
        // reply never touches another screen's dialog.
        return new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                progressDialog.dismiss();
                // As in signIn, a missing body means a non-2xx answer and is routed to onFailure
                // as an HttpException.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else if (response.body().isSuccess()) {
                    AlertUtils.showSweetAlertWithFinish(screen, screen.getString(R.string.alert), response.body().getMessage(), AlertUtils.SUCCESS);
                } else {
                    AlertUtils.showSweetAlertWithOk(screen, screen.getString(R.string.alert), response.body().getMessage(), AlertUtils.ERROR);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                AlertUtils.showSweetAlertWithOk(screen, screen.getString(R.string.alert), screen.getString(R.string.something_went_wrong), AlertUtils.ERROR);
            }
        };
    }
}
