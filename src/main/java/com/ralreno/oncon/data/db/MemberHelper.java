package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralreno.oncon.data.MemberData;

/**
 * The enterprise members of a user's contacts (one per enterprise and mobile), in the user's database.
 */
public class MemberHelper {

    public final SQLiteDatabase db;

    public MemberHelper(String user) {
        db = DatabaseMan.getInstance().getDB(user);
        db.execSQL("CREATE TABLE IF NOT EXISTS member (enter_code TEXT, mobile TEXT, name TEXT, empid TEXT,"
                + " enterid TEXT, PRIMARY KEY (enter_code, mobile))");
    }

    /** The member with this mobile in the enterprise, or null. */
    public MemberData findMem(String enterCode, String mobile) {
        try (Cursor c = db.rawQuery("SELECT name, empid, enterid FROM member WHERE enter_code = ? AND mobile = ?",
                new String[]{enterCode, mobile})) {
            if (!c.moveToNext()) {
                return null;
            }
            MemberData member = new MemberData();
            member.enter_code = enterCode;
            member.mobile = mobile;
            member.name = c.getString(0);
            member.empid = c.getString(1);
            member.enterid = c.getString(2);
            return member;
        }
    }

    /**
     * Stores the member, replacing the one with the same enterprise and mobile. Stands in for the
     * enterprise member sync, which is not part of this program.
     */
    public void addMem(MemberData member) {
        ContentValues values = new ContentValues();
        values.put("enter_code", member.enter_code);
        values.put("mobile", member.mobile);
        values.put("name", member.name);
        values.put("empid", member.empid);
        values.put("enterid", member.enterid);
        db.insertWithOnConflict("member", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
