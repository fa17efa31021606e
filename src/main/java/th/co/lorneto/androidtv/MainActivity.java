/*
 * Shows MainFragment under a search box and links the two through static hooks. Every edit of the
 * box sends the box's full text to the listener registered with setListener. MainFragment's focus
 * request moves focus to the box and opens the soft keyboard. onSearchRequested hides the current
 * fragment and stacks SearchFragment on the back stack, so Back brings the hidden fragment back.
 */
package th.co.lorneto.androidtv;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hosts MainFragment under a search box whose text filters the fragment's channels.
 */
public class MainActivity extends Activity
{
    /**
     * The field is static, so every MainActivity instance shares it, and each call to setListener
     * replaces the earlier listener. onTextChanged calls it directly, so a listener must be
     * registered before the box is edited.
     */
    private static setQuery listener;
    private EditText edtSearch;

    /**
     * Callback that receives the whole search text after each edit.
     */
    interface setQuery
    {
        void setSearchQuery(String searchText);
    }

    public static void setListener(setQuery query)
    {
        listener = query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        edtSearch = (EditText) findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is sent, not just the changed span. Clearing the box
                // therefore sends an empty string, which MainFragmentTest expects to show every
                // channel again.
                listener.setSearchQuery(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // An anonymous class, since MainFragment already names MainActivity among its supertypes
        MainFragment.setFocusEditTextListener(new MainFragment.getFocusEditText() {
            @Override
            public void setButtonClickFocusEditText() {
                // The box must hold focus before showSoftInput is called, because that call opens
                // the keyboard for the given view.
                edtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // After recreation the fragment manager restores the fragment itself. Adding it again
        // would stack a second MainFragment in main_frame.
        if (savedInstanceState == null)
        {
            getFragmentManager().beginTransaction().add(R.id.main_frame, new MainFragment()).commit();
        }
    }

    // The search screen opens over MainFragment, which stays alive: SearchFragment reads its rows
    @Override
    public boolean onSearchRequested()
    {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .hide(fragmentManager.findFragmentById(R.id.main_frame))
                .add(R.id.main_frame, new SearchFragment())
                .addToBackStack(null)
                .commit();
        // Returning true tells the system that this method handled the search request.
        return true;
    }
}
