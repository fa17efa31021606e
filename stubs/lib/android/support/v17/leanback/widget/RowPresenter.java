/*
 * Stand-in for the leanback library's RowPresenter, which is not served here: the presenter of a
 * row, which tells its listeners of clicks on the row's items and of their focus.
 */
package android.support.v17.leanback.widget;

import android.view.View;

public abstract class RowPresenter extends Presenter
{
    public static class ViewHolder extends Presenter.ViewHolder
    {
        public ViewHolder(View view)
        {
            super(view);
        }
    }

    private OnItemViewClickedListener mOnItemViewClickedListener;
    private OnItemViewSelectedListener mOnItemViewSelectedListener;

    public final void setOnItemViewClickedListener(OnItemViewClickedListener listener)
    {
        mOnItemViewClickedListener = listener;
    }

    public final OnItemViewClickedListener getOnItemViewClickedListener()
    {
        return mOnItemViewClickedListener;
    }

    public final void setOnItemViewSelectedListener(OnItemViewSelectedListener listener)
    {
        mOnItemViewSelectedListener = listener;
    }

    public final OnItemViewSelectedListener getOnItemViewSelectedListener()
    {
        return mOnItemViewSelectedListener;
    }
}
