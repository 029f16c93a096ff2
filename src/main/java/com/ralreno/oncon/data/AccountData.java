package com.ralreno.oncon.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralreno.oncon.application.MyApplication;

// The signed-in account, kept in the "account" preferences. The setters stand in for the login,
// which is not part of this program.
public class AccountData {

    private static AccountData instance;

    public static synchronized AccountData getInstance() {
        if (instance == null) {
            instance = new AccountData();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public String getBindphonenumber() {
        return prefs().getString("bindphonenumber", "");
    }

    public void setBindphonenumber(String number) {
        prefs().edit().putString("bindphonenumber", number).commit();
    }

    public String getUsername() {
        return prefs().getString("username", "");
    }

    public void setUsername(String username) {
        prefs().edit().putString("username", username).commit();
    }

    public void setLasttime(String lasttime) {
        prefs().edit().putString("lasttime", lasttime).commit();
    }

    /** The account as the server knows it: the bound phone number. */
    public String getAccount() {
        return getBindphonenumber();
    }

    public String getAccountId() {
        return getUsername();
    }

    public String getEnterpriseId() {
        return MyApplication.getInstance().preferences.getCurrentEnterCode();
    }
}
