/*
 * Stand-in for the leanback library's OnItemViewSelectedListener, which is not served here.
 */
package android.support.v17.leanback.widget;

public interface OnItemViewSelectedListener
{
    void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                        RowPresenter.ViewHolder rowViewHolder, Row row);
}
