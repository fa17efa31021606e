/*
 * Checks the History screen opened from the menu. Rows written to the history database appear
 * newest first under a title that follows the chosen language. Clicking one starts PlayerActivity
 * with the stored stream plus a session code, and the request for that code carries the member id.
 */
package th.co.lorneto.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.List;

import org.junit.Test;

import th.co.lorneto.androidtv.DatabaseHistory.DatabaseHelper;
import th.co.lorneto.androidtv.Exoplayer.PlayerActivity;

public class HistoryFragmentTest extends AppTestBase
{
    /**
     * Each click creates a new HistoryFragment, which is how the second call picks up the language
     * change.
     */
    private static List<String> openHistory(MenuActivity menu)
    {
        menu.findViewById(R.id.menuHistory).performClick();
        return texts(((HistoryFragment) MenuActivityTest.shownIn(menu)).getView());
    }

    @Test
    public void showsWatchedChannelsNewestFirstUnderItsTitleAndPlaysOne() throws Exception
    {
        MenuActivity menu = MenuActivityTest.openMenu();
        DatabaseHelper history = new DatabaseHelper(menu);
        String[] names = {"Sun TV", "Moon TV", "Star TV", "Sky TV", "Sea TV", "River TV", "Hill TV", "Wind TV"};
        for (int i = 0; i < names.length; i++)
        {
            // Ids run from 2001 to 2008 in insertion order, so Wind TV, inserted last, should be
            // listed first.
            history.insertSQLite(names[i], "", "http://localhost/live/200" + (i + 1) + "_1080.m3u8?code=", "200" + (i + 1));
        }

        List<String> shown = openHistory(menu);
        // The title is the second text on the screen, and channel names follow from the third.
        assertEquals("ประวัติการเข้าชม", shown.get(1));
        for (int i = 0; i < names.length; i++)
        {
            // The order is reversed, so entry 2 is names[7] (Wind TV) and entry 9 is names[0] (Sun
            // TV).
            assertEquals(names[names.length - 1 - i], shown.get(2 + i));
        }

        AppPreference.setLanguage(menu, "en");
        AppPreference.setMemberID(menu, "12345");
        assertEquals("History", openHistory(menu).get(1));

        View screen = ((HistoryFragment) MenuActivityTest.shownIn(menu)).getView();
        click(screen, "Wind TV");
        Intent play = waitForStart(menu);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        String uri = play.getData().toString();
        // The stored URL ends with "=", so a URI that no longer ends with it shows that a code was
        // appended.
        assertTrue(uri, uri.startsWith("http://localhost/live/2008_1080.m3u8?code=") && !uri.endsWith("="));
        assertEquals("12345", service.lastRequest.getString("MemberID"));
    }
}
