/*
 * Login screen fragment that checks entered credentials against every account stored in the user
 * database. On a match it passes the username to AppPreference and starts MenuActivity with it as
 * the "AccountName" extra; with no match it shows an alert. The register button swaps RegisterPage
 * into the fragmentWelcome container and puts the swap on the back stack. The fragment itself
 * listens for focus on both buttons, hiding the soft keyboard and playing a scale animation as
 * focus arrives or leaves.
 */
package th.co.lorneto.androidtv.SignUpPage;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import th.co.lorneto.androidtv.AppPreference;
import th.co.lorneto.androidtv.DatabaseUser.DatabaseHelper;
import th.co.lorneto.androidtv.MenuActivity;
import th.co.lorneto.androidtv.R;

public class LoginPage extends Fragment implements View.OnFocusChangeListener {
    private EditText edtUsername;
    private EditText edtPassword;
    private TextView btnLogin;
    private TextView btnRegister;
    private DatabaseHelper databaseHelper;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);

        // One helper is created each time the view is built and is reused by every login click.
        databaseHelper = new DatabaseHelper(getActivity());

        edtUsername = (EditText) view.findViewById(R.id.edtUsername);
        // hasFocus is not checked, so the keyboard is requested when the field gains focus and
        // again when it loses it.
        edtUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                showSoftKeyboard(edtUsername);
            }
        });
        edtPassword = (EditText) view.findViewById(R.id.edtPassword);
        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                showSoftKeyboard(edtPassword);
            }
        });

        btnLogin = (TextView) view.findViewById(R.id.btnLogin);
        btnLogin.setOnFocusChangeListener(this);
        // Lets the button take focus in touch mode as well, so the focus animation also runs on
        // touch devices.
        btnLogin.setFocusableInTouchMode(true);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Cursor dtl = databaseHelper.selectSQLite();
                final List<String> listUser = new ArrayList<>();
                final List<String> listPass = new ArrayList<>();

                // On an empty table moveToFirst fails and isAfterLast is already true, so the loop
                // is skipped and no account can match.
                dtl.moveToFirst();
                while (!dtl.isAfterLast()) {
                    listUser.add(dtl.getString(dtl.getColumnIndex(DatabaseHelper.USER)));
                    listPass.add(dtl.getString(dtl.getColumnIndex(DatabaseHelper.PASS)));

                    Log.d("Data Login", dtl.getString(dtl.getColumnIndex(DatabaseHelper.USER)));
                    dtl.moveToNext();
                }

                boolean loggedIn = false;

                // getCount equals the size of both lists, because the loop above adds one entry to
                // each list per row; the cursor must stay open until this loop finishes.
                for (int i = 0; i < dtl.getCount(); i++) {
                    // The comparison is exact and case-sensitive, so "Bob" does not match a stored
                    // "bob".
                    if ((listUser.get(i).equals(edtUsername.getText().toString()))
                            && (listPass.get(i).equals(edtPassword.getText().toString()))){

                        Intent intent = new Intent(getActivity(), MenuActivity.class);
                        intent.putExtra("AccountName", edtUsername.getText().toString());
                        AppPreference.setUsernameID(getActivity(), edtUsername.getText().toString());
                        loggedIn = true;
                        startActivity(intent);
                    }
                }
                // Closed only after the match loop, since that loop reads getCount from this
                // cursor.
                dtl.close();

                // No stored account matched the entered credentials
                if (!loggedIn) {
                    // Shown only when no row matched both fields; a successful login skips the
                    // dialog.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                    alertDialog.setTitle("Invalid Username or Password");
                    alertDialog.setMessage("Please try again");
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();
                }
            }
        });

        btnRegister = (TextView) view.findViewById(R.id.btnRegister);
        btnRegister.setOnFocusChangeListener(this);
        btnRegister.setFocusableInTouchMode(true);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                RegisterPage registerPage = new RegisterPage();
                transaction.replace(R.id.fragmentWelcome, registerPage);
                // With the back stack entry, pressing back returns from RegisterPage to this login
                // page.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        return view;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        Log.e("View Focus", view.getId() + "");

        if (hasFocus) {
            // Once focus moves onto either button, the keyboard that was raised for a text field
            // is dismissed.
            if (view == btnLogin) {
                hideSoftKeyboard(btnLogin);
            }
            if (view == btnRegister) {
                hideSoftKeyboard(btnRegister);
            }
            Animation scale = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_out);
            // setFillAfter holds the view at the animation's end state until the opposite
            // animation runs when focus is lost.
            scale.setFillAfter(true);
            view.startAnimation(scale);
        }
        else {
            Animation scale = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_in);
            scale.setFillAfter(true);
            view.startAnimation(scale);
        }
    }

    public void showSoftKeyboard(EditText view) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request, so the system may choose not to show
        // the keyboard.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftKeyboard(TextView view) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_IMPLICIT_ONLY hides the keyboard only if it was not opened explicitly; keyboards
        // raised by showSoftKeyboard's implicit request can therefore be closed here.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
