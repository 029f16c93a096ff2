package unnamed;

import android.os.SystemClock;

/** Tells a click that comes too soon after the last one, so that it is ignored. */
public class ClickGuard {

    public static final long MIN_INTERVAL = 500;
    public static long lastClick = -MIN_INTERVAL;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now >= lastClick && now - lastClick < MIN_INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
