/*
 * Checks that all five fields are filled, builds the multipart parts for the sign-up request, and
 * posts them with the corporate role through the Retrofit client, with a progress dialog showing.
 * The reply goes to the shared LoginActivity.closeOnSuccess callback, which dismisses the dialog
 * and shows the server's message or a generic one.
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
import com.melbetia.corporate.internal.communication.MediaTypeUtils;
import com.melbetia.corporate.internal.communication.interfaces.SignUpRequest;
import com.melbetia.corporate.internal.progress.DialogFactory;
import com.melbetia.corporate.internal.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;


/**
 * Registers a corporate user under a corporate code. On success the server's message is shown and
 * OK returns to the login screen.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText name;
    private EditText email;
    private EditText mobile;
    private EditText password;
    /**
     * Sent under the corporate key part; required like the other fields.
     */
    private EditText corporateCode;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        corporateCode = findViewById(R.id.corporate_code);
        findViewById(R.id.sign_up).setOnClickListener(this);
        progressDialog = DialogFactory.createProgressDialog(this, false);
    }

    @Override
    public void onClick(View view) {
        Utils.hideKeyboard(view);
        // The first empty field, top to bottom, is marked and nothing is sent.
        for (EditText field : new EditText[]{name, email, mobile, password, corporateCode}) {
            if (TextUtils.isEmpty(field.getText())) {
                // Whitespace-only text does not count as empty here and passes the check.
                Utils.showError(field, getString(R.string.error_must_field));
                return;
            }
        }
        signUp();
    }

    /**
     * Each value becomes its own multipart part under its request key; text fields are trimmed but
     * the password is sent as typed, and the role is always the corporate one.
     */
    private Map<String, RequestBody> makeParam() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put(SignUpRequest.DISPLAY_NAME, MediaTypeUtils.makeMultiFormRequest(name.getText().toString().trim()));
        map.put(SignUpRequest.EMAIL, MediaTypeUtils.makeMultiFormRequest(email.getText().toString().trim()));
        map.put(SignUpRequest.CONTACT_NO, MediaTypeUtils.makeMultiFormRequest(mobile.getText().toString().trim()));
        map.put(SignUpRequest.PASSWORD, MediaTypeUtils.makeMultiFormRequest(password.getText().toString()));
        map.put(SignUpRequest.CORPORATE_KEY, MediaTypeUtils.makeMultiFormRequest(corporateCode.getText().toString().trim()));
        map.put(SignUpRequest.ROLES, MediaTypeUtils.makeMultiFormRequest(SignUpRequest.ROLE_CORPORATE));
        return map;
    }

    private void signUp() {
        // The dialog is shown before the call is queued, and the shared callback dismisses it on
        // every outcome.
        progressDialog.show();
        BaseFragment.getRetrofit()
                .create(SignUpRequest.class)
                .requestSignUp(makeParam())
                .enqueue(LoginActivity.closeOnSuccess(SignUpActivity.this, progressDialog));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so an open dialog does not outlive the activity.
        progressDialog.dismiss();
    }
}
