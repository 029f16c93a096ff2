package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

// Opens named preferences and keeps their version, as SQLiteOpenHelper does for a database:
// onCreate on the first open, onUpgrade when the version rises.
public abstract class PrefsOpenHelper {

    private static final String VERSION_KEY = "prefs_version";

    public Context context;
    public String name;
    public int version;

    public PrefsOpenHelper(Context context, String name, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public abstract void onCreate(SharedPreferences prefs);

    public abstract void onUpgrade(SharedPreferences prefs, int oldVersion, int newVersion);

    public SharedPreferences getPreferences() {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        int oldVersion = prefs.getInt(VERSION_KEY, 0);
        if (oldVersion == 0) {
            onCreate(prefs);
        } else if (oldVersion < version) {
            onUpgrade(prefs, oldVersion, version);
        }
        if (oldVersion < version) {
            prefs.edit().putInt(VERSION_KEY, version).commit();
        }
        return prefs;
    }
}
