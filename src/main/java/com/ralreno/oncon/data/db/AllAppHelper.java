package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.data.PersonAppData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The details of the apps a user has seen or added, one per app id, in the user's database.
 */
public class AllAppHelper {

    public final SQLiteDatabase db;

    public AllAppHelper(String user) {
        db = DatabaseMan.getInstance().getDB(user);
        createTable(db);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS all_app (app_id TEXT PRIMARY KEY, detail BLOB)");
    }

    /** The stored details of the app, or null. */
    public PersonAppData findApp(String appId) {
        try (Cursor c = db.rawQuery("SELECT detail FROM all_app WHERE app_id = ?", new String[]{appId})) {
            if (c.moveToNext()) {
                return (PersonAppData) new ObjectInputStream(new ByteArrayInputStream(c.getBlob(0))).readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            Log.e(e);
        }
        return null;
    }

    /** Stores the app's details, replacing those stored under its id. */
    public static void addAppDetail(SQLiteDatabase db, PersonAppData data) throws IOException {
        createTable(db);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(data);
        }
        ContentValues values = new ContentValues();
        values.put("app_id", data.app_id);
        values.put("detail", bytes.toByteArray());
        db.insertWithOnConflict("all_app", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
