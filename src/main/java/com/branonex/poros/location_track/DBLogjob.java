package com.branonex.poros.location_track;

/** A log job: a run of logged locations, with its sync state. */
public class DBLogjob {
    private final long id;
    private final long lastSyncTimestamp;
    private final String lastSyncError;

    public DBLogjob(long id, long lastSyncTimestamp, String lastSyncError) {
        this.id = id;
        this.lastSyncTimestamp = lastSyncTimestamp;
        this.lastSyncError = lastSyncError;
    }

    public long getId() {
        return id;
    }

    public long getLastSyncTimestamp() {
        return lastSyncTimestamp;
    }

    public String getLastSyncError() {
        return lastSyncError;
    }
}
