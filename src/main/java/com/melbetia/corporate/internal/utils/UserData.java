package com.melbetia.corporate.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.melbetia.corporate.internal.communication.models.User;
import com.melbetia.corporate.internal.communication.response.SignUpResponse;

/**
 * The signed-in user (as gson JSON) and the session token, kept in the app's SharedPreferences.
 */
public class UserData {

    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stores the user and keeps the token. A null user removes the stored user.
     */
    public static void persistUser(Context context, User user) {
        if (user == null)
            preferences(context).edit().remove(KEY_USER).apply();
        else
            preferences(context).edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    /**
     * Stores the signed-in user with the token of the sign-in reply.
     */
    public static void persistUser(Context context, SignUpResponse response) {
        persistUser(context, response.getUser());
        preferences(context).edit().putString(KEY_TOKEN, response.getToken()).apply();
    }

    /**
     * Never null: without a stored user this is an empty User, whose get_id() is null.
     */
    public static User getUser(Context context) {
        String json = preferences(context).getString(KEY_USER, null);
        return json == null ? new User() : new Gson().fromJson(json, User.class);
    }

    /**
     * Null while nobody is signed in.
     */
    public static String getToken(Context context) {
        return preferences(context).getString(KEY_TOKEN, null);
    }
}
