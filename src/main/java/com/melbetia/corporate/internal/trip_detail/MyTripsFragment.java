/*
 * Lists corporate trips by status over a socket connection. When not opened from the drawer it
 * asks for "inprogress" trips; otherwise two radio buttons switch between "unassigned" and
 * "finished". Each request goes out through emitGetMyTrips on the "corporateTripsByStatus" event
 * and shows the progress dialog. The reply reaches getMYTripsListner, which posts its work,
 * refills the shared list and refreshes the adapter. The lifecycle sets the order: views are bound
 * in onCreateView, arguments are read and the listener registered in onViewCreated, and the first
 * request is sent in onResume.
 */
package com.melbetia.corporate.internal.trip_detail;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.adaptor.MyTripsAdaptor;
import com.melbetia.corporate.internal.communication.models.CorporateTripModel;
import com.melbetia.corporate.internal.communication.response.MyTripsResponce;
import com.melbetia.corporate.internal.communication.sockets.FixBugListener;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.main.CommonActivity;
import com.melbetia.corporate.internal.progress.DialogFactory;
import com.melbetia.corporate.internal.utils.ActivityUtils;
import com.melbetia.corporate.internal.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTripsFragment extends Fragment {
    public static final String TAG = MyTripsFragment.class.getName();
    /**
     * Argument key for the boolean that selects drawer mode; onViewCreated reads it with a default
     * of false.
     */
    public static final String KEY_FROM_DRAWER = "asfasfgt";
    Unbinder unbinder;
    @BindView(R.id.cross_img)
    ImageView crossImg;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.emptyList)
    TextView emptyList;
    @BindView(R.id.toolbar_tv)
    TextView toolbarTv;
    @BindView(R.id.history)
    RadioButton history;
    @BindView(R.id.pending)
    RadioButton pending;
    @BindView(R.id.segmented2)
    SegmentedGroup segmented2;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.main)
    ConstraintLayout main;
    private MyTripsAdaptor myTripsAdaptor;
    /**
     * Shared by the adapter and the socket listener. It is cleared and refilled in place and never
     * replaced, because the adapter holds this same instance.
     */
    private List<CorporateTripModel> list = new ArrayList<>();
    /**
     * Posts socket results onto the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * True selects "unassigned" and false selects "finished". It starts true to match pending
     * being checked in onViewCreated, and onResume consults it only in drawer mode.
     */
    private boolean isPending = true;
    private boolean isFromDrawer = false;
    private Dialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so isFromDrawer already holds the argument value
        // here. It also runs on every return to the fragment, so the list reloads each time.
        // Example: in drawer mode with History chosen, returning sends {"status":"finished"}.
        if (isFromDrawer) {
            if (isPending) {
                emitGetMyTrips("unassigned");
            } else {
                emitGetMyTrips("finished");
            }
        } else {
            emitGetMyTrips("inprogress");
            // Outside drawer mode the History/Pending switch is hidden, so only in-progress trips
            // appear.
            linearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_trips, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = DialogFactory.createProgressDialog(getContext(), false);
        // Arguments are required: without them this line throws. The toolbar title comes from the
        // KEY_TITLE_NAME argument.
        isFromDrawer = getArguments().getBoolean(KEY_FROM_DRAWER, false);
        toolbarTv.setText(getArguments().getString(CommonActivity.KEY_TITLE_NAME));

        SlideInUpAnimator animator = new SlideInUpAnimator(new OvershootInterpolator(0.5f));
        recycleView.setItemAnimator(animator);
        // getItemAnimator returns the SlideInUpAnimator just set, so every add, remove, move and
        // change animation lasts 1000 ms.
        recycleView.getItemAnimator().setAddDuration(1000);
        recycleView.getItemAnimator().setRemoveDuration(1000);
        recycleView.getItemAnimator().setMoveDuration(1000);
        recycleView.getItemAnimator().setChangeDuration(1000);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(layoutManager);
        myTripsAdaptor = new MyTripsAdaptor(getContext(), list) {
            @Override
            protected void onClick(String id) {
                if (isFromDrawer) {
                    if (!isPending)
                        ActivityUtils.startDetailActivity(getContext(), id);
                } else {

                    ActivityUtils.startDriverOnWayActivity(getContext(), id);
                }
            }
        };
        SlideInBottomAnimationAdapter animationAdapter = new SlideInBottomAnimationAdapter(myTripsAdaptor);
        // false animates items every time they are bound while scrolling, not only on their first
        // appearance.
        animationAdapter.setFirstOnly(false);
        animationAdapter.setDuration(1000);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        // Wraps the slide adapter so each item both scales and slides in; the RecyclerView sees
        // only this outermost wrapper.
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(animationAdapter);
        recycleView.setAdapter(scaleInAnimationAdapter);

        // No request is sent here; onResume sends the first one.
        pending.setChecked(true);
        // The listener stays registered until onDestroy, so replies can arrive after onDestroyView
        // has unbound the views. The listener's null checks on emptyList cover that case.
        WebIO.getInstance().addEvent("corporateTripsByStatus", getMYTripsListner);

    }

    @OnClick({R.id.cross_img, R.id.history, R.id.pending})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cross_img:
                getActivity().finish();
                break;
            case R.id.history:
                // The list is cleared and the adapter notified before the request, so trips of the
                // other status don't show while waiting. emptyList stays visible until a non-empty
                // reply hides it.
                isPending = false;
                if (progressDialog != null)
                    progressDialog.dismiss();

                if (list.size() > 0)
                    list.clear();
                myTripsAdaptor.notifyDataSetChanged();
                // emitGetMyTrips shows the progress dialog again, so the dismiss above only closes
                // the earlier one.
                emitGetMyTrips("finished");
                emptyList.setVisibility(View.VISIBLE);

                break;
            case R.id.pending:
                isPending = true;
                if (progressDialog != null)
                    progressDialog.dismiss();

                if (list.size() > 0)
                    list.clear();
                myTripsAdaptor.notifyDataSetChanged();
                emptyList.setVisibility(View.VISIBLE);
                emitGetMyTrips("unassigned");

                break;
        }
    }


    private void emitGetMyTrips(String status) {
        // The dialog stays up until the listener gets a reply or onDestroyView runs.
        if (progressDialog != null)
            progressDialog.show();
        try {
            WebIO.getInstance().emit("corporateTripsByStatus", makeParam(status));

        } catch (JSONException e) {
            // A JSONException is logged and no request is sent, which leaves the dialog showing.
            e.printStackTrace();
        }
    }

    private JSONObject makeParam(String status) throws JSONException {
        // For status "finished" the payload is {"status":"finished"}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", status);
        return jsonObject;
    }

    private FixBugListener getMYTripsListner = new FixBugListener() {
        @Override
        public void call(String data) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        System.out.println("corporateTripsByStatus" + data);
                        try {
                            MyTripsResponce tripsResponce = new Gson().fromJson(data, MyTripsResponce.class);
                            // On success the list is replaced with the reply's trips: three trips
                            // hide emptyList, and zero trips show it. On failure the reply's
                            // message is shown and the list is left as it was.
                            if (tripsResponce.isSuccess()) {
                                if (list.size() > 0)
                                    list.clear();
                                list.addAll(tripsResponce.getCorporatetrips());
                                myTripsAdaptor.notifyDataSetChanged();
                                if (list.size() > 0) {
                                    // emptyList is null after unbind, because replies can still
                                    // arrive between onDestroyView and onDestroy.
                                    if (emptyList != null)
                                        emptyList.setVisibility(View.GONE);
                                } else {
                                    if (emptyList != null)
                                        emptyList.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Utils.showErrorMessage(getContext(), tripsResponce.getMessage());
                            }

                        } catch (Exception e) {
                            // Catches malformed JSON and any other failure while handling the
                            // reply. isAdded guards getString, which needs an attached fragment.
                            e.printStackTrace();
                            if (isAdded())
                                Utils.showErrorMessage(getContext(), getString(R.string.something_went_wrong));
                        }
                    }
                });
            }
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so later posted replies depend on the emptyList null checks.
        unbinder.unbind();
        if (progressDialog != null)
            progressDialog.dismiss();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addEvent call in onViewCreated, so the socket stops calling into this
        // fragment.
        WebIO.getInstance().remove("corporateTripsByStatus", getMYTripsListner);

    }


}
