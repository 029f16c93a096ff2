package unnamed;

/**
 * The app's build-time configuration: which shortcut rows and entries show, and their kinds.
 */
public class AppConfig {

    public static final String LOG_TAG = "oncon";
    /** The contact card type of a contact chosen by phone number. */
    public static final int CARD_TYPE_PHONE = 3;
    /** 1: the main search screen; otherwise the contact search. */
    public static final int SEARCH_TYPE = 1;
    /** 0: a "friends" shortcut row on the organisation tab. */
    public static final int FRIEND_ENTRY_TYPE = 0;
    public static final boolean SHOW_ADD_CONTACT = true;
    public static final boolean SHOW_CREATE_ENTERPRISE = true;
    public static final boolean SHOW_TOP_CONTACT = true;
    public static final boolean SHOW_MY_GROUP = true;
    public static final boolean SHOW_CARD_HOLDER = true;
    public static final boolean SHOW_RECENT = true;
    /** Web pages of the back end, on its address setting: see setServer. */
    public static String CREATE_TEAM_URL, MANAGE_TEAM_URL, ORG_CATEGORY_URL;

    /** Called by the application at its start and by HttpHelper.setBaseUrl, with the back end's address. */
    public static void setServer(String baseUrl) {
        CREATE_TEAM_URL = baseUrl + "file/create_team.html";
        MANAGE_TEAM_URL = baseUrl + "file/manage_team.html";
        ORG_CATEGORY_URL = baseUrl + "file/org_category.html";
    }
}
