/*
 * Shows the channels of one category as rows of cards, filters them by search text and starts
 * playback of a clicked channel. The category is set through the static getQuery before the
 * fragment is created, because onActivityCreated reads it at once. From there updateBackground
 * loads the stored JSON for that category, and loadChannelRows builds rows of up to 7 Movie cards
 * and copies them into mRowsAdapterSearch. Search text arrives through setSearchQuery, and a
 * delayed run of loadRows rebuilds the visible rows from that copy. A click posts to the session
 * service, records the channel in the history database and opens PlayerActivity.
 */
package th.co.lorneto.androidtv;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.app.BackgroundManager;
import android.support.v17.leanback.app.BrowseFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.co.lorneto.androidtv.DatabaseHistory.DatabaseHelper;
import th.co.lorneto.androidtv.Exoplayer.PlayerActivity;

/**
 * Shows the channels of the selected category as rows of cards in a BrowseFragment.
 */
public class MainFragment extends BrowseFragment implements MainActivity.setQuery
{
    private static final String TAG = "MainFragment";

    private static final int BACKGROUND_UPDATE_DELAY = 300;
    /**
     * Size in pixels of each text cell made by GridItemPresenter, since ViewGroup.LayoutParams
     * takes pixel values.
     */
    private static final int GRID_ITEM_WIDTH = 200;
    private static final int GRID_ITEM_HEIGHT = 600;
    private static final int NUM_ROWS = 1;
    private static final int NUM_COLS = 12;
    private static final long SEARCH_DELAY_MS = 1500L;

    private static int channel_id;
    /**
     * Category selector read by updateBackground: 1 free TV, 2 news, 3 sports, 4 varieties, 5
     * cartoons. With any other value, including the default 0, no rows are loaded. It is static so
     * it can be set before the fragment exists.
     */
    private static int channelIDFree=0;
    /**
     * Used by setupUIElements as the browse title.
     */
    private static String channel_title;
    private static int[] channel_live_id;

    /**
     * mRowsAdapter is what the fragment shows. mRowsAdapterSearch holds the loaded rows that
     * loadRows filters from. Both are static, so dataSearch can return the visible one without an
     * instance.
     */
    private static ArrayObjectAdapter mRowsAdapter;
    private static ArrayObjectAdapter mRowsAdapterEmpty;
    private static ArrayObjectAdapter mRowsAdapterSearch;
    /**
     * Callback run when the search icon is clicked; it must be registered through
     * setFocusEditTextListener before the user can press search.
     */
    public static getFocusEditText getFocus;
    interface getFocusEditText {
        void setButtonClickFocusEditText();
    }
    public static void setFocusEditTextListener(getFocusEditText get){
        getFocus = get;
    }

    private Timer mBackgroundTimer;
    private String mBackgroundURI = "http://cdn.pcwallart.com/images/nature-wallpaper-wallpaper-2.jpg";
    private BackgroundManager mBackgroundManager;
    private Drawable mDefaultBackground;
    private DisplayMetrics mMetrics;

    private JSONArray[] response;
    /**
     * Query read by loadRows when the delayed run fires, not when it is posted.
     */
    private String searchQuery;
    private String mQuery;

    /**
     * Bound to the looper of the thread that creates the fragment; it carries the delayed search
     * loads and the posts from UpdateBackgroundTask.
     */
    private final Handler mHandler = new Handler();

