/*
 * Stand-in for the leanback library's Presenter, which is not served here: makes and binds the
 * view of one item of an ObjectAdapter.
 */
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class Presenter
{
    public static class ViewHolder
    {
        public final View view;

        public ViewHolder(View view)
        {
            this.view = view;
        }
    }

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(ViewHolder viewHolder, Object item);

    public void onUnbindViewHolder(ViewHolder viewHolder)
    {
    }
}
