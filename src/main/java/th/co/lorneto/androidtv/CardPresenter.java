/*
 * Builds the card views for Leanback rows and fills each one with a Movie's title. Every card is a
 * fixed-size, focusable TextView with centred white text on the button background.
 */
package th.co.lorneto.androidtv;

import android.graphics.Color;
import android.support.v17.leanback.widget.Presenter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a Movie as a focusable card with its title.
 */
public class CardPresenter extends Presenter
{
    /**
     * Both sizes are passed straight to LayoutParams, which takes pixels, so a card does not scale
     * with screen density.
     */
    private static final int CARD_WIDTH = 313;
    private static final int CARD_HEIGHT = 176;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        TextView cardView = new TextView(parent.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CARD_WIDTH, CARD_HEIGHT);
        params.setMargins(8, 8, 8, 8);
        cardView.setLayoutParams(params);
        // Without focus the D-pad could not move onto a card or click it.
        cardView.setFocusable(true);
        cardView.setBackgroundResource(R.drawable.button_background);
        cardView.setTextColor(Color.WHITE);
        cardView.setGravity(Gravity.CENTER);
        return new ViewHolder(cardView);
    }

    /**
     * The item must be a Movie, because any other type fails the cast with a ClassCastException.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item)
    {
        ((TextView) viewHolder.view).setText(((Movie) item).getTitle());
    }
}
