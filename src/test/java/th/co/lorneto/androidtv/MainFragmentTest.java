/*
 * Tests MainFragment through MainActivity, opened the way a user opens it: by tapping Free TV in
 * the menu after category 2's channels are stored. The tests check that cards come in rows of
 * seven with each channel's chosen stream and that the search box filters titles. They also check
 * that a click plays with a session code and records the channel in history once, and that
 * SearchFragment matches typed or spoken text. The helpers read the current rows through the
 * static MainFragment.dataSearch.
 */
package th.co.lorneto.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.speech.RecognizerIntent;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ListRow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import th.co.lorneto.androidtv.DatabaseHistory.DatabaseHelper;
import th.co.lorneto.androidtv.Exoplayer.PlayerActivity;

public class MainFragmentTest extends AppTestBase
{
    private MainActivity openFreeTV() throws Exception
    {
        MenuActivity menu = MenuActivityTest.openMenu();
        // The channels go into preferences before the click, and in this test the screen takes
        // them from there.
        AppPreference.setFreeTVChannel(menu, channels("2"));
        menu.findViewById(R.id.menuFreeTV).performClick();
        // MainActivity is built from the intent the menu started, as the system would build it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStart(menu)).setup().get();
        // Runs the work posted during setup that fills the rows.
        idle(0);
        return main;
    }

    private static List<String> titles(ArrayObjectAdapter rows)
    {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++)
        {
            ArrayObjectAdapter row = (ArrayObjectAdapter) ((ListRow) rows.get(i)).getAdapter();
            // Every row except the last holds exactly 7 cards, and the last holds at most 7. Nine
            // channels therefore give rows of 7 and 2.
            assertTrue("7 cards a row", i == rows.size() - 1 ? row.size() <= 7 : row.size() == 7);
            for (int j = 0; j < row.size(); j++)
            {
                titles.add(((Movie) row.get(j)).getTitle());
            }
        }
        return titles;
    }

    private static Movie movie(int row, int column)
    {
        return (Movie) ((ArrayObjectAdapter) ((ListRow) MainFragment.dataSearch().get(row)).getAdapter()).get(column);
    }

    private static void assertPlays(Activity activity, String stream) throws Exception
    {
        Intent play = waitForStart(activity);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        String uri = play.getData().toString();
        // Adding 6 covers "?code=", so a longer URI proves that a non-empty code follows it.
        assertTrue(uri, uri.startsWith(stream + "?code=") && uri.length() > stream.length() + 6);
    }

    @Test
    public void showsTheCategorySevenCardsARowWithTheBestStream() throws Exception
    {
        MainActivity main = openFreeTV();

        // Nine channels give two rows.
        assertEquals(2, MainFragment.dataSearch().size());
        assertEquals(Arrays.asList("Sun TV", "Moon TV", "Star TV", "Sky TV", "Sea TV", "River TV", "Hill TV",
                "Rain TV", "Wind TV"), titles(MainFragment.dataSearch()));
        assertTrue(find(main.getWindow().getDecorView(), "Free TV") != null);
        // Each URL ends in the quality chosen for that channel from the data file. Column 4 of row
        // 0 is the fifth channel, and movie(1, 1) is the ninth.
        assertEquals("http://localhost/live/2001_1080.m3u8?code=", movie(0, 0).getVideoUrl());
        assertEquals("http://localhost/live/2002_720.m3u8?code=", movie(0, 1).getVideoUrl());
        assertEquals("http://localhost/live/2003_480.m3u8?code=", movie(0, 2).getVideoUrl());
        assertEquals("http://localhost/live/2005_360.m3u8?code=", movie(0, 4).getVideoUrl());
        assertEquals("http://localhost/live/2009_720.m3u8?code=", movie(1, 1).getVideoUrl());
    }

    @Test
    public void theSearchBoxFiltersTitlesIgnoringCaseAndAnEmptyQueryShowsAll() throws Exception
    {
        MainActivity main = openFreeTV();
        // The Search click must move focus into the box through the focus hook that MainActivity
        // registers.
        click(main.getWindow().getDecorView(), "Search");
        EditText box = (EditText) main.findViewById(R.id.edtSearch);
        assertTrue(box.isFocused());

        box.setText("s");
        // A second of looper time lets any posted or delayed filtering run before the rows are
        // read.
        idle(1000);
        // Matching ignores case, so "s" keeps the four titles containing an S and drops the other
        // five.
        assertEquals(Arrays.asList("Sun TV", "Star TV", "Sky TV", "Sea TV"), titles(MainFragment.dataSearch()));
        assertTrue(find(main.getWindow().getDecorView(), "Moon TV") == null);

        box.setText("");
        idle(1000);
        // An empty query brings back both rows and all 9 channels.
        assertEquals(2, MainFragment.dataSearch().size());
        assertEquals(9, titles(MainFragment.dataSearch()).size());
    }

    @Test
    public void aClickedCardPlaysWithItsSessionAndReplacesItsHistory() throws Exception
    {
        MainActivity main = openFreeTV();
        click(main.getWindow().getDecorView(), "Moon TV");
        assertPlays(main, "http://localhost/live/2002_720.m3u8");
        click(main.getWindow().getDecorView(), "Moon TV");
        assertPlays(main, "http://localhost/live/2002_720.m3u8");

        Cursor history = new DatabaseHelper(main).selectSQLite();
        // Playing the same channel twice leaves a single history row, so a replay replaces the
        // earlier entry instead of adding another.
        assertEquals(1, history.getCount());
        history.moveToFirst();
        assertEquals("Moon TV", history.getString(history.getColumnIndex(DatabaseHelper.ITEM_NAME)));
        assertEquals("2002", history.getString(history.getColumnIndex(DatabaseHelper.ITEM_ID)));
    }

    @Test
    public void theSearchScreenFindsChannelsAcrossRowsByTypingOrVoiceAndPlays() throws Exception
    {
        MainActivity main = openFreeTV();
        // SearchFragment is stacked in main_frame over the hidden MainFragment, so
        // findFragmentById returns the search screen.
        main.onSearchRequested();
        idle(0);
        SearchFragment search = (SearchFragment) main.getFragmentManager().findFragmentById(R.id.main_frame);
        View screen = search.getView();

        ((EditText) ((ViewGroup) screen).getChildAt(0)).setText("N");
        idle(1000);
        List<String> found = texts(screen);
        // "N" in any case matches Sun, Moon, Rain and Wind, while Sky TV, which has no n, is left
        // out.
        assertTrue(found.containsAll(Arrays.asList("Sun TV", "Moon TV", "Rain TV", "Wind TV")));
        assertFalse(found.contains("Sky TV"));

        Intent voice = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("sky")));
        // The voice result arrives as RESULT_OK with "sky" as its only match.
        search.onActivityResult(0x10, Activity.RESULT_OK, voice);
        idle(1000);
        // The spoken text appears as the query first, followed by the one card that matches.
        assertEquals(Arrays.asList("sky", "Sky TV"), texts(screen));

        click(screen, "Sky TV");
        Intent play = waitForStart(main);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // From the search screen the stored URL is played exactly as it is.
        assertEquals("http://localhost/live/2004_1080.m3u8?code=", play.getData().toString());
    }
}
