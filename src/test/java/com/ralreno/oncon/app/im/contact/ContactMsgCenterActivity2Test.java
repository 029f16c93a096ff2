/*
 * Robolectric tests of ContactMsgCenterActivity2 against a BackendServer started through StandIn,
 * with the account user1. They cover the customer list, its search filter, multi-selection and the
 * result intent, a search typed before the list arrives, single selection for select type 25, and
 * the new-talk menu that opens phone contacts, friends and a department. shown polls until the top
 * fragment's list has loaded, and row lays the RecyclerView out at a fixed size so rows can be
 * reached by position.
 */
package com.ralreno.oncon.app.im.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.Orgnization;
import com.ralreno.oncon.data.db.OrgHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import server.BackendServer;
import unnamed.AppConfig;
import unnamed.ContactCardInfo;
import unnamed.ContactDataFragment;
import unnamed.DepartFragment;
import unnamed.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ContactMsgCenterActivity2Test {

    /** The phone's contacts provider, as the phone has it. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns the same two rows for any query, with values in projection order, so the
            // projection must name exactly two columns, name first and number second.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"Fay Gold", "13600000001"});
            cursor.addRow(new Object[] {"Gus Hall", "13600000002"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AccountData.getInstance().setUsername("user1");
    }

    @After
    public void tearDown() {
        server.http.stop(0);
    }

    /**
     * selectType and singleSelect choose between the flow that collects picks behind an OK button
     * and the flow that returns on the first click.
     */
    ContactMsgCenterActivity2 start(String type, int selectType, boolean single) {
        Intent intent = new Intent().putExtra("contactType", type).putExtra("selectType", selectType)
                .putExtra("singleSelect", single);
        return Robolectric.buildActivity(ContactMsgCenterActivity2.class, intent).setup().get();
    }

    /** The fragment on top, once its list has loaded. */
    ContactDataFragment shown(ContactMsgCenterActivity2 activity) throws InterruptedException {
        // Tries up to 100 times with 50 ms sleeps, about 5 seconds, idling the main looper each
        // time so a result posted from the loading thread gets applied. The top fragment is read
        // again on each pass because a click may have replaced it.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.content);
            if (((ContactDataFragment) top).adapter != null) {
                return (ContactDataFragment) top;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no list");
    }

    View row(ContactDataFragment fragment, int position) {
        RecyclerView list = fragment.recyclerView;
        // Laid out at 480 by 1600 without scrolling, so only positions that fit in that height get
        // a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void click(ContactDataFragment fragment, int position) {
        row(fragment, position).performClick();
        // Idles the main looper so that work the click posts, such as a fragment change, is done
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customersLoadNarrowBySearchToggleSelectionAndReturnTheChosen() throws Exception {
        ContactMsgCenterActivity2 activity = start("customer", 0, false);
        ContactDataFragment fragment = shown(activity);
        // The back end gives three customers. Searching "a" keeps two, "ar" keeps one, and
        // clearing the text brings all three back, so search narrows the loaded list.
        assertEquals(3, fragment.adapter.getItemCount());
        assertEquals("My customers", ((TextView) activity.findViewById(R.id.common_title_TV_center)).getText());

        fragment.searchBar.searchEdit.setText("a");
        assertEquals(2, fragment.adapter.getItemCount());
        fragment.searchBar.searchEdit.setText("ar");
        assertEquals("Carla Diaz  13900000003", ((TextView) row(fragment, 0)).getText().toString());
        fragment.searchBar.searchEdit.setText("");
        assertEquals(3, fragment.adapter.getItemCount());

        // Clicks toggle selection: picks on rows 0 and 2 count 2 and label the right button "OK
        // (2)", and a second click on row 0 unselects it.
        click(fragment, 0);
        click(fragment, 2);
        assertEquals(2, activity.selectedCount);
        assertEquals("OK (2)", ((TextView) activity.findViewById(R.id.common_title_TV_right)).getText());
        assertTrue(((CheckedTextView) row(fragment, 2)).isChecked());
        click(fragment, 0);
        assertEquals(1, activity.selectedCount);
        assertFalse(activity.isSelected("13900000001"));
        assertFalse(((CheckedTextView) row(fragment, 0)).isChecked());

        click(fragment, 1);
        // The result holds the two contacts still chosen, rows 2 and 1.
        shadowOf((View) activity.findViewById(R.id.common_title_TV_right)).checkedPerformClick(); // only when shown
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<ContactCardInfo> chosen = (ArrayList<ContactCardInfo>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("contacts");
        assertEquals("[13900000003, 13900000002]", Arrays.toString(chosen.stream().map(c -> c.account).toArray()));
    }

    @Test
    public void searchWhileTheCustomersHaveNotComeFiltersNothing() throws Exception {
        ((Map<String, Object>) server.accounts.get("13800000001")).remove("customers");
        ContactMsgCenterActivity2 activity = start("customer", 0, false);
        ContactDataFragment fragment = (ContactDataFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content);
        fragment.searchBar.searchEdit.setText("a");
        fragment.searchBar.searchEdit.setText("");
        assertNull(fragment.adapter);
    }

    @Test
    public void singleSelectForType25ReturnsTheClickedContact() throws Exception {
        ContactMsgCenterActivity2 activity = start("customer", 25, true);
        // With singleSelect, one click finishes the activity with that contact alone, typed as a
        // phone card.
        click(shown(activity), 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<ContactCardInfo> chosen = (ArrayList<ContactCardInfo>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("contacts");
        assertEquals(1, chosen.size());
        assertEquals("13900000002", chosen.get(0).account);
        assertEquals(AppConfig.CARD_TYPE_PHONE, chosen.get(0).type);
    }

    @Test
    public void newTalkMenuOpensPhoneContactsFriendsAndDepartments() throws Exception {
        // Registers PhoneContacts under the contacts authority so the phone list reads its two
        // rows.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Orgnization org = new Orgnization();
        org.enter_code = "E100";
        org.real_name = "Ralreno Works";
        // The one stored organisation becomes the menu's third row, after the friends and
        // phone-contact rows.
        new OrgHelper("user1").replaceAll(Arrays.asList(org));
        ContactMsgCenterActivity2 activity = start("CreatContact", 0, false);
        ContactDataFragment menu = shown(activity);
        assertEquals(3, menu.adapter.getItemCount());
        assertEquals("My friends", ((TextView) row(menu, 0)).getText().toString());
        assertEquals("Ralreno Works", ((TextView) row(menu, 2)).getText().toString());

        // Row 1 opens phone contacts as a new top fragment. The pick is recorded on the activity,
        // so isSelected reports it from there.
        click(menu, 1);
        ContactDataFragment phone = shown(activity);
        assertEquals("Gus Hall  13600000002", ((TextView) row(phone, 1)).getText().toString());
        click(phone, 1);
        assertTrue(activity.isSelected("13600000002"));
        // Popping the back stack returns to the menu fragment held in menu, whose rows are clicked
        // next.
        activity.getSupportFragmentManager().popBackStackImmediate();

        click(menu, 0);
        ContactDataFragment friends = shown(activity);
        assertEquals("Eli  13700000002", ((TextView) row(friends, 1)).getText().toString());
        activity.getSupportFragmentManager().popBackStackImmediate();

        click(menu, 2);
        Fragment depart = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The department screen is a DepartFragment whose view is a single TextView: the
        // organisation's name, a line break, then its code and 0.
        assertEquals("Ralreno Works\nE100 / 0", ((TextView) ((DepartFragment) depart).getView()).getText());
    }
}
