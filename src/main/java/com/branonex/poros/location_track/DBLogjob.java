package com.branonex.poros.location_track;

/** A log job: a run of logged locations, with its sync state. */
public class DBLogjob {
    private final long id;
    private final String title;
    private final long nbSync;
    private final long lastSyncTimestamp;
    private final String lastSyncError;

    public DBLogjob(long id, String title, long nbSync, long lastSyncTimestamp, String lastSyncError) {
        this.id = id;
        this.title = title;
        this.nbSync = nbSync;
        this.lastSyncTimestamp = lastSyncTimestamp;
        this.lastSyncError = lastSyncError;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getNbSync() {
        return nbSync;
    }

    public long getLastSyncTimestamp() {
        return lastSyncTimestamp;
    }

    public String getLastSyncError() {
        return lastSyncError;
    }
}
