package com.ralreno.oncon.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralreno.oncon.application.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * One SQLite database per user, opened once and kept. Each helper creates its own table in it.
 */
public class DatabaseMan {

    public static DatabaseMan instance;

    public final MyApplication app = MyApplication.getInstance();
    public final Map<String, SQLiteDatabase> databases = new HashMap<>();

    public static synchronized DatabaseMan getInstance() {
        // bound to the running application; a new application opens its databases anew
        if (instance == null || instance.app != MyApplication.getInstance()) {
            instance = new DatabaseMan();
        }
        return instance;
    }

    public synchronized SQLiteDatabase getDB(String user) {
        SQLiteDatabase db = databases.get(user);
        if (db == null) {
            db = app.openOrCreateDatabase("oncon_" + user + ".db", Context.MODE_PRIVATE, null);
            databases.put(user, db);
        }
        return db;
    }
}
