/*
 * Builds a sign-up screen that collects an e-mail, a password typed twice, a birthdate and a
 * gender. On a valid submit it stores the e-mail and password through DatabaseHelper and replaces
 * itself with LoginPage. onCreateView inflates the layout, binds the widgets into fields and then
 * calls event(), which attaches the listeners and so depends on those fields already being set.
 * Birthdate and gender are filled only through pop-up dialogs, while the text fields raise or hide
 * the soft keyboard as focus moves. The nested date picker fragment reads the static view that
 * onCreateView assigns.
 */
package th.co.lorneto.androidtv.SignUpPage;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import th.co.lorneto.androidtv.DatabaseUser.DatabaseHelper;
import th.co.lorneto.androidtv.R;

/**
 * Acts as its own focus listener for the create-account button, so the button's grow and shrink
 * animation is handled in onFocusChange below.
 */
public class RegisterPage extends Fragment implements View.OnFocusChangeListener{

    private EditText edtEmailRegister, edtPasswordRegister, edtConfirmPasswordRegister;
    /**
     * Made read-only in onCreateView; its text is only ever set by the birthdate dialog as
     * "day/month/year".
     */
    public EditText spnBrithdate;
    private EditText spnGender;
    private TextView txtErrorRegister;
    private DatabaseHelper databaseHelper;
    /**
     * Static so the nested static DatePickerFragment can reach the layout; it holds whichever
     * register layout was inflated most recently.
     */
    static View view;
    private DatePicker datePicker;
    /**
     * Reassigned each time the gender dialog opens, so they point at the buttons of the latest
     * dialog only.
     */
    private ImageButton btnMale, btnFemale;
    /**
     * Refreshed from the text fields on every create-account click, then validated in that
     * handler.
     */
    private String email, password, confirmPass;
    private TextView btnCreateAccount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stored in the static field before anything else so the nested fragment can look up the
        // birthdate field from it.
        view = inflater.inflate(R.layout.fragment_register, container, false);

        //DatabaseHelper connect
        databaseHelper = new DatabaseHelper(getActivity());

        edtEmailRegister = (EditText) view.findViewById(R.id.edtEmailRegister);
        edtPasswordRegister = (EditText) view.findViewById(R.id.edtPasswordRegister);
        edtConfirmPasswordRegister = (EditText) view.findViewById(R.id.edtConfirmPasswordRegister);
        txtErrorRegister = (TextView) view.findViewById(R.id.txtErrorRegister);

        //Button CreateAccount is on focus change listener
        btnCreateAccount = (TextView) view.findViewById(R.id.btnCreateAccount);
        // Registers this fragment as the focus listener, which drives the scale animation in
        // onFocusChange.
        btnCreateAccount.setOnFocusChangeListener(this);
        // Lets the button take focus on touch as well, so the focus animation also runs in touch
        // mode.
        btnCreateAccount.setFocusableInTouchMode(true);

        //Spinner date is cannot enter keyboard
        spnBrithdate = (EditText) view.findViewById(R.id.spnBrithdate);
        // A null key listener stops typed input, leaving the dialog as the only way to fill the
        // birthdate.
        spnBrithdate.setKeyListener(null);

        spnGender = (EditText) view.findViewById(R.id.spnGender);
        // Same as the birthdate field: gender text comes only from the gender dialog.
        spnGender.setKeyListener(null);

        // Must run after every findViewById above, because the listeners it attaches use these
        // fields directly.
        event();

