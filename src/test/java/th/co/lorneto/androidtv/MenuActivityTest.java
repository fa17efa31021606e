/*
 * Tests MenuActivity: the account name taken from the launching intent, a category click that
 * opens MainActivity on that category, and the entries that swap the fragment in fragmentWelcome.
 * openMenu and shownIn are shared with the other tests, which all navigate from the menu.
 */
package th.co.lorneto.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import th.co.lorneto.androidtv.SignUpPage.SettingsFragment;

public class MenuActivityTest extends AppTestBase
{
    static MenuActivity openMenu()
    {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        // Runs the work posted during creation before the caller uses the menu.
        idle(0);
        return menu;
    }

    static Object shownIn(MenuActivity menu)
    {
        // Fragment transactions commit asynchronously, so the looper runs first. Otherwise the
        // fragment shown before the click would be returned.
        idle(0);
        return menu.getFragmentManager().findFragmentById(R.id.fragmentWelcome);
    }

    @Test
    public void showsTheSignedInAccountAndOpensACategory() throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra("AccountName", "viewer@example.com");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        assertEquals("viewer@example.com", ((TextView) menu.findViewById(R.id.txtAccountName)).getText().toString());

        // Category 7 is also what the splash screen stores as the sports channels.
        AppPreference.setSportsChannel(menu, channels("7"));
        menu.findViewById(R.id.menuSports).performClick();
        // The click starts MainActivity inside onClick, so its intent can be read at once without
        // waiting.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(0);
        // The label "Sports" from the menu entry is shown together with the category's channel
        // titles.
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("Sports", "Football Live", "Boxing Live")));
    }

    @Test
    public void historyFavoritesAndSettingsOpenInTheMenu()
    {
        MenuActivity menu = openMenu();
        menu.findViewById(R.id.menuHistory).performClick();
        assertTrue(shownIn(menu) instanceof HistoryFragment);
        menu.findViewById(R.id.menuFavorites).performClick();
        assertTrue(shownIn(menu) instanceof FavoritesFragment);
        menu.findViewById(R.id.menuSettings).performClick();
        assertTrue(shownIn(menu) instanceof SettingsFragment);
    }
}
