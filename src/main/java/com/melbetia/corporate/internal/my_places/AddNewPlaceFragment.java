/*
 * Shows a map and an address autocomplete field for picking a place, then either hands the place
 * back to the hosting MapActivity or saves or updates it through socket events. The chosen
 * location lives in target. An autocomplete pick, an idle camera after a user-driven move, or a
 * saved place passed in the arguments sets it, and clear resets it. The save button's label
 * selects the action: done returns target, update emits an edit carrying the saved place id, and
 * any other label emits a new save. Replies to both events reach one listener, which posts them
 * through a handler and shows them as alerts.
 */
package com.melbetia.corporate.internal.my_places;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.base_classes.BaseMapFragment;
import com.melbetia.corporate.internal.base_classes.PlaceAutocompleteAdapter;
import com.melbetia.corporate.internal.communication.MyApp;
import com.melbetia.corporate.internal.communication.models.SavedplacesModel;
import com.melbetia.corporate.internal.communication.models.TargetLocation;
import com.melbetia.corporate.internal.communication.response.PlacesResponce;
import com.melbetia.corporate.internal.communication.sockets.FixBugListener;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.progress.DialogFactory;
import com.melbetia.corporate.internal.utils.AlertUtils;
import com.melbetia.corporate.internal.utils.LocationUtils;
import com.melbetia.corporate.internal.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewPlaceFragment extends BaseMapFragment implements GoogleApiClient.OnConnectionFailedListener {
    @BindView(R.id.pickup_point)
    ImageView pickupPoint;
    @BindView(R.id.clear)
    ImageView clearAddress;
    @BindView(R.id.current_location)
    ImageView currentLocation;
    @BindView(R.id.save_place)
    Button savePlace;
    @BindView(R.id.pickup_address)
    AutoCompleteTextView pickupAddress;
    @BindView(R.id.title_pickup_address)
    EditText titlePickupAddress;
    public static final String TAG = AddNewPlaceFragment.class.getCanonicalName();
    /**
     * Argument key under which a saved place to edit is passed as a Parcelable; when it is absent
     * the screen creates a new place.
     */
    public static final String KEY_DATA = "ssadsa";
    Unbinder unbinder;
    PlaceAutocompleteAdapter mAdapter;
    protected GoogleApiClient mGoogleApiClient;
    /**
     * isChangedByUser gates the camera-idle handler, which geocodes only while it is true and
     * resets it afterwards; it is public and nothing in this class sets it to true. isFromMap
     * switches the screen into pick-and-return mode.
     */
    public boolean isChangedByUser = false, isFromMap = false;
    GoogleMap googleMap;
    /**
     * The currently chosen location; while it is null, done, update and save all refuse to
     * proceed.
     */
    private TargetLocation target;
    public SavedplacesModel savedplacesModel;
    /**
     * Shown while a save or update request is outstanding and dismissed when savePlaceListener
     * receives a reply.
     */
    private Dialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_new_place, container, false);
        // The unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGoogleApiClient != null) {
            // Reconnects the Places client that onPause disconnected.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressDialog = DialogFactory.createProgressDialog(getContext(), false);
        initMap();

        // getArguments must return a bundle here; a missing flag reads as false, and a missing
        // saved place leaves savedplacesModel null, which means create mode.
        isFromMap = getArguments().getBoolean(MapActivity.KEY_FROM_MAP);

        savedplacesModel = getArguments().getParcelable(KEY_DATA);


        if (isFromMap) {
            titlePickupAddress.setVisibility(View.GONE);
            savePlace.setText(getString(R.string.done));
        }

        // This runs after the map-mode check, so when both apply the update label replaces done
        // and the hidden title field is still filled in.
        if (savedplacesModel != null) {
            titlePickupAddress.setText(savedplacesModel.getTitle());
            pickupAddress.setText(savedplacesModel.getAddress());
            // Seeding target from the saved place lets an update go through without picking a new
            // location.
            target = new TargetLocation(savedplacesModel.getLatitude(), savedplacesModel.getLongitude(), savedplacesModel.getAddress());
            savePlace.setText(getString(R.string.update));
        }

        if (mGoogleApiClient == null) {
            // enableAutoManage ties the client's connection to the activity under client id 0 and
            // reports failures to onConnectionFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                    .enableAutoManage(getActivity(), 0, this)
                    .addApi(Places.GEO_DATA_API)
                    .build();
        }
        pickupAddress.setOnItemClickListener(mAutocompleteClickListener);
        // The adapter gets the same client that the pick callback later uses to fetch place
        // details by id.
        mAdapter = new PlaceAutocompleteAdapter(getContext(), mGoogleApiClient, null,
                null);

        pickupAddress.setAdapter(mAdapter);
        // Both events share one listener because save and update replies are handled the same way;
        // onDestroy removes them.
        WebIO.getInstance().addEvent("saveLocation", savePlaceListener);
        WebIO.getInstance().addEvent("updateSavedLocation", savePlaceListener);


    }

    @OnClick({R.id.current_location, R.id.save_place, R.id.pickup_address, R.id.clear})
    public void onViewClicked(View view) {
        // The address field's id has no case here, so taps on the field itself do nothing.
        switch (view.getId()) {
            case R.id.current_location:
                try {
                    getMyLocation();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.clear:
                // Clearing target as well as the text keeps save blocked until a new place is
                // chosen.
                target = null;
                pickupAddress.setText("");
                pickupAddress.dismissDropDown();
                break;
            case R.id.save_place:
                // The mode is read back from the button's label and compared case-insensitively
                // with the localized strings set in onViewCreated.
                if (savePlace.getText().toString().equalsIgnoreCase(getString(R.string.done))) {
                    // Done mode does not check the title, because the title field is hidden in map
                    // mode.
                    if (target != null) {
                        ((MapActivity) getActivity()).sendCallBack(target);
                    } else {
                        Utils.showErrorMessage(getContext(), getString(R.string.please_add_your_loaction));
                    }
                } else if (savePlace.getText().toString().equalsIgnoreCase(getString(R.string.update))) {
                    // Update and create both require a non-empty title before checking for a
                    // location.
                    if (TextUtils.isEmpty(titlePickupAddress.getText().toString())) {
                        AlertUtils.showSweetAlertWithOk(getContext(), getString(R.string.alert), getString(R.string.address_lable_is_required), AlertUtils.ERROR);
                    } else if (target != null) {
                        emitEditPlace();
                    } else {
                        AlertUtils.showSweetAlertWithOk(getContext(), getString(R.string.alert), getString(R.string.please_add_your_loaction), AlertUtils.ERROR);
                    }

                } else {
                    if (TextUtils.isEmpty(titlePickupAddress.getText().toString())) {
                        AlertUtils.showSweetAlertWithOk(getContext(), getString(R.string.alert), getString(R.string.address_lable_is_required), AlertUtils.ERROR);
                    } else if (target != null) {
                        emitSavePlace();
                    } else {
                        AlertUtils.showSweetAlertWithOk(getContext(), getString(R.string.alert), getString(R.string.please_add_your_loaction), AlertUtils.ERROR);
                    }
                }


                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Kept for pointToPosition and the camera listener, which both read this field.
        this.googleMap = googleMap;
        googleMap.setOnCameraIdleListener(cameraListener);

    }

    /**
     * Bound to the looper of the thread that creates the fragment; socket replies are posted
     * through it so that the alerts run on that thread.
     */
    private Handler handler = new Handler();


    private FixBugListener savePlaceListener = new FixBugListener() {
        @Override
        public void call(String data) {
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        try {
                            System.out.println("saveLocation" + data);
                            // Gson returns null for null or empty data, so such a reply, like
                            // malformed JSON, ends in the catch block and shows the generic error.
                            PlacesResponce response = new Gson().fromJson(data, PlacesResponce.class);
                            if (response.isSuccess()) {
                                // Success and failure both show the server's message, through
                                // different alert helpers and styles.
                                AlertUtils.showSweetAlertWithFinish(getActivity(), getString(R.string.alert), response.getMessage(), AlertUtils.SUCCESS);
                            } else {
                                AlertUtils.showSweetAlertWithOk(getContext(), getString(R.string.alert), response.getMessage(), AlertUtils.ERROR);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            AlertUtils.showSweetAlertWithOk(getContext(), getString(R.string.alert), getString(R.string.something_went_wrong), AlertUtils.ERROR);
                        }

                    }
                });
            }

        }
    };
    private GoogleMap.OnCameraIdleListener cameraListener = new GoogleMap.OnCameraIdleListener() {
        @Override
        public void onCameraIdle() {
            System.out.println(getString(R.string.change_map_camera_listner));

            // Resetting the flag first means one user move yields at most one lookup; later idle
            // events, including the one after pointToPosition animates, are ignored until the flag
            // is set again.
            if (isChangedByUser) {
                isChangedByUser = false;
                Utils.hideKeyboard(getView());

                // getContext returns null once the fragment is detached, so the lookup is skipped
                // then.
                if (getContext() != null) {

                    // The camera centre is captured before the asynchronous lookup, so the result
                    // pairs with this position even if the camera moves again.
                    final LatLng position = googleMap.getCameraPosition().target;
                    LocationUtils.getAddressByLatLng(MyApp.getApplication(), position, new LocationUtils.OnResponse() {
                        @Override
                        public void onResponse(String response) {
                            // The coordinates are the ones this address was looked up for.
                            target = new TargetLocation(position.latitude, position.longitude, response);
                            // The bound views may already be released when the address arrives, so
                            // the text is set only while the field exists; target is updated
                            // either way.
                            if (pickupAddress != null) {
                                pickupAddress.setText(target.getAddress());
                            }
                        }
                    });
                }

            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        if (mGoogleApiClient != null) {
            // stopAutoManage detaches the client from the activity's lifecycle handling before it
            // is disconnected.
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; their fields are null afterwards.
        unbinder.unbind();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(getActivity(), "Could not connect to Google API Client: Error "
                + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
    }

    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Utils.hideKeyboard(getView());
            /*
             Retrieve the place ID of the selected item from the Adapter.
             The adapter stores each Place suggestion in a AutocompletePrediction from which we
             read the place ID and title.
              */
            final AutocompletePrediction item = mAdapter.getItem(position);
            // Only the place id is taken from the prediction; the coordinates come from the
            // details lookup below.
            final String placeId = item.getPlaceId();
            item.getPrimaryText(null);


            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            // The callback arrives asynchronously, and target changes only if the lookup succeeds.
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);


        }
    };
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            // The buffer is released on every path, including this failure path and after a caught
            // exception.
            if (!places.getStatus().isSuccess()) {
                places.release();
                return;
            }
            try {
                final Place place = places.get(0);
                // The stored address is the text left in the field after the pick, not an address
                // taken from the Place result.
                target = new TargetLocation(place.getLatLng().latitude, place.getLatLng().longitude, pickupAddress.getText().toString());
                pointToPosition(place.getLatLng(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            places.release();
        }
    };

    private void pointToPosition(LatLng latLng, boolean anim) {
        // Animates to zoom 17 centred on the point; the idle event that follows is geocoded only
        // if isChangedByUser is set.
        CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(17f).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
    }

    private void emitSavePlace() {
        // The dialog stays up until savePlaceListener handles the server's reply.
        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            WebIO.getInstance().emit("saveLocation", makeParam(false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void emitEditPlace() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            WebIO.getInstance().emit("updateSavedLocation", makeParam(true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the title field and target, so target must be non-null; with isEdit it also needs
     * savedplacesModel for its id. An update sends savedplaceId, title, address, longitude and
     * latitude, while a save sends the last four.
     */
    private JSONObject makeParam(boolean isEdit) throws JSONException {
        JSONObject parameters = new JSONObject();
        if (isEdit)
            parameters.put("savedplaceId", savedplacesModel.get_id());
        parameters.put("title", titlePickupAddress.getText().toString());
        parameters.put("address", target.getAddress());
        parameters.put("longitude", target.getLongitude());
        parameters.put("latitude", target.getLatitude());
        return parameters;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both events using the same listener instance that was passed to addEvent in
        // onViewCreated.
        WebIO.getInstance().remove("saveLocation", savePlaceListener);
        WebIO.getInstance().remove("updateSavedLocation", savePlaceListener);

    }
}
