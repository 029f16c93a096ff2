/*
 * Checks ExtMsgRedirect: parsing an extension message, building its redirect URL and binding a
 * MsgHtmlTextView. It also checks what a click does for redirect types 2 and 3, and how play modes
 * 1 and 0 behave. message() builds a SIXmppMessage whose text is a JSON object with redirectValue,
 * onconExtra and display Base64-encoded, and playMode and playTimes plain, then parses it. The
 * type 3 test and the server checks rely on the BackendServer started before each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StandIn.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.db.MemberHelper;
import com.ralreno.oncon.widget.MsgHtmlTextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExtMsgRedirectTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void parsesBindsAndOpensTheRedirect() throws Exception {
        ExtMsgRedirect msg = message("1", "https://example.org/promo?id=7", "from=im", "1", "2");
        // Sender and message id come from the SIXmppMessage fields; the rest come from the decoded
        // JSON.
        assertEquals("900@im.example", msg.senderId);
        assertEquals("m1", msg.messageId);
        assertEquals("https://example.org/promo?id=7", msg.redirectValue);
        assertEquals("Spring sale", msg.title);
        assertEquals("<b>Half</b> price", msg.getSummary());
        assertEquals("/sdcard/ding.mp3", msg.sound);
        assertEquals(1, msg.playMode);
        assertEquals(2, msg.playTimes);
        // The extra is joined with & when the redirect value already has a query, and with ? when
        // it has none.
        assertEquals("https://example.org/promo?id=7&from=im", msg.getRedirectUrl());
        msg.redirectValue = "https://example.org/promo";
        assertEquals("https://example.org/promo?from=im", msg.getRedirectUrl());

        MsgHtmlTextView view = new MsgHtmlTextView(app);
        msg.bindView(view);
        assertEquals("Spring sale", view.titleView.getText().toString());
        // The content is HTML, so the bound text is "Half price" without tags; with an empty
        // image, the file_post drawable is shown.
        assertEquals("Half price", view.contentView.getText().toString());
        assertEquals(R.drawable.file_post, shadowOf(view.imageView.getDrawable()).getCreatedFromResId());

        ExtMsgRedirect uri = message("2", "oncon://app/7", "", "0", "1");
        // A type 2 message opens its redirect value as an ACTION_VIEW URI.
        uri.onClick(view);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("oncon://app/7", open.getDataString());
    }

    @Test
    public void typeThreeAddsTheAppForTheCurrentMember() throws Exception {
        // App 1002 is marked paid for the account before the type 3 clicks.
        HttpHelper.post(app, "test/paid", "account", "13800000001", "app_id", "1002");
        ExtMsgRedirect msg = message("3", "1002", "", "0", "1");
        msg.onClick(new MsgHtmlTextView(app));
        assertTrue(server.statusChanges.isEmpty()); // no member of the current enterprise yet

        MemberData member = new MemberData();
        member.enter_code = AccountData.getInstance().getEnterpriseId();
        member.mobile = "13800000001";
        member.empid = "E7";
        // Adding member E7 under the current enterprise code lets the next click add the app
        // locally with install status 1 and send a status change carrying that member's emp_id.
        new MemberHelper("13800000001").addMem(member);
        msg.onClick(new MsgHtmlTextView(app));
        waitFor(() -> new AppManager(app).getLocalApp("1002") != null);
        assertEquals("1", new AppManager(app).getLocalApp("1002").install_status);
        assertEquals("E7", server.statusChanges.get(0).get("emp_id"));
        assertEquals("1002", server.statusChanges.get(0).get("app_id"));
    }

    @Test
    public void playModeOneShowsTheDialogOnTheMainScreen() throws Exception {
        // The main activity is built first so the dialog has a screen to appear on, and idling the
        // main looper lets the posted work run.
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        message("1", "https://example.org/promo", "from=im", "1", "1").handlePlayMode(app);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "Spring sale", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        // "Open" follows a type 1 message to its page
        dialog.findViewById(android.R.id.button1).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The URL carries the extra after ?, because this redirect value has no query.
        assertEquals("https://example.org/promo?from=im", page.getStringExtra("url"));
        assertEquals("Spring sale", page.getStringExtra("title"));
    }

    @Test
    public void playModeZeroPlaysTheSoundAtMostThreeTimes() throws Exception {
        // Registers a 1000 ms sound with no preparation delay for the message's path, and keeps
        // the shadow of the player the handler creates.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("/sdcard/ding.mp3")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        message("0", "", "", "0", "5").handlePlayMode(app);
        // playTimes is 5, but at 2500 ms the third play is running, and at 3500 ms, past 3 x 1000
        // ms, the player has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    /** An extension message as the IM server sends it: Base64 fields in the ext map. */
    private static ExtMsgRedirect message(String type, String value, String extra, String playMode, String playTimes)
            throws Exception {
        JSONObject display = new JSONObject().put("title", "Spring sale").put("content", "<b>Half</b> price")
                .put("image", "").put("sound", "/sdcard/ding.mp3");
        SIXmppMessage im = new SIXmppMessage();
        im.from = "900@im.example";
        im.id = "m1";
        im.textContent = new JSONObject().put("redirectType", type).put("redirectValue", base64(value))
                .put("onconExtra", base64(extra)).put("display", base64(display.toString()))
                .put("playMode", playMode).put("playTimes", playTimes).toString();
        ExtMsgRedirect msg = new ExtMsgRedirect();
        msg.parseMessage(im);
        return msg;
    }

    /**
     * Encodes the UTF-8 bytes of the text, the form the message fields are expected in.
     */
    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
