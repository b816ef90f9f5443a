package com.melbetia.corporate.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.melbetia.corporate.internal.R;

/**
 * Message dialogs with one OK button. type is the alert's kind: SUCCESS (2) or ERROR (3), which
 * gives the dialog's title; any other kind keeps the given title.
 */
public class AlertUtils {

    public static final int SUCCESS = 2;
    public static final int ERROR = 3;

    public static void showSweetAlertWithOk(Context context, String title, String message, int type) {
        // A reply can arrive after its screen has gone; there is nothing to show the dialog on then.
        if (context == null)
            return;
        build(context, title, message, type).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Finishes the activity when OK is pressed. The dialog can't be dismissed any other way.
     */
    public static void showSweetAlertWithFinish(final Activity activity, String title, String message, int type) {
        if (activity == null)
            return;
        build(activity, title, message, type)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }

    private static AlertDialog.Builder build(Context context, String title, String message, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (type == SUCCESS)
            builder.setTitle(R.string.alert_success);
        else if (type == ERROR)
            builder.setTitle(R.string.alert_error);
        else
            builder.setTitle(title);
        return builder;
    }
}
