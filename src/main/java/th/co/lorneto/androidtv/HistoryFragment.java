/*
 * Shows viewing history from a local SQLite table as leanback rows of cards and starts playback
 * when a card is clicked. onActivityCreated creates the row adapters and the database helper, then
 * selectDataHistory reads the table into four parallel lists and hands them to loadRows to build
 * the rows. A click asks the session service for a session code and opens PlayerActivity on the
 * channel URL with that code appended. The row adapters are static, so each new fragment instance
 * replaces them.
 */
package th.co.lorneto.androidtv;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v17.leanback.app.BackgroundManager;
import android.support.v17.leanback.app.BrowseFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.util.DisplayMetrics;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

import th.co.lorneto.androidtv.DatabaseHistory.DatabaseHelper;
import th.co.lorneto.androidtv.Exoplayer.PlayerActivity;

public class HistoryFragment extends BrowseFragment
{
    private static final String TAG = "HistoryFragment";
    private static String channel_title = "History";
    private BackgroundManager mBackgroundManager;
    private Drawable mDefaultBackground;
    private Timer mBackgroundTimer;
    private DisplayMetrics mMetrics;
    private String mBackgroundURI = "http://cdn.pcwallart.com/images/nature-wallpaper-wallpaper-2.jpg";
    /**
     * Static and recreated in onActivityCreated; loadRows clears it before refilling, so a second
     * load replaces rows instead of appending.
     */
    private static ArrayObjectAdapter mRowsAdapter;
    public DatabaseHelper databaseHelper;
    /**
     * Set to true once the history table has rows; setupUIElements reads it to hide the headers
     * panel, so it must be set before that call.
     */
    private Boolean check = false;
    public static getFocusEditText getFocus;

    interface getFocusEditText
    {
        void setButtonClickFocusEditText();
    }

