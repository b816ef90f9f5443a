/*
 * Shows one corporate trip while its driver is on the way. The trip id comes from the fragment
 * arguments, and the trip is requested over the socket on every resume. The reply fills the driver
 * card, the two labels, the map route and the toolbar title. Socket replies reach two listener
 * fields registered in onViewCreated, and each reply is posted through handler before it touches
 * any view. The corporateTripModel field is set by the trip reply and read by initData, the click
 * handlers and onRoutingSuccess, so all of them see the most recently loaded trip. A
 * ReFreshJobEvent with a matching id triggers another fetch, and the cancel button sends a cancel
 * request whose reply is shown as an alert.
 */
package com.melbetia.corporate.internal.main;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.ReFreshJobEvent;
import com.melbetia.corporate.internal.base_classes.BaseFragment;
import com.melbetia.corporate.internal.communication.models.CorporateTripModel;
import com.melbetia.corporate.internal.communication.response.CommonResponse;
import com.melbetia.corporate.internal.communication.response.TripsInfoResponce;
import com.melbetia.corporate.internal.communication.sockets.FixBugListener;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.map_animation.MapAnimator;
import com.melbetia.corporate.internal.progress.DialogFactory;
import com.melbetia.corporate.internal.utils.APIUtils;
import com.melbetia.corporate.internal.utils.AlertUtils;
import com.melbetia.corporate.internal.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverOnWayFragment extends BaseFragment implements RoutingListener {
    public static final String TAG = DriverOnWayFragment.class.getCanonicalName();
    /**
     * Argument key for the trip id; onCreate reads it into id.
     */
    public static final String KEY_ID = "asle95";
    private Dialog progressDialog;
    Unbinder unbinder;
    List<Polyline> polylines;
    @BindView(R.id.toolbar_tv)
    TextView toolbarTv;
    @BindView(R.id.cross_img)
    ImageView crossImg;
    @BindView(R.id.profile_iamge)
    CircleImageView profileIamge;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.contect)
    TextView contect;
    @BindView(R.id.share)
    TextView share;
    @BindView(R.id.trip_info)
    TextView tripInfo;
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.call)
    TextView call;
    @BindView(R.id.cardVie3)
    CardView cardVie3;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.eta)
    TextView eta;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.cardVie4)
    CardView cardVie4;

    /**
     * The trip from the last successful getCorporateTripById reply; null until that reply arrives.
     */
    private CorporateTripModel corporateTripModel;
    /**
     * Bound to the looper of the thread that constructs the fragment; the socket listeners and
     * onEvent post through it so their view work runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Set in onMapReady; while it is null, onRoutingSuccess draws nothing.
     */
    GoogleMap googleMap;

    /**
     * Sent to the server as "corporateId"; stays empty until onCreate copies it from the
     * arguments.
     */
    String id = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle, or this line fails; a bundle
        // without KEY_ID leaves id null.
        Bundle bundle = getArguments();
        id = bundle.getString(KEY_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_on_way, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One dialog per view: each emit method shows it and each reply listener dismisses it.
        progressDialog = DialogFactory.createProgressDialog(getContext(), false);
        Bundle bundle = getArguments();
        // Initial title from the arguments; action() later replaces it according to the trip
        // status.
        toolbarTv.setText(bundle.getString(CommonActivity.KEY_TITLE_NAME));
        initMap();
        polylines = new ArrayList<>();
        // Each listener is removed in onDestroyView by passing the same field instance, so these
        // fields must not be reassigned.
        WebIO.getInstance().addEvent("getCorporateTripById", getTripsInfoListner);
        WebIO.getInstance().addEvent("cancelCorporateTrip", getTripCancelListner);
        // Unregistered in onDestroyView; until then onEvent can trigger a refetch.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs only after a successful trip reply, so corporateTripModel is non-null here; any
     * exception thrown in this method is caught by the reply listener's catch block.
     */
    private void initData() {
        name.setText(Utils.capitalize(corporateTripModel.getDriver().getDisplayName()));
        ratingBar.setRating(corporateTripModel.getDriver().getRating());
        distance.setText("$ " + corporateTripModel.getDistance());
        eta.setText("$ " + corporateTripModel.getTime());

        // The first character of the image path is dropped before it is appended to SERVER_IP, so
        // "/img/a.png" becomes SERVER_IP + "img/a.png"; the placeholder shows while loading and on
        // error.
        Glide.with(getContext())
                .load(APIUtils.SERVER_IP + corporateTripModel.getDriver().getProfileImageURL().substring(1))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder))
                .into(profileIamge);

        // Starts an asynchronous route request; the result arrives later in onRoutingSuccess or
        // onRoutingFailure.
        routDraw(latLonConvertor(corporateTripModel.getJobOriginLatitude(), corporateTripModel.getJobOriginLongitude()),
                latLonConvertor(corporateTripModel.getJobDestinationLatitude(), corporateTripModel.getJobDestinationLongitude()));
        action(corporateTripModel.getJobStatus());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps the status current after the user returns from another
        // screen.
        emitGetTripInfo(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, so both socket listeners and the EventBus
        // subscription are removed in this same step.
        unbinder.unbind();
        WebIO.getInstance().remove("getCorporateTripById", getTripsInfoListner);
        WebIO.getInstance().remove("cancelCorporateTrip", getTripCancelListner);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.cross_img, R.id.contect, R.id.share, R.id.trip_info, R.id.message, R.id.call, R.id.cancel})
    public void onViewClicked(View view) {
        // The contect and trip_info cases toggle cardVie3 and cardVie4 so that at most one of them
        // is visible: tapping one hides the other card and shows its own, and tapping it again
        // hides it.
        switch (view.getId()) {

            case R.id.cross_img:
                getActivity().onBackPressed();
                break;

            case R.id.contect:

                if (cardVie3.getVisibility() == View.VISIBLE) {
                    cardVie3.setVisibility(View.GONE);
                } else {
                    cardVie4.setVisibility(View.GONE);
                    cardVie3.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.share:
                Utils.CommonEmailFormate(getContext(), corporateTripModel);
                break;

            case R.id.trip_info:

                if (cardVie4.getVisibility() == View.VISIBLE) {
                    cardVie4.setVisibility(View.GONE);
                } else {
                    cardVie3.setVisibility(View.GONE);
                    cardVie4.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.message:
                Utils.message(getContext(), corporateTripModel.getDriver().getContactNumber());
                break;
            case R.id.call:
                Utils.call(getContext(), corporateTripModel.getDriver().getContactNumber());
                break;
            case R.id.cancel:
                // Sends the same corporateId parameter used by the fetch; getTripCancelListner
                // handles the reply.
                emitGetCancel(id);
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {

        super.onMapReady(map);
        // Kept for onRoutingSuccess, which draws the route on this map.
        googleMap = map;
    }


    /**
     * Handles getCorporateTripById replies. It posts to handler, dismisses the progress dialog and
     * parses the JSON into a TripsInfoResponce. On success it stores the trip, shows cardView and
     * runs initData. On failure it hides the card and shows the server message. A parse error or
     * any exception raised while filling the views produces the generic alert.
     */
    private FixBugListener getTripsInfoListner = new FixBugListener() {
        @Override
        public void call(final String objects) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        System.out.println("getCorporateTripById" + objects);
                        try {
                            Gson g = new Gson();
                            TripsInfoResponce responce = g.fromJson(objects, TripsInfoResponce.class);
                            if (responce.isSuccess()) {
                                corporateTripModel = responce.getCorporatetrips();
                                cardView.setVisibility(View.VISIBLE);
                                initData();
                            } else {
                                cardView.setVisibility(View.GONE);
                                AlertUtils.showSweetAlertWithOk(getContext(), getString(R.string.alert), responce.getMessage(), AlertUtils.ERROR);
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


    /**
     * Handles cancelCorporateTrip replies on the handler thread. Success uses the alert variant
     * with "Finish" in its name; a failure reply or a parse error shows an OK alert.
     */
    private FixBugListener getTripCancelListner = new FixBugListener() {
        @Override
        public void call(final String objects) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        System.out.println("cancelCorporateTrip" + objects);
                        try {
                            Gson g = new Gson();
                            CommonResponse response = g.fromJson(objects, CommonResponse.class);
                            if (response.isSuccess()) {
                                AlertUtils.showSweetAlertWithFinish(getActivity(), getString(R.string.alert), response.getMessage(), AlertUtils.SUCCESS);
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


    /**
     * The dialog is shown before the emit; only a reply listener dismisses it.
     */
    private void emitGetTripInfo(String id) {

        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            WebIO.getInstance().emit("getCorporateTripById", makeParam(id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void emitGetCancel(String id) {

        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            WebIO.getInstance().emit("cancelCorporateTrip", makeParam(id));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"corporateId": id}; with org.json, putting a null id removes the key, which leaves
     * an empty object.
     */
    private JSONObject makeParam(String id) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("corporateId", id);
        return object;
    }

    /**
     * Requests a single driving route between the two points, with no alternatives; this fragment
     * receives the result through its RoutingListener methods.
     */
    private void routDraw(LatLng start, LatLng end) {
        Routing routing = new Routing.Builder()
                .travelMode(AbstractRouting.TravelMode.DRIVING)
                .withListener(this)
                .alternativeRoutes(false)
                .key("YOUR_GOOGLE_MAPS_API_KEY")
                .waypoints(start, end)
                .build();
        routing.execute();
    }

    private LatLng latLonConvertor(double lat, double lon) {
        return new LatLng(lat, lon);
    }


    @Override
    public void onRoutingFailure(RouteException e) {
        // A failed route is only logged, and the map keeps whatever it showed before.
        e.printStackTrace();
    }

    @Override
    public void onRoutingStart() {

    }

    @Override
    public void onRoutingSuccess(ArrayList<Route> arrayList, int i) {

        // The callback can arrive after the fragment has detached; a null context returns early,
        // before getResources or getContext are used below.
        if (getContext() == null) {
            return;
        }

        // Only the first route is used; clear() removes the previous route and markers so that
        // repeated fetches do not stack drawings.
        if (arrayList.size() > 0 && googleMap != null) {
            googleMap.clear();

            LatLngBounds.Builder bld = new LatLngBounds.Builder();
            for (int k = 0; k < arrayList.get(0).getPoints().size(); k++) {
                bld.include(arrayList.get(0).getPoints().get(k));
            }
            LatLngBounds bounds = bld.build();
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            // For a screen 1080 px wide the padding is (int)(1080 * 0.10) = 108 px on each edge.
            int padding = (int) (width * 0.10); // offset from edges of the map 10% of screen

            // The bounds are fitted to the full screen size passed here, not to the size of the
            // map view.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            googleMap.animateCamera(cu);

            MapAnimator animator = MapAnimator.getInstance();
            animator.animateRoute(getContext(), googleMap, arrayList.get(0).getPoints());
            // The markers read the coordinates from corporateTripModel at callback time, so they
            // follow whichever trip was loaded most recently.
            googleMap.addMarker(new MarkerOptions().position(new LatLng(corporateTripModel.getJobOriginLatitude(), corporateTripModel.getJobOriginLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_point_two)));
            googleMap.addMarker(new MarkerOptions().position(new LatLng(corporateTripModel.getJobDestinationLatitude(), corporateTripModel.getJobDestinationLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_point)));

        }


    }

    @Override
    public void onRoutingCancelled() {

    }

    private void setTitleWait(String data) {
        toolbarTv.setText(data);
    }

    /**
     * Maps a status string to a title or a closing alert: "started" and "completed" both show the
     * en-route title, "finished" and "cancelled" show alerts, and any other value leaves the title
     * unchanged; a null status throws, which initData's caller turns into the generic alert.
     */
    private void action(String data) {
        Utils.print("action: " + data);
        switch (data) {
            case "onway":
                setTitleWait(getResources().getString(R.string.your_driver_is_on_the_way));
                break;
            case "informed":
                setTitleWait(getResources().getString(R.string.driver_awaiting) );
                break;
            case "arrived":
                setTitleWait(getResources().getString(R.string.driver_on_scene));
                break;
            case "started":
                setTitleWait(getResources().getString(R.string.en_route));
                break;
            case "completed":
                setTitleWait(getResources().getString(R.string.en_route));
                break;
            case "finished":
                AlertUtils.showSweetAlertWithFinish(getActivity(),getString(R.string.alert),getString(R.string.we_hope_you_had_a_pleasant_travel),AlertUtils.SUCCESS);
                break;
            case "cancelled":
                AlertUtils.showSweetAlertWithFinish(getActivity(),getString(R.string.alert),getString(R.string.this_trips_has_been_canceled_by_driver),AlertUtils.ERROR);
                break;

            default:
                break;
        }
    }


    @Subscribe
    public void onEvent(final ReFreshJobEvent job) {
        // EventBus delivers on the posting thread by default, so the check and the fetch are
        // posted to handler; an event whose id differs from this trip's id, ignoring case, is
        // dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (job.getId().equalsIgnoreCase(id)) {
                    emitGetTripInfo(id);
                }
            }
        });
    }

}
