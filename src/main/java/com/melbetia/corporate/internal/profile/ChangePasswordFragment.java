/*
 * Shows a change-password form, checks it on the device and sends it to the server. ButterKnife
 * binds the views in onCreateView and releases them in onDestroyView. onViewClicked handles every
 * tap: the three show controls switch their field between hidden and visible text, and the update
 * button runs four checks in order. Only when all four checks pass does it call
 * updatePasswordRequest, which shows a progress dialog, enqueues a Retrofit call carrying the
 * stored token, and shows the server's message. The progress dialog is created on the first submit
 * and reused after that.
 */
package com.melbetia.corporate.internal.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.base_classes.BaseFragment;
import com.melbetia.corporate.internal.communication.interfaces.ChangePasswordRequest;
import com.melbetia.corporate.internal.communication.response.CommonResponse;
import com.melbetia.corporate.internal.main.CommonActivity;
import com.melbetia.corporate.internal.progress.DialogFactory;
import com.melbetia.corporate.internal.utils.UserData;
import com.melbetia.corporate.internal.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ChangePasswordFragment extends BaseFragment {
    /**
     * ProfileFragment passes this TAG to ActivityUtils.startCommonCustomActivity, with the
     * change_password string as the title, to open this screen.
     */
    public static final String TAG = ChangePasswordFragment.class.getName();
    /**
     * Set in onCreateView and used in onDestroyView; unbinding nulls every bound view field, so
     * those fields are only usable while the view exists.
     */
    Unbinder unbinder;

    @BindView(R.id.toolbar_tv)
    TextView toolbarTv;
    @BindView(R.id.cross_img)
    ImageView crossImg;
    @BindView(R.id.password)
    EditText password;
    /**
     * A plain View whose selected state records whether the password field's text is currently
     * visible; it is false until the first tap.
     */
    @BindView(R.id.show)
    View show;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.new_show)
    View newShow;
    @BindView(R.id.cm_new_password)
    EditText cmNewPassword;
    @BindView(R.id.cm_new_show)
    View cmNewShow;
    @BindView(R.id.update)
    Button update;
    @BindView(R.id.main)
    ConstraintLayout main;

    /**
     * Created lazily by updatePasswordRequest and kept for later submits; both callbacks dismiss
     * it.
     */
    Dialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // Fills every @BindView field and attaches the click listeners that lead to onViewClicked.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar title comes from the KEY_TITLE_NAME argument, so this fragment expects its
        // arguments to be set.
        toolbarTv.setText(getArguments().getString(CommonActivity.KEY_TITLE_NAME));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super; a second unbind of the same binding throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * One handler serves all five clickable ids and tells them apart by view id.
     */
    @OnClick({R.id.cross_img, R.id.show, R.id.new_show, R.id.cm_new_show, R.id.update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cross_img:
                // Closes the whole host activity rather than only removing this fragment.
                getActivity().finish();
                break;
            case R.id.show:
                // Selected means the text is visible, so this branch hides it again by restoring
                // the text class with the password variation.
                if (show.isSelected()) {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Setting the input type can move the cursor, so it is put back at the end of
                    // the current text.
                    password.setSelection(password.getText().length());
                    show.setSelected(false);
                } else {
                    // without the text class the field is not treated as a password, so its text is shown
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().length());
                    show.setSelected(true);
                }
                break;
            case R.id.new_show:
                // Same toggle as the current-password field, driven by newShow's selected state.
                if (newShow.isSelected()) {
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPassword.setSelection(newPassword.getText().length());
                    newShow.setSelected(false);
                } else {
                    newPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPassword.setSelection(newPassword.getText().length());
                    newShow.setSelected(true);
                }
                break;
            case R.id.cm_new_show:
                // Same toggle again, for the confirm field and cmNewShow.
                if (cmNewShow.isSelected()) {
                    cmNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    cmNewPassword.setSelection(cmNewPassword.getText().length());
                    cmNewShow.setSelected(false);
                } else {
                    cmNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    cmNewPassword.setSelection(cmNewPassword.getText().length());
                    cmNewShow.setSelected(true);
                }
                break;
            case R.id.update:
                // The keyboard is hidden first so that it does not cover the toast.
                Utils.hideKeyboard(getView());
                // The checks run in order and only the first failure is reported; for example, an
                // empty current password with a mismatched confirm shows only the "Password:"
                // message.
                if (password.getText().length() == 0) {
                    Toast.makeText(getContext()
                            , "Password: " + getString(R.string.error_must_field)
                            , Toast.LENGTH_SHORT).show();
                } else if (newPassword.getText().length() == 0) {
                    Toast.makeText(getContext()
                            , "New Password: " + getString(R.string.error_must_field)
                            , Toast.LENGTH_SHORT).show();
                } else if (cmNewPassword.getText().length() == 0) {
                    Toast.makeText(getContext()
                            , "Confirm Password: " + getString(R.string.error_must_field)
                            , Toast.LENGTH_SHORT).show();
                } else if (!cmNewPassword.getText().toString().equals(newPassword.getText().toString())) {
                    Toast.makeText(getContext()
                            , "Confirm Password not match with New Password "
                            , Toast.LENGTH_SHORT).show();
                } else updatePasswordRequest();

        }
    }

    private void updatePasswordRequest() {
        if (progressDialog == null)
            progressDialog = DialogFactory.createProgressDialog(getContext(), false);
        progressDialog.show();

        // The stored token is sent with a "JWT " prefix, together with all three values, including
        // the confirmation.
        getRetrofit()
                .create(ChangePasswordRequest.class)
                .onRequest("JWT " + UserData.getToken(getContext()), password.getText().toString(),
                        newPassword.getText().toString(), cmNewPassword.getText().toString())
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        // Dismissed before the response is checked, so every branch leaves the
                        // dialog closed.
                        if (progressDialog != null) progressDialog.dismiss();
                        // A non-2xx answer has no body; it counts as a failed request.
                        if (response.body() == null) {
                            // Wrapping the response in HttpException hands it to onFailure, which
                            // shows the generic error message.
                            onFailure(call, new HttpException(response));
                        } else if (response.body().isSuccess()) {
                            //password change
                            Utils.showSucessMessage(getActivity(), response.body().getMessage());
                        } else {
                            // The server rejected the change; its own message is shown instead of
                            // the generic one.
                            Utils.showErrorMessage(getActivity(), response.body().getMessage());
                            //not password change
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        if (progressDialog != null) progressDialog.dismiss();
                        t.printStackTrace();
                        // A detached fragment has no resources to read the message from.
                        if (isAdded())
                            Utils.showErrorMessage(getActivity(), getString(R.string.something_went_wrong));
                    }
                });
    }
}
