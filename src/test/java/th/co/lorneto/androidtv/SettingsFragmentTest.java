/*
 * Tests the Settings fragment opened from the menu: logging in against the user database, choosing
 * the language, clearing the viewing history after a confirmation dialog, and logging out.
 * Choosing a language, clearing history and logging out each restart MenuActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and no account name, which assertRestartsTheMenu checks.
 */
package th.co.lorneto.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import th.co.lorneto.androidtv.DatabaseUser.DatabaseHelper;

public class SettingsFragmentTest extends AppTestBase
{
    private static MenuActivity openSettings()
    {
        MenuActivity menu = MenuActivityTest.openMenu();
        menu.findViewById(R.id.menuSettings).performClick();
        MenuActivityTest.shownIn(menu);
        return menu;
    }

    private static void assertRestartsTheMenu(MenuActivity menu)
    {
        // getNextStartedActivity removes the intent it returns, so each call checks a newer start.
        Intent restart = shadowOf(menu).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), restart.getComponent().getClassName());
        // The flags are masked, so other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Unlike the intent after a successful login, a restart carries no account name.
        assertFalse(restart.hasExtra("AccountName"));
    }

    @Test
    public void aSavedAccountLogsInAndAWrongOneIsRefused() throws Exception
    {
        MenuActivity menu = openSettings();
        // The account must exist in the database before the login attempts.
        new DatabaseHelper(menu).insertSQLite("viewer@example.com", "secret7");
        // This first click is Settings' Login button. Once shownIn has run, the same id finds
        // LoginPage's own button, because the replace removed Settings.
        menu.findViewById(R.id.btnLogin).performClick();
        MenuActivityTest.shownIn(menu);
        TextView username = (TextView) menu.findViewById(R.id.edtUsername);
        TextView password = (TextView) menu.findViewById(R.id.edtPassword);

        username.setText("viewer@example.com");
        password.setText("wrong77");
        menu.findViewById(R.id.btnLogin).performClick();
        assertEquals("Invalid Username or Password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // A wrong password starts no activity and stores no user id.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertNull(AppPreference.getUsernameID(menu));

        password.setText("secret7");
        menu.findViewById(R.id.btnLogin).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("viewer@example.com", next.getStringExtra("AccountName"));
        // On success the e-mail is stored as the user id and passed to the new menu as
        // AccountName.
        assertEquals("viewer@example.com", AppPreference.getUsernameID(menu));
    }

    @Test
    public void choosingALanguageStoresItRelabelsAndRestartsTheMenu()
    {
        MenuActivity menu = openSettings();
        TextView button = (TextView) menu.findViewById(R.id.btnSelectLanguage);
        button.performClick();
        // Item 0 stores "en" and relabels the button ENG, and item 1 stores "th" and relabels it
        // THAI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("en", AppPreference.getLanguage(menu));
        assertEquals("ENG", button.getText().toString());
        assertRestartsTheMenu(menu);

        button.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("th", AppPreference.getLanguage(menu));
        assertEquals("THAI", button.getText().toString());
        assertRestartsTheMenu(menu);
    }

    @Test
    public void clearingHistoryAsksInTheChosenLanguageThenEmptiesIt()
    {
        MenuActivity menu = openSettings();
        th.co.lorneto.androidtv.DatabaseHistory.DatabaseHelper history =
                new th.co.lorneto.androidtv.DatabaseHistory.DatabaseHelper(menu);
        history.insertSQLite("Sun TV", "", "http://localhost/live/2001_1080.m3u8?code=", "2001");

        menu.findViewById(R.id.btnDeleteAll).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no language stored, the dialog title is the default-language text. After "en" is
        // stored, it becomes "History clear".
        assertEquals("ลบประวัติการเข้าชม", shadowOf(dialog).getTitle());
        dialog.dismiss();

        AppPreference.setLanguage(menu, "en");
        menu.findViewById(R.id.btnDeleteAll).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("History clear", shadowOf(dialog).getTitle());
        // Only the positive button confirms the clearing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the confirmation posted before the table is counted.
        idle(0);
        assertEquals(0, history.selectSQLite().getCount());
        assertRestartsTheMenu(menu);
    }

    @Test
    public void logOutForgetsTheAccountAndRestartsTheMenu()
    {
        MenuActivity menu = openSettings();
        // A user id is stored first so that logging out has something to forget.
        AppPreference.setUsernameID(menu, "viewer@example.com");
        menu.findViewById(R.id.btnLogOut).performClick();
        assertNull(AppPreference.getUsernameID(menu));
        assertRestartsTheMenu(menu);
    }
}
