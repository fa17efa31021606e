package th.co.lorneto.androidtv;

public class AppConstance
{
    public static String WS_USER = "YOUR_WS_USER";
    public static String WS_PASS = "YOUR_WS_PASS";

    //for channel
    public static String URL_GET_LIVE_CHANNEL = "http://203.0.113.1/OIPTv/Service.svc/rest/getLiveChannel";
    public static String URL_GET_LIVE_CATAGORY = "http://203.0.113.1/OIPTv/Service.svc/rest/getLiveCatagory";

    //for session
    public static String URL_GET_SESSION = "http://203.0.113.1/OIPTv/Service.svc/rest/GetSession";

}
