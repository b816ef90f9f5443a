/*
 * Builds the intents that open each screen, putting extras under the keys the target classes read
 * so that caller and screen agree on names and types. Login and main can start a fresh task
 * through clear. CommonCustomActivity and CommonActivity are told which fragment to host by name.
 * The location picker is started for a result that returns to the calling fragment, and the other
 * screens get a single id, place or pickup location.
 */
package com.melbetia.corporate.internal.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.communication.models.SavedplacesModel;
import com.melbetia.corporate.internal.communication.models.TargetLocation;
import com.melbetia.corporate.internal.help_support.ChatFragment;
import com.melbetia.corporate.internal.login.LoginActivity;
import com.melbetia.corporate.internal.main.CommonActivity;
import com.melbetia.corporate.internal.main.CommonCustomActivity;
import com.melbetia.corporate.internal.main.DriverOnWayFragment;
import com.melbetia.corporate.internal.main.MainActivity;
import com.melbetia.corporate.internal.my_places.AddNewPlaceFragment;
import com.melbetia.corporate.internal.my_places.MapActivity;
import com.melbetia.corporate.internal.progress.ProgressActivity;
import com.melbetia.corporate.internal.trip_detail.TripDetailActivity;

/**
 * Opens the app's screens with the extras each one reads.
 */
public class ActivityUtils {

    /**
     * clearTask: the screen becomes the only one in a new task, so Back leaves the app.
     */
    public static void startLogInScreen(Context context, boolean clearTask) {
        context.startActivity(clear(new Intent(context, LoginActivity.class), clearTask));
    }

    public static void startMainScreen(Context context, boolean clearTask) {
        context.startActivity(clear(new Intent(context, MainActivity.class), clearTask));
    }

    private static Intent clear(Intent intent, boolean clearTask) {
        // NEW_TASK together with CLEAR_TASK finishes every activity of the existing task before
        // the new one starts; without clearTask the screen is pushed on top of the current stack.
        if (clearTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Hosts the fragment named by its class name; id reaches it under DriverOnWayFragment.KEY_ID.
     */
    public static void startCommonCustomActivity(Context context, String fragmentClassName, String title, String id) {
        Intent intent = new Intent(context, CommonCustomActivity.class);
        intent.putExtra(CommonActivity.KEY_FRAGMENT_NAME, fragmentClassName);
        intent.putExtra(CommonActivity.KEY_TITLE_NAME, title);
        // The id always travels under DriverOnWayFragment.KEY_ID, whichever fragment is named, so
        // any fragment hosted this way reads it with that key.
        intent.putExtra(DriverOnWayFragment.KEY_ID, id);
        context.startActivity(intent);
    }

    public static void startDriverOnWayActivity(Context context, String tripId) {
        // Names the fragment by DriverOnWayFragment.TAG and passes the trip id as its id.
        startCommonCustomActivity(context, DriverOnWayFragment.TAG, context.getString(R.string.driver_on_way), tripId);
    }

    public static void startChatActivity(Context context, String queryId) {
        // A support-query chat: isForTrip defaults to false.
        startChatActivity(context, queryId, false);
    }

    /**
     * isForTrip: the chat is a trip's dispute rather than a support query.
     */
    public static void startChatActivity(Context context, String queryId, boolean isForTrip) {
        Intent intent = new Intent(context, CommonActivity.class);
        // The chat is hosted by CommonActivity rather than CommonCustomActivity, and no title
        // extra is set.
        intent.putExtra(CommonActivity.KEY_FRAGMENT_NAME, ChatFragment.TAG);
        intent.putExtra(ChatFragment.KEY_ID, queryId);
        intent.putExtra(ChatFragment.KEY_FOR_TRIP, isForTrip);
        context.startActivity(intent);
    }

    /**
     * isFromMap: the place is only handed back to the caller (with the saved-places tab), instead
     * of being saved as a new place.
     */
    public static void startAddPlaceActivity(Context context, boolean isFromMap) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(MapActivity.KEY_FROM_MAP, isFromMap);
        context.startActivity(intent);
    }

    public static void startAddNewForEditActivity(Context context, SavedplacesModel savedPlace) {
        Intent intent = new Intent(context, MapActivity.class);
        // From-map is false here, and the saved place travels under AddNewPlaceFragment.KEY_DATA
        // for the screen to edit.
        intent.putExtra(MapActivity.KEY_FROM_MAP, false);
        intent.putExtra(AddNewPlaceFragment.KEY_DATA, savedPlace);
        context.startActivity(intent);
    }

    /**
     * Opens the location picker for fragment's onActivityResult (MapActivity.REQUEST_MAP_CODE).
     * The result carries MapActivity.KEY_ADDRESS and isDestination back as KEY_HAS_DESTINATION.
     */
    public static void startPickLocation(Fragment fragment, boolean isDestination, boolean isFromMap) {
        // The fragment must be attached, since its context builds the intent.
        Intent intent = new Intent(fragment.getContext(), MapActivity.class);
        intent.putExtra(MapActivity.KEY_HAS_DESTINATION, isDestination);
        intent.putExtra(MapActivity.KEY_FROM_MAP, isFromMap);
        // Started through the fragment, not its activity, so the result is delivered to the
        // fragment's own onActivityResult with REQUEST_MAP_CODE.
        fragment.startActivityForResult(intent, MapActivity.REQUEST_MAP_CODE);
    }

    public static void startProgressActivity(Context context, TargetLocation pickup) {
        Intent intent = new Intent(context, ProgressActivity.class);
        // The pickup goes in as a Parcelable; ProgressActivity shows its address and leaves the
        // address view unset when it is null.
        intent.putExtra(ProgressActivity.KEY_PICKUP, pickup);
        context.startActivity(intent);
    }

    public static void startDetailActivity(Context context, String tripId) {
        Intent intent = new Intent(context, TripDetailActivity.class);
        // TripDetailActivity reads this id and sends it to the server under corporateId.
        intent.putExtra(TripDetailActivity.KEY_TRIP_ID, tripId);
        context.startActivity(intent);
    }
}
