/*
 * Stores saved places in one SQLite table, "locations", at schema version 1, with a status column
 * per row. saveSelectedLocation demotes the current "selected" row to "saved" and inserts the new
 * place as "selected", both in one transaction. Through this class, at most one row is selected at
 * a time. getSelectedLocation reads that row back as a LocationModel.
 */
package com.braririx.weatherforcast.livelocation.weather.Reusables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braririx.weatherforcast.livelocation.weather.Models.LocationModel;

/**
 * Saved locations; at most one has location_status "selected", the one the forecast is shown for.
 */
public class ABTDatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE_LOCATIONS = "locations";
    private static final String STATUS_SELECTED = "selected";
    private static final String STATUS_SAVED = "saved";

    public ABTDatabaseHelper(Context context) {
        super(context, "abt_weather.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Latitude and longitude are stored as TEXT, matching the strings taken from the search
        // result extras.
        db.execSQL("CREATE TABLE " + TABLE_LOCATIONS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "location_title TEXT, location_lat TEXT, location_lon TEXT, location_status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Saves a place and makes it the selected location; the one selected before stays saved.
     */
    public void saveSelectedLocation(String title, String lat, String lon) {
        SQLiteDatabase db = getWritableDatabase();
        // If the insert throws, endTransaction runs without success being set and rolls back the
        // demotion, so the earlier selection survives.
        db.beginTransaction();
        try {
            ContentValues saved = new ContentValues();
            saved.put("location_status", STATUS_SAVED);
            // On the first save no row matches, so nothing is updated.
            db.update(TABLE_LOCATIONS, saved, "location_status = ?", new String[]{STATUS_SELECTED});
            ContentValues values = new ContentValues();
            values.put("location_title", title);
            values.put("location_lat", lat);
            values.put("location_lon", lon);
            values.put("location_status", STATUS_SELECTED);
            // The insert does not look for an existing row with the same place, so saving a place
            // twice adds a second row.
            db.insert(TABLE_LOCATIONS, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The selected location, or null when none is.
     */
    public LocationModel getSelectedLocation() {
        // try-with-resources closes the cursor on every return path.
        try (Cursor cursor = getReadableDatabase().query(TABLE_LOCATIONS,
                new String[]{"_id", "location_title", "location_lat", "location_lon", "location_status"},
                "location_status = ?", new String[]{STATUS_SELECTED}, null, null, null)) {
            // No row with status "selected" gives null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The indexes follow the projection order: _id, title, lat, lon, status. The integer
            // _id is read back in its text form.
            return new LocationModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4));
        }
    }
}
