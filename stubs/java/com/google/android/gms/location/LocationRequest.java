// Stand-in for Play services' LocationRequest: how often and how precisely
// FusedLocationProviderClient asks Android's LocationManager for fixes.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private float smallestDisplacement;

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
    public LocationRequest setInterval(long millis) { this.interval = millis; return this; }
    public LocationRequest setFastestInterval(long millis) { this.fastestInterval = millis; return this; }

    public LocationRequest setSmallestDisplacement(float meters) {
        this.smallestDisplacement = meters;
        return this;
    }

    int getPriority() { return priority; }

    /** LocationManager's minimum time between fixes: the faster of the two intervals. */
    long getMinTime() { return Math.min(interval, fastestInterval); }
    float getSmallestDisplacement() { return smallestDisplacement; }
}
