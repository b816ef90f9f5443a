package com.melbetia.corporate.internal.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.communication.models.CorporateTripModel;

import java.io.ByteArrayOutputStream;

public class Utils {

    private static final String TAG = "myApp";

    /**
     * jobCarType values the server takes, in the order of the car list: sedan, black, SUV, WAV.
     */
    public static final String CAR_SEDAN = "sedan";
    public static final String CAR_BLACK = "black";
    public static final String CAR_SUV = "suv";
    public static final String CAR_WAV = "wav";

    public static void print(String text) {
        Log.d(TAG, String.valueOf(text));
    }

    /**
     * On an EditText the error is set on the field; on any other view (such as a fragment's root)
     * it shows in a Snackbar.
     */
    public static void showError(View view, String text) {
        if (view == null)
            return;
        if (view instanceof EditText) {
            ((EditText) view).setError(text);
            view.requestFocus();
        } else {
            Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
        }
    }

    public static void showErrorMessage(Context context, String text) {
        toast(context, text);
    }

    public static void showSucessMessage(Context context, String text) {
        toast(context, text);
    }

    private static void toast(Context context, String text) {
        // Replies may arrive after the screen has gone, when there is no context left.
        if (context != null)
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void hideKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * First letter upper case: "john smith" gives "John smith". Null and empty come back as they are.
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty())
            return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Maps a car name as shown (lower-cased) to the jobCarType the server takes. A name that is
     * not one of the four cars comes back unchanged.
     */
    public static String getCarName(Context context, String lowerCaseName) {
        if (lowerCaseName.equals(context.getString(R.string.sedan).toLowerCase()))
            return CAR_SEDAN;
        if (lowerCaseName.equals(context.getString(R.string.black).toLowerCase()))
            return CAR_BLACK;
        if (lowerCaseName.equals(context.getString(R.string.suv).toLowerCase()))
            return CAR_SUV;
        if (lowerCaseName.equals(context.getString(R.string.wav).toLowerCase()))
            return CAR_WAV;
        return lowerCaseName;
    }

    public static int getNotificationIcon() {
        return R.mipmap.ic_launcher;
    }

    /**
     * Plays the default notification sound once.
     */
    public static void playTone(Context context) {
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null)
                ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dialer with the number; the user places the call.
     */
    public static void call(Context context, String number) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * Opens a text message to the number.
     */
    public static void message(Context context, String number) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
    }

    /**
     * Shares the trip's details as text (mail, messages, ...) through the system chooser.
     */
    public static void CommonEmailFormate(Context context, CorporateTripModel trip) {
        CorporateTripModel.DriverBean driver = trip.getDriver();
        String body = context.getString(R.string.share_trip_body,
                trip.getTripId() != null ? trip.getTripId() : trip.get_id(),
                capitalize(trip.getJobStatus()),
                trip.getJobOriginAddress(),
                trip.getJobDestinationAddress(),
                trip.getScheduleTime(),
                driver != null ? capitalize(driver.getDisplayName()) : "-",
                driver != null ? driver.getContactNumber() : "-");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_trip_subject));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(context, Intent.createChooser(intent, context.getString(R.string.share)));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            showErrorMessage(context, context.getString(R.string.no_app_for_action));
        }
    }

    /**
     * The bitmap scaled to half its width and height, as JPEG, in Base64 without line breaks.
     */
    public static String convertBitmapToHalfBase64(Bitmap bitmap) {
        Bitmap half = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                Math.max(1, bitmap.getHeight() / 2), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        half.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
