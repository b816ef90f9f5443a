// Stand-in for the permissions library's PermissionHandler.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    /** Called with the permissions still missing; they have been requested where that was possible. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) { }
}
