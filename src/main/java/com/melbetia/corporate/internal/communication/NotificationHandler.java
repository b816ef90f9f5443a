/*
 * Turns a push NotificationResponse into an Android system notification chosen by the job's
 * status, and tells any open screen to reload that job. action is the entry point: it makes sure
 * the high-importance channel exists, then calls one of the three show methods and posts a
 * ReFreshJobEvent carrying the corporate id. Every notification uses the same channel and the same
 * id, JOB_CODE, so a newer status replaces the one on screen instead of stacking. The
 * driver-on-way and finished notifications open a screen through a TaskStackBuilder, while the
 * cancelled one has no tap action.
 */
package com.melbetia.corporate.internal.communication;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.ReFreshJobEvent;
import com.melbetia.corporate.internal.communication.models.CorporateTripModel;
import com.melbetia.corporate.internal.communication.response.NotificationResponse;
import com.melbetia.corporate.internal.main.CommonActivity;
import com.melbetia.corporate.internal.main.CommonCustomActivity;
import com.melbetia.corporate.internal.main.DriverOnWayFragment;
import com.melbetia.corporate.internal.main.MainActivity;
import com.melbetia.corporate.internal.main.SignatureActivity;
import com.melbetia.corporate.internal.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class NotificationHandler {
    /**
     * Used twice: in string form "2895" as the channel id, and as the notification id passed to
     * notify, which is why each new job notification overwrites the previous one.
     */
    public static final int JOB_CODE = 2895;

    /**
     * getJobStatus must not be null, since equalsIgnoreCase is called on it. Matching against the
     * CorporateTripModel constants ignores case, so a status in any letter case picks the same
     * branch.
     */
    public static void action(Context mContext, final NotificationResponse notification) {
        // Channels exist only from API 26 on, where the builder's channel id must name a
        // registered channel or the notification is not shown. Re-creating a channel with an
        // existing id does not add a second one, so running this on every call keeps a single
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(String.valueOf(JOB_CODE), mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }

        // Cancelled shows its notification before posting the refresh event, while the other two
        // branches post first. Each branch posts the event at most once.
        if (notification.getJobStatus().equalsIgnoreCase(CorporateTripModel.CANCELLED)) {
            showCorporateNotificationCanceledActivity(mContext, notification);

            // Posting only when a subscriber is registered keeps EventBus from emitting a
            // NoSubscriberEvent when no screen is listening.
            if (EventBus.getDefault().hasSubscriberForEvent(ReFreshJobEvent.class)) {
                EventBus.getDefault().post(new ReFreshJobEvent(notification.getCorporateId()));
            }
        } else if (notification.getJobStatus().equalsIgnoreCase(CorporateTripModel.FINISHED)) {
            if (EventBus.getDefault().hasSubscriberForEvent(ReFreshJobEvent.class)) {
                EventBus.getDefault().post(new ReFreshJobEvent(notification.getCorporateId()));
            }
            showCorporateNotificationFinishedActivity(mContext, notification);
        } else {
            // Any status other than "cancelled" and "finished" ends up here, so every such update
            // gets the refresh event and the driver-on-way notification.
            if (EventBus.getDefault().hasSubscriberForEvent(ReFreshJobEvent.class)) {
                EventBus.getDefault().post(new ReFreshJobEvent(notification.getCorporateId()));
            }
            showCorporateNotificationLanuchActivity(mContext, notification);
        }
    }

    /**
     * The content text is the job string joined directly to the raw status,
     * getString(R.string.job) + status, with no separator added here. The expanded view shows the
     * server message instead. Tapping opens DriverOnWayFragment for this corporate id.
     */
    public static void showCorporateNotificationLanuchActivity(Context mContext, NotificationResponse notification) {

        // Create big text style
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(mContext.getString(R.string.app_name));
        bigStyle.bigText(notification.getMessage());

        // Create notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, String.valueOf(JOB_CODE));

        // Build the notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The two branches differ only in the priority argument. From API 26 on, the channel's
            // IMPORTANCE_HIGH decides instead. setAutoCancel(false) leaves the notification in
            // place after a tap.
            builder.setSmallIcon(Utils.getNotificationIcon()).setContentTitle(mContext.getString(R.string.app_name)).setContentText(mContext.getString(R.string.job) + notification.getJobStatus()).setAutoCancel(false).setVibrate(new long[]{1000, 1000}).setLargeIcon(BitmapFactory.decodeResource(
                    mContext.getResources(), R.mipmap.ic_launcher))
                    .setStyle(bigStyle).setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(4);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon()).setContentTitle(mContext.getString(R.string.app_name)).setContentText(mContext.getString(R.string.job) + notification.getJobStatus()).setAutoCancel(false).setVibrate(new long[]{1000, 1000}).setLargeIcon(BitmapFactory.decodeResource(
                    mContext.getResources(), R.mipmap.ic_launcher))
                    .setStyle(bigStyle).setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        // Puts the parent chain declared for MainActivity in the manifest ahead of the target
        // intent, so Back from the opened screen walks that chain.
        stackBuilder.addParentStack(MainActivity.class);

        Intent resultIntent = new Intent(mContext, CommonCustomActivity.class);
        // The fragment tag, title and corporate id travel as extras keyed by constants of
        // CommonActivity and DriverOnWayFragment, so those keys must match what the opened screen
        // reads.
        resultIntent.putExtra(CommonActivity.KEY_FRAGMENT_NAME, DriverOnWayFragment.TAG);
        resultIntent.putExtra(CommonActivity.KEY_TITLE_NAME, mContext.getString(R.string.driver_on_way));
        resultIntent.putExtra(DriverOnWayFragment.KEY_ID, notification.getCorporateId());

        stackBuilder.addNextIntent(resultIntent);
        // Pending intents are matched by request code and target, not by extras. With request code
        // 0 and FLAG_UPDATE_CURRENT, a second driver-on-way notification reuses the first
        // PendingIntent but replaces its extras, so a tap opens the newest corporate id.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(JOB_CODE, builder.build());
    }

    /**
     * Shows the travel-finished text and, when tapped, opens SignatureActivity for this
     * corporate id.
     */
    public static void showCorporateNotificationFinishedActivity(Context mContext, NotificationResponse notification) {

        // Create big text style
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(mContext.getString(R.string.app_name));
        bigStyle.bigText(notification.getMessage());

        // Create notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, String.valueOf(JOB_CODE));

        // Build the notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Differs from the driver-on-way version only in its fixed content text, so the raw
            // status is not shown here.
            builder.setSmallIcon(Utils.getNotificationIcon()).setContentTitle(mContext.getString(R.string.app_name)).setContentText(mContext.getString(R.string.we_hope_you_had_a_pleasant_travel)).setAutoCancel(false).setVibrate(new long[]{1000, 1000}).setLargeIcon(BitmapFactory.decodeResource(
                    mContext.getResources(), R.mipmap.ic_launcher))
                    .setStyle(bigStyle).setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(4);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon()).setContentTitle(mContext.getString(R.string.app_name)).setContentText(mContext.getString(R.string.we_hope_you_had_a_pleasant_travel)).setAutoCancel(false).setVibrate(new long[]{1000, 1000}).setLargeIcon(BitmapFactory.decodeResource(
                    mContext.getResources(), R.mipmap.ic_launcher))
                    .setStyle(bigStyle).setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addParentStack(MainActivity.class);

        // Its target class differs from the driver-on-way intent, so both can use request code 0
        // and still get separate PendingIntents.
        Intent resultIntent = new Intent(mContext, SignatureActivity.class);
        resultIntent.putExtra(SignatureActivity.KEY_TRIP_ID, notification.getCorporateId());

        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(JOB_CODE, builder.build());
    }

    /**
     * Builds the same style of notification with a fixed cancelled-by-driver text but sets no
     * content intent. Tapping it opens nothing, and with auto-cancel off it stays until dismissed
     * or replaced by a newer job notification.
     */
    public static void showCorporateNotificationCanceledActivity(Context mContext, NotificationResponse notification) {

        // Create big text style
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(mContext.getString(R.string.app_name));
        bigStyle.bigText(notification.getMessage());

        // Create notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, String.valueOf(JOB_CODE));

        // Build the notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(Utils.getNotificationIcon()).setContentTitle(mContext.getString(R.string.app_name)).setContentText(mContext.getString(R.string.this_trips_has_been_canceled_by_driver)).setAutoCancel(false).setVibrate(new long[]{1000, 1000}).setLargeIcon(BitmapFactory.decodeResource(
                    mContext.getResources(), R.mipmap.ic_launcher))
                    .setStyle(bigStyle).setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(4);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon()).setContentTitle(mContext.getString(R.string.app_name)).setContentText(mContext.getString(R.string.this_trips_has_been_canceled_by_driver)).setAutoCancel(false).setVibrate(new long[]{1000, 1000}).setLargeIcon(BitmapFactory.decodeResource(
                    mContext.getResources(), R.mipmap.ic_launcher))
                    .setStyle(bigStyle).setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(JOB_CODE, builder.build());
    }
}
