/*
 * Exercises the comment list on the app detail screen against a BackendServer holding 12 comments
 * for app 1001. The tests cover the rating summary, paging in the ElasticScrollView, posting
 * through the comment dialog, pull to refresh, retrying a failed page, and leaving before the list
 * starts. open() builds the activity, advances the main looper one second because the list starts
 * late, then waits for the first page of 10 rows. Tests read the fragment's views and the list's
 * state fields directly, and the server field is replaced when a test restarts it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StandIn.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.AppDetailActivity;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.widget.ElasticScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommentListFragmentTest {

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
    public void summaryPagesAndNewCommentFromAppDetail() throws Exception {
        CommentListFragment fragment = open();
        ElasticScrollView list = fragment.listView;
        assertEquals("Field Notes", fragment.getActivity().getTitle().toString());
        // 12 comments: five 5, three 4, two 3, one 2, one 1
        waitFor(() -> fragment.fiveStarBar.getProgress() > 0);
        // The average comes from (5*5 + 3*4 + 2*3 + 2 + 1) / 12 = 46 / 12 = 3.83, shown as 3.8.
        assertEquals("3.8", fragment.avgGradeView.getText().toString());
        assertEquals("12 ratings", fragment.totalGradeView.getText().toString());
        assertEquals("5", fragment.fiveStarNumView.getText().toString());
        assertEquals("2", fragment.threeStarNumView.getText().toString());
        // Each bar holds its star count as a percentage of 12 with the fraction dropped: 5/12 =
        // 41.7 gives 41, 3/12 gives 25, and 1/12 = 8.3 gives 8.
        assertEquals(41, fragment.fiveStarBar.getProgress());
        assertEquals(25, fragment.fourStarBar.getProgress());
        assertEquals(8, fragment.oneStarBar.getProgress());
        assertEquals("Works well", text(list, 0, R.id.comment_content));
        assertFalse(list.noMoreData);

        // reaching the bottom loads page 2 (2 comments), which ends paging
        list.scrollTo(0, list.getChildAt(0).getHeight());
        waitFor(() -> list.contentView.getChildCount() == 12);
        assertEquals("Very fast", text(list, 11, R.id.comment_content));
        assertTrue(list.noMoreData);

        // a written comment appears first
        fragment.getView().findViewById(R.id.appcenter_more_app_detail_comment_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_content_et)).setText("Quick to set up");
        ((RatingBar) dialog.findViewById(R.id.comment_rating_rb)).setRating(4);
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> list.contentView.getChildCount() == 13);
        assertEquals("Quick to set up", text(list, 0, R.id.comment_content));
        // The new row shows the bound phone number as its author.
        assertEquals("13800000001", text(list, 0, R.id.comment_name));

        // the stand-in stored it: the summary counts it, and a pull to refresh loads it first
        fragment.loadSummary();
        waitFor(() -> "13 ratings".equals(fragment.totalGradeView.getText().toString()));
        assertEquals("4", fragment.fourStarNumView.getText().toString());
        list.scrollTo(0, 0);
        // A drag from y 10 to y 400 at the top is a pull to refresh: page 1 reloads, so the list
        // falls back to 10 rows with the new comment first, returns to DONE and clears noMoreData.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
        waitFor(() -> list.contentView.getChildCount() == 10);
        assertEquals("Quick to set up", text(list, 0, R.id.comment_content));
        assertEquals(ElasticScrollView.DONE, list.state);
        assertFalse(list.noMoreData);
    }

    @Test
    public void failedLoadMoreIsRetriedFromTheSamePageAndARejectedCommentIsTold() throws Exception {
        CommentListFragment fragment = open();
        ElasticScrollView list = fragment.listView;
        // With the server down, both the comment post and the page 2 request fail.
        server.stop();
        fragment.getView().findViewById(R.id.appcenter_more_app_detail_comment_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_content_et)).setText("Quick to set up");
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "Your comment could not be sent".equals(ShadowToast.getTextOfLatestToast()));

        list.scrollTo(0, list.getChildAt(0).getHeight());
        // After the failed load the list still has 10 rows, is not marked finished and is back in
        // DONE, so page 2 has not been skipped.
        waitFor(() -> !list.loadingMore);
        assertEquals(10, list.contentView.getChildCount());
        assertFalse(list.noMoreData);
        assertEquals(ElasticScrollView.DONE, list.state);

        // startServer replaces the server field; the footer click asks for page 2 again, and since
        // the rejected comment was never stored, the total is 12.
        startServer();
        list.footerView.performClick();
        waitFor(() -> list.contentView.getChildCount() == 12);
        assertTrue(list.noMoreData);
    }

    @Test
    public void leavingWithinTheFirstSecondStartsNoList() {
        ActivityController<AppDetailActivity> screen = Robolectric.buildActivity(AppDetailActivity.class, intent()).setup();
        CommentListFragment fragment = comments(screen.get());
        // The activity is torn down before the one-second start delay passes; the adapter staying
        // null shows the list never started.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(fragment.adapter);
    }

    private static Intent intent() {
        PersonAppData app = new PersonAppData();
        app.app_id = "1001";
        app.app_name = "Field Notes";
        app.app_version = "2.1.0";
        return new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("data", app);
    }

    private static CommentListFragment comments(AppDetailActivity activity) {
        return (CommentListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.app_detail_comments);
    }

    /** AppDetailActivity for app 1001, once its comment list shows the first page. */
    private static CommentListFragment open() throws InterruptedException {
        CommentListFragment fragment = comments(Robolectric.buildActivity(AppDetailActivity.class, intent()).setup().get());
        // the list starts a second after the activity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> fragment.listView.contentView.getChildCount() == 10);
        return fragment;
    }

    /**
     * Reads the text of one TextView in a given row of the list's content view.
     */
    private static String text(ElasticScrollView list, int row, int id) {
        return ((TextView) list.contentView.getChildAt(row).findViewById(id)).getText().toString();
    }
}
