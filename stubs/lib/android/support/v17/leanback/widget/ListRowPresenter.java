/*
 * Stand-in for the leanback library's ListRowPresenter, which is not served here: shows a ListRow
 * as a horizontal line of the views that its adapter's presenter makes for its items.
 */
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class ListRowPresenter extends RowPresenter
{
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        HorizontalScrollView rowView = new HorizontalScrollView(parent.getContext());
        rowView.addView(new LinearLayout(parent.getContext()));
        return new RowPresenter.ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item)
    {
        final RowPresenter.ViewHolder rowViewHolder = (RowPresenter.ViewHolder) viewHolder;
        final ListRow row = (ListRow) item;
        ViewGroup cards = (ViewGroup) ((ViewGroup) viewHolder.view).getChildAt(0);
        Presenter presenter = row.getAdapter().getPresenter();

        for (int i = 0; i < row.getAdapter().size(); i++)
        {
            final Object card = row.getAdapter().get(i);
            final Presenter.ViewHolder cardViewHolder = presenter.onCreateViewHolder(cards);
            presenter.onBindViewHolder(cardViewHolder, card);
            cardViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // There is no null check here: leanback's presenter skips a click when no
                    // listener is set, while this one throws; RowsView always sets one.
                    getOnItemViewClickedListener().onItemClicked(cardViewHolder, card, rowViewHolder, row);
                }
            });
            cardViewHolder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus)
                    {
                        getOnItemViewSelectedListener().onItemSelected(cardViewHolder, card, rowViewHolder, row);
                    }
                }
            });
            cards.addView(cardViewHolder.view);
        }
    }
}
