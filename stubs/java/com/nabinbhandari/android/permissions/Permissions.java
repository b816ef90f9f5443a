// Stand-in for the permissions library's Permissions: if every permission is granted, onGranted
// runs at once; otherwise the missing ones are requested from the activity (the system dialog) and
// onDenied runs, so the user acts again once granted.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public final class Permissions {
    static final int REQUEST_CODE = 6739;

    private Permissions() { }

    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        if (context instanceof Activity)
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        handler.onDenied(context, missing);
    }

    /** Dialog titles; like the rationale they change nothing: only the system permission dialog is shown. */
    public static class Options {
        public Options setSettingsDialogTitle(String title) { return this; }
        public Options setRationaleDialogTitle(String title) { return this; }
    }
}
