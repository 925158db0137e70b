// Stand-in for com.google.android.gms.location.LocationRequest: holds the settings it is given.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval, fastestInterval, maxWaitTime;
    private int priority;
    private float smallestDisplacement;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * There is no range check here; Google's setInterval rejects a negative interval with
     * IllegalArgumentException.
     */
    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setMaxWaitTime(long millis) {
        maxWaitTime = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }
}
