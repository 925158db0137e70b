/*
 * Keeps each user's tracked location points in SQLite until they are uploaded.
 * addAutoTrackLocation stores a point, getAutoTrackLocation turns the user's rows into JSON
 * objects for the upload, and deleteSyncedAutoTrackLocation removes the rows whose ids are passed
 * back to it. Every method opens the database and closes the helper before returning. All point
 * values are stored as text.
 */
package com.branonex.poros.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Auto-track points waiting to be sent with autoPunchClockIn. */
public class DBHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "poros_auto_track.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_AUTO_TRACK = "auto_track";

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing ids, so each id passed back to the delete method
        // matches at most one row.
        db.execSQL("CREATE TABLE " + TABLE_AUTO_TRACK + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, "
                + "punch_flag TEXT, latitude TEXT, longitude TEXT, date_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, so any points not yet sent are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUTO_TRACK);
        onCreate(db);
    }

    public void addAutoTrackLocation(String userId, String punchFlag, String latitude, String longitude, String dateTime) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("punch_flag", punchFlag);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("date_time", dateTime);
        getWritableDatabase().insert(TABLE_AUTO_TRACK, null, values);
        close(); // the services never close this helper
    }

    /** The user's stored points, as autoPunchClockIn takes them (the row id as "id"). */
    public JsonArray getAutoTrackLocation(String userId) {
        JsonArray rows = new JsonArray();
        // Ordered by id, so the oldest points come first; the cursor is closed by
        // try-with-resources before the helper is closed.
        try (Cursor c = getReadableDatabase().query(TABLE_AUTO_TRACK, null, "user_id = ?", new String[]{userId}, null, null, "id")) {
            while (c.moveToNext()) {
                JsonObject row = new JsonObject();
                row.addProperty("id", c.getLong(c.getColumnIndexOrThrow("id")));
                row.addProperty("user_id", userId);
                // client_id and shift_id are always sent as 0.
                row.addProperty("client_id", 0);
                row.addProperty("shift_id", 0);
                row.addProperty("punch_flag", c.getString(c.getColumnIndexOrThrow("punch_flag")));
                // The stored latitude and longitude are sent under clock_in_ field names.
                row.addProperty("clock_in_latitude", c.getString(c.getColumnIndexOrThrow("latitude")));
                row.addProperty("clock_in_longitude", c.getString(c.getColumnIndexOrThrow("longitude")));
                row.addProperty("clock_in_date_time", c.getString(c.getColumnIndexOrThrow("date_time")));
                rows.add(row);
            }
        }
        close();
        return rows;
    }

    /** Deletes the user's rows whose ids the server took ("3,4,5"). */
    public void deleteSyncedAutoTrackLocation(String ids, String userId) {
        // Null ids return without opening the database.
        if (ids == null) return;
        SQLiteDatabase db = getWritableDatabase();
        // Each comma-separated id is trimmed and blanks are skipped, so "3, ,5" deletes rows 3 and
        // 5, one statement per id.
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                // The user_id condition keeps an id that belongs to another user's row from
                // deleting it.
                db.delete(TABLE_AUTO_TRACK, "id = ? AND user_id = ?", new String[]{id.trim(), userId});
            }
        }
        close();
    }
}
