/*
 * An empty BrowseFragment subclass; it adds nothing to the stock browse screen.
 */
package th.co.lorneto.androidtv;

import android.support.v17.leanback.app.BrowseFragment;

public class FavoritesFragment extends BrowseFragment
{
}
