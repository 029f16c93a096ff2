/*
 * Reads name and number pairs from the contacts provider, keeping one shared instance bound to the
 * application context. A search is a single provider query, filtered or not, and each phone row
 * becomes its own FriendData, in display-name order.
 */
package com.ralreno.oncon.data.db;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.ralreno.oncon.data.FriendData;

import java.util.ArrayList;

/**
 * The phone's contacts, read through the ContentResolver from the contacts provider.
 */
public class ContactManager {

    private static ContactManager instance;

    public final Context context;

    private ContactManager(Context context) {
        this.context = context;
    }

    public static synchronized ContactManager instance(Context context) {
        Context app = context.getApplicationContext();
        // A new manager is made when none exists or when the application context has changed, so
        // the held context is the application's and not an activity's.
        if (instance == null || instance.context != app) {
            instance = new ContactManager(app);
        }
        return instance;
    }

    /** The phone numbers whose contact name holds the keyword ("" for all), by name. */
    public ArrayList<FriendData> search(String keyword) {
        // A null or empty keyword means no selection, so every phone row is returned.
        boolean all = TextUtils.isEmpty(keyword);
        ArrayList<FriendData> friends = new ArrayList<>();
        // The keyword is bound wrapped in % wildcards, so "an" matches "Dan" and "Annie".
        try (Cursor c = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[] {Phone.DISPLAY_NAME, Phone.NUMBER}, all ? null : Phone.DISPLAY_NAME + " LIKE ?",
                all ? null : new String[] {"%" + keyword + "%"}, Phone.DISPLAY_NAME)) {
            // A null cursor leaves the list empty. A contact with two numbers gives two entries.
            while (c != null && c.moveToNext()) {
                FriendData friend = new FriendData();
                friend.contactName = c.getString(0);
                friend.mobile = c.getString(1);
                friends.add(friend);
            }
        }
        return friends;
    }
}
