/*
 * Tests the registration form reached from the menu through Settings, then Login, then Register. A
 * valid form with a birth date and gender saves the e-mail and password in the user database and
 * returns to LoginPage. Each empty field or invalid value shows its own inline message or alert
 * dialog, and nothing is saved.
 */
package th.co.lorneto.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import th.co.lorneto.androidtv.DatabaseUser.DatabaseHelper;
import th.co.lorneto.androidtv.SignUpPage.LoginPage;
import th.co.lorneto.androidtv.SignUpPage.RegisterPage;

public class RegisterPageTest extends AppTestBase
{
    /**
     * Set by openRegister so that later steps in the same test can reach the database and the
     * shown fragment.
     */
    private MenuActivity menu;

    /** Menu, Settings' Login button, then LoginPage's Register button. */
    private View openRegister()
    {
        // Each click replaces the fragment in fragmentWelcome. shownIn runs the looper between
        // clicks so that the next button is in the view tree before findViewById looks for it.
        menu = MenuActivityTest.openMenu();
        menu.findViewById(R.id.menuSettings).performClick();
        MenuActivityTest.shownIn(menu);
        menu.findViewById(R.id.btnLogin).performClick();
        MenuActivityTest.shownIn(menu);
        menu.findViewById(R.id.btnRegister).performClick();
        return ((RegisterPage) MenuActivityTest.shownIn(menu)).getView();
    }

    private static String submit(View form, String email, String password, String confirm)
    {
        ((TextView) form.findViewById(R.id.edtEmailRegister)).setText(email);
        ((TextView) form.findViewById(R.id.edtPasswordRegister)).setText(password);
        ((TextView) form.findViewById(R.id.edtConfirmPasswordRegister)).setText(confirm);
        // All three fields are set on every call, so no value carries over from the previous
        // submit.
        form.findViewById(R.id.btnCreateAccount).performClick();
        return ((TextView) form.findViewById(R.id.txtErrorRegister)).getText().toString();
    }

    private static String dialogMessage()
    {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Title and message are joined with ": " so that one string checks both.
        String message = shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
        dialog.dismiss();
        return message;
    }

    @Test
    public void aValidFormWithBirthdateAndGenderSavesTheAccountAndShowsLogin()
    {
        View form = openRegister();
        form.findViewById(R.id.spnBrithdate).performClick();
        // A single click on the year picker in the date dialog fills the field, here with
        // 1/1/2016.
        ShadowDialog.getLatestDialog().findViewById(R.id.numberPickerYear).performClick();
        assertEquals("1/1/2016", ((TextView) form.findViewById(R.id.spnBrithdate)).getText().toString());
        form.findViewById(R.id.spnGender).performClick();
        Dialog gender = ShadowDialog.getLatestDialog();
        gender.findViewById(R.id.btnFemale).performClick();
        assertEquals("Female", ((TextView) form.findViewById(R.id.spnGender)).getText().toString());
        // Picking a gender also closes its dialog.
        assertTrue(!gender.isShowing());

        // Upper case, dots and a hyphen in the e-mail are accepted and stored exactly as typed,
        // and the 7-character "secret7" is accepted as the password.
        submit(form, "Viewer.Name@Mail-2.Example.co.th", "secret7", "secret7");
        assertTrue(MenuActivityTest.shownIn(menu) instanceof LoginPage);
        android.database.Cursor accounts = new DatabaseHelper(menu).selectSQLite();
        accounts.moveToFirst();
        assertEquals("Viewer.Name@Mail-2.Example.co.th", accounts.getString(accounts.getColumnIndex(DatabaseHelper.USER)));
        assertEquals("secret7", accounts.getString(accounts.getColumnIndex(DatabaseHelper.PASS)));
    }

    @Test
    public void eachEmptyFieldShowsItsMessage()
    {
        View form = openRegister();
        // Each kind of emptiness gets its own text: everything empty, e-mail empty, password
        // empty, or only the confirmation empty.
        assertEquals("Not E-mail and Password", submit(form, "", "", ""));
        assertEquals("Not E-mail", submit(form, "", "secret7", "secret7"));
        assertEquals("Not Password", submit(form, "viewer@example.com", "", "secret7"));
        assertEquals("Not Password or Password not match", submit(form, "viewer@example.com", "secret7", ""));
        assertEquals(0, new DatabaseHelper(menu).selectSQLite().getCount());
    }

    @Test
    public void aBadEmailPasswordOrMismatchShowsItsDialog()
    {
        View form = openRegister();
        // An address with no dot after the domain name is refused.
        submit(form, "viewer@example", "secret7", "secret7");
        assertEquals("Invalid E-mail: Please try again", dialogMessage());
        String badPassword = "Invalid Password: Password 0-9, A-Z, a-z not have spacial character";
        // One password message covers "short" at 5 characters, the 16-character "sixteen-letters1"
        // with its hyphen, and "secret#7" with its symbol.
        submit(form, "viewer@example.com", "short", "short");
        assertEquals(badPassword, dialogMessage());
        submit(form, "viewer@example.com", "sixteen-letters1", "sixteen-letters1");
        assertEquals(badPassword, dialogMessage());
        submit(form, "viewer@example.com", "secret#7", "secret#7");
        assertEquals(badPassword, dialogMessage());
        // Valid values with a confirmation that differs show the mismatch dialog instead.
        submit(form, "viewer@example.com", "secret7", "secret8");
        assertEquals("Invalid Password: Password not match. Please try again", dialogMessage());
        assertEquals(0, new DatabaseHelper(menu).selectSQLite().getCount());
    }
}
