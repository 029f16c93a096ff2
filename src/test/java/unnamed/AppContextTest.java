/*
 * Robolectric tests of AppContext, whose single instance is reset before each test. Listeners
 * added with addListener hear notifyListeners messages in the order they were added and are not
 * added twice. The connection starts from a delayed step on the worker thread, and that step is
 * retried while the network is down. runWorker advances the worker thread's looper clock, so work
 * posted there runs when the test advances it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    Context app = RuntimeEnvironment.getApplication();
    ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    List<String> heard = new ArrayList<String>();

    MessageListener listener(final String name) {
        return new MessageListener() {
            @Override
            public void onMessage(String message) {
                heard.add(name + ":" + message);
            }
        };
    }

    void runWorker(AppContext context, int seconds) {
        shadowOf(context.workerThread.getLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Before
    public void setUp() {
        // The instance is static, so it is cleared or each test would reuse the previous test's
        // state.
        AppContext.instance = null;
    }

    @Test
    public void listenersHearMessagesInOrderAndAreAddedOnce() {
        AppContext context = AppContext.getOrCreateInstance(app);
        MessageListener a = listener("a");
        context.addListener(a, 0);
        context.addListener(listener("b"), 0);
        // Adding a again with a different second argument still leaves it hearing each message
        // once, as the expected list shows.
        context.addListener(a, 1);
        context.notifyListeners("m1");
        context.notifyListeners("m2");
        assertEquals("[a:m1, b:m1, a:m2, b:m2]", heard.toString());
    }

    @Test
    public void delayedInitConnectsWithTheNetworkUp() {
        AppContext context = AppContext.getOrCreateInstance(app);
        context.addListener(listener("a"), 0);
        assertFalse(context.isConnected());
        // Nothing connects until the worker's delay runs. One second of worker time is enough, and
        // listeners then hear "connected".
        runWorker(context, 1);
        assertTrue(context.isConnected());
        assertEquals("[a:connected]", heard.toString());
    }

    @Test
    public void timeoutCheckRestartsWhileTheNetworkIsDown() {
        NetworkInfo up = connectivity.getActiveNetworkInfo();
        // With no active network, the first attempt and ten more seconds of checks leave it
        // unconnected; once the network is back, the next ten seconds connect it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppContext context = AppContext.getOrCreateInstance(app);
        runWorker(context, 1);
        runWorker(context, 10);
        assertFalse(context.isConnected());
        shadowOf(connectivity).setActiveNetworkInfo(up);
        runWorker(context, 10);
        assertTrue(context.isConnected());
    }
}
