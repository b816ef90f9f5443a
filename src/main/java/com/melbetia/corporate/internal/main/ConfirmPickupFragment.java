/*
 * Lets the user confirm a trip. It shows the pickup and dropoff addresses, draws a driving route
 * between them on the map, and offers a horizontal list of car types and, in schedule mode, a
 * pickup time. Starting values come from the fragment arguments; the address rows reopen the
 * location picker, whose result in onActivityResult replaces one end and redraws the route.
 * Confirming validates the inputs, builds a JSON trip in makeTripObject and emits it over WebIO as
 * createCorporateTrip. The reply reaches createTripListner, registered in onViewCreated and
 * removed in onDestroy, which opens the progress screen or shows the error.
 */
package com.melbetia.corporate.internal.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.adaptor.CarsAdaptor;
import com.melbetia.corporate.internal.base_classes.BaseFragment;
import com.melbetia.corporate.internal.communication.models.CarSellectionModel;
import com.melbetia.corporate.internal.communication.models.TargetLocation;
import com.melbetia.corporate.internal.communication.response.CommonResponse;
import com.melbetia.corporate.internal.communication.sockets.FixBugListener;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.my_places.MapActivity;
import com.melbetia.corporate.internal.progress.DialogFactory;
import com.melbetia.corporate.internal.utils.ActivityUtils;
import com.melbetia.corporate.internal.utils.DateUtils;
import com.melbetia.corporate.internal.utils.UserData;
import com.melbetia.corporate.internal.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPickupFragment extends BaseFragment implements RoutingListener{

    public static final String TAG = ConfirmPickupFragment.class.getName();
    /**
     * Keys of the values read from the fragment arguments in onViewCreated. The two locations are
     * Parcelable TargetLocation objects, and the car type string is compared with the car names.
     */
    public static final String PICKUP_lOCATION_KEY = "ASADG";
    public static final String DROPOFF_lOCATION_KEY = "asfar";
    public static final String DRIVER_CAR_TYPE = "pf3eii";
    public static final String SCHEDULE_KEY = "schedulekey";
    /**
     * Current route ends; both start from the arguments and either can be replaced in
     * onActivityResult. Both must be non-null before a route is drawn or a trip is sent.
     */
    private TargetLocation pickupLoaction;
    private TargetLocation dropoffLocation;
    /**
     * Preselected car name; the empty default means no car starts selected.
     */
    private String carType = "";
    /**
     * Set only by the time picker dialog, and null until the user picks, which blocks confirming
     * in schedule mode.
     */
    private Date selectedScheduleDate;
    /**
     * True switches to a scheduled trip: cardVie3 is shown, a picked time is required, and
     * scheduleTime uses that time instead of now.
     */
    private boolean isScheduleDate = false;

    @BindView(R.id.pick_address)
    TextView pickAddress;
    @BindView(R.id.dropoff_address)
    TextView dropoffAddress;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.confirm_pickup)
    Button confirmPickup;
    @BindView(R.id.pickup_time)
    TextView pickupTime;
    @BindView(R.id.pickup_time_lable)
    TextView pickupTimeLable;
    @BindView(R.id.cardVie3)
    CardView cardVie3;
    @BindView(R.id.toolbar_tv)
    TextView toolbarTv;
    @BindView(R.id.cross_img)
    ImageView crossImg;
    /**
     * Shown while a createCorporateTrip request is out; dismissed by the reply handler or when the
     * view is destroyed.
     */
    private Dialog progressDialog;

    CarsAdaptor carsAdaptor;
    /**
     * Route lines added in onRoutingSuccess and removed there before new ones are drawn.
     */
    List<Polyline> polylines;
    /**
     * Null until onMapReady; routing results that arrive before then are not drawn.
     */
    GoogleMap googleMap;
    List<CarSellectionModel> carList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_pickup, container, false);
         // Binds the annotated views and clicks; the returned unbinder is released in
         // onDestroyView.
         unbinder= ButterKnife.bind(this,view);
        return view;
    }
    Unbinder unbinder;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here, because the fragment reads every starting value
        // from its arguments bundle.
        isScheduleDate = getArguments().getBoolean(SCHEDULE_KEY, false);
        toolbarTv.setText(getArguments().getString(CommonActivity.KEY_TITLE_NAME));
        initMap();
        progressDialog= DialogFactory.createProgressDialog(getContext(),false);
        polylines=new ArrayList<>();
        pickupLoaction = getArguments().getParcelable(PICKUP_lOCATION_KEY);
        dropoffLocation = getArguments().getParcelable(DROPOFF_lOCATION_KEY);
        carType = getArguments().getString(DRIVER_CAR_TYPE, "");

        if (pickupLoaction != null) {
            pickAddress.setText(pickupLoaction.getAddress());
        }
        if (dropoffLocation != null) {
            dropoffAddress.setText(dropoffLocation.getAddress());
        }

        // The route is requested only when both ends are present, and its result arrives later in
        // onRoutingSuccess.
        if (pickupLoaction != null && dropoffLocation != null) {
            routDraw(latLonConvertor(pickupLoaction.getLatitude(), pickupLoaction.getLongitude()), latLonConvertor(dropoffLocation.getLatitude(), dropoffLocation.getLongitude()));
        }

        if (isScheduleDate) {
            cardVie3.setVisibility(View.VISIBLE);
        }
        carList=new ArrayList<CarSellectionModel>();
        // With a preselected type, the same four cars are listed in the same order, but the one
        // whose name equals carType in any letter case is flagged selected. Otherwise none is
        // flagged.
        if(!carType.equalsIgnoreCase("")){
            addCarsDataInList(carType);
        }else{
            carList.add(new CarSellectionModel(R.drawable.sedan_light, getString(R.string.sedan), false));
            carList.add(new CarSellectionModel(R.drawable.black_light, getString(R.string.black),false));
            carList.add(new CarSellectionModel(R.drawable.suv_light, getString(R.string.suv),false));
            carList.add(new CarSellectionModel(R.drawable.wav_light, getString(R.string.wav), false));
        }
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recycleView.setLayoutManager(linearLayoutManager);
        carsAdaptor = new CarsAdaptor(getContext(), carList);
        recycleView.setAdapter(carsAdaptor);
        // Registration here is paired with the removal in onDestroy, not in onDestroyView.
        WebIO.getInstance().addEvent("createCorporateTrip", createTripListner);
    }

    /**
     * Adds one entry per car in the order sedan, black, suv, wav, comparing carType with each
     * localized name and ignoring case. A carType matching no name leaves every entry unselected.
     */
    private void addCarsDataInList(String carType) {
        if(carType.equalsIgnoreCase(getString(R.string.sedan))){
            carList.add(new CarSellectionModel(R.drawable.sedan_light, getString(R.string.sedan), true));
        }else{
            carList.add(new CarSellectionModel(R.drawable.sedan_light, getString(R.string.sedan), false));
        }
        if(carType.equalsIgnoreCase(getString(R.string.black))){
            carList.add(new CarSellectionModel(R.drawable.black_light, getString(R.string.black),true));
        }else{
            carList.add(new CarSellectionModel(R.drawable.black_light, getString(R.string.black),false));
        }
        if(carType.equalsIgnoreCase(getString(R.string.suv))){
            carList.add(new CarSellectionModel(R.drawable.suv_light, getString(R.string.suv),true));
        }else{
            carList.add(new CarSellectionModel(R.drawable.suv_light, getString(R.string.suv),false));
        }
        if(carType.equalsIgnoreCase(getString(R.string.wav))){
            carList.add(new CarSellectionModel(R.drawable.wav_light, getString(R.string.wav), true));
        }else{
            carList.add(new CarSellectionModel(R.drawable.wav_light, getString(R.string.wav), false));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null. The dialog is dismissed here so it does not outlive
        // the view.
        unbinder.unbind();
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance that onViewCreated added, so the createTripListner
        // reference must stay unchanged for the removal to match.
        WebIO.getInstance().remove("createCorporateTrip", createTripListner);
    }

    @OnClick({R.id.pickup_time, R.id.dropoff_address, R.id.confirm_pickup, R.id.pick_address,R.id.cross_img})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.pickup_time:
                // The picker accepts only future times and writes the choice to
                // selectedScheduleDate and to the pickup time label.
                new SingleDateAndTimePickerDialog.Builder(getContext())
                        .bottomSheet()
                        .curved()
                        .setDayFormatter(new SimpleDateFormat("MM/dd/yyyy"))
                        .mustBeOnFuture()
                        .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                            @Override
                            public void onDisplayed(SingleDateAndTimePicker picker) {
                            }
                        })
                        .title(getString(R.string.select_pickup_time))
                        .listener(new SingleDateAndTimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                selectedScheduleDate = date;
                                pickupTime.setText(DateUtils.converterForDateTime(selectedScheduleDate));
                            }
                        }).display();
                break;
            case R.id.dropoff_address:
                // Both location pickers report back through onActivityResult. There, the
                // KEY_HAS_DESTINATION extra decides which end gets updated.
                ActivityUtils.startPickLocation(this, true, true);
                break;
            case R.id.confirm_pickup:

                // Checks run in order: both locations first, then, only in schedule mode, the
                // picked time. Each failure shows its own message and sends nothing.
                if (pickupLoaction != null && dropoffLocation != null) {
                    if (isScheduleDate) {
                        if (selectedScheduleDate != null) {
                            emitCreateTrip();
                        } else {
                            Utils.showErrorMessage(getContext(), getString(R.string.schedule_date_required));
                        }
                    } else {
                        emitCreateTrip();
                    }
                } else {
                    Utils.showErrorMessage(getContext(), getString(R.string.please_add_your_loaction));
                }
                break;
            case R.id.pick_address:
                // Differs from the dropoff call only in its second argument; the picked place
                // returns through onActivityResult.
                ActivityUtils.startPickLocation(this, false, true);
                break;
            case R.id.cross_img:
                // Closing goes through the host's back handling rather than finishing the activity
                // directly.
                getActivity().onBackPressed();
                break;
        }
    }


    /**
     * Handles the socket reply to createCorporateTrip by posting the work to handler, so the
     * dialog and view changes run on the handler's thread.
     */
    private FixBugListener createTripListner = new FixBugListener() {

        @Override
        public void call(String result) {
            if (handler!=null){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        try {
                            System.out.println("createCorporateTrip"+result);
                            // A reply that fails to parse, or any other exception in this block,
                            // lands in the catch and shows the generic error.
                            CommonResponse response=new Gson().fromJson(result,CommonResponse.class);
                            if (response.isSuccess()){
                                // After starting the progress screen with the pickup location, the
                                // host activity is finished, so back does not return to this
                                // screen.
                                ActivityUtils.startProgressActivity(getContext(),pickupLoaction);
                                getActivity().finish();
                            }else{
                                Utils.showErrorMessage(getContext(),response.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showErrorMessage(getContext(),getString(R.string.something_went_wrong));
                        }
                    }
                });
            }
        }
    };

    /**
     * Created with the fragment, so it runs posted work on the looper of the thread that
     * constructed it.
     */
    private Handler handler=new Handler();

    /**
     * Shows the progress dialog first, then sends the trip; createTripListner dismisses the dialog
     * when the reply arrives.
     */
    private void emitCreateTrip() {
        if (progressDialog!=null){
            progressDialog.show();
        }
        try {
            WebIO.getInstance().emit("createCorporateTrip", makeTripObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request body from current state. It reads both locations and the adapter's
     * selected car, so callers must have checked the locations first.
     */
    private JSONObject makeTripObject() throws JSONException {
        JSONObject object = new JSONObject();
        JSONObject priorityClient = new JSONObject();
        // Scheduled trips send the picked date converted by DateUtils, and immediate trips send
        // the current Joda time.
        if (isScheduleDate) {
            object.put("scheduleTime", DateUtils.ConvertDateToDateTime(selectedScheduleDate));
        } else {
            object.put("scheduleTime", DateTime.now());
        }
        // The selected car's display name is lowercased, then mapped by Utils.getCarName to the
        // value that is sent.
        object.put("jobCarType", Utils.getCarName(getContext(),
                carsAdaptor.getCarSellectionModel().getCarName().toLowerCase()));
        object.put("takeSignaturesOnly", false);
        object.put("jobOriginAddress", pickupLoaction.getAddress());
        object.put("jobOriginLongitude", pickupLoaction.getLongitude());
        object.put("jobOriginLatitude", pickupLoaction.getLatitude());

        object.put("jobDestinationAddress", dropoffLocation.getAddress());
        object.put("jobDestinationLongitude", dropoffLocation.getLongitude());
        object.put("jobDestinationLatitude", dropoffLocation.getLatitude());

        // The contact block is filled from the stored user, which is read from UserData once for
        // each field.
        priorityClient.put("displayName", UserData.getUser(getContext()).getDisplayName());
        priorityClient.put("contactNumber", UserData.getUser(getContext()).getContactNumber());
        object.put("priorityClient", priorityClient);
        return object;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MapActivity.REQUEST_MAP_CODE && resultCode == Activity.RESULT_OK) {
            // KEY_HAS_DESTINATION true means the dropoff was picked, false means the pickup. A
            // non-empty label is shown capitalized in place of the raw address.
            if (data.getBooleanExtra(MapActivity.KEY_HAS_DESTINATION, false)) {
                dropoffLocation = data.getParcelableExtra(MapActivity.KEY_ADDRESS);
                if(dropoffLocation.getAddressLable().equalsIgnoreCase("")){
                    dropoffAddress.setText(dropoffLocation.getAddress());
                }else{
                    dropoffAddress.setText(Utils.capitalize(dropoffLocation.getAddressLable()));
                }
            } else {
                pickupLoaction = data.getParcelableExtra(MapActivity.KEY_ADDRESS);
                if(pickupLoaction.getAddressLable().equalsIgnoreCase("")){
                    pickAddress.setText(pickupLoaction.getAddress());
                }else{
                    pickAddress.setText(Utils.capitalize(pickupLoaction.getAddressLable()));
                }
            }
            // Redraws only once both ends are known, so picking just one end leaves the map
            // without a route.
            if (pickupLoaction!=null && dropoffLocation!=null){
                routDraw(latLonConvertor(pickupLoaction.getLatitude(), pickupLoaction.getLongitude()), latLonConvertor(dropoffLocation.getLatitude(), dropoffLocation.getLongitude()));
            }

        }
    }

    /**
     * Starts an asynchronous driving-route request between the two points with no alternatives.
     * Results return to this fragment's RoutingListener methods.
     */
    private void routDraw(LatLng pickup, LatLng dropoff) {
        Routing routing = new Routing.Builder()
                .travelMode(AbstractRouting.TravelMode.DRIVING)
                .withListener(this)
                .alternativeRoutes(false)
                .key("YOUR_GOOGLE_MAPS_API_KEY")
                .waypoints(pickup, dropoff)
                .build();
        routing.execute();
    }

    private LatLng latLonConvertor(double lat, double lon) {
        return new LatLng(lat, lon);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        this.googleMap = googleMap;
    }

    /**
     * Failures are only logged, and the map keeps whatever it showed before.
     */
    @Override
    public void onRoutingFailure(RouteException e) {
        e.printStackTrace();
    }

    @Override
    public void onRoutingStart() {

    }

    @Override
    public void onRoutingSuccess(ArrayList<Route> arrayList, int i) {
        // Routing finishes asynchronously, so the fragment may already be detached. Without a
        // context there are no resources or colors to draw with.
        if(getContext()==null){
            return;
        }
        if (arrayList.size() > 0 && googleMap != null) {

            // Clears the whole map, including earlier markers and lines, before the new route and
            // markers are drawn.
            googleMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // The camera bounds cover only the first route's points.
            for (int ii = 0; ii < arrayList.get(0).getPoints().size(); ii++) {
                builder.include(arrayList.get(0).getPoints().get(ii));
            }
            LatLngBounds bounds = builder.build();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            // Padding is a tenth of the screen width: on a screen 1080 px wide, the bounds sit 108
            // px inside the map edges.
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, width, getResources().getDisplayMetrics().heightPixels, (int) (width * 0.1));
            googleMap.animateCamera(update);
            if (polylines.size() > 0) {
                for (Polyline poly : polylines) {
                    poly.remove();
                }
            }
            //add route(s) to the map.
            for (int j = 0; j < arrayList.size(); j++) {
                PolylineOptions polyOptions = new PolylineOptions();
                polyOptions.color(ActivityCompat.getColor(getContext(), R.color.blue));
                // Each further route is drawn 3 px wider: route 0 at 10 px, route 1 at 13 px.
                polyOptions.width(10 + j * 3);
                polyOptions.addAll(arrayList.get(j).getPoints());
                Polyline polyline = googleMap.addPolyline(polyOptions);
                polylines.add(polyline);
            }
            // Markers are added after the lines, at the pickup and dropoff held in the fields when
            // the result arrives.
            googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(pickupLoaction.getLatitude(), pickupLoaction.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_point_two)));
            googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(dropoffLocation.getLatitude(), dropoffLocation.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_point)));

        }

    }

    @Override
    public void onRoutingCancelled() {

    }
}
