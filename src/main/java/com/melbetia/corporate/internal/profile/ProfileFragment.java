/*
 * Shows the stored user's profile and lets the user edit it, pick and crop a new photo, and save
 * the changes to the server. The edit button's label is the mode state: while it reads "edit" the
 * fields are disabled; while it reads "done" they are enabled and the photo can be tapped. A photo
 * is picked through EasyImage once camera and storage permissions are granted, then cropped in
 * CropActivity under request code 3456, and the cropped path is kept in filePath. On save,
 * updateProfile uploads that photo first when there is one and then sends the text fields through
 * changeProfile, whose success reloads the screen from the stored user through initData.
 */
package com.melbetia.corporate.internal.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.base_classes.BaseFragment;
import com.melbetia.corporate.internal.communication.MediaTypeUtils;
import com.melbetia.corporate.internal.communication.MyApp;
import com.melbetia.corporate.internal.communication.interfaces.ChangeProfileRequest;
import com.melbetia.corporate.internal.communication.interfaces.UpdateImageRequest;
import com.melbetia.corporate.internal.communication.models.User;
import com.melbetia.corporate.internal.communication.response.SignUpResponse;
import com.melbetia.corporate.internal.crop_image.CropActivity;
import com.melbetia.corporate.internal.main.CommonActivity;
import com.melbetia.corporate.internal.progress.DialogFactory;
import com.melbetia.corporate.internal.utils.APIUtils;
import com.melbetia.corporate.internal.utils.ActivityUtils;
import com.melbetia.corporate.internal.utils.UserData;
import com.melbetia.corporate.internal.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ProfileFragment extends BaseFragment {
    public static final String TAG = ProfileFragment.class.getName();
    /**
     * Bound in onCreateView and unbound in onDestroyView; the view fields are null outside that
     * span.
     */
    Unbinder unbinder;

    @BindView(R.id.cross_img)
    ImageView crossImg;
    @BindView(R.id.edit)
    TextView edit;
    @BindView(R.id.toolbar_tv)
    TextView toolbarTv;
    @BindView(R.id.profile_iamge)
    CircleImageView profileImage;
    @BindView(R.id.name_top)
    TextView nameTop;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.change_password)
    TextView changePassword;
    /**
     * The user most recently read from UserData by initData.
     */
    private User user;
    /**
     * Created on the first save and reused; whichever callback finishes the save dismisses it.
     */
    private Dialog progressDialog;
    /**
     * An empty string means there is no cropped photo to upload, and updateProfile branches on
     * exactly that; only a crop result sets it.
     */
    private String filePath = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbarTv.setText(getArguments().getString(CommonActivity.KEY_TITLE_NAME));
        // Fills the fields and the photo from the stored user each time the view is created.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.cross_img, R.id.edit, R.id.change_password, R.id.profile_iamge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.profile_iamge:
                // Photo taps do anything only in edit mode, when the button reads the done string
                // (compared ignoring case).
                if (edit.getText().toString().equalsIgnoreCase(getString(R.string.done))) {
                    Utils.hideKeyboard(getView());
                    checkRuntimePermission();
                }
                break;
            case R.id.cross_img:
                getActivity().finish();
                break;
            case R.id.edit:
                Utils.hideKeyboard(getView());
                // The label's text decides the mode: "edit" switches to editing, anything else is
                // treated as "done".
                if (edit.getText().toString().equalsIgnoreCase(getString(R.string.edit))) {
                    edit.setText(getString(R.string.done));
                    editTextViewEnable();
                } else {
                    // The screen is made read-only before validation; if missing() returns false,
                    // the else branch restores "done" and the enabled fields so the user can fill
                    // the empty one.
                    edit.setText(getString(R.string.edit));
                    editTextViewDisable();
                    if (missing()) {
                        updateProfile();
                    } else {
                        edit.setText(getString(R.string.done));
                        editTextViewEnable();
                    }
                }
                break;
            case R.id.change_password:
                // Opens ChangePasswordFragment in a separate activity, with the change_password
                // string as its title and null as the last argument.
                ActivityUtils
                        .startCommonCustomActivity(getContext()
                                , ChangePasswordFragment.TAG, getString(R.string.change_password), null);
                break;
        }
    }


    private void checkRuntimePermission() {
        // Only the titles of the library's rationale and settings dialogs are customised.
        Permissions.Options options = new Permissions.Options()
                .setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info");

        // Both camera and storage write must be granted before the chooser opens; only onGranted
        // is overridden, so a denial leads to nothing more here.
        Permissions.check(getContext(),
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                getString(R.string.camera_and_storage_message),
                options, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        openEasyImage();
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result passes through EasyImage first, which deals with its own picker results;
        // the switch below then handles the crop result.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                super.onCanceled(source, type);
                // A cancelled camera capture can leave a photo file behind, so that file is
                // deleted.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagesPicked(List<File> list, EasyImage.ImageSource source, int type) {
                // Only the first picked image is used. This local filePath is not the field; the
                // field is set only from the crop result.
                String filePath = list.get(0).getPath();
                System.out.println("==" + filePath);
                File file = new File(filePath);
                startCropImage(file);
            }
        });

        switch (resultCode) {
            case Activity.RESULT_OK:
                // 3456 must match the request code in startCropImage. KEY_IMAGE_PATH is the extra
                // key used both to send the image and to receive the cropped one.
                if (requestCode == 3456) {
                    // Overwrites any earlier cropped path; it becomes null if the result carries
                    // no such extra, and null skips the preview.
                    filePath = data.getStringExtra(CropActivity.KEY_IMAGE_PATH);

                    if (filePath != null) {
                        // A failure while loading the preview is printed and ignored; filePath
                        // keeps the new path either way.
                        try {
                            Glide
                                    .with(getContext())
                                    .load(filePath)
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.image_placeholder)
                                            .error(R.drawable.image_placeholder))
                                    .into(profileImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void startCropImage(File file) {
        // The picked image's path goes to CropActivity under the same key that the cropped result
        // comes back with.
        Intent intent = new Intent(getContext(), CropActivity.class);
        intent.putExtra(CropActivity.KEY_IMAGE_PATH, file.getPath());
        startActivityForResult(intent, 3456);
    }

    private void openEasyImage() {
        // The 0 is the type value that EasyImage passes back to the callbacks in onActivityResult.
        EasyImage.openChooserWithGallery(this, "Choose Image", 0);
    }


    private void updateProfile() {
        Utils.hideKeyboard(getView());
        if (progressDialog == null)
            progressDialog = DialogFactory.createProgressDialog(getContext(), false);
        // One dialog covers both requests when a photo is uploaded: updatePhoto's callbacks
        // dismiss it, then changeProfile's callbacks dismiss it again.
        progressDialog.show();

        // A case-insensitive comparison with "" amounts to a plain emptiness check.
        if (!filePath.equalsIgnoreCase("")) {
            updatePhoto(new File(filePath));
        } else {
            changeProfile();
        }
    }

    private void updatePhoto(File file) {
        getRetrofit()
                .create(UpdateImageRequest.class)
                .onRequest("JWT " + UserData.getToken(getContext()), makeParam(file))
                .enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        if (progressDialog != null) progressDialog.dismiss();
                        // The returned user is stored before the text update, so the new photo
                        // stays saved locally even if the text update fails. A non-2xx answer has
                        // no body; it counts as a failed request.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                        } else if (response.body().isSuccess()) {
                            UserData.persistUser(MyApp.getApplication(), response.body().getUser());
                            // A detached fragment no longer has the fields to send.
                            if (isAdded())
                                changeProfile();
                        } else {
                            Utils.showErrorMessage(getActivity(), response.body().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                        if (progressDialog != null) progressDialog.dismiss();
                        if (isAdded())
                            Utils.showErrorMessage(getActivity(), getString(R.string.something_went_wrong));
                    }
                });
    }

    private void changeProfile() {
        getRetrofit()
                .create(ChangeProfileRequest.class)
                .onRequest("JWT " + UserData.getToken(getContext()), name.getText().toString()
                        , email.getText().toString(), mobile.getText().toString())
                .enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        if (response.body() == null) {
                            // Wrapping the response in HttpException hands it to onFailure and its
                            // generic error message.
                            onFailure(call, new HttpException(response));
                        } else if (response.body().isSuccess()) {
                            UserData.persistUser(MyApp.getApplication(), response.body().getUser());
                            // Reloads the fields from the user just stored, so the screen shows
                            // the server's values, while the fragment still has them.
                            if (isAdded())
                                initData();
                            Utils.showSucessMessage(getActivity(), response.body().getMessage());
                        } else {
                            Utils.showErrorMessage(getActivity(), response.body().getMessage());
                        }

                        // Dismissed only after the message is shown, and in every branch that does
                        // not go to onFailure.
                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                        if (progressDialog != null) progressDialog.dismiss();
                        if (isAdded())
                            Utils.showErrorMessage(getActivity(), getString(R.string.something_went_wrong));
                    }
                });
    }

    private void initData() {
        // The stored user must exist; its fields are read directly with no null check.
        user = UserData.getUser(getContext());
        name.setText(Utils.capitalize(user.getDisplayName()));
        nameTop.setText(Utils.capitalize(user.getDisplayName()));
        email.setText(user.getEmail());
        mobile.setText(user.getContactNumber());
        Glide
                .with(getContext())
                .load(APIUtils.SERVER_IP + user.getProfileImageURL().substring(1))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder))
                .into(profileImage);
    }

    /**
     * Editing mode: all three text fields accept input.
     */
    public void editTextViewEnable() {
        name.setEnabled(true);
        mobile.setEnabled(true);
        email.setEnabled(true);
    }

    /**
     * Read-only mode: all three text fields are disabled.
     */
    public void editTextViewDisable() {
        name.setEnabled(false);
        mobile.setEnabled(false);
        email.setEnabled(false);
    }

    /**
     * Returns true only when name, mobile and email are all non-empty. Otherwise it shows an error
     * for the first empty field, checked in that order, and returns false.
     */
    private boolean missing() {
        if (TextUtils.isEmpty(name.getText())) {
            Utils.showError(getView(), "' " + getString(R.string.name) + " '" + getString(R.string.field_must_be_filled));
            return false;
        } else if (TextUtils.isEmpty(mobile.getText())) {
            Utils.showError(getView(), "' " + getString(R.string.mobile) + " '" + getString(R.string.field_must_be_filled));
            return false;
        } else if (TextUtils.isEmpty(email.getText())) {
            Utils.showError(getView(), "' " + getString(R.string.email) + " '" + getString(R.string.field_must_be_filled));
            return false;
        } else {
            return true;
        }

    }

    private Map<String, RequestBody> makeParam(File file) {
        Map<String, RequestBody> map = new HashMap<>();
        // If this map is sent as a multipart part map, the quotes in the key end the part name
        // early and add a filename, so the part header reads name="newProfilePicture";
        // filename="image.png".
        map.put("newProfilePicture\"; filename=\"image.png", MediaTypeUtils.makeMultiFormRequest(file));
        return map;
    }

}
