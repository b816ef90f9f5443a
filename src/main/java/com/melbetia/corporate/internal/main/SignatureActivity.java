/*
 * Collects a drawn signature and a star rating for a trip, submits them over the shared WebIO
 * socket, and reports the server's answer. onCreate registers submitListener for the submit event
 * and onDestroy removes it. emitSignature builds the request and shows the progress dialog only if
 * the emit was accepted. The reply is parsed as a CommonResponse on the main thread: success shows
 * an alert whose OK finishes the activity, and failure shows an alert that leaves the user on the
 * screen.
 */
package com.melbetia.corporate.internal.main;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.communication.response.CommonResponse;
import com.melbetia.corporate.internal.communication.sockets.FixBugListener;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.progress.DialogFactory;
import com.melbetia.corporate.internal.utils.AlertUtils;
import com.melbetia.corporate.internal.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened from the trip-finished notification: the user signs for the trip and rates it. Submit
 * sends both with the trip id over the socket; skip closes without sending.
 */
public class SignatureActivity extends AppCompatActivity {

    /**
     * Intent extra holding the trip id; if it is missing, getStringExtra returns null and
     * JSONObject.put with a null value leaves tripId out of the request.
     */
    public static final String KEY_TRIP_ID = "trip_id";
    /**
     * The same name is used to emit the request and to listen for its reply, so both uses must
     * stay in step.
     */
    private static final String EVENT_SUBMIT_SIGNATURE = "submitCorporateTripSignature";

    @BindView(R.id.signature)
    SignaturePad signature;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.skip)
    Button skip;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.clear)
    TextView clear;
    @BindView(R.id.sign_here)
    TextView signHere;

    private Dialog progressDialog;
    /**
     * Created with the activity on the main thread, so anything posted to it runs there; the
     * listener hands each socket reply to it before touching views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);
        progressDialog = DialogFactory.createProgressDialog(this, true);
        // submitListener is already assigned here because field initializers run before onCreate.
        WebIO.getInstance().addEvent(EVENT_SUBMIT_SIGNATURE, submitListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
        // Unregisters the listener so replies that arrive after the screen is gone are no longer
        // delivered to it.
        WebIO.getInstance().remove(EVENT_SUBMIT_SIGNATURE, submitListener);
    }

    @OnClick({R.id.submit, R.id.skip, R.id.clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Submit is refused until something is drawn; Clear empties the pad, so this check
                // fails again.
                if (signature.isEmpty()) {
                    Utils.showErrorMessage(this, getString(R.string.signature_required));
                } else {
                    emitSignature();
                }
                break;
            case R.id.skip:
                finish();
                break;
            case R.id.clear:
                signature.clear();
                break;
        }
    }

    /**
     * Sends {tripId, signatureImage (Base64 JPEG at half size), rating}.
     */
    private void emitSignature() {
        try {
            JSONObject object = new JSONObject();
            object.put("tripId", getIntent().getStringExtra(KEY_TRIP_ID));
            object.put("signatureImage", Utils.convertBitmapToHalfBase64(signature.getSignatureBitmap()));
            object.put("rating", ratingBar.getRating());
            // False means nothing was sent and no reply will come, so the progress dialog stays
            // hidden.
            if (WebIO.getInstance().emit(EVENT_SUBMIT_SIGNATURE, object)) {
                progressDialog.show();
            } else {
                Utils.showErrorMessage(this, getString(R.string.something_went_wrong));
            }
        } catch (JSONException e) {
            // A JSON failure is only logged: no request goes out and no dialog is shown.
            e.printStackTrace();
        }
    }

    private FixBugListener submitListener = new FixBugListener() {
        @Override
        public void call(final String data) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Dismissed first, so every outcome below, including a parse error, frees the
                    // screen.
                    progressDialog.dismiss();
                    try {
                        CommonResponse response = new Gson().fromJson(data, CommonResponse.class);
                        // The success alert can't be cancelled and its OK ends the activity; the
                        // error alert keeps the screen open for another attempt.
                        if (response.isSuccess()) {
                            AlertUtils.showSweetAlertWithFinish(SignatureActivity.this, getString(R.string.alert), response.getMessage(), AlertUtils.SUCCESS);
                        } else {
                            AlertUtils.showSweetAlertWithOk(SignatureActivity.this, getString(R.string.alert), response.getMessage(), AlertUtils.ERROR);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AlertUtils.showSweetAlertWithOk(SignatureActivity.this, getString(R.string.alert), getString(R.string.something_went_wrong), AlertUtils.ERROR);
                    }
                }
            });
        }
    };
}
