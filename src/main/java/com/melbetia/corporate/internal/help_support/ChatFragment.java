/*
 * Runs one support chat thread over the shared WebIO socket, either as a general query or as a
 * trip dispute depending on the KEY_FOR_TRIP argument. onCreate registers two listeners under
 * event names chosen by that flag, and onDestroy removes them under the same names, so isForTrip
 * must keep its value between the two calls. onViewCreated builds the message list and asks for
 * the history, whose reply replaces the list; each new-message reply appends to it. Listener
 * bodies are posted through uiHandler before they touch list, adaptor or etMessage. Text goes
 * straight to newMessage, while an image goes through the picker, then CropActivity, then is sent
 * as a Base64 media string.
 */
package com.melbetia.corporate.internal.help_support;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.google.gson.Gson;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.adaptor.MyChatRecyclerViewAdapter;
import com.melbetia.corporate.internal.communication.models.ChatModel;
import com.melbetia.corporate.internal.communication.response.ResponceMessageList;
import com.melbetia.corporate.internal.communication.response.ResponceNewMessage;
import com.melbetia.corporate.internal.communication.sockets.FixBugListener;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.crop_image.CropActivity;
import com.melbetia.corporate.internal.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class ChatFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = ChatFragment.class.getName();
    /**
     * Argument key for the chat id read in onCreate; callers must put the id under this same key.
     */
    public static final String KEY_ID = "22schat";
    /**
     * Argument key for the boolean that selects the dispute event names instead of the query event
     * names.
     */
    public static final String KEY_FOR_TRIP = "4453at";
    @BindView(R.id.toolbar_tv)
    TextView toolbarTv;
    @BindView(R.id.cross_img)
    ImageView crossImg;
    /**
     * Not bound by ButterKnife; it is looked up by id in onViewCreated.
     */
    RecyclerView recyclerView;
    MyChatRecyclerViewAdapter adaptor;
    /**
     * Defaults to empty, so the toolbar substring and the emits still work when no arguments are
     * given.
     */
    private String id = "";
    private boolean isForTrip = false;

    /**
     * Handed to the adaptor and then changed in place, with notifyDataSetChanged after each change
     * so the list shows the edit.
     */
    List<ChatModel> list = new ArrayList<>();
    Unbinder unbinder;

    /**
     * Bound to the looper of the thread that builds the fragment, so posted runnables run there.
     */
    private Handler uiHandler = new Handler();
    /**
     * Holds the last encoded image; the picker's cancel path resets it to empty.
     */
    private String base64Image = "";


    public ChatFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString(KEY_ID, "");
            isForTrip = getArguments().getBoolean(KEY_FOR_TRIP, false);
        }
        // Listeners are registered in onCreate rather than per view. For example, isForTrip true
        // gives "getCorporateDisputeMessages" and "newCorporateDispute", and false gives the two
        // query names.
        WebIO.getInstance().addEvent(isForTrip ? "getCorporateDisputeMessages" : "getCorporateQueryMessages", updateListener);
        WebIO.getInstance().addEvent(isForTrip ? "newCorporateDispute" : "newCorporateQueryMessage", addMessageListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Found by id in onViewCreated; read by onClick and cleared by addMessageListener.
     */
    private EditText etMessage;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.list);
        view.findViewById(R.id.bt_send).setOnClickListener(this);
        view.findViewById(R.id.attachment_btn).setOnClickListener(this);
        etMessage = view.findViewById(R.id.et_message);

        // Shows the first five characters of id, or all of a shorter one.
        toolbarTv.setText("Trip ID "+id.substring(0, Math.min(5, id.length())));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adaptor = new MyChatRecyclerViewAdapter(list);
        recyclerView.setAdapter(adaptor);

        // Runs on every view creation, so a recreated view reloads the full history and shows the
        // spinner again.
        getMessageList(id);


    }

    /**
     * Shows a blocking spinner and asks for the history of queryId. The reply in updateListener
     * dismisses the spinner.
     */
    public void getMessageList(String queryId) {
        showDialog();

        JSONObject object = new JSONObject();
        try {
            object.put("queryId", queryId);
            if(isForTrip){
                WebIO.getInstance().emit("getCorporateDisputeMessages", object);

            } else {
                WebIO.getInstance().emit("getCorporateQueryMessages", object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one message under the flag's event name and leaves the reply to addMessageListener.
     * queryId is left out when empty, so an empty id sends only message and media. Text is sent
     * with media "", and an image with message "".
     */
    public void newMessage(String queryId, String message, String media) {

        JSONObject object = new JSONObject();
        try {
            if(!TextUtils.isEmpty(queryId)) {
                object.put("queryId", queryId);
            }
            object.put("message", message);
            object.put("media", media);
            if(isForTrip){
                WebIO.getInstance().emit("newCorporateDispute", object);

            } else {
                WebIO.getInstance().emit("newCorporateQueryMessage", object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the history reply by replacing list with the server's messages. The spinner is
     * dismissed on both success and failure. For example, three messages scroll the view to
     * position 2, and an empty history skips the scroll.
     */
    private FixBugListener updateListener = new FixBugListener() {

        @Override
        public void call(String result) {
            Utils.print("getCorporateQueryMessages: " + result);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Parsing happens inside the posted runnable, so result is decoded on the
                    // handler's thread.
                    ResponceMessageList responce = new Gson().fromJson(result, ResponceMessageList.class);
                    if (responce.isSuccess()) {
                        dismissDialog();
                        list.clear();
                        list.addAll(responce.getQueryMessages());
                        adaptor.notifyDataSetChanged();
                        if (list.size() > 0) {
                            recyclerView.smoothScrollToPosition(list.size() - 1);
                        }
                    } else {
                        dismissDialog();
                        Utils.showError(getView(), responce.getMessage());
                    }
                }
            });
        }
    };

    /**
     * Appends the single message from each successful reply to the end of list and scrolls to it.
     * A failure leaves the list as it was and shows the server's message.
     */
    private FixBugListener addMessageListener = new FixBugListener() {

        @Override
        public void call(String result) {
            Utils.print("newCorporateQueryMessage: " + result);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ResponceNewMessage responce = new Gson().fromJson(result, ResponceNewMessage.class);
                    if (responce.isSuccess()) {
                        // Cleared only on success, so the typed text stays when sending fails.
                        etMessage.setText("");
                        list.add(responce.getQueryMessage());
                        adaptor.notifyDataSetChanged();
                        if (list.size() > 0) {
                            recyclerView.smoothScrollToPosition(list.size() - 1);
                        }
                    } else {
                        Utils.showError(getView(), responce.getMessage());
                    }
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal uses the same flag-based names as onCreate; a different name would leave the
        // listener registered on the singleton.
        WebIO.getInstance().remove(isForTrip ? "getCorporateDisputeMessages" : "getCorporateQueryMessages", updateListener);
        WebIO.getInstance().remove(isForTrip ? "newCorporateDispute" : "newCorporateQueryMessage", addMessageListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the fragment leaves the foreground.
        Utils.hideKeyboard(getView());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:

                // The test is for exact emptiness, so text made only of spaces is still sent.
                if (etMessage.getText().toString().equals("")) {
                    Utils.showErrorMessage(getContext(), getString(R.string.field_must_be_filled));
                } else {
                    newMessage(id, etMessage.getText().toString(), "");
                }

                break;
            case R.id.attachment_btn:
                Utils.hideKeyboard(getView());
                // Starts the attachment flow: permission check, then picker, then crop, then send
                // in onActivityResult.
                checkRuntimePermission();

                break;
            default:
                break;
        }
    }

    /**
     * Asks for camera and storage together; the picker opens only from onGranted, and nothing is
     * done on denial.
     */
    private void checkRuntimePermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Permissions.check(getContext(), permissions, getString(R.string.camera_and_storage_message),
                new Permissions.Options()
                        .setSettingsDialogTitle("Warning!")
                        .setRationaleDialogTitle("Info"), new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        openEasyImage();
                    }
                });

    }

    private void openEasyImage() {
        // The picker's result comes back through onActivityResult, where
        // EasyImage.handleActivityResult takes it.
        EasyImage.openChooserWithGallery(this, "Choose Image", 0);
    }

    /**
     * A new dialog is built on each showDialog, and dismissDialog closes only the newest one.
     */
    ProgressDialog progressDialog;

    public void showDialog() {

        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);


        progressDialog.show();

    }

    /**
     * Must follow showDialog, because progressDialog stays null until then.
     */
    public void dismissDialog() {

        progressDialog.dismiss();

    }

    /**
     * Request code 3456 ties the crop result back to onActivityResult. The file path travels under
     * KEY_IMAGE_PATH in both directions.
     */
    private void startCropImage(File file) {
        Intent intent = new Intent(getContext(), CropActivity.class);
        intent.putExtra(CropActivity.KEY_IMAGE_PATH, file.getPath());
        startActivityForResult(intent, 3456);
    }


    /**
     * Serves two flows: the EasyImage handler runs first for the picker's result, then request
     * code 3456 handles the cropped image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagesPicked(List<File> list, EasyImage.ImageSource source, int type) {

                // Only the first picked file is cropped; any others are ignored.
                String imageFilePath = list.get(0).getPath();

                System.out.println("==" + imageFilePath);

                File imgFile = new File(imageFilePath);
                startCropImage(imgFile);

            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // Remove the photo taken with the camera if it was canceled
                super.onCanceled(source, type);
                if (source == EasyImage.ImageSource.CAMERA) {
                    // Deletes the camera file that was left behind when the capture was cancelled.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
                base64Image = "";
            }
        });

        // Any result other than OK ends here, so a cancelled crop sends nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 3456) {

            try {
                // The crop result returns the path under the same KEY_IMAGE_PATH extra that
                // startCropImage used.
                String imagePath = data.getStringExtra(CropActivity.KEY_IMAGE_PATH);

                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

                // Any failure in this block, such as null data or a file that fails to decode,
                // falls to the catch and shows the generic error instead of sending.
                base64Image = Utils.convertBitmapToHalfBase64(bitmap);

                newMessage(id, "", base64Image);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showErrorMessage(getContext(), getString(R.string.something_went_wrong));
            }

        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; bound fields are null after this.
        unbinder.unbind();
    }

    @OnClick(R.id.cross_img)
    public void onViewClicked() {
        // The close icon acts as a back press on the host activity.
        getActivity().onBackPressed();
    }
}
