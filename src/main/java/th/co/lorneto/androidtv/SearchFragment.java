/*
 * Provides a Leanback search screen that filters the movie rows returned by
 * MainFragment.dataSearch() by title and plays a clicked movie. Each text change goes to
 * loadQueryWithDelay, which debounces on a Handler. When typing pauses, loadRows rebuilds
 * mRowsAdapter, the adapter the framework reads through getResultsAdapter. A source row reappears
 * under its own header only if at least one of its movie titles contains the query. Clicking a
 * Movie starts PlayerActivity, and any other item is shown as a toast.
 */
package th.co.lorneto.androidtv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import th.co.lorneto.androidtv.Exoplayer.PlayerActivity;

public class SearchFragment extends android.support.v17.leanback.app.SearchFragment implements android.support.v17.leanback.app.SearchFragment.SearchResultProvider {
    private static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Each keystroke restarts this 1000 ms wait, so typing "abc" quickly runs one search, not
     * three.
     */
    private static final long SEARCH_DELAY_MS = 1000L;
    private static final int REQUEST_SPEECH = 0x00000010;
    private static ArrayObjectAdapter mRowsAdapterSearch;

    /**
     * Created on the fragment's thread, so the delayed loadRows runs there and can change the
     * adapters directly.
     */
    private final Handler mHandler = new Handler();
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * loadRows casts every entry to ListRow and each row adapter to an ArrayObjectAdapter of
     * Movie, so this source must hold only those types.
     */
    private ArrayObjectAdapter mItems;
    /**
     * Written by loadQueryWithDelay and read when the delayed load fires.
     */
    private String mQuery;

    private final Runnable mDelayedLoad = new Runnable() {
        @Override
        public void run() {
            loadRows();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        mRowsAdapterSearch = new ArrayObjectAdapter(new ListRowPresenter());
        mItems = MainFragment.dataSearch();
        // Registers this fragment, so the framework calls getResultsAdapter and the query
        // callbacks below.
        setSearchResultProvider(this);
        setOnItemViewClickedListener(new ItemViewClickedListener());


    }

    public void setListMovie(ArrayList listMovie) {

    }


    public boolean hasResults() {
        return mRowsAdapter.size() > 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the speech request code (0x10, which is 16) is handled. RESULT_OK passes the
        // recognised text to setSearchQuery with submit true. A client error logs the request code
        // and then falls into default, which does nothing.
        switch (requestCode) {
            case REQUEST_SPEECH:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        setSearchQuery(data, true);
                        break;
                    case RecognizerIntent.RESULT_CLIENT_ERROR:
                        Log.w(TAG, Integer.toString(requestCode));
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return mRowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // Returns true to mark the change as handled, even though the search itself runs later.
        loadQueryWithDelay(newQuery, SEARCH_DELAY_MS);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns true without scheduling a load, so results come only from the debounced
        // text-change path.
        return true;
    }

    private void loadQueryWithDelay(String query, long delay) {
        // Cancelling first keeps at most one load queued. For example, "a" then "ab" within a
        // second leaves only the "ab" load.
        mHandler.removeCallbacks(mDelayedLoad);
        mQuery = query;
        mHandler.postDelayed(mDelayedLoad, delay);
    }

    public void loadRows() {

        // Clearing first means rows from an earlier query never stay visible.
        mRowsAdapter.clear();
        String query = mQuery;
        List<Movie> list = new ArrayList<>();

        CardPresenter cardPresenter = new CardPresenter();


        for (int i = 0; i < mItems.size(); i++) {
            ListRow row = (ListRow) mItems.get(i);
            ArrayObjectAdapter objRow = (ArrayObjectAdapter) row.getAdapter();
            HeaderItem headerItem = row.getHeaderItem();
            // Each source row gets a fresh adapter, and all of them share one CardPresenter.
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);

            for (int j = 0; j < objRow.size(); j++) {
                Movie movie = (Movie) objRow.get(j);
                // Both sides are lowercased with English rules, so "BAT" matches "The Batman". An
                // empty query matches every title.
                if (movie.getTitle().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH))) {
                    listRowAdapter.add(movie);
                }
            }

            // Rows without matches are dropped, so a header appears only when its category has
            // hits.
            if(listRowAdapter.size()>0){
                mRowsAdapter.add(new ListRow(headerItem, listRowAdapter));
            }

        }

    }



    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if(item instanceof Movie){
                Movie movie = (Movie) item;
                // Spaces in the URL become %20 so Uri.parse gets a valid URI. content_id is the
                // URL lowercased with all whitespace removed. For example, "videos/My Show.mpd"
                // gives data "videos/My%20Show.mpd" and id "videos/myshow.mpd".
                Intent mpdIntent = new Intent(getActivity(), PlayerActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .setData(Uri.parse(movie.getVideoUrl().replace(" ", "%20")))
                        .putExtra("content_id", movie.getVideoUrl().toLowerCase(Locale.US).replaceAll("\\s",""))
                        .putExtra("content_type", 2)
                        .putExtra("provider", "");

                // The stored query is cleared before the player opens.
                mQuery = "";

                startActivity(mpdIntent);

            }else{
                // Any item that is not a Movie is cast to String, so other row items must be
                // strings or the cast throws.
                Toast.makeText(getActivity(), (String) item, Toast.LENGTH_SHORT).show();
            }
        }
    }



}
