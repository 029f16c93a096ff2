/*
 * Robolectric test of the organisation tab of FragmentMainActivity against a BackendServer started
 * through StandIn. It seeds stored organisations and recent chat sessions, then checks the row
 * order of OrganizationFragment, the auth state taken from the back end, a sync on a title click,
 * the screens opened by row clicks, a sync that leaves no organisations, and a view rebuilt after
 * detach and attach. The static helpers read organisation codes from item 1 and lay the
 * RecyclerView out at a fixed size so rows can be reached by position.
 */
package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.OrgShortData;
import com.ralreno.oncon.data.Orgnization;
import com.ralreno.oncon.data.db.OrgHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.BackendServer;
import unnamed.ChatSession;
import unnamed.OrganizationFragment;
import unnamed.RecentManager;
import unnamed.StandIn;

@RunWith(RobolectricTestRunner.class)
public class FragmentMainActivityTest {

    BackendServer server;

    @After
    public void stop() {
        // RecentManager is shared across tests, so its sessions are cleared here or later tests
        // would list these chats.
        server.stop();
        RecentManager.getInstance().getSessions().clear();
    }

    @Test
    public void organisationTabListsSyncsAndOpensItsScreens() throws Exception {
        MyApplication app = MyApplication.getInstance();
        server = StandIn.start();
        // OrgHelper is keyed by this user name, the same one SyncHelper reads when it stores
        // synced organisations.
        AccountData.getInstance().setUsername("u1");
        // The current enterprise code decides which organisation is listed first: E100 comes ahead
        // of E300 although it is stored second.
        app.settings.setEnterCode("E100");
        new OrgHelper("u1").replaceAll(Arrays.asList(org(3, "E300", "Old Works"), org(1, "E100", "Ralreno Works")));
        // Chats are listed by the third argument, largest first, so 300, 200, 100 gives the order
        // asserted below, not the order put in.
        for (ChatSession s : new ChatSession[] {new ChatSession("g1", ChatSession.ChatType.GROUP, 100),
                new ChatSession("13700000001", ChatSession.ChatType.P2P, 300),
                new ChatSession("gz01", ChatSession.ChatType.P2P, 200)}) {
            RecentManager.getInstance().getSessions().put(s.chatId, s);
        }

        FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        OrganizationFragment fragment = (OrganizationFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // current enterprise first, then the shortcut rows in flag order, then the chats newest first
        assertEquals("[E100, E300]", codes(fragment));
        // Row layout traced from these asserts: 0 search, 1 the organisation list as one item, 2
        // the create-enterprise label, 3 to 6 the four shortcuts, 7 the recent header, 8 to 10 the
        // three chats, 11 rows in all.
        List<Object> items = fragment.items;
        assertEquals(activity.getString(R.string.community_create_enterprise), items.get(2));
        int[] shortcuts = {R.string.top_contact, R.string.my_group, R.string.friend, R.string.card_holder};
        for (int i = 0; i < shortcuts.length; i++) {
            assertEquals(shortcuts[i], ((OrgShortData) items.get(3 + i)).txtResId);
        }
        assertEquals(activity.getString(R.string.my_recently), items.get(7));
        assertEquals("13700000001 gz01 g1", ((ChatSession) items.get(8)).chatId + " "
                + ((ChatSession) items.get(9)).chatId + " " + ((ChatSession) items.get(10)).chatId);

        // the company auth state ("1" for E100 on the back end) is copied onto the first organisation
        StandIn.waitFor(() -> "1".equals(fragment.orgnizations.get(0).org_state));
        // Row 1 is the organisation block; its zzjg text joins the first organisation's name with
        // the mark for org_state "1".
        assertEquals("Ralreno Works (certified)", row(fragment, 1, R.id.zzjg).getText().toString());

        // a title click syncs the back end's organisations and the broadcast rebuilds the list
        fragment.getView().findViewById(R.id.yxTitle_Left_LL_RL).performClick();
        // Polled because the sync result arrives asynchronously. E300 disappears because the
        // stored organisations are replaced by exactly what the back end returns.
        StandIn.waitFor(() -> codes(fragment).equals("[E100, E200]"));
        // The rebuild starts from freshly synced organisations, so the auth state is awaited
        // again.
        StandIn.waitFor(() -> "1".equals(fragment.orgnizations.get(0).org_state));
        // Still 11 rows, because the organisation block counts as one row whatever its size.
        assertEquals(11, fragment.adapter.getItemCount());

        // Clicking the first organisation opens DepartmentActivity with that organisation's code
        // and plain name in the extras.
        row(fragment, 1, R.id.zzjg).performClick();
        Intent department = shadowOf(activity).getNextStartedActivity();
        assertEquals(DepartmentActivity.class.getName(), department.getComponent().getClassName());
        assertEquals("E100", department.getStringExtra("org_enter_code"));
        assertEquals("Ralreno Works", department.getStringExtra("org_enter_name"));

        // Row 8 is the chat with the largest order value; its click opens IMMessageListActivity
        // with the chat id under "data".
        row(fragment, 8, R.id.llx_layout).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(IMMessageListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13700000001", chat.getStringExtra("data"));

        // a sync that leaves no organisations drops their block from the rows shown
        ((List<?>) ((Map<String, Object>) server.accounts.get("13800000001")).get("orgs")).clear();
        fragment.getView().findViewById(R.id.yxTitle_Left_LL_RL).performClick();
        // With no organisations, item 1 is no longer a list, so every later row moves up by one.
        StandIn.waitFor(() -> !(fragment.items.get(1) instanceof List));
        assertEquals("[Search, Create an enterprise, My friends, My groups, Phone contacts, Card holder]",
                labels(fragment).subList(0, 6).toString());

        // a view made again for the same fragment lists each row once
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // 10 is the 11 rows above minus the organisation block, so the new view did not add the
        // shortcuts or chats a second time.
        assertEquals(10, fragment.adapter.getItemCount());
    }

    /**
     * Seeded with org_state "0", so any "1" seen later was copied from the back end.
     */
    static Orgnization org(int id, String code, String name) {
        Orgnization org = new Orgnization();
        org.id = id;
        org.enter_code = code;
        org.real_name = name;
        org.org_state = "0";
        return org;
    }

    static String codes(OrganizationFragment fragment) {
        List<String> codes = new ArrayList<>();
        // Casts item 1 to the organisation list, so this helper works only while that block is
        // present.
        for (Orgnization org : (List<Orgnization>) fragment.items.get(1)) {
            codes.add(org.enter_code);
        }
        return codes.toString();
    }

    /** The texts of the rows the list shows, from the top. */
    static List<String> labels(OrganizationFragment fragment) {
        // Scrolls to and lays out the top, so the children read next are the first rows shown.
        row(fragment, 0, R.id.search_bar);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
            labels.add(((TextView) fragment.recyclerView.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    /** The view of the row at the position, scrolled into the list. */
    static TextView row(OrganizationFragment fragment, int position, int id) {
        RecyclerView list = fragment.recyclerView;
        // Measuring and laying out at 480 by 800 after the scroll binds the row at the position,
        // so its view holder can be found.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        TextView row = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        // Each row's view carries its adapter position as its tag, which confirms that the right
        // row was bound.
        assertEquals(position, row.getTag());
        return row;
    }
}
