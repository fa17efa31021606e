/*
 * Stand-in for the leanback library's SearchFragment, which is not served here: a query box whose
 * text goes to the SearchResultProvider, over the rows of the provider's results adapter.
 */
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchFragment extends Fragment
{
    public interface SearchResultProvider
    {
        ObjectAdapter getResultsAdapter();

        boolean onQueryTextChange(String newQuery);

        boolean onQueryTextSubmit(String query);
    }

    private LinearLayout mView;
    private EditText mQueryView;
    private RowsView mRowsView;
    private SearchResultProvider mProvider;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mQueryView = new EditText(getActivity());
        mQueryView.setHint("Search");
        mQueryView.setSingleLine();
        mQueryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mProvider.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mQueryView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                return mProvider.onQueryTextSubmit(view.getText().toString());
            }
        });

        mRowsView = new RowsView(getActivity());
        mView = mRowsView.under(mQueryView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return mView;
    }

    /**
     * Called before onCreate this throws, since mRowsView does not yet exist, where leanback's
     * SearchFragment keeps the provider for later.
     */
    public void setSearchResultProvider(SearchResultProvider provider)
    {
        mProvider = provider;
        mRowsView.setAdapter(provider.getResultsAdapter());
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener)
    {
        mRowsView.mClickedListener = listener;
    }

    // Takes the speech recognizer's first result as the query
    public void setSearchQuery(Intent intent, boolean submit)
    {
        // With no results extra or an empty list this throws, where leanback's SearchFragment
        // leaves the query as it was.
        String query = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
        mQueryView.setText(query);
        if (submit)
        {
            mProvider.onQueryTextSubmit(query);
        }
    }
}
