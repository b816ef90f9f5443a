/*
 * Builds an untitled dialog with a transparent background that shows the progress_dialog layout.
 * Outside taps never dismiss it, and isCancbale decides whether Back does.
 */
package com.melbetia.corporate.internal.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.melbetia.corporate.internal.R;

public class DialogFactory {
    public static Dialog createProgressDialog(Context context,boolean isCancbale){
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, which fixes the window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent_progress);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.setCancelable(isCancbale);
        return dialog;
    }
}