        return view;
    }

    public void event(){
        // The focus flag is ignored, so the keyboard is requested both when the field gains focus
        // and when it loses it.
        edtEmailRegister.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                showSoftKeyboard(edtEmailRegister);
            }
        });

        edtPasswordRegister.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                showSoftKeyboard(edtPasswordRegister);
            }
        });

        edtConfirmPasswordRegister.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                showSoftKeyboard(edtConfirmPasswordRegister);
            }
        });

        // The choice fields hide the keyboard on any focus change, since they take no typed input.
        spnBrithdate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                hideSoftKeyboard(spnBrithdate);
            }
        });

        spnBrithdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(spnBrithdate);

                DialogFragment newFragment = new RegisterPage.DatePickerFragment();
                // One-element arrays let the anonymous listeners below change the chosen values,
                // which plain local variables captured by inner classes cannot be.
                final int day[] = new int[1];
                final int month[] = new int[1];
                final int year[] = new int[1];

                // Starting values for the text: if the user clicks without turning any picker, the
                // field reads "1/1/2016".
                day[0] = 1;
                month[0] = 1;
                year[0] = 2016;

                final Dialog dialog = new Dialog(getActivity());
                dialog.setTitle("Brithdate Select");
                dialog.setContentView(R.layout.dialog_brithdate);

                NumberPicker numberPickerDay = (NumberPicker) dialog.findViewById(R.id.numberPickerDay);
                numberPickerDay.setFocusableInTouchMode(true);
                numberPickerDay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasfocus) {
                        // Grey background marks the picker that has focus, so the user can see
                        // which one the remote is on.
                        if (hasfocus == true) {
                            view.setBackgroundColor(Color.GRAY);
                        } else {
                            view.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                });
                numberPickerDay.setMinValue(1);
                // The day range stays 1 to 31 whatever month and year are chosen.
                numberPickerDay.setMaxValue(31);
                // Only turning the wheel updates day[0]; the picker starts at its minimum of 1,
                // matching the default above.
                numberPickerDay.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        day[0] = newVal;
                    }
                });

                // Clicking any of the three pickers writes the current day, month and year and
                // closes the dialog; for example day 15, MAR and 1990 give "15/3/1990".
                numberPickerDay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        spnBrithdate.setText(day[0] + "/" + month[0] + "/" + year[0]);
                        dialog.dismiss();
                    }
                });

                NumberPicker numberPickerMonth = (NumberPicker) dialog.findViewById(R.id.numberPickerMonth);
                // Twelve labels, one for each value from 1 to 12 set below, so the stored month is
                // the number and only the label is text.
                String array_month[] = {"JAN", "FEB", "MAR", "APR", "MAY", "JUNE", "JULY", "AUG", "SEP", "OCT", "NOV", "DEC"};
                numberPickerMonth.setFocusableInTouchMode(true);
                numberPickerMonth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasfocus) {
                        if (hasfocus == true) {
                            view.setBackgroundColor(Color.GRAY);
                        } else {
                            view.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                });
                numberPickerMonth.setDisplayedValues(array_month);
                numberPickerMonth.setMinValue(1);
                numberPickerMonth.setMaxValue(12);
                numberPickerMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        month[0] = newVal;
                    }
                });

                numberPickerMonth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        spnBrithdate.setText(day[0] + "/" + month[0] + "/" + year[0]);
                        dialog.dismiss();
                    }
                });

                NumberPicker numberPickerYear = (NumberPicker) dialog.findViewById(R.id.numberPickerYear);
                numberPickerYear.setFocusableInTouchMode(true);
                numberPickerYear.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasfocus) {
                        if (hasfocus == true) {
                            view.setBackgroundColor(Color.GRAY);
                        } else {
                            view.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                });
                numberPickerYear.setMinValue(1);
                // The year range is 1 to 3000, with 2016 preselected to match the default held in
                // year[0].
                numberPickerYear.setMaxValue(3000);
                numberPickerYear.setValue(2016);
                numberPickerYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        year[0] = newVal;
                    }
                });

                numberPickerYear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        spnBrithdate.setText(day[0] + "/" + month[0] + "/" + year[0]);
                        dialog.dismiss();
                    }
                });

                // The dialog is shown only after all three pickers are set up; nothing changes the
                // field until a picker is clicked.
                dialog.show();

            }
        });

        spnGender.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                hideSoftKeyboard(spnGender);
            }
        });

        spnGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(spnGender);
                // A fresh dialog is built on every click, and its two buttons set the field text
                // and then close it.
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dialog_gender);
                dialog.setTitle("Choose gender?");

                btnMale = (ImageButton) dialog.findViewById(R.id.btnMale);
                btnMale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        spnGender.setText("Male");
                        dialog.dismiss();
                    }
                });

                btnFemale = (ImageButton) dialog.findViewById(R.id.btnFemale);
                btnFemale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        spnGender.setText("Female");
                        dialog.dismiss();
                    }
                });


                dialog.show();
            }
        });

        btnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values are read at click time, so the checks below always see what is on screen
                // right now.
                email = edtEmailRegister.getText().toString();
                password = edtPasswordRegister.getText().toString();
                confirmPass = edtConfirmPasswordRegister.getText().toString();

                // These empty-field checks run one after another, and each overwrites the error
                // text, so the last matching check wins: an empty e-mail and empty confirmation
                // show the confirmation message.
                if (email.equals("")) {
                    txtErrorRegister.setText("");
                    txtErrorRegister.setTextColor(Color.RED);
                    txtErrorRegister.setText("Not E-mail");
                }

                if (password.equals("")) {
                    txtErrorRegister.setText("");
                    txtErrorRegister.setTextColor(Color.RED);
                    txtErrorRegister.setText("Not Password");
                }

                if (confirmPass.equals("")) {
                    txtErrorRegister.setText("");
                    txtErrorRegister.setTextColor(Color.RED);
                    txtErrorRegister.setText("Not Password or Password not match");
                }

                // When all three fields are empty this runs last and replaces the earlier messages
                // with the combined one.
                if (email.equals("") && password.equals("") && confirmPass.equals("")) {
                    txtErrorRegister.setText("");
                    txtErrorRegister.setTextColor(Color.RED);
                    txtErrorRegister.setText("Not E-mail and Password");
                }

                // The format checks run only when all three fields have text; otherwise only the
                // red error line above is updated.
                if ( !email.equals("") && !password.equals("") && !confirmPass.equals("")) {
                    if ( email.length() > 0 && email.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")) {
                        // The password must be 6 to 15 characters made only of letters, digits,
                        // dot, question mark or space; "abc12" fails on length and "abc123"
                        // passes.
                        if (password.length() >= 6 && password.length() <= 15 && password.matches("[a-zA-Z0-9.? ]*")) {
                            // The confirmation is compared only after the password itself passes,
                            // so a bad password reports its format error first.
                            if (confirmPass.equals(password)) {

                                FragmentTransaction fragmentTransaction;
                                // The swap to LoginPage is prepared first, but the row is inserted
                                // before the commit, so if the insert throws the screen does not
                                // change.
                                fragmentTransaction = getFragmentManager().beginTransaction();
                                LoginPage loginPage = new LoginPage();
                                fragmentTransaction.replace(R.id.fragmentWelcome, loginPage);

                                //Save to SQLite
                                databaseHelper.insertSQLite(email, password);

                                // Committed without a back stack entry, so Back does not return to
                                // this form.
                                fragmentTransaction.commit();
                            } else {
                                // Each failure opens its own alert whose OK button just cancels
                                // it, leaving the entered text in place for another try.
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle("Invalid Password");
                                alertDialog.setMessage("Password not match. Please try again");
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                });
                                alertDialog.show();
                            }
                        } else {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            alertDialog.setTitle("Invalid Password");
                            alertDialog.setMessage("Password 0-9, A-Z, a-z not have spacial character");
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            });
                            alertDialog.show();
                        }
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle("Invalid E-mail");
                        alertDialog.setMessage("Please try again");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });
                        alertDialog.show();


                    }
                }
            }
        });

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Background highlighting applies to any view that uses this listener except the
        // create-account button.
        if (hasFocus == true && v != btnCreateAccount) {
            v.setBackgroundColor(Color.GRAY);
        } else if (v != btnCreateAccount) {
            v.setBackgroundColor(Color.TRANSPARENT);
        }

        // The && binds tighter than ||, so this reads (focused create button) or male button or
        // female button, and the male and female buttons would get the grow animation on both
        // gaining and losing focus.
        if (hasFocus == true  && v == btnCreateAccount || v == btnMale || v == btnFemale) {
            Animation animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_out);
            // Fill-after keeps the view at the animation's end size instead of snapping back.
            animScale.setFillAfter(true);
            v.startAnimation(animScale);
        } else if (hasFocus == false && v == btnCreateAccount) {
            Animation animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_in);
            animScale.setFillAfter(true);
            v.startAnimation(animScale);
        }

    }

    /**
     * HIDE_IMPLICIT_ONLY closes the keyboard only when it was not opened explicitly by the user.
     */
    public void hideSoftKeyboard(EditText edt){
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edt.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard as an implicit request, which the system may decline.
     */
    public void showSoftKeyboard(EditText edt){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edt, InputMethodManager.SHOW_IMPLICIT);
    }

    //DatePicker fragement dialog
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * Looked up from the outer class's static view, so it points at the birthdate field of the
         * last inflated register layout.
         */
        TextView spnBrithdate;

        /**
         * Opens a platform date picker preset to today's date from Calendar and sends the result
         * back to this fragment.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Needs onCreateView of RegisterPage to have run, because the static view is used here
            // for the lookup.
            spnBrithdate = (TextView) view.findViewById(R.id.spnBrithdate);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * Writes the picked date as day/month/year, using the month number exactly as the platform
         * picker passes it in.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            spnBrithdate.setText(day+"/"+month+"/"+year);
        }
    }
}
