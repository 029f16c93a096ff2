package unnamed;

/**
 * Analytics ids of the organisation tab's pages and events.
 */
public class EventIds {

    public static final String ORGANIZATION_PAGE = "organization_page";
    public static final String ORGANIZATION_TAB = "organization_tab";
    public static final String FRIEND = "friend";
    /** A click on the organisation row, by the organisation's kind. */
    public static final String ORG_TYPE_1 = "org_type_1";
    public static final String ORG_TYPE_2 = "org_type_2";
    public static final String ORG_TYPE_3 = "org_type_3";
}
