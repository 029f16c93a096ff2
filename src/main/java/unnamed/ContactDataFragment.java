/*
 * Shows one kind of contact list inside ContactMsgCenterActivity2 for picking contacts, chosen by
 * the "dataclass" argument: customers from NetworkApi.queryCustomers, device contacts from
 * ContactManager, linkman friends, or a menu of two fixed rows plus organizations. onAttach must
 * run before onCreate, because onCreate registers the fragment in the activity's fragmentCallbacks
 * so the activity can call onDataChanged and onSearchReset; onDestroy unregisters it and restores
 * the activity title bar. onViewCreated loads the list, builds a ContactSelectAdapter with a
 * listener for that type, and wires the search bar. Each searchable list keeps a full copy for
 * clearing a search and a current list that search narrows and that click positions index into.
 * Selection state and counts live in the activity.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity2;
import com.ralreno.oncon.app.im.data.CustomerData;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.FriendData;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.data.OrgShortData;
import com.ralreno.oncon.data.Orgnization;
import com.ralreno.oncon.data.db.ContactManager;
import com.ralreno.oncon.data.db.LinkManHelper;
import com.ralreno.oncon.data.db.OrgHelper;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;
import java.util.List;

public class ContactDataFragment extends BaseFragment implements ContactMsgCenterActivity2.ContactFragmentCallback {
    public SearchBar searchBar;
    /**
     * Set from the "dataclass" argument. The values "customer", "CreatContact", "手机通讯录" and "我的好友"
     * choose what onViewCreated loads, which click listener is attached and how search filters.
     */
    public String contactType;
    /**
     * The customer list currently shown. Search replaces it with a filtered copy, and
     * customerClickListener indexes into it, so tapped positions match the adapter's rows.
     */
    public List<CustomerData> customers;
    /**
     * Full customer reply, kept so clear() can restore it after searches have narrowed customers.
     */
    public List<CustomerData> allCustomers;
    public List<FriendData> allFriends;
    public List<LinkManFriend> allLinkManFriends;
    public List<CustomerData> filteredCustomers;
    public List<FriendData> filteredFriends;
    public ArrayList<Orgnization> orgs;
    public OrgHelper orgHelper;
    public ContactSelectAdapter adapter;
    /**
     * Menu rows for the "CreatContact" type: two OrgShortData rows at positions 0 and 1, then
     * Orgnization entries. Listeners must cast according to which view was clicked.
     */
    public List items = new ArrayList();
    public List<FriendData> friends;
    public List<LinkManFriend> linkManFriends;

    public List<LinkManFriend> filteredLinkManFriends;
    public RecyclerView recyclerView;
    public LinkManHelper linkManHelper;
    public ContactSyncer contactSyncer;

    /**
     * Set in onAttach by casting the host context, so this fragment can only attach to a
     * ContactMsgCenterActivity2. The title bar, selection mode and selection state are all read
     * from it.
     */
    public ContactMsgCenterActivity2 activity;

    public ContactDataFragment() {
    }

    @Override
    public void onDataChanged() {
        // Redraws every row so that selection state held in the activity shows again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchReset() {
        // Empties the search bar and drops the searching flag.
        searchBar.reset();
        searching = false;
    }

    /**
     * The first argument is stored under "dataclass" and becomes contactType in onCreate. See
     * contactType for the accepted values.
     */
    public static ContactDataFragment newInstance(String param1, String param2) {
        ContactDataFragment fragment = new ContactDataFragment();
        Bundle args = new Bundle();
        args.putString("dataclass", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (ContactMsgCenterActivity2) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contactType = getArguments().getString("dataclass");
            getArguments().getString("param2");
        }
        // Uses activity, so onAttach must already have run. The matching remove is in onDestroy.
        activity.fragmentCallbacks.add(this);

    }

    // Filters the currently shown list by the search text
    public void searchContacts(){

        searching = true;
        String search = searchBar.searchEdit.getText().toString();
        if(TextUtils.equals(contactType,"customer")){
            // Before the customer reply, or after it failed, there is no list to filter yet.
            if (adapter == null) return;

            // Matching is a case-insensitive substring test on the name. For example, search "blu"
            // keeps the name "Blue Shop" because "blue shop" contains "blu". Each search starts
            // from the current customers, not allCustomers, so searching "b" then "bl" narrows
            // twice. clear() brings back the full list.
            filteredCustomers = new ArrayList<>();
            for(CustomerData customerData:customers){
                if(customerData.name.toLowerCase().contains(search.toLowerCase())){
                    filteredCustomers.add(customerData);
                }
            }
            // Reassigning customers keeps customerClickListener's positions pointing at the
            // filtered rows the adapter now shows.
            customers = filteredCustomers;
            adapter.setData(customers);

        }else if(TextUtils.equals(contactType,"手机通讯录")){

            // Here loadFriends has already built the adapter synchronously in onViewCreated,
            // before the search listener was installed.
            filteredFriends = new ArrayList<>();
            for(FriendData friendData:friends){
                // Device contacts match on contactName, with the same lowercase substring rule.
                if(friendData.contactName.toLowerCase().contains(search.toLowerCase())){
                    filteredFriends.add(friendData);
                }
            }
            friends = filteredFriends;
            adapter.setData(friends);

        }else if (TextUtils.equals(contactType, "我的好友")) {
            filteredLinkManFriends = new ArrayList<>();
            for(LinkManFriend linkManFriend:linkManFriends){
                // Linkman friends match on remark rather than on a name field.
                if(linkManFriend.remark.toLowerCase().contains(search.toLowerCase())){
                    filteredLinkManFriends.add(linkManFriend);
                }
            }
            linkManFriends = filteredLinkManFriends;
            adapter.setData(linkManFriends);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only inflates here. Views are looked up and filled in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_mgroup_data, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts back the contact-chooser title and shows the right value only for selectType 25 or
        // 10. This undoes what onViewCreated changed.
        activity.titleBar.setTitle(getString(R.string.chooser_contact_title));
        if (activity.selectType == 25 || activity.selectType == 10) {
            activity.titleBar.setRightValueVisible(true);
        } else {
            activity.titleBar.setRightValueVisible(false);
        }

        activity.fragmentCallbacks.remove(this);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.groupdata_recyclerview);
        searchBar = view.findViewById(R.id.search);
        // Hidden while this list is shown. onDestroy decides whether to show it again.
        activity.titleBar.setRightValueVisible(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (TextUtils.equals(contactType, "customer")) {
            activity.titleBar.setTitle(getString(R.string.m_customer));
            // The customer query runs on a plain thread. Adapter creation is posted with
            // runOnUiThread because views may only be touched on the UI thread.
            new Thread() {
                @Override
                public void run() {
                    NetworkApi networkApi = new NetworkApi(activity);
                    CommentResponse response = networkApi.queryCustomers(
                            MyApplication.getInstance().config.getAccountId(),
                            AccountData.getInstance().getBindphonenumber(), null, null, null, null);
                    // On a null response or a status other than "0", nothing is posted and adapter
                    // stays null. The null checks in searchContacts and clear() cover that state.
                    if (response == null) {
                        return;
                    }
                    if (response.getStatus().equals("0")) {
                        customers = (List<CustomerData>) response.getData();
                        activity.runOnUiThread(() -> {
                            // customers and allCustomers start as the same list. Search later
                            // swaps customers for filtered copies, while allCustomers keeps the
                            // full reply.
                            adapter = new ContactSelectAdapter(getActivity(), customers);
                            adapter.setOnItemClickListener(customerClickListener);
                            recyclerView.setAdapter(adapter);
                            allCustomers = customers;

                        });
                    }
                }
            }.start();

        } else if(TextUtils.equals(contactType,"CreatContact")){
            if (activity.isChooseTalk()) {
                activity.titleBar.setTitle(getString(R.string.choose_new_talk));
            } else {
                activity.titleBar.setTitle(getString(R.string.creat_new_talk));
            }
            // The menu has no search, so the bar is hidden. The listener below is still installed.
            searchBar.setVisibility(View.GONE);
            loadOrgList();

        }else if(TextUtils.equals(contactType,"手机通讯录")){

            loadFriends();

        }else if(TextUtils.equals(contactType,"我的好友")){

            loadLinkManList();
        }

        // Installed for every type. clear() puts back the full list for the current type, and
        // search() delegates to searchContacts.
        searchBar.searchListener = new SearchBar.OnSearchListener() {
            @Override
            public void clear() {
                if(TextUtils.equals(contactType,"customer")){
                    if (adapter == null) return;
                    customers = allCustomers;
                    adapter.setData(customers);

                }else if(TextUtils.equals(contactType,"手机通讯录")){
                    friends = allFriends;
                    adapter.setData(friends);

                }else if(TextUtils.equals(contactType,"我的好友")){
                    linkManFriends = allLinkManFriends;
                    adapter.setData(linkManFriends);
                }
            }

            @Override
            public void search() {
                searchContacts();
            }
        };

    }

    /**
     * Position comes from the row view's tag. In single-select mode with selectType 25 or 10, the
     * tapped customer's mobile becomes one phone-type ContactCardInfo handed to
     * activity.onContactsChosen; other single-select types ignore the tap. In multi-select, the
     * mobile number is the selection key and each tap toggles membership.
     */
    public BaseRecyclerAdapter.OnItemClickListener customerClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view) {
            if (view.getId() == R.id.llx_layout) {
                int position = (int) view.getTag();
                if (activity.singleSelect) {
                    if (activity.selectType == 25
                            || activity.selectType == 10) {
                        CustomerData customerData = customers.get(position);
                        List<ContactCardInfo> list = new ArrayList<>();
                        ContactCardInfo friendCardInfo = new ContactCardInfo();
                        friendCardInfo.account = customerData.mobile;
                        friendCardInfo.type = AppConfig.CARD_TYPE_PHONE;
                        list.add(friendCardInfo);
                        activity.onContactsChosen(list);
                    }
                } else {
                    CustomerData customerData = customers.get(position);
                    if (activity.isSelected(customerData.mobile)){
                        activity.removeSelected(customerData.mobile);
                        // selectedCount is kept in step by hand with every add and remove.
                        // Afterwards the row, the activity's selected list and the count display
                        // are refreshed in that order.
                        activity.selectedCount--;
                    }else {
                        activity.addSelected(customerData);
                        activity.selectedCount++;
                    }
                    adapter.notifyItemChanged(position);
                        activity.updateSelectedList();
                    activity.updateSelectedCount();
                }
            }  else if (view.getId() == R.id.itemalyout) {
                int position = (int) view.getTag();

                if (TextUtils.equals(contactType, "CreatContact")) {
                    if (((OrgShortData) items.get(position)).txtResId == R.string.friend) {
                    }
                    return;
                }

            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    };
    /**
     * Same flow as customerClickListener, but it reads from linkManFriends, the possibly filtered
     * list whose positions match the adapter.
     */
    public BaseRecyclerAdapter.OnItemClickListener linkManClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view) {
            if (view.getId() == R.id.llx_layout) {
                int position = (int) view.getTag();
                if (activity.singleSelect) {
                    if (activity.selectType == 25
                            || activity.selectType == 10) {
                        LinkManFriend friend = linkManFriends.get(position);
                        List<ContactCardInfo> list = new ArrayList<>();
                        ContactCardInfo friendCardInfo = new ContactCardInfo();
                        friendCardInfo.account = friend.mobile;
                        friendCardInfo.type = AppConfig.CARD_TYPE_PHONE;
                        list.add(friendCardInfo);
                        activity.onContactsChosen(list);
                    }
                } else {
                    LinkManFriend friend = linkManFriends.get(position);
                    if (activity.isSelected(friend.mobile)){
                        activity.removeSelected(friend.mobile);
                        activity.selectedCount--;
                    }else {
                        activity.addSelected(friend);
                        activity.selectedCount++;
                    }
                    adapter.notifyItemChanged(position);
                    activity.updateSelectedList();
                    activity.updateSelectedCount();
                }
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    };
    /**
     * Same flow again for device contacts, indexing into friends so that filtered positions line
     * up with the shown rows.
     */
    public BaseRecyclerAdapter.OnItemClickListener friendClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view) {
            if (view.getId() == R.id.llx_layout) {
                int position = (int) view.getTag();
                if (activity.singleSelect) {
                    if (activity.selectType == 25
                            || activity.selectType == 10) {
                        FriendData friend = friends.get(position);
                        List<ContactCardInfo> list = new ArrayList<>();
                        ContactCardInfo friendCardInfo = new ContactCardInfo();
                        friendCardInfo.account = friend.mobile;
                        friendCardInfo.type = AppConfig.CARD_TYPE_PHONE;
                        list.add(friendCardInfo);
                        activity.onContactsChosen(list);
                    }
                } else {
                    FriendData friend = friends.get(position);
                    if (activity.isSelected(friend.mobile)){
                        activity.removeSelected(friend.mobile);
                        activity.selectedCount--;
                    }else {
                        activity.addSelected(friend);
                        activity.selectedCount++;
                    }
                    adapter.notifyItemChanged(position);
                        activity.updateSelectedList();
                    activity.updateSelectedCount();
                }
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    };

    /**
     * Handles the "CreatContact" menu. The fixed rows are told apart by txtResId rather than by
     * position. Each opens a new ContactDataFragment of the matching type, added over R.id.content
     * with a back-stack entry, so Back returns to this menu; this fragment stays attached
     * underneath.
     */
    public BaseRecyclerAdapter.OnItemClickListener menuClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view) {
            if (view.getId() == R.id.itemalyout) {
                int position = (int) view.getTag();

                if (((OrgShortData) items.get(position)).txtResId == R.string.friend) {
                    final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.content, ContactDataFragment.newInstance("手机通讯录", ""));
                    transaction.addToBackStack("CommonDataFragment9");
                    transaction.commit();
                } else if (((OrgShortData) items.get(position)).txtResId == R.string.top_contact) {
                    final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.content, ContactDataFragment.newInstance("我的好友", ""));
                    transaction.addToBackStack("CommonDataFragment8");
                    transaction.commit();
                }

            } else if (view.getId() == R.id.choose_zz) {
                // The tapped entry is cast to Orgnization, which fits positions 2 and later. It
                // opens DepartFragment with the organization's enter_code and real_name.
                int position = (int) view.getTag();
                Orgnization org = (Orgnization) items.get(position);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.content, DepartFragment.newInstance(org.enter_code,org.real_name,"0",org.real_name));
                transaction.addToBackStack("DepartFragment");
                transaction.commit();
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }


    };

    /**
     * Builds the menu: the top contact row, the friend row, then every organization from OrgHelper
     * for the current username. Rows are appended to items, which starts empty when the fragment
     * is created.
     */
    public final void loadOrgList() {

        OrgShortData topContactRow = new OrgShortData();
        topContactRow.imgResId = R.drawable.mmferinds;
        topContactRow.txtResId = R.string.top_contact;
        items.add(topContactRow);

        OrgShortData friendRow = new OrgShortData();
        friendRow.imgResId = R.drawable.mmphonelist;
        friendRow.txtResId = R.string.friend;
        items.add(friendRow);

        // Created once per fragment for the logged-in username and reused on later calls.
        if (orgHelper == null) {
            orgHelper = new OrgHelper(AccountData.getInstance().getUsername());
        }
        orgs = orgHelper.findAllnew();
        items.addAll(orgs);
        adapter = new ContactSelectAdapter(getActivity(), items);
        adapter.setOnItemClickListener(menuClickListener);
        recyclerView.setAdapter(adapter);
    }
    public final void loadFriends() {
        // Reads device contacts on the calling thread, here the UI thread, passing an empty search
        // string.
        friends = ContactManager.instance(getContext()).search("");
        adapter =  new ContactSelectAdapter(getActivity(), friends);
        adapter.setOnItemClickListener(friendClickListener);
        recyclerView.setAdapter(adapter);
        // Same list as friends until a search narrows friends.
        allFriends = friends;
    }
    /**
     * Runs a ContactSyncer pass and then reads linkman friends, both on the caller's thread. It
     * also creates linkManHelper, which queryLinkManFriends needs, so it must run before any
     * query.
     */
    public final ArrayList<LinkManFriend> syncLinkManFriends() {
        if (linkManHelper == null) {
            linkManHelper = new LinkManHelper(AccountData.getInstance().getUsername());
        }
        if (contactSyncer == null) {
            contactSyncer = new ContactSyncer(getContext());
        }
        contactSyncer.sync(false, false);
        return queryLinkManFriends();
    }

    /**
     * Needs linkManHelper, which syncLinkManFriends sets up beforehand.
     */
    public final ArrayList<LinkManFriend> queryLinkManFriends() {
        return linkManHelper.findAll();
    }
    public final void loadLinkManList() {
        // Called for its sync and helper set-up. The list is read again on the next line.
        syncLinkManFriends();
        linkManFriends = queryLinkManFriends();
        adapter = new ContactSelectAdapter(getActivity(), linkManFriends);
        adapter.setOnItemClickListener(linkManClickListener);
        recyclerView.setAdapter(adapter);
        // Kept so clear() can restore the full list after a search.
        allLinkManFriends = linkManFriends;
    }
}
