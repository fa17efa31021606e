/*
 * Tests SplashScreenActivity against the local web service. A full load stores every category's
 * channels and the banner URLs in preferences, fills the loading view's level and opens the menu.
 * The two failure cases change static AppConstance values and restore them in finally, because
 * those values are shared by every test in the run.
 */
package th.co.lorneto.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SplashScreenActivityTest extends AppTestBase
{
    @Test
    public void loadsEveryCategoryAndTheBannersThenOpensTheMenu() throws Exception
    {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        Intent next = waitForStart(splash);

        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // 10000 is the top of a Drawable's level range, 0 to 10000, so the loading bar is full.
        assertEquals(10000, splash.findViewById(R.id.waveLoadingView).getBackground().getLevel());
        assertEquals(channels("2"), AppPreference.getFreeTVChannel(splash));
        assertEquals(channels("8"), AppPreference.getNewsChannel(splash));
        assertEquals(channels("7"), AppPreference.getSportsChannel(splash));
        // The varieties list joins categories 3 and 4, in that order.
        assertEquals(channels("3", "4"), AppPreference.getVarietiesChannel(splash));
        assertEquals(channels("5"), AppPreference.getCartoonsChannel(splash));
        // The banner URLs are stored as a JSON array string, with slashes escaped the way org.json
        // writes them.
        assertEquals("[\"http:\\/\\/localhost\\/banner\\/1.png\",\"http:\\/\\/localhost\\/banner\\/2.png\"]",
                AppPreference.getBanner(splash));
        // The splash finishes itself after starting the menu.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aReplyWhoseCodeIsNot00ShowsTheError() throws Exception
    {
        // With the wrong password the reply's code is not 00, and the screen treats that as a
        // failure.
        AppConstance.WS_PASS = "wrong";
        try {
            SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.getLatestToast() != null;
                }
            });

            assertEquals("Could not load the channels. Please try again later.", ShadowToast.getTextOfLatestToast());
            // The channels stay an empty JSON array, the bar stays at level 0 and no activity
            // starts.
            assertEquals("[]", AppPreference.getFreeTVChannel(splash));
            assertEquals(0, splash.findViewById(R.id.waveLoadingView).getBackground().getLevel());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            AppConstance.WS_PASS = "YOUR_WS_PASS";
        }
    }

    @Test
    public void anErrorStatusShowsTheErrorForChannelsButStillOpensTheMenuForBanners() throws Exception
    {
        String channels = AppConstance.URL_GET_LIVE_CHANNEL;
        String banners = AppConstance.URL_ADVERTISING;
        try {
            // Points the banner request at a path that the service does not serve.
            AppConstance.URL_ADVERTISING = "http://" + System.getProperty("androidtv.host") + "/missing";
            SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
            // A failed banner request on its own still lets the menu open.
            assertEquals(MenuActivity.class.getName(), waitForStart(splash).getComponent().getClassName());

            // Pointing the channel request at the same missing path stops the splash with the
            // error toast.
            AppConstance.URL_GET_LIVE_CHANNEL = AppConstance.URL_ADVERTISING;
            splash = Robolectric.setupActivity(SplashScreenActivity.class);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.getLatestToast() != null;
                }
            });
            assertEquals("Could not load the channels. Please try again later.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            AppConstance.URL_GET_LIVE_CHANNEL = channels;
            AppConstance.URL_ADVERTISING = banners;
        }
    }
}
