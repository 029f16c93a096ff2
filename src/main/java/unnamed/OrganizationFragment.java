/*
 * Shows a tab backed by a RecyclerView whose mixed item list holds a search entry, the user's
 * organizations, optional shortcut entries and recent chat sessions, and routes taps on those rows
 * to other screens. onCreate registers three notification receivers whose callbacks reach
 * finishNoti and are turned into handler messages; the handler rebuilds the organization row,
 * shows a toast, or applies company auth states. onViewCreated fills items through initItems
 * before building the adapter, then calls loadCompanyData, whose loader callback stores
 * companyDatas and posts message 1. The fields items, orgnizations and companyDatas are shared by
 * the click listener, the handler and that callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.AddContactActivity;
import com.ralreno.oncon.activity.DepartmentActivity;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.activity.FriendActivity;
import com.ralreno.oncon.activity.LinkManActivity;
import com.ralreno.oncon.activity.MyGroupActivity;
import com.ralreno.oncon.activity.MyOtherCompanyActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.app.busicard.BusiCardActivity;
import com.ralreno.oncon.app.im.ui.ContactSearchActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.search.MainSearchActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.CompanyData;
import com.ralreno.oncon.data.OrgShortData;
import com.ralreno.oncon.data.Orgnization;
import com.ralreno.oncon.data.db.OrgHelper;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.service.NewRecommendAttentionService;
import com.ralreno.oncon.weex.WeexSDK;
import com.ralreno.oncon.widget.CustomWebTitleView;

import java.util.ArrayList;
import java.util.Collections;

public class OrganizationFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public Activity activity;
    /**
     * Filled by the CompanyListLoader callback in loadCompanyData and read by handler message 1;
     * it stays null until a load returns status "0".
     */
    public ArrayList<CompanyData> companyDatas;
    public ItemAdapter adapter;
    /**
     * Mixed-type rows for ItemAdapter: Strings for the search entry and headings, the orgnizations
     * list itself as one row, OrgShortData shortcuts and ChatSession entries. The click listener
     * casts items by position, so the type at each index must match the row that was clicked.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Created lazily in initItems from the account username and reused by handler message 1002.
     */
    public OrgHelper orgHelper;
    /**
     * Reordered so the organization whose enter_code equals the enter code in settings comes
     * first; index 0 is what the zzjg and qy_man rows and handler message 1 act on.
     */
    public ArrayList<Orgnization> orgnizations;
    /**
     * Kept as fields so onDestroy can unregister the same instances that onCreate registered.
     */
    public OnNotiReceiver notiReceiver;
    public OnNotiReceiver syncReceiver;
    public OnNotiReceiver enterChangeReceiver;

    /**
     * One listener for every adapter row, dispatched on the clicked view's id; rows that depend on
     * position read it from the view's tag, cast to an int index into items.
     */
    public ItemAdapter.OnItemClickListener itemClickListener = new
            ItemAdapter.OnItemClickListener() {
                @Override
                public void onItemLongClick(View view) {

                }

                @Override
                public void onItemClick(View view) {
                    if (view.getId() == R.id.search_bar) {
                        startSearch();
                    } else if (view.getId() ==
                            R.id.creat_qy) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", AppConfig.CREATE_TEAM_URL);
                        intent.putExtra("title",
                                activity.getResources().getString(R.string.now_create_team));
                        activity.startActivity(intent);
                    } else if (view.getId() == R.id.zzjg) {
                        // The additional value of the first organization picks which analytics
                        // event is sent, and values other than "1", "2" or "3" send none.
                        // DepartmentActivity opens only when that organization's id is above 0,
                        // carrying its enter code and name.
                        String additional = orgnizations.get(0).additional;
                        if ("1".equals(additional)) {
                            Analytics.trackEvent(activity.getApplicationContext(),
                                    EventIds.ORG_TYPE_1, null, null);
                        } else if ("2".equals(additional)) {
                            Analytics.trackEvent(activity.getApplicationContext(),
                                    EventIds.ORG_TYPE_2, null, null);
                        } else if ("3".equals(additional)) {
                            Analytics.trackEvent(activity.getApplicationContext(),
                                    EventIds.ORG_TYPE_3, null, null);
                        }
                        if (orgnizations.get(0).id > 0) {
                            Intent intent = new Intent();
                            intent.setClass(activity, DepartmentActivity.class);
                            Bundle b = new Bundle();
                            b.putString("org_enter_code", orgnizations.get(0).enter_code);
                            b.putString("org_enter_name", orgnizations.get(0).real_name);
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                    } else if (view.getId() == R.id.other_qy) {
                        activity.startActivity(new Intent(getActivity(),
                                MyOtherCompanyActivity.class));
                    } else if (view.getId() ==
                            R.id.qy_man) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", AppConfig.MANAGE_TEAM_URL);
                        intent.putExtra("manageentercode",
                                orgnizations.get(0).enter_code);
                        intent.putExtra("title", getResources().getString(R.string.now_manage_team));
                        startActivity(intent);
                    } else if (view.getId() == R.id.itemalyout) {
                        // The element at the tagged position is cast to OrgShortData, and its text
                        // resource id selects the target screen; an id matching none of the
                        // branches does nothing.
                        int pos = (int) view.getTag();
                        int txtResId = ((OrgShortData) items.get(pos)).txtResId;
                        if (txtResId == R.string.top_contact) {
                            Intent intent = new Intent(activity, LinkManActivity.class);
                            startActivity(intent);
                        } else if (txtResId == R.string.card_holder) {
                            Intent intent = new Intent(activity,
                                    BusiCardActivity.class);
                            startActivity(intent);
                        } else if (txtResId ==
                                R.string.org_category_right) {
                            WeexSDK.getInstance().openWeexActivity(AppConfig.ORG_CATEGORY_URL);
                        } else if (txtResId == R.string.friend) {
                            openFriendList();
                        } else if (txtResId == R.string.my_group) {
                            activity.startActivity(new Intent(activity,
                                    MyGroupActivity.class));
                        }
                    } else if (view.getId() ==
                            R.id.llx_layout) {
                        // P2P sessions whose chat id starts with "gz" open through
                        // ChatStarter.openAccountChat, other P2P sessions through ChatLauncher;
                        // group sessions open the group message list with their current unread
                        // count. Other chat types are ignored.
                        int pos = (int) view.getTag();
                        ChatSession session = (ChatSession) items.get(pos);
                        if (session.getChatType() == ChatSession.ChatType.P2P) {
                            if (session.getChatId().startsWith("gz")) {
                                new ChatStarter(getContext()).openAccountChat(session.getChatId());
                            } else {
                                ChatLauncher.startChat(activity, session.getChatId());
                            }
                        } else if (session.getChatType() ==
                                ChatSession.ChatType.GROUP) {
                            Intent intent = new Intent(getActivity(), IMGroupMessageListActivity.class);
                            intent.putExtra("unreadMsgCount", session.unreadCount.get());
                            intent.putExtra("data", session.getChatId());
                            startActivity(intent);
                        }
                    }
                }
            };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_organization2, container, false);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cached before any view exists and is used later by the receivers, the
        // click listener, the handler and the long-press refresh.
        activity = getActivity();

        // Each of the three actions gets its own receiver, and all three route back to finishNoti
        // on this fragment.
        IntentFilter notiFilter = new IntentFilter();
        notiFilter.addAction("ONCON_NOTI_DIALOG");
        notiReceiver = new OnNotiReceiver();
        notiReceiver.addListener("ONCON_NOTI_DIALOG", this);
        NotificationHelper.registerReceiver(activity, notiReceiver, notiFilter);

        IntentFilter syncFailFilter = new IntentFilter();
        syncFailFilter.addAction("ONCON_ADDSYSCONTACT_FAIL");
        syncReceiver = new OnNotiReceiver();
        syncReceiver.addListener("ONCON_ADDSYSCONTACT_FAIL", this);
        NotificationHelper.registerReceiver(activity,
                syncReceiver, syncFailFilter);

        IntentFilter enterChangeFilter = new IntentFilter();
        enterChangeFilter.addAction("ONCON_MYENTER_CHANGEED");
        enterChangeReceiver = new OnNotiReceiver();
        enterChangeReceiver.addListener("ONCON_MYENTER_CHANGEED", this);
        NotificationHelper.registerReceiver(activity,
                enterChangeReceiver, enterChangeFilter);
    }

    @Override
    public void finishNoti(String cmd) {
        super.finishNoti(cmd);
        if ("ONCON_NOTI_DIALOG".equals(cmd) || "ONCON_MYENTER_CHANGEED".equals(cmd)) {
            handler.sendEmptyMessage(1002);
        } else if ("ONCON_ADDSYSCONTACT_FAIL".equals(cmd)) {
            handler.sendEmptyMessage(25);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackPage(EventIds.ORGANIZATION_PAGE);
        Analytics.trackEvent(activity.getApplicationContext(),
                EventIds.ORGANIZATION_TAB,
                null, null);
    }

    @Override
    public void onViewCreated(@NonNull
            View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleView = view.findViewById(R.id.title);
        // When the add-contact flag is off, the right title button is hidden and gets no click
        // listener; otherwise its clicks reach onClick, which opens AddContactActivity.
        if (!AppConfig.SHOW_ADD_CONTACT) {
            view.findViewById(R.id.yxTitle_Right_LL_RLRight
            ).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.yxTitle_Right_LL_RLRight
            ).setOnClickListener(this);
        }
        view.findViewById(R.id.yxTitle_Left_LL_RL).setOnClickListener(this);

        // Long press on the title forces a full refresh of the contact data
        view.findViewById(R.id.yxTitle_Left_LL_RL).setOnLongClickListener(v -> {
                    // Runs only when a bound phone number is present, and otherwise returns false
                    // so the long press is not consumed. It starts a ContactRefreshTask thread,
                    // resets the stored last time to "0", sets the refresh flag, clears the cache,
                    // then runs contact sync, the login update and the chat refresh. Returning
                    // true consumes the long press, so no click is delivered for it.
                    if (!StringUtils.isNull(AccountData.getInstance().getBindphonenumber())) {
                        new Thread(new ContactRefreshTask(OrganizationFragment.this)).start();
                        AccountData.getInstance().setLasttime("0");
                        NotificationHelper.setRefreshFlag(true);
                        NotificationHelper.clearCache();
                        (new ContactSyncer(activity)).sync(false,
                                true);
                        LoginHelper.update(true);
                        new
                                ChatStarter(activity).refresh(true, false);
                        return true;
                    }
                    return false;
                }
        );
        setTitleSkinEnable();
        recyclerView =
                view.findViewById(R.id.cyclayout);
        LinearLayoutManager layoutManager = new
                LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Items must be filled before the adapter is built from them; handler messages later
        // change items and call notifyDataSetChanged on this adapter.
        initItems();
        adapter = new ItemAdapter(activity, items);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        // Depends on orgnizations, which initItems has just loaded.
        loadCompanyData();
        setTitleSkinEnable();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Any exception while unregistering is logged, so super.onDestroy still runs.
        try {
            NotificationHelper.unregisterReceiver(activity, notiReceiver);
            NotificationHelper.unregisterReceiver(activity, syncReceiver);
            NotificationHelper.unregisterReceiver(activity, enterChangeReceiver);
        } catch (Exception e) {
            Log.e(AppConfig.LOG_TAG,
                    e.getMessage(), e);
        }
        super.onDestroy();
    }

    /**
     * Loads only when the first organization exists and has a non-empty enter_code. The loader
     * callback keeps its data only for status "0" and then posts message 1, so the auth states are
     * applied through handler; exceptions thrown while starting the load are caught here.
     */
    public final void loadCompanyData(){
        if (orgnizations != null && orgnizations.size() > 0) {
            if (orgnizations.get(0) != null && !TextUtils.isEmpty(orgnizations.get(0).enter_code)) {
                try {
                    new CompanyListLoader(getContext(), result -> {
                        if ("0".equals(result.getStatus())) {
                            companyDatas = (ArrayList<CompanyData>) result.getData();
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }).load(false, AccountData.getInstance().getBindphonenumber());
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }
    }


    /**
     * Built with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that created the fragment. Message 1 copies auth from the first company whose
     * enterCode matches the first organization, 25 shows the sync-failure toast, and 1002 rebuilds
     * the organization row.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (companyDatas != null) {
                        for (CompanyData data : companyDatas) {
                            if (TextUtils.equals(data.enterCode, orgnizations.get(0).enter_code)) {
                                orgnizations.get(0).org_state = data.auth;
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 25:
                    ((FragmentBaseActivity) activity).toastToMessage(R.string
                            .add_syncontact_fail);
                    break;
                case 1002:
                    // Removes the old list object from items before it is replaced. The new list
                    // goes back at index 1, right after the search entry at 0. If the reload
                    // returns null or empty, nothing is re-inserted; the adapter is notified in
                    // both cases.
                    items.remove(orgnizations);
                    orgnizations = orgHelper.findAllnew();
                    if (orgnizations != null && orgnizations.size() > 0) {
                        Orgnization orgnization = null;
                        // Moves the organization matching the current enter code to the front. The
                        // remove is followed at once by break, because continuing a for-each loop
                        // after changing its list would throw ConcurrentModificationException.
                        for (Orgnization org : orgnizations) {
                            if (MyApplication.getInstance().settings
                                    .getEnterCode().equals(org.enter_code)) {
                                orgnizations.remove(org);
                                orgnization = org;
                                break;
                            }
                        }
                        if (orgnization != null) {
                            orgnizations.add(0, orgnization);
                        }
                        items.add(1, orgnizations);
                        // Company auth states are fetched again for the new first organization,
                        // and message 1 then applies them.
                        loadCompanyData();
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Stops and then starts the service with the same intent, so a running instance is stopped
     * before the start request is sent; it uses the application instance, so no attached fragment
     * is needed.
     */
    public static void restartRecommendService() {
        Intent intent = new
                Intent(MyApplication.getInstance(), NewRecommendAttentionService.class);
        MyApplication.getInstance().stopService(intent);
        MyApplication.getInstance().startService(intent);
    }

    /**
     * Sends the friend analytics event on every tap but opens FriendActivity only after
     * READ_CONTACTS is granted; a denial does nothing.
     */
    public final void openFriendList() {
        Analytics.trackEvent(activity.getApplicationContext(),
                EventIds.FRIEND, null, null);
        PermissionHelper.requestPermissions(new PermissionCallback() {
            @Override
            public void onPermissionGranted(String[] permission) {
                Intent intent = new Intent(activity, FriendActivity.class);
                startActivity(intent);
            }

            @Override
            public void onDenied(String[] permission) {
            }
        }, "android.permission.READ_CONTACTS");
    }

    /**
     * A tap on the left title area, with a bound phone number present, sets the refresh flag and
     * starts a sync; a long press on the same area runs the larger refresh set up in
     * onViewCreated.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.yxTitle_Right_LL_RLRight) {
            Intent intent = new Intent(activity, AddContactActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.yxTitle_Left_LL_RL) {
            if (!StringUtils.isNull(AccountData.getInstance().getBindphonenumber())) {
                NotificationHelper.setRefreshFlag(true);
                SyncHelper.sync();
            }
        }
    }

    /**
     * Both branches start a search screen for a result with request code 999 and no transition
     * animation; SEARCH_TYPE 1 picks MainSearchActivity, and any other value picks
     * ContactSearchActivity.
     */
    public final void startSearch() {
        if (AppConfig.SEARCH_TYPE == 1) {
            startActivityForResult(new Intent(activity,
                    MainSearchActivity.class), 999);
            activity.overridePendingTransition(0, 0);
        } else {
            startActivityForResult(new Intent(activity, ContactSearchActivity.class), 999);
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Order matters: the search entry must be at index 0 and the organization list at index 1,
     * because message 1002 re-inserts the list at index 1. Shortcuts follow in flag order. The
     * list starts empty each time, as a view made again keeps the same fragment and items.
     */
    public final void initItems() {
        items.clear();
        items.add("搜索框");

        // Created once and kept across view re-creations, so later calls only reload orgnizations
        // from it.
        if (orgHelper == null) {
            orgHelper = new OrgHelper(AccountData.getInstance().getUsername());
        }
        orgnizations = orgHelper.findAllnew();
        if (orgnizations != null && orgnizations.size() > 0) {
            Orgnization orgnization = null;
            // Same front-reordering as handler message 1002, with the same break right after the
            // remove.
            for (Orgnization org : orgnizations) {
                if (MyApplication.getInstance().settings.getEnterCode().equals(org.enter_code)) {
                    orgnizations.remove(org);

                    orgnization = org;
                    break;
                }
            }
            if (orgnization != null) {
                orgnizations.add(0, orgnization);
            }

            // When no organizations are found this row is skipped, so index 1 then holds whichever
            // entry comes next.
            items.add(orgnizations);
        }
        if (AppConfig.SHOW_CREATE_ENTERPRISE) {
            items.add(getString(R.string.community_create_enterprise));
        }

        if (AppConfig.SHOW_TOP_CONTACT) {
            OrgShortData topContact = new OrgShortData();
            topContact.imgResId = R.drawable.mmferinds;
            topContact.txtResId = R.string.top_contact;
            items.add(topContact);
        }
        if (AppConfig.SHOW_MY_GROUP) {
            OrgShortData myGroup = new OrgShortData();
            myGroup.imgResId = R.drawable.mmgroup;
            myGroup.txtResId = R.string.my_group;
            items.add(myGroup);
        }
        if (AppConfig.FRIEND_ENTRY_TYPE == 0) {
            OrgShortData friend = new OrgShortData();
            friend.imgResId = R.drawable.mmphonelist;
            friend.txtResId = R.string.friend;
            items.add(friend);
        }
        if (AppConfig.SHOW_CARD_HOLDER) {
            OrgShortData cardHolder = new OrgShortData();
            cardHolder.imgResId = R.drawable.mm_id_card;
            cardHolder.txtResId = R.string.card_holder;
            items.add(cardHolder);
        }
        // Sessions are copied out of RecentManager's map and sorted with RecentComparator before
        // the cut-off, and the heading is added only when at least one session exists. For
        // example, 72 sessions give end 50 and 12 sessions give end 12.
        if (AppConfig.SHOW_RECENT) {
            RecentComparator comparator = new RecentComparator();
            ArrayList<ChatSession> list = new
                    ArrayList<ChatSession>(RecentManager.getInstance().getSessions().values());
            Collections.sort(list, comparator);
            int size = list.size();
            if (size > 0) {
                items.add(getString(R.string.my_recently));
                // At most 50 recent sessions are listed
                int end = size < 50 ? size : 50;
                for (int i = 0; i < end; i++) {
                    items.add(list.get(i));
                }
            }
        }
    }
}
