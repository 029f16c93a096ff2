package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The installed plugins, by package name (kept in the preferences "plugins"). The plugin engine that
 * loads them is not part of this program and is not rebuilt.
 */
public class PluginManager {

    public final SharedPreferences prefs;

    public PluginManager(Context context) {
        prefs = context.getSharedPreferences("plugins", Context.MODE_PRIVATE);
    }

    public static PluginManager getInstance(Context context) {
        return new PluginManager(context.getApplicationContext());
    }

    public void installPlugin(String packageName) {
        prefs.edit().putBoolean(packageName, true).commit();
    }

    public boolean isInstalled(String packageName) {
        return prefs.getBoolean(packageName, false);
    }
}
