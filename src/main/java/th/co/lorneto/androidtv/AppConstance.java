/*
 * Holds the web-service credentials and the service endpoint URLs, each URL assembled once from a
 * host returned by host() and a fixed path.
 */
package th.co.lorneto.androidtv;

public class AppConstance
{
    public static String WS_USER = "YOUR_WS_USER";
    public static String WS_PASS = "YOUR_WS_PASS";

    // The setting -Dandroidtv.host=HOST[:PORT] points every address below at that host
    private static String host(String address)
    {
        return System.getProperty("androidtv.host", address);
    }

    //for channel
    public static String URL_GET_LIVE_CHANNEL = "http://" + host("203.0.113.1") + "/OIPTv/Service.svc/rest/getLiveChannel";
    public static String URL_GET_LIVE_CATAGORY = "http://" + host("203.0.113.1") + "/OIPTv/Service.svc/rest/getLiveCatagory";

    //for session
    public static String URL_GET_SESSION = "http://" + host("203.0.113.1") + "/OIPTv/Service.svc/rest/GetSession";

    //for banner
    public static String URL_ADVERTISING = "http://" + host("203.0.113.10") + "/MyIPTVInfo/advertising/Advertising.php";

}
