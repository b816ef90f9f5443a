/*
 * Shows a form with a subject and a message, checks that both are non-blank, and emits them as one
 * JSON object on the socket event for new queries. The reply comes to a socket listener that is
 * added when the view is created and removed when it is destroyed. The listener hands the reply to
 * a handler before any view is touched. A successful reply shows the server's message and finishes
 * the host activity; a failed or unreadable one shows an error and leaves the form as typed.
 */
package com.melbetia.corporate.internal.help_support;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.communication.response.CommonResponse;
import com.melbetia.corporate.internal.communication.sockets.Events;
import com.melbetia.corporate.internal.communication.sockets.FixBugListener;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.main.CommonActivity;
import com.melbetia.corporate.internal.progress.DialogFactory;
import com.melbetia.corporate.internal.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a new support query with a subject and a message, sent over the socket. The screen closes
 * once the server accepts it, and HelpAndSupportFragment reloads its list on resume.
 */
public class NewQueryFragment extends Fragment implements View.OnClickListener {

    /**
     * The full class name, so it can be passed as the fragment name that the host activities
     * instantiate.
     */
    public static final String TAG = NewQueryFragment.class.getName();

    private EditText subject;
    private EditText message;
    private Dialog progressDialog;
    /**
     * Created with the fragment, so its runnables run on the thread that built it, normally the
     * main thread, where the socket reply may touch views.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_query, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.toolbar_tv)).setText(getArguments().getString(CommonActivity.KEY_TITLE_NAME));
        subject = view.findViewById(R.id.subject);
        message = view.findViewById(R.id.et_message);
        view.findViewById(R.id.cross_img).setOnClickListener(this);
        view.findViewById(R.id.submit).setOnClickListener(this);
        progressDialog = DialogFactory.createProgressDialog(getContext(), true);
        // Added here and removed in onDestroyView, so a reply is only handled while this view
        // exists.
        WebIO.getInstance().addEvent(Events.CORPORATE_NEW_QUERY, newQueryListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressDialog.dismiss();
        WebIO.getInstance().remove(Events.CORPORATE_NEW_QUERY, newQueryListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cross_img:
                getActivity().finish();
                break;
            case R.id.submit:
                Utils.hideKeyboard(getView());
                // Whitespace-only input counts as empty; the subject is checked first, so one tap
                // marks at most one field.
                if (TextUtils.isEmpty(subject.getText().toString().trim())) {
                    Utils.showError(subject, getString(R.string.error_must_field));
                } else if (TextUtils.isEmpty(message.getText().toString().trim())) {
                    Utils.showError(message, getString(R.string.error_must_field));
                } else {
                    emitNewQuery();
                }
                break;
        }
    }

    /**
     * Sends {title, message}; the subject becomes the query's title in the list.
     */
    private void emitNewQuery() {
        try {
            JSONObject object = new JSONObject();
            object.put("title", subject.getText().toString().trim());
            object.put("message", message.getText().toString().trim());
            // The dialog shows only when emit reports that the event went out; otherwise an error
            // shows and the user can tap submit again.
            if (WebIO.getInstance().emit(Events.CORPORATE_NEW_QUERY, object)) {
                progressDialog.show();
            } else {
                Utils.showErrorMessage(getContext(), getString(R.string.something_went_wrong));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private FixBugListener newQueryListener = new FixBugListener() {
        @Override
        public void call(final String data) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The reply can land after the user has left; with no activity there is
                    // nothing to update or finish.
                    if (getActivity() == null)
                        return;
                    progressDialog.dismiss();
                    try {
                        // Malformed JSON throws, and a null payload gives a null response whose
                        // isSuccess throws; both reach the catch and show the generic error.
                        CommonResponse response = new Gson().fromJson(data, CommonResponse.class);
                        if (response.isSuccess()) {
                            Utils.showSucessMessage(getContext(), response.getMessage());
                            getActivity().finish();
                        } else {
                            Utils.showErrorMessage(getContext(), response.getMessage());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Utils.showErrorMessage(getContext(), getString(R.string.something_went_wrong));
                    }
                }
            });
        }
    };
}
