/*
 * Stand-in for the leanback library's BrowseFragment, which is not served here: a title bar with
 * a search affordance and the title, over the rows of the adapter given to setAdapter.
 */
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BrowseFragment extends Fragment
{
    public static final int HEADERS_ENABLED = 1;
    public static final int HEADERS_DISABLED = 3;

    private LinearLayout mView;
    private LinearLayout mTitleBar;
    private TextView mSearchOrb;
    private TextView mTitleView;
    private RowsView mRowsView;
    private View.OnClickListener mSearchClickedListener;

    /**
     * All views are built here, so setTitle, setAdapter and the other setters throw
     * NullPointerException if called before onCreate, where leanback's BrowseFragment keeps such
     * values until its views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mSearchOrb = new TextView(getActivity());
        mSearchOrb.setText("Search");
        mSearchOrb.setPadding(24, 12, 24, 12);
        mSearchOrb.setFocusable(true);
        mSearchOrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSearchClickedListener != null)
                {
                    mSearchClickedListener.onClick(view);
                }
            }
        });

        mTitleView = new TextView(getActivity());
        mTitleView.setPadding(24, 12, 24, 12);
        mTitleView.setTextSize(22);

        mTitleBar = new LinearLayout(getActivity());
        mTitleBar.addView(mSearchOrb);
        mTitleBar.addView(mTitleView);

        mRowsView = new RowsView(getActivity());
        mView = mRowsView.under(mTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return mView;
    }

    public void setTitle(String title)
    {
        mTitleView.setText(title);
    }

    // The rows are shown without a headers panel, so there is no state to change
    public void setHeadersState(int headersState)
    {
    }

    public void setBrandColor(int color)
    {
        mTitleBar.setBackgroundColor(color);
    }

    public void setSearchAffordanceColor(int color)
    {
        mSearchOrb.setBackgroundColor(color);
    }

    public void setOnSearchClickedListener(View.OnClickListener listener)
    {
        mSearchClickedListener = listener;
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener)
    {
        mRowsView.mClickedListener = listener;
    }

    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener)
    {
        mRowsView.mSelectedListener = listener;
    }

    public void setAdapter(ObjectAdapter adapter)
    {
        mRowsView.setAdapter(adapter);
    }

    /**
     * This only scrolls to the row, whereas leanback's version selects it; here no focus moves and
     * no selected listener hears of it.
     */
    public void setSelectedPosition(int position)
    {
        mRowsView.setSelectedPosition(position);
    }
}
