package com.melbetia.corporate.internal.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbetia.corporate.internal.TestSupport;
import com.melbetia.corporate.internal.communication.NotificationHandler;
import com.melbetia.corporate.internal.communication.response.NotificationResponse;
import com.melbetia.corporate.internal.communication.sockets.Events;
import com.melbetia.corporate.internal.communication.sockets.FixBugListener;
import com.melbetia.corporate.internal.communication.sockets.WebIO;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Screen tests: the socket of the signed-in user, a booked trip, and the screen a caller opened. */
public final class ScreenSupport {
    private ScreenSupport() {
    }

    /** Drops an earlier test's socket and connects one with the stored token, as MainActivity does. */
    public static void connect() throws Exception {
        WebIO.getInstance().reset();
        WebIO.getInstance().connect();
        TestSupport.waitFor(() -> WebIO.getInstance().socketConnected());
    }

    /** Books a trip for the signed-in user over the socket; returns its id. */
    public static String createTrip() throws Exception {
        final String[] reply = new String[1];
        FixBugListener listener = new FixBugListener() {
            @Override
            public void call(String res) {
                reply[0] = res;
            }
        };
        WebIO.getInstance().addEvent(Events.CREATE_TRIP, listener);
        WebIO.getInstance().emit(Events.CREATE_TRIP, new JSONObject().put("jobCarType", "sedan")
                .put("jobOriginAddress", "1 Main St").put("jobOriginLatitude", 40.7).put("jobOriginLongitude", -74.0)
                .put("jobDestinationAddress", "9 Park Ave").put("jobDestinationLatitude", 40.8).put("jobDestinationLongitude", -73.9));
        TestSupport.waitFor(() -> reply[0] != null);
        WebIO.getInstance().remove(Events.CREATE_TRIP, listener);
        return new JSONObject(reply[0]).getJSONObject("corporatetrips").getString("_id");
    }

    /** Builds the screen the app was just asked to start, with the intent it got. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A plain activity to start screens from, as the app's screens do. */
    public static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The intent of the notification NotificationHandler shows for the pushed trip status. */
    public static Intent notificationIntent(String tripId, String jobStatus) throws Exception {
        NotificationHandler.action(RuntimeEnvironment.getApplication(), new Gson().fromJson(new JSONObject()
                .put("success", true).put("jobStatus", jobStatus).put("corporateId", tripId).put("message", jobStatus)
                .toString(), NotificationResponse.class));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent[] intents = shadowOf(shadowOf(manager).getNotification(NotificationHandler.JOB_CODE).contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    /** The message of the alert shown last, or null. */
    public static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog instanceof AlertDialog ? (TextView) dialog.findViewById(android.R.id.message) : null;
        return text == null ? null : text.getText().toString();
    }

    /** Picks the item of the screen's options menu as the user does (ShadowActivity.clickMenuItem gives no title). */
    public static void menu(Activity screen, int itemId) {
        android.view.Menu menu = new android.widget.PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(itemId));
    }

    /** Answers the image chooser the screen just opened with a gallery picture (40x20), crops it
     *  on CropActivity and hands the crop back to the screen. */
    public static void pickAndCrop(Activity screen) throws Exception {
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        java.io.File image = new java.io.File(screen.getCacheDir(), "gallery.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
        android.net.Uri uri = android.net.Uri.parse("content://media/external/images/media/1");
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(image));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        Intent cropping = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(com.melbetia.corporate.internal.crop_image.CropActivity.class, cropping).setup().get();
        crop.findViewById(com.melbetia.corporate.internal.R.id.crop).performClick();
        shadowOf(screen).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }
}
