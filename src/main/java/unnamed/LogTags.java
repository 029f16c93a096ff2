package unnamed;

// Log tags and the build's defaults for the settings store.
public class LogTags {

    public static final String logTag = "onloc";
    public static final String EXCEPTION = "exception";

    /** The key of the Alipay id cipher (StringCrypto). */
    public static final String cipherKey = "onloc.pref.alipay";

    /** When true, per-account keys use the hex of the bound number instead of the number. */
    public static boolean hashAccountKey = false;
    public static String notiPermissionScope = "noti";

    public static boolean defaultShowReg = true;
    public static boolean defaultShowFindPwd = true;
    public static boolean defaultCanChangeMobile = true;
    public static boolean defaultManageTeam = false;
    public static boolean defaultRotateAble = false;
    public static int defaultConfSipCodec = 0;
}
