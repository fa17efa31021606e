/*
 * Shows the account name from the AccountName extra and wires each menu entry. A category entry
 * hands its number and label to MainFragment.getQuery and then starts MainActivity, which shows
 * that category. History, Favorites and Settings instead replace whatever fragment fills
 * fragmentWelcome.
 */
package th.co.lorneto.androidtv;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import th.co.lorneto.androidtv.SignUpPage.SettingsFragment;

/**
 * The app's hub: the channel categories, History, Favorites and Settings, and the signed-in
 * account.
 */
public class MenuActivity extends Activity
{
    // In the order MainFragment.updateBackground numbers the categories, from 1
    private static final int[] CATEGORY_MENUS = {R.id.menuFreeTV, R.id.menuNews, R.id.menuSports,
            R.id.menuVarieties, R.id.menuCartoons};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        TextView txtAccountName = (TextView) findViewById(R.id.txtAccountName);
        txtAccountName.setText(getIntent().getStringExtra("AccountName"));

        for (int i = 0; i < CATEGORY_MENUS.length; i++)
        {
            // Categories are numbered from 1, so menuFreeTV passes 1 and menuCartoons passes 5.
            // Both values are final locals so that the anonymous listener can capture them.
            final int category = i + 1;
            final TextView menu = (TextView) findViewById(CATEGORY_MENUS[i]);
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent carries no extras, so the category reaches MainActivity only
                    // through this static call. That is why the call comes before startActivity.
                    MainFragment.getQuery(category, menu.getText().toString());
                    startActivity(new Intent(MenuActivity.this, MainActivity.class));
                }
            });
        }

        showOnClick(R.id.menuHistory, HistoryFragment.class);
        showOnClick(R.id.menuFavorites, FavoritesFragment.class);
        showOnClick(R.id.menuSettings, SettingsFragment.class);
    }

    /**
     * Each click creates a new instance of the class by name through Fragment.instantiate. Because
     * nothing is added to the back stack, Back leaves the activity rather than showing the
     * previous fragment.
     */
    private void showOnClick(int menuId, final Class<? extends Fragment> fragment)
    {
        findViewById(menuId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragmentWelcome, Fragment.instantiate(MenuActivity.this, fragment.getName()))
                        .commit();
            }
        });
    }
}
