package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralreno.oncon.data.AccountData;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Tests' helpers: the back-end stand-in started for a test, and waiting for worker threads. */
public class StandIn {

    /** Starts the stand-in on a free port, points the app at it and signs in its account. */
    public static BackendServer start() throws IOException {
        BackendServer server = BackendServer.start(0, "stubs/server/data.json");
        HttpHelper.setBaseUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
        AccountData.getInstance().setBindphonenumber("13800000001");
        return server;
    }

    /** Lets the worker threads answer and the main looper show what they posted. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
