package com.branonex.poros.location_track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The PhoneTrack database: log jobs and their logged locations, with what is synced. */
public class PhoneTrackSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "phonetrack.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_LOGJOBS = "logjobs";
    private static final String TABLE_LOCATIONS = "locations";

    private static PhoneTrackSQLiteOpenHelper instance;
    private final Context appContext;

    public static synchronized PhoneTrackSQLiteOpenHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) instance = new PhoneTrackSQLiteOpenHelper(app);
        return instance;
    }

    private PhoneTrackSQLiteOpenHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LOGJOBS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
                + "nb_sync INTEGER DEFAULT 0, last_sync_timestamp INTEGER DEFAULT 0, "
                + "last_sync_error_timestamp INTEGER DEFAULT 0, last_sync_error TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_LOCATIONS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, logjob_id INTEGER, "
                + "lat REAL, lon REAL, timestamp INTEGER, altitude REAL, accuracy REAL, battery INTEGER, "
                + "satellites INTEGER, user_agent TEXT, speed REAL, bearing REAL, synced INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGJOBS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATIONS);
        onCreate(db);
    }

    /** The id of the log job with this title, made if there is none. */
    public long getOrAddLogjob(String title) {
        try (Cursor c = getReadableDatabase().query(TABLE_LOGJOBS, new String[]{"id"}, "title = ?", new String[]{title}, null, null, null)) {
            if (c.moveToFirst()) return c.getLong(0);
        }
        ContentValues values = new ContentValues();
        values.put("title", title);
        return getWritableDatabase().insert(TABLE_LOGJOBS, null, values);
    }

    public long addLocation(long logjobId, double lat, double lon, long timestamp, double altitude, double accuracy,
                            int battery, int satellites, String userAgent, double speed, double bearing) {
        ContentValues values = new ContentValues();
        values.put("logjob_id", logjobId);
        values.put("lat", lat);
        values.put("lon", lon);
        values.put("timestamp", timestamp);
        values.put("altitude", altitude);
        values.put("accuracy", accuracy);
        values.put("battery", battery);
        values.put("satellites", satellites);
        values.put("user_agent", userAgent);
        values.put("speed", speed);
        values.put("bearing", bearing);
        return getWritableDatabase().insert(TABLE_LOCATIONS, null, values);
    }

    public List<DBLogjob> getLogjobs() {
        return logjobs(null, null);
    }

    /** The log job, or null if there is none with that id. */
    public DBLogjob getLogjob(long id) {
        List<DBLogjob> jobs = logjobs("id = ?", new String[]{String.valueOf(id)});
        return jobs.isEmpty() ? null : jobs.get(0);
    }

    public List<DBLogjobLocation> getLocationsToSyncOfLogjob(long logjobId) {
        return locations("logjob_id = ? AND synced = 0", new String[]{String.valueOf(logjobId)});
    }

    public void setLocationSynced(long locationId) {
        ContentValues values = new ContentValues();
        values.put("synced", 1);
        getWritableDatabase().update(TABLE_LOCATIONS, values, "id = ?", new String[]{String.valueOf(locationId)});
    }

    public void incNbSync(DBLogjob logjob) {
        getWritableDatabase().execSQL("UPDATE " + TABLE_LOGJOBS + " SET nb_sync = nb_sync + 1 WHERE id = ?", new Object[]{logjob.getId()});
    }

    public void setLastSyncTimestamp(long id, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("last_sync_timestamp", timestamp);
        getWritableDatabase().update(TABLE_LOGJOBS, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void setLastSyncError(long id, long timestamp, String message) {
        ContentValues values = new ContentValues();
        values.put("last_sync_error_timestamp", timestamp);
        values.put("last_sync_error", message);
        getWritableDatabase().update(TABLE_LOGJOBS, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void resetLastSyncError(long id) {
        ContentValues values = new ContentValues();
        values.put("last_sync_error_timestamp", 0);
        values.putNull("last_sync_error");
        getWritableDatabase().update(TABLE_LOGJOBS, values, "id = ?", new String[]{String.valueOf(id)});
    }

    private List<DBLogjob> logjobs(String where, String[] args) {
        List<DBLogjob> jobs = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_LOGJOBS, null, where, args, null, null, "id")) {
            while (c.moveToNext()) {
                jobs.add(new DBLogjob(c.getLong(c.getColumnIndexOrThrow("id")), c.getLong(c.getColumnIndexOrThrow("last_sync_timestamp")),
                        c.getString(c.getColumnIndexOrThrow("last_sync_error"))));
            }
        }
        return jobs;
    }

    private List<DBLogjobLocation> locations(String where, String[] args) {
        List<DBLogjobLocation> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_LOCATIONS, null, where, args, null, null, "id")) {
            while (c.moveToNext()) {
                list.add(new DBLogjobLocation(c.getLong(c.getColumnIndexOrThrow("id")), c.getDouble(c.getColumnIndexOrThrow("lat")),
                        c.getDouble(c.getColumnIndexOrThrow("lon")), c.getLong(c.getColumnIndexOrThrow("timestamp")),
                        c.getDouble(c.getColumnIndexOrThrow("altitude")), c.getDouble(c.getColumnIndexOrThrow("accuracy")),
                        c.getInt(c.getColumnIndexOrThrow("battery")), c.getInt(c.getColumnIndexOrThrow("satellites")),
                        c.getString(c.getColumnIndexOrThrow("user_agent")), c.getDouble(c.getColumnIndexOrThrow("speed")),
                        c.getDouble(c.getColumnIndexOrThrow("bearing"))));
            }
        }
        return list;
    }
}
