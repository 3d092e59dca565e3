// Stand-in for Google Play services' location API: how often location updates are wanted.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Starts at high accuracy and interval 0, while Play services' create() defaults to balanced
     * power and one hour.
     */
    int priority = PRIORITY_HIGH_ACCURACY;
    long interval, fastestInterval, maxWaitTime;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setMaxWaitTime(long millis) {
        maxWaitTime = millis;
        return this;
    }
}
