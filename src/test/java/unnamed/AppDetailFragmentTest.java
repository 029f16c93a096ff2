/*
 * Drives the app detail screen for app 1001 against a BackendServer started before each test. The
 * test covers loading the details, the unpaid button leading to the purchase terms, and a paid app
 * downloading, installing and being counted. It also covers the website row and the activation
 * dialog from the menu. Each screen comes from open(), which builds AppDetailActivity with a
 * PersonAppData extra, waits for the details and lets the click guard's interval pass before
 * returning the fragment. The server field is shared by setup, teardown and the checks on what the
 * server recorded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StandIn.waitFor;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.AppDetailActivity;
import com.ralreno.oncon.activity.appcenter.BuyAppAgreeTermActivity;
import com.ralreno.oncon.data.PersonAppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppDetailFragmentTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // Set before each test so the screen runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void detailsBuyDownloadInstallWebsiteAndActivation() throws Exception {
        // details from the stand-in
        AppDetailFragment fragment = open();
        assertEquals("Ralreno Labs", fragment.developerView.getText().toString());
        assertEquals("2.1.0", fragment.versionValue.getText().toString());
        assertEquals("2.40 MB", fragment.sizeValue.getText().toString());
        assertEquals(3.8f, fragment.ratingBar.getRating(), 0.01f);
        assertEquals(2, fragment.screenImgLayout.getChildCount());
        ImageView shot = (ImageView) fragment.screenImgLayout.getChildAt(0);
        // Screenshots arrive after the details, so the test waits until the first one's bitmap is
        // decoded at height 60 rather than asserting at once.
        waitFor(() -> ((BitmapDrawable) shot.getDrawable()).getBitmap().getHeight() == 60);

        // unpaid: the button opens the purchase terms
        fragment.statusButton.performClick();
        // An unpaid app's status button starts the purchase terms screen, and its data extra
        // carries the same app id.
        Intent buy = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(BuyAppAgreeTermActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("1001", ((PersonAppData) buy.getSerializableExtra("data")).app_id);

        // paid: the download runs to the end, is counted, and the archive goes to the installer
        assertEquals("0", HttpHelper.post(fragment.getActivity(), "test/paid", "account", "13800000001", "app_id", "1001").getStatus());
        AppDetailFragment paid = open();
        assertEquals("Download", paid.statusButton.getText().toString());
        paid.statusButton.performClick();
        // While the download runs, the same button offers Pause.
        assertEquals("Pause", paid.statusButton.getText().toString());
        // The progress bar is hidden once the download ends; max equal to the file length and
        // progress equal to max show the whole archive arrived.
        waitFor(() -> paid.progressBar.getVisibility() == View.GONE);
        assertEquals("Installed", ShadowToast.getTextOfLatestToast());
        File apk = new File(paid.downloadDir, "fieldnotes.apk");
        assertEquals(apk.length(), paid.progressBar.getMax());
        assertEquals(paid.progressBar.getMax(), paid.progressBar.getProgress());
        Intent install = shadowOf(paid.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/downloadApp/fieldnotes.apk"));
        // The count is checked on both sides: the server's record reaches 26, and the fragment's
        // own copy of the app data is updated to match.
        waitFor(() -> "26".equals(server.apps.get("1001").get("download_times")));
        waitFor(() -> "26".equals(paid.appData.download_times));

        // no developer site: its toast
        paid.websiteLayout.performClick();
        assertEquals("The developer has no website", ShadowToast.getTextOfLatestToast());

        // activation from the menu's dialog
        paid.getActivity().onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
        assertTrue(paid.progressDialog.isShowing());
        paid.progressDialog.positiveButton.performClick();
        waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1001", server.activations.get(0).get("app_id"));
    }

    /** AppDetailActivity for app 1001, once its details came from the stand-in. */
    private static AppDetailFragment open() throws InterruptedException {
        PersonAppData app = new PersonAppData();
        app.app_id = "1001";
        app.app_name = "Field Notes";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("data", app);
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        AppDetailFragment fragment = (AppDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.app_detail_details);
        // Details count as loaded once the size text is filled in.
        waitFor(() -> fragment.sizeValue.getText().length() > 0);
        // clicks closer than the click guard's interval are ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return fragment;
    }
}
