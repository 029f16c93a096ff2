/*
 * Checks each permission against the application context. On the first missing one, it asks for
 * the whole set on the last screen in the app's activity list. The callback is kept in pending
 * until that screen forwards its result to onRequestPermissionsResult. Only one request can wait
 * at a time, and a newer one replaces the older callback.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralreno.oncon.application.MyApplication;

import java.util.List;

/**
 * Runtime permissions: answers at once when they are granted, else asks on the newest screen, which
 * hands the user's answer to onRequestPermissionsResult.
 */
public class PermissionHelper {

    /**
     * The screen must check for this code before it forwards the result here.
     */
    public static final int REQUEST_CODE = 0x51;
    public static PermissionCallback pending;

    public static void requestPermissions(PermissionCallback callback, String... permissions) {
        MyApplication app = MyApplication.getInstance();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(app, permission) != PackageManager.PERMISSION_GRANTED) {
                List<Activity> live = app.activityManager.activities;
                // With no live screen to ask from, the request counts as denied.
                if (live.isEmpty()) {
                    callback.onDenied(permissions);
                } else {
                    pending = callback;
                    ActivityCompat.requestPermissions(live.get(live.size() - 1), permissions, REQUEST_CODE);
                }
                // One request covers all the permissions, so the loop stops at the first missing
                // one.
                return;
            }
        }
        callback.onPermissionGranted(permissions);
    }

    public static void onRequestPermissionsResult(String[] permissions, int[] results) {
        PermissionCallback callback = pending;
        // Cleared first, so a repeated or stray result is dropped.
        pending = null;
        if (callback == null) {
            return;
        }
        // An empty result array counts as denied. For example, {GRANTED, DENIED} yields false.
        boolean granted = results.length > 0;
        for (int result : results) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onPermissionGranted(permissions);
        } else {
            callback.onDenied(permissions);
        }
    }
}
