package com.melbetia.corporate.internal.communication;

import android.app.Application;

/**
 * The application. getApplication() gives the process-wide context to code that has none, such as
 * WebIO and GPSService listeners.
 */
public class MyApp extends Application {

    private static MyApp instance;

    public static MyApp getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
