/*
 * Shows a settings screen with buttons for login, log-out, language choice and clearing history.
 * Login swaps LoginPage into the same container and keeps a back stack entry, while log-out clears
 * the stored user id and restarts MenuActivity. The language choice writes a language code to
 * AppPreference and restarts MenuActivity only when the choice differs from the stored one.
 * Clearing history asks for confirmation in English or Thai, following the stored language, then
 * deletes all rows through the history DatabaseHelper and restarts MenuActivity. The
 * select-language and delete-all buttons use this fragment as their focus listener to grow and
 * shrink.
 */
package th.co.lorneto.androidtv.SignUpPage;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import th.co.lorneto.androidtv.AppPreference;
import th.co.lorneto.androidtv.DatabaseHistory.DatabaseHelper;
import th.co.lorneto.androidtv.MenuActivity;
import th.co.lorneto.androidtv.R;

public class SettingsFragment extends Fragment implements View.OnFocusChangeListener{

    private TextView btnDeleteAll, btnLogOut, btnLogin, btnSelectLanguage;
    /**
     * This is the history database helper, which is separate from the user database used by the
     * register page.
     */
    private DatabaseHelper databaseHelper;
    private View view;
    private String accountName, accountName2 = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_settings, container, false);
        databaseHelper = new DatabaseHelper(getActivity());

        btnLogin = (TextView) view.findViewById(R.id.btnLogin);
        btnLogOut = (TextView) view.findViewById(R.id.btnLogOut);
        btnDeleteAll = (TextView) view.findViewById(R.id.btnDeleteAll);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentWelcome, new LoginPage());
                // Adding to the back stack lets Back return from the login page to these settings.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the stored user id is what logs the user out; MenuActivity is then
                // restarted on top.
                AppPreference.setUsernameID(getActivity(), null);

                Intent intent = new Intent();
                intent.setClass(getActivity().getApplicationContext(), MenuActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MenuActivity to the front and removes
                // activities above it instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        /* call string xml select */
        btnSelectLanguage = (TextView) view.findViewById(R.id.btnSelectLanguage);
        // Focus in touch mode plus this fragment as focus listener gives the button the scale
        // animation as focus moves.
        btnSelectLanguage.setFocusableInTouchMode(true);
        btnSelectLanguage.setOnFocusChangeListener(this);
        btnSelectLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The list items come from a string array resource, and which is the index of the
                // picked item in that array.
                builder.setTitle(R.string.language_dialog_title).setItems(R.array.language_list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The same array is read again so the index maps back to the visible
                        // label.
                        String  selectedLanguage = getActivity().getResources().getStringArray(R.array.language_list)[which];

                        boolean userChangeLanguage = false;

                        // A change counts only for "English" when the stored code is not "en", or
                        // "Thai" when it is not "th"; for example a stored "en" with "Thai" picked
                        // is a change, and any other label is ignored.
                        if((selectedLanguage.equalsIgnoreCase("English") && !AppPreference.getLanguage(getActivity()).equalsIgnoreCase("en"))
                                || (selectedLanguage.equalsIgnoreCase("Thai") && !AppPreference.getLanguage(getActivity()).equalsIgnoreCase("th"))) {
                            userChangeLanguage = true;
                        }

                        if(userChangeLanguage){
                            // Maps the label to a code, so "English" gives "en" and "Thai" gives
                            // "th", then updates the button label to "ENG" or "THAI" from the
                            // newly stored value.
                            AppPreference.setLanguage(getActivity(), selectedLanguage.equalsIgnoreCase("English") ? "en" : "th");
                            //Button name language
                            btnSelectLanguage.setText(AppPreference.getLanguage(getActivity()).equalsIgnoreCase("en") ? "ENG" : "THAI");

                            // Restarting MenuActivity lets screens be rebuilt with the newly
                            // stored language.
                            Intent i = new Intent();
                            i.setClass(getActivity().getApplicationContext(), MenuActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }

                    }
                });

                builder.create().show();
            }
        });

        btnDeleteAll.setFocusableInTouchMode(true);
        btnDeleteAll.setOnFocusChangeListener(this);
        // The confirmation has only a positive button; the history is not touched unless it is
        // pressed.
        btnDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                // Only the code "en" gets English text; any other stored value shows the Thai
                // title and button.
                if (AppPreference.getLanguage(getActivity()).equalsIgnoreCase("en")) {
                    alertDialog.setTitle("History clear");
                    alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //Delete all to SQLite
                            databaseHelper.deleteAllSQLite();

                            // After deleting, MenuActivity is restarted so screens showing history
                            // are rebuilt without the removed rows.
                            Intent intent = new Intent();
                            intent.setClass(getActivity().getApplicationContext(), MenuActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                            dialogInterface.dismiss();
                        }
                    });
                } else {
                    // The Thai branch does the same delete and restart as the English branch; only
                    // the title and button text differ.
                    alertDialog.setTitle("ลบประวัติการเข้าชม");
                    alertDialog.setPositiveButton("ใช่",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //Delete all to SQLite
                            databaseHelper.deleteAllSQLite();

                            Intent intent = new Intent();
                            intent.setClass(getActivity().getApplicationContext(), MenuActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                            dialogInterface.dismiss();
                        }
                    });
                }

                alertDialog.show();
            }
        });

        return view;
    }

    //Animation view in propertie
    @Override
    public void onFocusChange(View view, boolean onFocus) {
        // Gaining focus plays the grow animation and losing it plays the shrink one; fill-after
        // keeps each end size until the next change.
        if (onFocus == true) {
            Animation animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_out);
            animScale.setFillAfter(true);
            view.startAnimation(animScale);
        } else {
            Animation animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_in);
            animScale.setFillAfter(true);
            view.startAnimation(animScale);
        }
    }

}
