/*
 * Keeps a user's friend list in a linkman table of the per-user database from DatabaseMan. The
 * constructor creates the table when it is missing, so any instance can read straight away.
 * findAll returns the rows in the order they were inserted, and replaceAll swaps the whole list in
 * one transaction.
 */
package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralreno.oncon.data.LinkManFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends of a user, in the user's database.
 */
public class LinkManHelper {

    public final SQLiteDatabase db;

    public LinkManHelper(String user) {
        db = DatabaseMan.getInstance().getDB(user);
        // The table has no key, so duplicate mobiles are stored as given.
        db.execSQL("CREATE TABLE IF NOT EXISTS linkman (mobile TEXT, remark TEXT)");
    }

    public ArrayList<LinkManFriend> findAll() {
        ArrayList<LinkManFriend> friends = new ArrayList<>();
        // Ordering by rowid keeps the order in which replaceAll inserted the friends.
        try (Cursor c = db.rawQuery("SELECT mobile, remark FROM linkman ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                LinkManFriend friend = new LinkManFriend();
                friend.mobile = c.getString(0);
                friend.remark = c.getString(1);
                friends.add(friend);
            }
        }
        return friends;
    }

    /** Replaces the stored friends with these. */
    public void replaceAll(List<LinkManFriend> friends) {
        // The delete and the inserts share one transaction: an exception skips
        // setTransactionSuccessful, so endTransaction rolls back and the old list remains.
        db.beginTransaction();
        try {
            db.delete("linkman", null, null);
            for (LinkManFriend friend : friends) {
                ContentValues values = new ContentValues();
                values.put("mobile", friend.mobile);
                values.put("remark", friend.remark);
                db.insert("linkman", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