    public DatabaseHelper databaseHelper;
    public ArrayList listMovietoSearch;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The adapters must exist before startBackgroundTimer, because loadChannelRows clears
        // and fills them.
        mRowsAdapterSearch = new ArrayObjectAdapter(new ListRowPresenter());
        mRowsAdapterEmpty = new ArrayObjectAdapter(new ListRowPresenter());
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        // History store written by duplicateTitle each time a channel starts playing.
        databaseHelper = new DatabaseHelper(getActivity());
        // Loads the rows synchronously now; no timer is scheduled on this path.
        startBackgroundTimer();

    }

    @Override
    public void onPause() {
        super.onPause();
        // A delayed load that fires after this filters with "", which every title contains, so all
        // loaded channels show again.
        searchQuery = "";

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        mRowsAdapter.clear();
        // Drops pending delayed loads so loadRows does not touch the adapters after the fragment
        // is gone.
        mHandler.removeCallbacks(mDelayedLoad);

        if (null != mBackgroundTimer)
        {
            mBackgroundTimer.cancel();
        }
    }

    /**
     * Sets the category and title that the next updateBackground call reads; it does not reload
     * rows by itself.
     */
    public static void getQuery(int id,String title) {
        channelIDFree = id;
        channel_title= title;
    }
    public static void getQueryLive(int[] id,String title) {
        channel_live_id = id;
        channel_title= title;

    }

    public void getChannelFree(String channel)
    {
        mRowsAdapter.clear();
        CardPresenter cardPresenter = new CardPresenter();

        try {
            JSONArray response = new JSONArray(channel);

            for (int j = 0; j < response.length(); j++) {
                Movie movie = new Movie();
                String video = response.getJSONObject(j).getString("Channel1080pURL");

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills rows of 7 while at least 7 channels remain and puts the rest in one final row. For
     * example, 16 channels give rows of 7, 7 and 2. The counter l keeps the array index across
     * rows. A JSONException, from bad JSON or a missing key, ends parsing: rows added before it
     * stay in mRowsAdapter, and setAdapter is skipped.
     */
    private void loadChannelRows(String channel)
    {

        try {
            mRowsAdapter.clear();
            CardPresenter cardPresenter = new CardPresenter();
            JSONArray response = new JSONArray(channel);
            int l = 0;
            // Split the channels into rows of at most 7 cards
            for(int i = response.length() ; i > 0; )
            {

                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);

                if(i >= 7)
                {
                    for(int k = 0; k < 7; k++)
                    {
                        JSONObject o = response.getJSONObject(l);
                        String title = o.getString("ChannelNameEN");
                        String cards =  o.getString("ChannelCoverURL");
                        // Takes the first non-empty URL in the order 1080p, 720p, 480p, 360p.
                        String video =  o.getString("Channel1080pURL");
                        if(video.equals(""))
                        {
                            video =  o.getString("Channel720pURL");
                            if(video.equals(""))
                            {
                                video =  o.getString("Channel480pURL");
                                if(video.equals(""))
                                {
                                    video =  o.getString("Channel360pURL");
                                }
                            }

                        }
                        String id = o.getString("ChannelID");
                        Movie movie = new Movie();
                        movie.setTitle(title);
                        movie.setCardImageUrl(cards);
                        // The trailing "?code=" lets the click handler append the session code
                        // directly to this URL.
                        movie.setVideoUrl(video+"?code=");
                        movie.setId(id);
                        listRowAdapter.add(movie);
                        l++;

                    }
                    i-=7;
                    mRowsAdapter.add(new ListRow(listRowAdapter));
                }else{
                    for(int k = 0; k < i; k++)
                    {
                        JSONObject o = response.getJSONObject(l);
                        String title = o.getString("ChannelNameEN");
                        String cards =  o.getString("ChannelCoverURL");
                        String video =  o.getString("Channel1080pURL");
                        if(video.equals(""))
                        {
                            video =  o.getString("Channel720pURL");
                            if(video.equals(""))
                            {
                                video =  o.getString("Channel480pURL");
                                if(video.equals(""))
                                {
                                    video =  o.getString("Channel360pURL");
                                }
                            }

                        }
                        String id = o.getString("ChannelID");
                        Movie movie = new Movie();
                        movie.setTitle(title);
                        movie.setCardImageUrl(cards);
                        movie.setVideoUrl(video+"?code=");
                        movie.setId(id);
                        listRowAdapter.add(movie);
                        l++;
                    }
                    i-=i;
                    mRowsAdapter.add(new ListRow(listRowAdapter));

                }




            }
            setAdapter(mRowsAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even when parsing failed. It copies references to the same ListRow objects, so the
        // search source holds the rows that were shown.
        for (int i = 0; i < mRowsAdapter.size(); i++){
            mRowsAdapterSearch.add(mRowsAdapter.get(i));
        }

    }


    private class UpdateBackgroundTask extends TimerTask{

        @Override
        public void run() {
           mHandler.post(new Runnable() {
               @Override
               public void run() {
                   if (mBackgroundURI != null) {
                       updateBackground(mBackgroundURI);
                   }
               }
           });
        }
    }

    /**
     * Returns the static visible adapter, shared with any caller.
     */
    public static synchronized ArrayObjectAdapter dataSearch(){

        return mRowsAdapter;
    }


    /**
     * Each call posts another run and none is removed before onDestroy. Every run reads searchQuery
     * when it fires, so all pending runs use the latest query.
     */
    private void loadQueryWithDelay(String query, long delay) {

        searchQuery = query;
        mHandler.postDelayed(mDelayedLoad, delay);
    }

    private Runnable mDelayedLoad = new Runnable() {

        @Override
        public void run() {
            loadRows();
        }
    };

    /**
     * Matches titles case-insensitively with Locale.ENGLISH and packs the matches into rows of 7.
     * For example, 9 matches give rows of 7 and 2. A full row is flushed only when the next match
     * arrives, so the last row is added after the loop. With no matches, one empty row is added.
     */
    public void loadRows(){

        mRowsAdapter.clear();

        String query = searchQuery;

        CardPresenter cardPresenter = new CardPresenter();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);

        // Collect the matching channels again into rows of at most 7 cards
        for(int i = 0; i < mRowsAdapterSearch.size(); i++) {
            ListRow listRow = (ListRow) mRowsAdapterSearch.get(i);
            ArrayObjectAdapter arrayRow = (ArrayObjectAdapter) listRow.getAdapter();
            for(int j = 0; j < arrayRow.size(); j++)
            {
                Movie movie = (Movie) arrayRow.get(j);
               if (movie.getTitle().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH))) {

                    // Flushes the row before adding the 8th card, so no row holds more than 7.
                    if(listRowAdapter.size() >= 7)
                    {
                        mRowsAdapter.add(new ListRow(listRowAdapter));
                        listRowAdapter = new ArrayObjectAdapter(cardPresenter);
                    }
                    listRowAdapter.add(movie);
                }
                }
            }

        mRowsAdapter.add(new ListRow(listRowAdapter));
        setAdapter(mRowsAdapter);

    }

    private void prepareBackgroundManager()
    {

        // Attaches the background manager to the activity window and reads the display metrics
        // into mMetrics.
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        mDefaultBackground = getResources().getDrawable(R.drawable.default_background);
        mMetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    private void setupUIElements(String channel_title)
    {
        setTitle(channel_title);
        // Headers are disabled, so only the card rows show under the category title.
        setHeadersState(HEADERS_DISABLED);

        // set search icon color
        setSearchAffordanceColor(getResources().getColor(R.color.search_opaque));
    }

    private void setupEventListeners(){

        setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the search click to whoever registered through setFocusEditTextListener.
                getFocus.setButtonClickFocusEditText();
            }
        });

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Sets the title, then registers this fragment with MainActivity so that search text reaches
     * setSearchQuery. It then loads the rows for channelIDFree and attaches the click and
     * selection listeners afterwards.
     */
    protected void updateBackground(String uri) {
        setupUIElements(channel_title);
        MainActivity.setListener(this);
        if (channelIDFree == 1){
            loadChannelRows(AppPreference.getFreeTVChannel(getActivity()));
        }else if (channelIDFree == 2){
            loadChannelRows(AppPreference.getNewsChannel(getActivity()));
        }else if (channelIDFree == 3){
            loadChannelRows(AppPreference.getSportsChannel(getActivity()));
        }else if (channelIDFree == 4){
            loadChannelRows(AppPreference.getVarietiesChannel(getActivity()));
        }else if (channelIDFree == 5){
            loadChannelRows(AppPreference.getCartoonsChannel(getActivity()));
        }

        setupEventListeners();
    }

    private void startBackgroundTimer() {

        updateBackground(mBackgroundURI);
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener, View.OnLongClickListener
    {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row)
        {

            // Builds the body {ChannelID, MemberID, WSAuthentication: {WSUser, WSPass}} and posts
            // it as JSON to the session URL. The response is handled asynchronously in onSuccess.
            if (item instanceof Movie)
            {
                try {
                    final Movie movie = (Movie) item;
                    AsyncHttpClient client = new AsyncHttpClient();
                    JSONObject jsonParams = new JSONObject();
                    JSONObject WSAuthentication = new JSONObject();
                    WSAuthentication.put("WSUser", AppConstance.WS_USER);
                    WSAuthentication.put("WSPass", AppConstance.WS_PASS);
                    jsonParams.put("ChannelID", movie.getId());
                    jsonParams.put("MemberID", AppPreference.getMemberID(getActivity()));
                    jsonParams.put("WSAuthentication", WSAuthentication);

                    StringEntity entity = new StringEntity(jsonParams.toString());
                    client.post(getActivity(), AppConstance.URL_GET_SESSION, entity, "application/json",new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                // Only Code "00" starts playback; any other code leaves the screen
                                // as it is. The data URI is the video URL (ending in "?code=")
                                // followed by the raw session code, while content_id uses the code
                                // lowercased with all whitespace removed. NO_HISTORY and CLEAR_TOP
                                // keep the player out of the back stack.
                                if (response.getString("Code").equalsIgnoreCase("00")){
                                    String SessionCode = response.getString("SessionCode");
                                    int streamType = 2;
                                    Intent mpdIntent = new Intent(getActivity(), PlayerActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .setData(Uri.parse(movie.getVideoUrl() + SessionCode))
                                            .putExtra("content_id", movie.getVideoUrl()+SessionCode.toLowerCase(Locale.US).replaceAll("\\s",""))
                                            .putExtra("content_type", streamType)
                                            .putExtra("provider", "");

                                    // The history is written before the player starts, so a
                                    // channel is recorded even if playback then fails.
                                    duplicateTitle(movie.getTitle(),movie.getCardImageUrl(),movie.getVideoUrl(),movie.getId());

                                    startActivity(mpdIntent);

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });


                } catch (Exception e) {
                    // Catches JSON building and entity creation errors; the click then does
                    // nothing.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true marks the long click as consumed.
            return true;
        }
    }

    // Stores the channel in the history, replacing an earlier entry with the same title
    public void duplicateTitle(String title, String imgURL, String videoURL, String id){
        // The cursor serves only for its count: the delete runs only when the table has rows, and
        // the cursor is closed before the insert.
        Cursor getTitleDB = databaseHelper.selectSQLite();
        if (getTitleDB.getCount() != 0){
            databaseHelper.deleteSQLite(title);
            databaseHelper.selectSQLite().close();
        }
        getTitleDB.close();
        databaseHelper.insertSQLite(title, imgURL, videoURL, id);
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        /**
         * Selection changes do nothing here; the background is not updated on selection.
         */
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {

        }
    }

    @Override
    public void setSearchQuery(String searchText) {

        // Moves the selection back to the first row, because loadRows replaces every row. The
        // filtered load runs 1000 ms after each call.
        setSelectedPosition(0);
        loadQueryWithDelay(searchText, 1000);
    }

    /**
     * Makes fixed-size, focusable, centred white text cells; onBindViewHolder casts each item to
     * String, so only String items can be bound.
     */
    private class GridItemPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {

            TextView view = new TextView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(GRID_ITEM_WIDTH, GRID_ITEM_HEIGHT));
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setBackgroundColor(getResources().getColor(R.color.default_background));
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            ((TextView) viewHolder.view).setText((String) item);
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

        }
    }

}
