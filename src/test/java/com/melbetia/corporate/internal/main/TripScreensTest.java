/*
 * Robolectric tests that drive the main screen, trip booking, the driver-on-way screen, the trip
 * notifications and the signature screen through the app's own launchers and the WebIO socket.
 * Every test first signs in and connects in signIn, then opens screens through ActivityUtils and
 * ScreenSupport.next. Driver status changes are made with TestSupport.driverStatus, and
 * TestSupport.waitFor polls until the socket reply, toast or view text arrives. The helpers share
 * the application's LocationManager and NotificationManager and the WebIO singleton. map() and
 * click() idle the main looper so that posted callbacks have run before anything is read.
 */
package com.melbetia.corporate.internal.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.ReFreshJobEvent;
import com.melbetia.corporate.internal.TestSupport;
import com.melbetia.corporate.internal.communication.NotificationHandler;
import com.melbetia.corporate.internal.communication.sockets.Events;
import com.melbetia.corporate.internal.communication.sockets.FixBugListener;
import com.melbetia.corporate.internal.communication.sockets.GPSService;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.login.LoginActivity;
import com.melbetia.corporate.internal.my_places.MapActivity;
import com.melbetia.corporate.internal.progress.ProgressActivity;
import com.melbetia.corporate.internal.utils.ActivityUtils;
import com.melbetia.corporate.internal.utils.UserData;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The main screen, booking a trip, following the driver and the trip notifications (jobs 5-8), and signing (job 9). */
@RunWith(RobolectricTestRunner.class)
public class TripScreensTest {

    /**
     * Runs before every test, so each test starts signed in with a connected socket; the tests and
     * helpers below emit on or listen to WebIO, and TestSupport.driverStatus is called for the
     * trips they create.
     */
    @Before
    public void signIn() throws Exception {
        TestSupport.signUpAndSignIn();
        ScreenSupport.connect();
    }

    /** Job 5: GPSService, started by the main screen, sends the fix to the server and moves the map to it. */
    @Test
    public void mainScreenSendsTheFixAndShowsTheMapThere() throws Exception {
        // No last-known fix is fed here, so the camera position and marker checked below can only
        // come from the fix simulated after the service starts.
        MainActivity main = openMain(null);
        // The listener is registered before the service runs, so the UPDATE_LOCATION reply
        // triggered by the fix below has somewhere to land; reply[0] stays null until it comes.
        String[] reply = reply(Events.UPDATE_LOCATION);
        // Takes the GPSService intent that MainActivity started and runs it, since Robolectric
        // only records started services.
        startGPSService(main);
        location().simulateLocation(fix(51.51, -0.13));
        // The reply comes back through the socket, so it is polled for rather than read at once.
        TestSupport.waitFor(() -> reply[0] != null);
        assertEquals("Location updated", new JSONObject(reply[0]).getString("message"));
        // map() idles the looper so that getMapAsync's callback has run and filled the map before
        // it is read.
        GoogleMap map = map(main.getSupportFragmentManager());
        // A tolerance of 1e-9 means the camera must sit on the 51.51, -0.13 fix itself, and the
        // first marker must sit on it too.
        assertEquals(51.51, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(-0.13, map.getMarkers().get(0).getPosition().longitude, 1e-9);
    }

    /** Job 6: book now or scheduled from the main screen: drop-off searched on MapActivity, route, car, date. */
    @Test
    public void bookingFromTheMainScreenOpensTheProgressScreen() throws Exception {
        // The known fix 51.5, -0.12 becomes the pickup address, formatted with six decimals, as
        // "51.500000, -0.120000" checked below.
        MainActivity main = openMain(fix(51.5, -0.12));
        main.findViewById(R.id.schedule).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        CommonActivity book = ScreenSupport.next(CommonActivity.class);
        // The booking fragment is kept so that its own child map can be reached later for the
        // route check.
        Fragment fragment = book.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("51.500000, -0.120000", text(book, R.id.pick_address));

        book.findViewById(R.id.dropoff_address).performClick();
        // The drop-off field starts MapActivity for a result, and Robolectric only records that
        // start, so the activity is built here from the recorded intent.
        ShadowActivity.IntentForResult pick = shadowOf(book).getNextStartedActivityForResult();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, pick.intent).setup().get();
        AutoCompleteTextView search = map.findViewById(R.id.pickup_address);
        // Suggestions for "shard" arrive asynchronously, so the adapter is polled until it holds
        // at least one.
        search.setText("shard");
        TestSupport.waitFor(() -> search.getAdapter().getCount() > 0);
        search.showDropDown(); // the field's own call once suggestions come; it sees Robolectric's window as GONE and lays out nothing
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Measuring and laying out the popup's list gives it child rows; without this,
        // clickFirstItemContainingText finds nothing to click.
        suggestions.measure(1000, 1000);
        suggestions.layout(0, 0, 1000, 1000);
        shadowOf(suggestions).clickFirstItemContainingText("The Shard");
        // Lets the handling of the chosen suggestion finish before save_place reads it.
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.save_place).performClick();
        // Hands MapActivity's result code and intent back to the booking screen, as the framework
        // would through onActivityResult.
        shadowOf(book).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertTrue(text(book, R.id.dropoff_address).startsWith("The Shard, "));
        // The route drawn on the booking fragment's map is expected to hold 21 points.
        assertEquals(21, map(fragment.getChildFragmentManager()).getPolylines().get(0).getPoints().size());

