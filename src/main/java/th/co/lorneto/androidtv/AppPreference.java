/*
 * Wraps one private SharedPreferences file with static getters and setters for the user and member
 * IDs, five channel lists, the language and the banner. Each getter falls back to a default when
 * its key is absent, and each setter writes through synchronously with commit() before returning.
 */
package th.co.lorneto.androidtv;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

public class AppPreference
{
    private static String PREF_NAME = "IPTVAppPref";
    private static String USERNAMEID = "UsernameID";
    private static String MEMBER_ID = "MemberID";

    private static String FREETV_CHANNEL = "FreeTVChannel";
    private static String NEWS_CHANNEL = "NewsChannel";
    private static String SPORTS_CHANNEL = "SportsChannel";
    private static String VARIETIES_CHANNEL = "VarietiesChannel";
    private static String CARTOONS_CHANNEL = "CartoonsChannel";
    private static String LANGUAGE = "language";
    private static String URLBANNER = "banner";

    /**
     * Only member gets the value "99999"; data has no initializer and stays null, so getUsernameID
     * returns null until setUsernameID has stored a value.
     */
    private static String data, member = "99999";

    /**
     * An empty JSONArray prints as "[]", so the channel and banner getters return that string when
     * nothing is stored, which parses back as an empty JSON array.
     */
    private static JSONArray empty_data = new JSONArray();

    private static SharedPreferences getPrefs(Context context)
    {
        // All keys live in this one file, opened in private mode so it is readable only by the
        // calling app.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setUsernameID(Context context, String userID)
    {
        SharedPreferences prefs = getPrefs(context);
        // commit() blocks until the write reaches disk and returns whether it succeeded; that
        // boolean is not checked here.
        prefs.edit().putString(USERNAMEID, userID).commit();
    }

    public static String getUsernameID(Context context)
    {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(USERNAMEID, data);
    }

    public static String getMemberID(Context context)
    {
        SharedPreferences prefs = getPrefs(context);
        // Returns "99999" when no member ID has been stored, so session requests built from it
        // still carry a member ID.
        return prefs.getString(MEMBER_ID, member);
    }

    public static void setMemberID(Context context, String memberID)
    {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(MEMBER_ID, memberID).commit();
    }

    public static String getFreeTVChannel(Context context)
    {
        SharedPreferences prefs = getPrefs(context);
        // Stored as a raw string; no JSON validation happens on either the set or the get side.
        return prefs.getString(FREETV_CHANNEL, empty_data.toString());
    }

    public static void setFreeTVChannel(Context context, String freetvchannel)
    {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(FREETV_CHANNEL, freetvchannel).commit();
    }

    public static String getNewsChannel(Context context)
    {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(NEWS_CHANNEL, empty_data.toString());
    }

    public static void setNewsChannel(Context context, String newschannel)
    {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(NEWS_CHANNEL, newschannel).commit();
    }

    public static String getSportsChannel(Context context)
    {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(SPORTS_CHANNEL, empty_data.toString());
    }

    public static void setSportsChannel(Context context, String sportschannel)
    {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(SPORTS_CHANNEL, sportschannel).commit();
    }

    public static String getVarietiesChannel(Context context)
    {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(VARIETIES_CHANNEL, empty_data.toString());
    }

    public static void setVarietiesChannel(Context context, String varietieschannel)
    {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(VARIETIES_CHANNEL, varietieschannel).commit();
    }

    public static String getCartoonsChannel(Context context)
    {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(CARTOONS_CHANNEL, empty_data.toString());
    }

    public static void setCartoonsChannel(Context context, String cartoonschannel)
    {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(CARTOONS_CHANNEL, cartoonschannel).commit();
    }

    public static String getLanguage(Context context)
    {
        SharedPreferences prefs = getPrefs(context);
        // Defaults to "th"; HistoryFragment compares this value case-insensitively with "en" to
        // choose its title, so any other value gets the Thai title.
        return prefs.getString(LANGUAGE, "th");
    }

    public static void setLanguage(Context context, String language)
    {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(LANGUAGE, language).commit();
    }

    public static String getBanner(Context context)
    {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(URLBANNER, empty_data.toString());
    }

    public static void setBanner(Context context, String urlBanner)
    {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(URLBANNER, urlBanner).commit();
    }

}