    private static ArrayObjectAdapter mRowsAdapterSearch;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mRowsAdapterSearch = new ArrayObjectAdapter(new ListRowPresenter());
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        databaseHelper = new DatabaseHelper(getActivity());
        selectDataHistory();
    }

    public void selectDataHistory()
    {
        ArrayList<String> name = new ArrayList<>();
        ArrayList<String> poster = new ArrayList<>();
        ArrayList<String> url = new ArrayList<>();
        ArrayList<String> id = new ArrayList<>();
        Cursor cursor = databaseHelper.selectSQLite();
        // With rows present the title, cards, background and click listener are all set up; with
        // none, only the title is set and no adapter is attached.
        if (cursor.getCount() != 0)
        {
            check = true;
            // Any language value other than "en", in any letter case, falls through to the Thai
            // title.
            if (AppPreference.getLanguage(getActivity()).equalsIgnoreCase("en"))
                setupUIElements(channel_title);
            else
            {
                setupUIElements("ประวัติการเข้าชม");
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                // An exception while reading a row is swallowed and the loop moves on to the next
                // row; values already added for that row stay in their lists.
                try {
                    name.add(cursor.getString(cursor.getColumnIndex("name")));
                    poster.add(cursor.getString(cursor.getColumnIndex("poster")));
                    url.add(cursor.getString(cursor.getColumnIndex("url")));
                    id.add(cursor.getString(cursor.getColumnIndex("idChannel")));
                } catch (Exception e) {

                }
                cursor.moveToNext();
            }

            if (id.size() > 0 && url.size() > 0 && poster.size() > 0 && name.size() > 0)
            {
                // Passes the cursor's row count, not the list sizes, so loadRows expects every
                // list to hold one entry per row; the cursor is still open here and is closed only
                // afterwards.
                loadRows(cursor.getCount(), name, poster, url, id);
            }

            cursor.close();
            prepareBackgroundManager();
            setupEventListeners();
        }
        else
        {
            if (AppPreference.getLanguage(getActivity()).equalsIgnoreCase("en"))
                setupUIElements(channel_title);
            else
            {
                setupUIElements("ประวัติการเข้าชม");
            }
            cursor.close();
        }
    }

    public void loadRows(int dataCount, ArrayList<String> name, ArrayList<String> poster, ArrayList<String> url,
                         ArrayList<String> id)
    {
        int i;

        // Clearing first keeps rows from an earlier load from stacking up in the shared static
        // adapter.
        mRowsAdapter.clear();
        CardPresenter cardPresenter = new CardPresenter();
        int maxrow = dataCount;
        int count = 0;

        // Rows of at most 7 cards each
        while (maxrow > 0)
        {
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);

            // Worked example: 16 entries give a row of 7 (count 7, maxrow 9), another of 7 (count
            // 14, maxrow 2), then a final row of 2 that sets maxrow to 0 and ends the loop. A
            // count of 0 would attach an empty adapter.
            if (maxrow >= 7)
            {
                for (i = 0; i < 7; i++)
                {
                    // Each card is a Movie carrying the channel name, poster URL, stream URL and
                    // channel ID; the ID and URL are what the click handler later reads.
                    Movie movie = new Movie();
                    movie.setTitle(name.get(count + i).toString());
                    movie.setCardImageUrl(poster.get(count + i).toString());
                    movie.setVideoUrl(url.get(count + i).toString());
                    movie.setId(id.get(count + i).toString());
                    listRowAdapter.add(movie);
                }
                count = count + 7;
                maxrow = maxrow - 7;
                mRowsAdapter.add(new ListRow(listRowAdapter));
            }
            else
            {
                for (i = 0; i < maxrow; i++)
                {
                    Movie movie = new Movie();
                    movie.setTitle(name.get(count + i).toString());
                    movie.setCardImageUrl(poster.get(count + i).toString());
                    movie.setVideoUrl(url.get(count + i).toString());
                    movie.setId(id.get(count + i).toString());
                    listRowAdapter.add(movie);
                }
                count = count + maxrow;
                maxrow = maxrow - maxrow;
                mRowsAdapter.add(new ListRow(listRowAdapter));
            }
        }

        setAdapter(mRowsAdapter);
    }


    private void prepareBackgroundManager()
    {

        // Called only when history rows exist; it binds BackgroundManager to the activity window
        // and records the default background and the display metrics.
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        mDefaultBackground = getResources().getDrawable(R.drawable.default_background);
        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    private void setupUIElements(String channel_title)
    {
        setTitle(channel_title);
        // Headers are hidden only after check has become true, that is, when history rows exist.
        if (check)
            setHeadersState(HEADERS_DISABLED);

        setBrandColor(getResources().getColor(R.color.shadowcolor));
        setSearchAffordanceColor(getResources().getColor(R.color.search_opaque));
    }

    private void setupEventListeners()
    {
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    protected void updateBackground(String uri)
    {
        // Background updates are disabled
    }

    private void startBackgroundTimer()
    {
        updateBackground(mBackgroundURI);
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener
    {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row)
        {
            // Only Movie cards trigger playback; other items are ignored.
            if (item instanceof Movie)
            {
                try
                {
                    final Movie movie = (Movie) item;
                    AsyncHttpClient client = new AsyncHttpClient();
                    // The request body is a JSON object with ChannelID, MemberID and a nested
                    // WSAuthentication object holding the service user and password.
                    JSONObject jsonParams = new JSONObject();
                    JSONObject authen = new JSONObject();
                    authen.put("WSUser", AppConstance.WS_USER);
                    authen.put("WSPass", AppConstance.WS_PASS);
                    jsonParams.put("ChannelID", movie.getId());
                    jsonParams.put("MemberID", AppPreference.getMemberID(getActivity()));
                    jsonParams.put("WSAuthentication", authen);
                    StringEntity entity = new StringEntity(jsonParams.toString());
                    // The post is asynchronous, so this method returns at once and the player
                    // starts later from onSuccess.
                    client.post(getActivity(), AppConstance.URL_GET_SESSION, entity, "application/json",
                            new JsonHttpResponseHandler()
                            {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                                {
                                    try
                                    {
                                        // Only Code "00" starts playback; any other code ends
                                        // silently, and a response missing Code ends in the catch
                                        // below.
                                        if (response.getString("Code").equalsIgnoreCase("00"))
                                        {
                                            String SessionCode = response.getString("SessionCode");
                                            // The session code is appended directly to the channel
                                            // URL for the player's data URI, while content_id uses
                                            // the same URL plus the code lowercased with all
                                            // whitespace removed; NO_HISTORY keeps the player out
                                            // of the back stack once the user leaves it.
                                            Intent mpdIntent =
                                                    new Intent(getActivity(), PlayerActivity.class)
                                                            .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                            .setData(Uri.parse(movie.getVideoUrl() + SessionCode))
                                                            .putExtra("content_id", movie.getVideoUrl() + SessionCode.toLowerCase(Locale.US).replaceAll("\\s", ""))
                                                            .putExtra("content_type", 2)
                                                            .putExtra("provider", "");
                                            startActivity(mpdIntent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                } catch (Exception e) {
                    // Catches JSON building and entity encoding failures; the click then does
                    // nothing beyond printing the stack trace.
                    e.printStackTrace();
                }
            }

        }
    }
}