        RecyclerView cars = book.findViewById(R.id.recycle_view);
        // The car at adapter position 2 is the one sent as jobCarType "suv" in the trip checked
        // further down.
        cars.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A scheduled booking confirmed before any date is chosen is refused with the
        // schedule_date_required toast.
        book.findViewById(R.id.confirm_pickup).performClick();
        assertEquals(book.getString(R.string.schedule_date_required), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // The pickup_time field opens a date picker, and its positive button then opens a time
        // picker; the looper is idled between them so that the second dialog exists.
        book.findViewById(R.id.pickup_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so the arguments 2100, 0, 2 become January 2, which shows
        // up as "2100-01-02" in scheduleTime.
        date.updateDate(2100, 0, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Registered just before the confirming click, so the listener holds the CREATE_TRIP reply
        // to this booking.
        String[] trip = reply(Events.CREATE_TRIP);
        shadowOf(Looper.getMainLooper()).idle();
        book.findViewById(R.id.confirm_pickup).performClick();
        // The booking screen finishes once the trip is created, and only then is trip[0] parsed.
        TestSupport.waitFor(() -> book.isFinishing());
        JSONObject booked = new JSONObject(trip[0]).getJSONObject("corporatetrips");
        assertEquals("suv", booked.getString("jobCarType"));
        assertEquals(true, booked.getBoolean("isSchedule"));
        assertEquals("2100-01-02", booked.getString("scheduleTime").substring(0, 10));
        // The next started screen is ProgressActivity, whose pickup line is built from the
        // detail_pickup string with the known fix's address.
        assertEquals(book.getString(R.string.detail_pickup, "51.500000, -0.120000"),
                text(ScreenSupport.next(ProgressActivity.class), R.id.pick_address));
    }

    /** Job 7: the driver-on-way screen shows the trip's driver and route, its panels and actions, refreshes and cancels. */
    @Test
    public void driverOnWayShowsTheDriverRefreshesAndCancels() throws Exception {
        // The returned status text is expected to contain the driver's name, which the check below
        // compares with the shown name in lower case.
        String tripId = ScreenSupport.createTrip();
        String moved = TestSupport.driverStatus(tripId, "onway");
        ActivityUtils.startDriverOnWayActivity(ScreenSupport.caller(), tripId);
        CommonCustomActivity screen = ScreenSupport.next(CommonCustomActivity.class);
        // The screen fills in asynchronously; the toolbar title switching to
        // your_driver_is_on_the_way marks that the trip has loaded.
        TestSupport.waitFor(() -> screen.getString(R.string.your_driver_is_on_the_way).equals(text(screen, R.id.toolbar_tv)));
        assertTrue(moved.contains(text(screen, R.id.name).toLowerCase()));
        // The view with id distance holds the price string.
        assertEquals("$ 13.95", text(screen, R.id.distance));
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        GoogleMap map = map(fragment.getChildFragmentManager());
        // The driver's map is expected to show two markers and a route of 21 points.
        assertEquals(2, map.getMarkers().size());
        assertEquals(21, map.getPolylines().get(0).getPoints().size());

        // contect is tapped ahead of call, message and share.
        click(screen, R.id.contect);
        click(screen, R.id.call);
        // call starts an intent whose data is a tel: URI beginning with +1555.
        assertTrue(shadowOf(screen).getNextStartedActivity().getData().toString().startsWith("tel:+1555"));
        click(screen, R.id.message);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(screen).getNextStartedActivity().getAction());
        click(screen, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        click(screen, R.id.trip_info);
        // After trip_info is tapped, the cardVie3 panel is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.cardVie3).getVisibility());

        Thread.sleep(600); // FixBugListener takes one reply per 500 ms
        TestSupport.driverStatus(tripId, "arrived");
        // Posting ReFreshJobEvent for this trip makes the screen reload it and pick up the arrived
        // status, so the title changes to driver_on_scene.
        EventBus.getDefault().post(new ReFreshJobEvent(tripId));
        TestSupport.waitFor(() -> screen.getString(R.string.driver_on_scene).equals(text(screen, R.id.toolbar_tv)));
        // Cancelling is confirmed by an alert with the server's message.
        click(screen, R.id.cancel);
        TestSupport.waitFor(() -> "Your trip has been cancelled".equals(ScreenSupport.alertMessage()));
    }

    /** Signing out forgets the user and the socket; a location service made after it stops itself, and a second reset finds no socket. */
    @Test
    public void signOutForgetsTheUserAndItsSocket() {
        MainActivity main = openMain(null);
        // The sign_out menu item opens LoginActivity and clears the stored user, the token and
        // WebIO's socket, as the asserts below show.
        shadowOf(main).clickMenuItem(R.id.sign_out);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserData.getUser(main).get_id());
        assertNull(UserData.getToken(main));
        assertNull(WebIO.getInstance().getSocket());
        // The GPSService that MainActivity started is only run after signing out, so it finds no
        // signed-in user and stops itself.
        GPSService gps = Robolectric.buildService(GPSService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1).get();
        assertTrue(shadowOf(gps).isStoppedBySelf());
        WebIO.getInstance().reset();
    }

    /** Job 8: the driver's moves reach GPSService as corporateNotification, each shown as its own notification. */
    @Test
    public void driverMovesShowTheirNotifications() throws Exception {
        // GPSService has to be running before the driver moves, since it is what receives the
        // pushes and posts the notifications.
        startGPSService(openMain(null));
        String tripId = ScreenSupport.createTrip();
        // The activity built from the last intent in the notification's content intent is what a
        // tap on the notification opens.
        Intent onway = last(push(tripId, "onway", "Job status: onway"));
        CommonCustomActivity screen = Robolectric.buildActivity(CommonCustomActivity.class, onway).setup().get();
        TestSupport.waitFor(() -> screen.getString(R.string.your_driver_is_on_the_way).equals(text(screen, R.id.toolbar_tv)));
        // For finished, the tap target is SignatureActivity, carrying the trip id under
        // KEY_TRIP_ID.
        Intent finished = last(push(tripId, "finished", screen.getString(R.string.we_hope_you_had_a_pleasant_travel)));
        assertEquals(SignatureActivity.class.getName(), finished.getComponent().getClassName());
        assertEquals(tripId, finished.getStringExtra(SignatureActivity.KEY_TRIP_ID));
        // A trip cancelled by the driver shows its notification with no content intent, so tapping
        // it opens nothing.
        assertNull(push(ScreenSupport.createTrip(), "cancelled", screen.getString(R.string.this_trips_has_been_canceled_by_driver)).contentIntent);
    }

    /**
     * A finished trip's notification intent opens SignatureActivity. Submitting without a
     * signature is refused with a toast. After a drawn stroke and a rating of 4, the submit is
     * answered with an alert.
     */
    @Test
    public void finishedTripNotificationOpensSignatureThatIsSubmitted() throws Exception {
        String tripId = ScreenSupport.createTrip();
        // The trip is moved to finished before the signature screen opens on it.
        TestSupport.driverStatus(tripId, "finished");
        SignatureActivity screen = Robolectric.buildActivity(SignatureActivity.class,
                ScreenSupport.notificationIntent(tripId, "finished")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.submit.performClick();
        assertEquals(screen.getString(R.string.signature_required), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once this one is done
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // ACTION_DOWN, ACTION_UP and ACTION_MOVE are 0, 1 and 2, so the stroke goes DOWN at
            // (20, 40), MOVE at (80, 60) and UP at (50, 50), which is enough for the pad to hold a
            // signature.
            screen.signature.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 20 + action * 30, 40 + action * 10, 0));
        }
        screen.ratingBar.setRating(4);
        screen.submit.performClick();
        TestSupport.waitFor(() -> "Thank you, the trip is signed".equals(ScreenSupport.alertMessage()));
    }

