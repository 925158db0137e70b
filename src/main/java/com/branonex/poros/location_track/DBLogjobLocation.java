package com.branonex.poros.location_track;

/** One logged location of a log job; the timestamp is in seconds. */
public class DBLogjobLocation {
    private final long id;
    private final double lat, lon;
    private final long timestamp;
    private final double altitude, accuracy, speed, bearing;
    private final int battery, satellites;
    private final String userAgent;

    public DBLogjobLocation(long id, double lat, double lon, long timestamp, double altitude, double accuracy,
                            int battery, int satellites, String userAgent, double speed, double bearing) {
        this.id = id;
        this.lat = lat;
        this.lon = lon;
        this.timestamp = timestamp;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.battery = battery;
        this.satellites = satellites;
        this.userAgent = userAgent;
        this.speed = speed;
        this.bearing = bearing;
    }

    public long getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public int getBattery() {
        return battery;
    }

    public int getSatellites() {
        return satellites;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public double getSpeed() {
        return speed;
    }

    public double getBearing() {
        return bearing;
    }
}
