/*
 * Keeps a user's organisations in an orgs table of the per-user database from DatabaseMan,
 * creating the table when the helper is built. findAllnew maps every row back to an Orgnization in
 * insertion order. replaceAll clears the table and writes the given list inside one transaction,
 * so readers see either the old list or the new one.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralreno.oncon.data.Orgnization;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisations of a user, in the user's database.
 */
public class OrgHelper {

    public final SQLiteDatabase db;

    public OrgHelper(String user) {
        db = DatabaseMan.getInstance().getDB(user);
        // The table has no key: id is an ordinary column, and duplicate organisations are stored
        // as given.
        db.execSQL("CREATE TABLE IF NOT EXISTS orgs (id INTEGER, enter_code TEXT, real_name TEXT,"
                + " org_state TEXT, additional TEXT)");
    }

    /** All organisations, in the order they were stored. */
    public ArrayList<Orgnization> findAllnew() {
        ArrayList<Orgnization> orgs = new ArrayList<>();
        // Ordering by rowid returns the organisations in the order replaceAll inserted them.
        try (Cursor c = db.rawQuery("SELECT id, enter_code, real_name, org_state, additional FROM orgs"
                + " ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                Orgnization org = new Orgnization();
                org.id = c.getInt(0);
                org.enter_code = c.getString(1);
                org.real_name = c.getString(2);
                org.org_state = c.getString(3);
                org.additional = c.getString(4);
                orgs.add(org);
            }
        }
        return orgs;
    }

    /** Replaces the stored organisations with these. */
    public void replaceAll(List<Orgnization> orgs) {
        // If an insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // so the delete is undone and the old organisations remain.
        db.beginTransaction();
        try {
            // With an empty list, this delete is the only change, and the table ends up empty.
            db.delete("orgs", null, null);
            for (Orgnization org : orgs) {
                ContentValues values = new ContentValues();
                values.put("id", org.id);
                values.put("enter_code", org.enter_code);
                values.put("real_name", org.real_name);
                values.put("org_state", org.org_state);
                values.put("additional", org.additional);
                db.insert("orgs", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