    /** Grants the location permission, feeds the last-known fix (when given) and opens the main screen as the app does. */
    private static MainActivity openMain(Location known) {
        // The permission is granted before the screen opens, so that the main screen can read the
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Simulating the fix before the screen starts makes it the last-known location that the
        // screen picks up.
        if (known != null)
            location().simulateLocation(known);
        ActivityUtils.startMainScreen(RuntimeEnvironment.getApplication(), true);
        MainActivity main = ScreenSupport.next(MainActivity.class);
        // Runs the work the main screen posts while starting up, before the caller reads its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs the GPSService the main screen started. */
    private static void startGPSService(MainActivity main) {
        // startCommand(0, 1) delivers the recorded intent with flags 0 and start id 1, running
        // onStartCommand once.
        Robolectric.buildService(GPSService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
    }

    private static ShadowLocationManager location() {
        // Shadows the application's LocationManager, the same one that openMain and the tests feed
        // fixes into.
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamps the fix with the current time; without this call, the fix's time is 0.
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    private static GoogleMap map(FragmentManager manager) {
        // A one-element array lets the lambda hand back the map, since a lambda cannot assign a
        // local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) manager.findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync's callback runs on the main looper, so map[0] is still null until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Holds the server's reply to the app's next emit of the event. */
    private static String[] reply(String event) {
        // The caller polls reply[0], which stays null until the listener runs.
        String[] reply = new String[1];
        // Registers the listener on the WebIO singleton for this event name.
        WebIO.getInstance().addEvent(event, new FixBugListener() {
            @Override
            public void call(String res) {
                reply[0] = res;
            }
        });
        return reply;
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks as the user does: ButterKnife takes the next click once this one is done. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The driver moves the trip; gives the notification the app then shows with this text. */
    private static Notification push(String tripId, String status, String text) throws Exception {
        Thread.sleep(600); // GPSService's FixBugListener takes one push per 500 ms
        TestSupport.driverStatus(tripId, status);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every job notification is posted under NotificationHandler.JOB_CODE, so each new one
        // replaces the last. Waiting for this exact text keeps an earlier status's notification
        // from satisfying the check.
        TestSupport.waitFor(() -> manager.getActiveNotifications().length > 0
                && text.equals(shadowOf(shadowOf(manager).getNotification(NotificationHandler.JOB_CODE)).getContentText().toString()));
        return shadowOf(manager).getNotification(NotificationHandler.JOB_CODE);
    }

    private static Intent last(Notification notification) {
        // The last intent saved in the PendingIntent is the activity that comes to the front when
        // the notification is tapped.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }
}
