/*
 * Shared static settings for the app: request endpoints, preference names, and a mutable user name
 * that is shared between calls.
 */
package rendavik.cs.com.rendavik.common;

public class Constants {
    public static final int HTTP_REQUEST_TIMEOUT = 1014;
    public static String IMAGEURL = "/mouse/sdcard/test/";
    public static String SP = "sp";
    public static String ISFIRST = "isFirst";
    public static String CHANNID = "";
    public static String SERVICE_URL = "";
    public static String URL_COMMIT_LOG = "https://wvw.game.example/form/submit.php?";
    public static String URL_GET_GAMEURL = "https://wvw.game.example/h5/api/sdk.php?";
    public static String URL_GET_QQMEMBER = "https://wvw.game.example/h5/api/combine_sdk/gift/qqvip.php?";
    /**
     * Not final and not initialised; it is written on login and read when paying and when
     * submitting role data.
     */
    public static String userName;
}
