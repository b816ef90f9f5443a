/*
 * Shows the user's saved places in an animated list fetched over a socket connection, with delete
 * and edit actions, and returns a tapped place to MapActivity when embedded in the map picker.
 * onViewCreated registers listeners for the getSavedLocations and deleteSavedLocation events on
 * the WebIO singleton, and onResume emits the fetch; a successful delete triggers another fetch.
 * Both listeners post their work to a Handler, then update the list the adapter shares and dismiss
 * the progress dialog that each emit shows. The listeners are removed in onDestroy.
 */
package com.melbetia.corporate.internal.my_places;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.adaptor.MyPlacesAdaptor;
import com.melbetia.corporate.internal.communication.models.SavedplacesModel;
import com.melbetia.corporate.internal.communication.models.TargetLocation;
import com.melbetia.corporate.internal.communication.response.PlacesResponce;
import com.melbetia.corporate.internal.communication.sockets.FixBugListener;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.progress.DialogFactory;
import com.melbetia.corporate.internal.utils.ActivityUtils;
import com.melbetia.corporate.internal.utils.AlertUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPlacesFragment extends Fragment {
    /**
     * This is the full class name, which MapActivity.replaceFragment relies on to instantiate this
     * fragment from its tag.
     */
    public static final String TAG = MyPlacesFragment.class.getName();

    @BindView(R.id.toolbar_tv)
    TextView toolbarTv;
    @BindView(R.id.cross_img)
    ImageView crossImg;
    @BindView(R.id.top_lable)
    TextView topLable;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.add_new_place)
    Button addNewPlace;
    Unbinder unbinder;
    @BindView(R.id.emptyList)
    TextView emptyList;
    /**
     * Set from the KEY_FROM_MAP argument. It decides which toolbar controls show and whether
     * tapping a row returns a result.
     */
    public boolean isFromMap = false;
    /**
     * The same list instance is handed to the adapter, so the listeners change it in place and
     * notify the adapter rather than reassigning it.
     */
    private List<SavedplacesModel> list = new ArrayList<>();
    private MyPlacesAdaptor myPlacesAdaptor;
    private TargetLocation target;

    private Dialog progressDialog;
    /**
     * The Handler is created with the fragment, so posted runnables run on the looper of the
     * thread that built it.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_places, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = DialogFactory.createProgressDialog(getContext(), false);
        // The arguments are MapActivity's intent extras; a missing key reads as false.
        isFromMap = getArguments().getBoolean(MapActivity.KEY_FROM_MAP);
        // Inside the picker, the fragment's own title, close button and add button are hidden.
        if (isFromMap) {
            toolbarTv.setVisibility(View.GONE);
            crossImg.setVisibility(View.GONE);
            addNewPlace.setVisibility(View.GONE);
        } else {
            toolbarTv.setText(getArguments().getString(MapActivity.KEY_TITLE_NAME));
        }
        SlideInUpAnimator animator = new SlideInUpAnimator(new OvershootInterpolator(0.5f));
        recycleView.setItemAnimator(animator);
        // All four item animations run for 1000 ms, matching the adapter animation below.
        recycleView.getItemAnimator().setAddDuration(1000);
        recycleView.getItemAnimator().setRemoveDuration(1000);
        recycleView.getItemAnimator().setMoveDuration(1000);
        recycleView.getItemAnimator().setChangeDuration(1000);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(manager);
        myPlacesAdaptor = new MyPlacesAdaptor(getContext(), list) {
            @Override
            protected void onClick(SavedplacesModel savedPlace) {
                // Taps only do something inside the picker, where the activity is a MapActivity.
                // sendCallBack then returns the place and finishes that activity.
                if (isFromMap) {
                    target = new TargetLocation(savedPlace.getLatitude(), savedPlace.getLongitude(),
                            savedPlace.getAddress(), savedPlace.getTitle());
                    ((MapActivity) getActivity()).sendCallBack(target);
                }
            }

            @Override
            protected void onClickDelete(SavedplacesModel savedPlace) {
                // The list is not changed here; the delete response clears it, and a new fetch
                // refills it.
                emitDeleteSaveTrips(savedPlace.get_id());
            }

            @Override
            protected void onClickEdit(SavedplacesModel savedPlace) {
                ActivityUtils.startAddNewForEditActivity(getContext(), savedPlace);
            }
        };
        SlideInBottomAnimationAdapter animationAdapter = new SlideInBottomAnimationAdapter(myPlacesAdaptor);
        // setFirstOnly(false) animates rows every time they are bound, not only on first
        // appearance. The slide adapter is then wrapped in a scale adapter, so both effects apply.
        animationAdapter.setFirstOnly(false);
        animationAdapter.setDuration(1000);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        recycleView.setAdapter(new ScaleInAnimationAdapter(animationAdapter));
        WebIO.getInstance().addEvent("getSavedLocations", getSaveLoactionListner);
        WebIO.getInstance().addEvent("deleteSavedLocation", getDeleteLoactionListner);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list after returning from the edit or add
        // screens.
        emitGetSaveTrips();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views become null here, while the listeners stay registered until onDestroy.
        // This is why the posted callbacks check emptyList for null.
        unbinder.unbind();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private FixBugListener getSaveLoactionListner = new FixBugListener() {
        @Override
        public void call(String result) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        System.out.println("getSavedLocations" + result);
                        try {

                            // A null or malformed result makes Gson return null or throw. Both
                            // cases end in the catch below with the generic error alert.
                            PlacesResponce response = new Gson().fromJson(result, PlacesResponce.class);
                            if (response.isSuccess()) {
                                // The contents are replaced, not appended, so repeated fetches
                                // don't duplicate rows; an empty result shows the emptyList label.
                                if (list.size() > 0) list.clear();
                                list.addAll(response.getSavedplaces());
                                myPlacesAdaptor.notifyDataSetChanged();
                                if (emptyList != null) {
                                    emptyList.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                                }
                            } else {
                                AlertUtils.showSweetAlertWithOk(getContext(), getString(R.string.alert), response.getMessage(), AlertUtils.ERROR);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AlertUtils.showSweetAlertWithOk(getContext(), getString(R.string.alert), getString(R.string.something_went_wrong), AlertUtils.ERROR);
                        }
                    }
                });
            }

        }

    };

    private FixBugListener getDeleteLoactionListner = new FixBugListener() {
        @Override
        public void call(String result) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        System.out.println("deleteSavedLocation" + result);
                        try {
                            PlacesResponce response = new Gson().fromJson(result, PlacesResponce.class);
                            if (response.isSuccess()) {
                                // On success the list is emptied at once and refilled by the fetch
                                // emitted after the alert, so the rows vanish until that response
                                // arrives.
                                if (list.size() > 0) list.clear();
                                myPlacesAdaptor.notifyDataSetChanged();
                                AlertUtils.showSweetAlertWithOk(getContext(), getString(R.string.alert), response.getMessage(), AlertUtils.SUCCESS);
                                emitGetSaveTrips();

                            } else {
                                AlertUtils.showSweetAlertWithOk(getContext(), getString(R.string.alert), response.getMessage(), AlertUtils.ERROR);

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AlertUtils.showSweetAlertWithOk(getContext(), getString(R.string.alert), getString(R.string.something_went_wrong), AlertUtils.ERROR);
                        }
                    }
                });
            }

        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These removals mirror the addEvent calls in onViewCreated and use the same listener
        // instances.
        WebIO.getInstance().remove("getSavedLocations", getSaveLoactionListner);
        WebIO.getInstance().remove("deleteSavedLocation", getDeleteLoactionListner);
    }

    @OnClick({R.id.cross_img, R.id.add_new_place})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cross_img:
                // Closing delegates to the host activity's back handling.
                getActivity().onBackPressed();
                break;
            case R.id.add_new_place:
                // Opens the add-place screen with false; the list updates on the next onResume.
                ActivityUtils.startAddPlaceActivity(getContext(), false);
                break;
        }
    }

    private void emitGetSaveTrips() {
        if (progressDialog != null)
            progressDialog.show();
        // Sends an empty object; the reply arrives through getSaveLoactionListner.
        WebIO.getInstance().emit("getSavedLocations", new JSONObject());
    }

    private void emitDeleteSaveTrips(String placeId) {
        if (progressDialog != null)
            progressDialog.show();
        WebIO.getInstance().emit("deleteSavedLocation", makeParams(placeId));
    }

    /**
     * Builds the payload with savedplaceId set to the id. If put throws, the error is printed and
     * the object is sent without the id.
     */
    private JSONObject makeParams(String placeId) {
        JSONObject paarms = new JSONObject();
        try {
            paarms.put("savedplaceId", placeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paarms;
    }
}
