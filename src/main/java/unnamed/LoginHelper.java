package unnamed;

import com.ralreno.core.util.Log;

/**
 * Stand-in for the login service, which is not part of this program: an update only logs.
 */
public class LoginHelper {

    public static void update(boolean force) {
        Log.debug(AppConfig.LOG_TAG, "login update, force " + force);
    }
}
