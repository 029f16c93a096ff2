package com.ralreno.oncon.app.im.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.app.im.data.CustomerData;
import com.ralreno.oncon.data.FriendData;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ContactCardInfo;
import unnamed.ContactDataFragment;

/**
 * Contact picker: shows a ContactDataFragment of the contact type in its extras and keeps the
 * chosen customers, phone contacts and friends, which it hands back as its result.
 */
public class ContactMsgCenterActivity2 extends FragmentBaseActivity implements View.OnClickListener {

    /** A fragment of this screen, told when the selection changes. */
    public interface ContactFragmentCallback {
        void onDataChanged();

        void onSearchReset();
    }

    public TitleView titleBar;
    public List<ContactFragmentCallback> fragmentCallbacks = new ArrayList<>();
    public int selectType;
    public boolean singleSelect;
    public boolean chooseTalk;
    public int selectedCount;
    /** The chosen contacts by mobile number, in the order chosen. */
    public LinkedHashMap<String, ContactCardInfo> selected = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_msg_center);
        Intent intent = getIntent();
        selectType = intent.getIntExtra("selectType", 0);
        singleSelect = intent.getBooleanExtra("singleSelect", false);
        chooseTalk = intent.getBooleanExtra("chooseTalk", false);
        titleBar = findViewById(R.id.title);
        titleBar.setTitle(getString(R.string.chooser_contact_title));
        titleBar.setRightValueVisible(selectType == 25 || selectType == 10);
        updateSelectedCount();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, ContactDataFragment.newInstance(intent.getStringExtra("contactType"), ""))
                    .commit();
        }
    }

    public boolean isChooseTalk() {
        return chooseTalk;
    }

    public boolean isSelected(String mobile) {
        return selected.containsKey(mobile);
    }

    public void addSelected(CustomerData customer) {
        select(customer.mobile);
    }

    public void addSelected(FriendData friend) {
        select(friend.mobile);
    }

    public void addSelected(LinkManFriend friend) {
        select(friend.mobile);
    }

    private void select(String mobile) {
        ContactCardInfo info = new ContactCardInfo();
        info.account = mobile;
        info.type = AppConfig.CARD_TYPE_PHONE;
        selected.put(mobile, info);
    }

    public void removeSelected(String mobile) {
        selected.remove(mobile);
    }

    /** Redraws the rows of the fragments shown, with their selected state. */
    public void updateSelectedList() {
        for (ContactFragmentCallback callback : new ArrayList<>(fragmentCallbacks)) {
            callback.onDataChanged();
        }
    }

    /** Shows the count on the OK, and the OK itself once a multiple selection has a contact. */
    public void updateSelectedCount() {
        titleBar.setRightValue(getString(R.string.chooser_contact_ok, selectedCount));
        if (!singleSelect && selectedCount > 0) {
            titleBar.setRightValueVisible(true);
        }
    }

    /** Hands the chosen contacts back as the result (extra "contacts") and closes the picker. */
    public void onContactsChosen(List<ContactCardInfo> list) {
        setResult(RESULT_OK, new Intent().putExtra("contacts", new ArrayList<>(list)));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_TV_right) {
            onContactsChosen(new ArrayList<>(selected.values()));
        }
    }
}
