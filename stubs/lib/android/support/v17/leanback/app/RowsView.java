/*
 * Part of the stand-in for the leanback library, which is not served here: the rows that
 * BrowseFragment and SearchFragment show, one under the other, each made by the row adapter's
 * presenter and made again whenever the adapter changes.
 */
package android.support.v17.leanback.app;

import android.content.Context;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

class RowsView extends ScrollView implements OnItemViewClickedListener, OnItemViewSelectedListener
{
    OnItemViewClickedListener mClickedListener;
    OnItemViewSelectedListener mSelectedListener;

    private final LinearLayout mRows;
    private ObjectAdapter mAdapter;
    private final ObjectAdapter.DataObserver mObserver = new ObjectAdapter.DataObserver() {
        @Override
        public void onChanged() {
            showRows();
        }
    };

    RowsView(Context context)
    {
        super(context);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows);
    }

    void setAdapter(ObjectAdapter adapter)
    {
        if (mAdapter != null)
        {
            mAdapter.unregisterObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerObserver(mObserver);
        showRows();
    }

    // A screen of the given bar over these rows
    LinearLayout under(View bar)
    {
        LinearLayout screen = new LinearLayout(getContext());
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(bar);
        screen.addView(this);
        return screen;
    }

    void setSelectedPosition(int position)
    {
        if (position < mRows.getChildCount())
        {
            smoothScrollTo(0, mRows.getChildAt(position).getTop());
        }
    }

    /**
     * Any change removes and rebuilds every row view and binds every item at once, where
     * leanback's rows recycle views and bind only those on screen.
     */
    private void showRows()
    {
        mRows.removeAllViews();
        RowPresenter presenter = (RowPresenter) mAdapter.getPresenter();
        presenter.setOnItemViewClickedListener(this);
        presenter.setOnItemViewSelectedListener(this);
        for (int i = 0; i < mAdapter.size(); i++)
        {
            Presenter.ViewHolder rowViewHolder = presenter.onCreateViewHolder(mRows);
            presenter.onBindViewHolder(rowViewHolder, mAdapter.get(i));
            mRows.addView(rowViewHolder.view);
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                              RowPresenter.ViewHolder rowViewHolder, Row row)
    {
        if (mClickedListener != null)
        {
            mClickedListener.onItemClicked(itemViewHolder, item, rowViewHolder, row);
        }
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                               RowPresenter.ViewHolder rowViewHolder, Row row)
    {
        if (mSelectedListener != null)
        {
            mSelectedListener.onItemSelected(itemViewHolder, item, rowViewHolder, row);
        }
    }
}
