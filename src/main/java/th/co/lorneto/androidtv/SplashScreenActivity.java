/*
 * Preloads channel lists through a fixed chain of web requests before opening MenuActivity. After
 * a 1.5 s delay, getFreeTVChannel posts to the live-channel endpoint. Each success handler saves
 * its LiveChannelList in AppPreference, advances the wave progress view and only then starts the
 * next request, giving the order free TV, news, sports, movies, entertainment, cartoons, banner.
 * The movies list is not saved alone: it is passed on and merged with the entertainment result. A
 * failed channel request shows a toast and the chain goes no further, while the banner step
 * reaches showMainActivity whether it succeeds or fails.
 */
package th.co.lorneto.androidtv;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity {

    /**
     * Set by the callbacks to 30, 50, 60 and 80 during the channel steps, then to 100 after the
     * banner.
     */
    private WaveLoadingView mWaveLoadingView;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive-sticky flags need API 19 (KITKAT). They are reapplied on every focus gain so
        // the bars are hidden again after the window regains focus.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        mWaveLoadingView = (WaveLoadingView)findViewById(R.id.waveLoadingView);




        // Starts the request chain 1500 ms after creation, on the main thread's Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getFreeTVChannel();
            }
        }, 1500);


    }



    /**
     * Called from the failure, retry and bad-response paths of the channel requests. It only shows
     * a toast and does not finish the activity, so the splash stays on screen.
     */
    private void showError(){
        Toast.makeText(this, "Could not load the channels. Please try again later.", Toast.LENGTH_LONG).show();
    }


    // A channel request that fails, with an error status or once its retries are used up, shows the error
    private class ChannelResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            showError();
        }


        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            showError();
        }
    }


    /**
     * Waits another 1500 ms, then opens MenuActivity. NEW_TASK together with CLEAR_TASK makes the
     * menu the root of a fresh task, and finish() removes the splash, so Back cannot return to it.
     */
    private void showMainActivity() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashScreenActivity.this, MenuActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        }, 1500);
    }


    /**
     * First step of the chain. The body is {"CatagoryID": id, "WSAuthentication": {"WSUser",
     * "WSPass"}} posted as JSON. The other four channel methods use the same shape and differ only
     * in the id and in what success does.
     */
    private void getFreeTVChannel(){
        try{
            AsyncHttpClient client = new AsyncHttpClient();
            JSONObject jsonParams = new JSONObject();
            JSONObject authen = new JSONObject();
            authen.put("WSUser", AppConstance.WS_USER);
            authen.put("WSPass", AppConstance.WS_PASS);
            jsonParams.put("CatagoryID", "2");
            jsonParams.put("WSAuthentication", authen);
            StringEntity entity = new StringEntity(jsonParams.toString());
            client.post(this, AppConstance.URL_GET_LIVE_CHANNEL, entity, "application/json", new ChannelResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // A response counts as success only when its "Code" equals "00", ignoring
                        // case. Any other code shows the error, and a missing key throws into the
                        // catch, which also shows it.
                        if(response.getString("Code").equalsIgnoreCase("00")){

                            JSONArray channel = response.getJSONArray("LiveChannelList");
                            AppPreference.setFreeTVChannel(SplashScreenActivity.this, channel.toString());

                            mWaveLoadingView.setProgressValue(30);

                            // The next request starts only here, after this list is saved, so the
                            // requests never overlap.
                            getNewsChannel();



                        }else{
                            showError();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        showError();
                    }
                }


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {


                }


                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                    // onRetry runs before each retry attempt. Once the count reaches the library's
                    // default maximum, the toast appears before that last attempt's own result
                    // arrives.
                    if (retryNo == AsyncHttpClient.DEFAULT_MAX_RETRIES) {
                        showError();
                    }
                }
            });
        }catch (Exception e){
            // Failures while building the body are only printed. No request is sent, no toast
            // appears and the splash remains.
            e.printStackTrace();
        }

    }


    /**
     * Second step, started after the free TV list is saved.
     */
    private void getNewsChannel(){
        try{
            AsyncHttpClient client = new AsyncHttpClient();
            JSONObject jsonParams = new JSONObject();
            JSONObject authen = new JSONObject();
            authen.put("WSUser", AppConstance.WS_USER);
            authen.put("WSPass", AppConstance.WS_PASS);
            jsonParams.put("CatagoryID", "8");
            jsonParams.put("WSAuthentication", authen);
            StringEntity entity = new StringEntity(jsonParams.toString());
            client.post(this, AppConstance.URL_GET_LIVE_CHANNEL, entity, "application/json", new ChannelResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if(response.getString("Code").equalsIgnoreCase("00")){

                            JSONArray channel = response.getJSONArray("LiveChannelList");
                            AppPreference.setNewsChannel(SplashScreenActivity.this, channel.toString());

                            // Raises progress to 50 before starting the sports request.
                            mWaveLoadingView.setProgressValue(50);

                            getSportsChannel();



                        }else{
                            showError();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        showError();
                    }
                }


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {


                }


                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                    if (retryNo == AsyncHttpClient.DEFAULT_MAX_RETRIES) {
                        showError();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Third step, started after the news list is saved.
     */
    private void getSportsChannel(){
        try{
            AsyncHttpClient client = new AsyncHttpClient();
            JSONObject jsonParams = new JSONObject();
            JSONObject authen = new JSONObject();
            authen.put("WSUser", AppConstance.WS_USER);
            authen.put("WSPass", AppConstance.WS_PASS);
            jsonParams.put("CatagoryID", "7");
            jsonParams.put("WSAuthentication", authen);
            StringEntity entity = new StringEntity(jsonParams.toString());
            client.post(this, AppConstance.URL_GET_LIVE_CHANNEL, entity, "application/json", new ChannelResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if(response.getString("Code").equalsIgnoreCase("00")){

                            JSONArray channel = response.getJSONArray("LiveChannelList");
                            AppPreference.setSportsChannel(SplashScreenActivity.this, channel.toString());

                            // Raises progress to 60 before starting the movies request.
                            mWaveLoadingView.setProgressValue(60);

                            getMoviesChannel();



                        }else{
                            showError();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        showError();
                    }
                }


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {


                }


                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                    if (retryNo == AsyncHttpClient.DEFAULT_MAX_RETRIES) {
                        showError();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Fourth step. Its list is not saved on success; it is handed to the next request instead.
     */
    private void getMoviesChannel(){
        try{
            AsyncHttpClient client = new AsyncHttpClient();
            JSONObject jsonParams = new JSONObject();
            JSONObject authen = new JSONObject();
            authen.put("WSUser", AppConstance.WS_USER);
            authen.put("WSPass", AppConstance.WS_PASS);
            jsonParams.put("CatagoryID", "3");
            jsonParams.put("WSAuthentication", authen);
            StringEntity entity = new StringEntity(jsonParams.toString());
            client.post(this, AppConstance.URL_GET_LIVE_CHANNEL, entity, "application/json", new ChannelResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if(response.getString("Code").equalsIgnoreCase("00")){

                            JSONArray channel = response.getJSONArray("LiveChannelList");


                            // The movies array travels as an argument so it can be merged with the
                            // entertainment result.
                            getEntertainmentChannel(channel);



                        }else{
                            showError();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        showError();
                    }
                }


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {


                }


                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                    if (retryNo == AsyncHttpClient.DEFAULT_MAX_RETRIES) {
                        showError();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * movies_channel is final so the anonymous handler below can capture it.
     */
    private void getEntertainmentChannel(final JSONArray movies_channel){
        try{
            AsyncHttpClient client = new AsyncHttpClient();
            JSONObject jsonParams = new JSONObject();
            JSONObject authen = new JSONObject();
            authen.put("WSUser", AppConstance.WS_USER);
            authen.put("WSPass", AppConstance.WS_PASS);
            jsonParams.put("CatagoryID", "4");
            jsonParams.put("WSAuthentication", authen);
            StringEntity entity = new StringEntity(jsonParams.toString());
            client.post(this, AppConstance.URL_GET_LIVE_CHANNEL, entity, "application/json", new ChannelResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if(response.getString("Code").equalsIgnoreCase("00")){
                            JSONArray data = new JSONArray();

                            JSONArray channel = response.getJSONArray("LiveChannelList");

                            // concatArray puts movies first, then entertainment. For example, [m1,
                            // m2] and [e1] give [m1, m2, e1], which is saved as the varieties
                            // list.
                            data = concatArray(movies_channel, channel);

                            AppPreference.setVarietiesChannel(SplashScreenActivity.this, data.toString());

                            mWaveLoadingView.setProgressValue(80);

                            getCartoonsChannel();



                        }else{
                            showError();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        showError();
                    }
                }


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {


                }


                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                    if (retryNo == AsyncHttpClient.DEFAULT_MAX_RETRIES) {
                        showError();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Copies the elements of each array in argument order into a new array. Duplicates are kept,
     * empty arrays add nothing, and no arguments at all gives an empty array.
     */
    private JSONArray concatArray(JSONArray... arrs) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONArray arr : arrs) {
            for (int i = 0; i < arr.length(); i++) {
                result.put(arr.get(i));
            }
        }
        return result;
    }




    /**
     * Sixth step. It sets no progress value, so the view stays at 80 until the banner succeeds.
     */
    private void getCartoonsChannel(){
        try{
            AsyncHttpClient client = new AsyncHttpClient();
            JSONObject jsonParams = new JSONObject();
            JSONObject authen = new JSONObject();
            authen.put("WSUser", AppConstance.WS_USER);
            authen.put("WSPass", AppConstance.WS_PASS);
            jsonParams.put("CatagoryID", "5");
            jsonParams.put("WSAuthentication", authen);
            StringEntity entity = new StringEntity(jsonParams.toString());
            client.post(this, AppConstance.URL_GET_LIVE_CHANNEL, entity, "application/json", new ChannelResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if(response.getString("Code").equalsIgnoreCase("00")){

                            JSONArray channel = response.getJSONArray("LiveChannelList");
                            AppPreference.setCartoonsChannel(SplashScreenActivity.this, channel.toString());

                            // The banner request is the last one, and each of its outcomes leads
                            // to the menu.
                            getBanner();



                        }else{
                            showError();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        showError();
                    }
                }


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {


                }


                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                    if (retryNo == AsyncHttpClient.DEFAULT_MAX_RETRIES) {
                        showError();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Unlike the channel steps, this request uses a cookie store saved on the device. The store is
     * seeded with two cookies, U and UU, scoped to path "/", and the request is sent as a POST
     * with no body.
     */
    public void getBanner() {
        try {

            AsyncHttpClient client = new AsyncHttpClient();
            PersistentCookieStore myCookieStore = new PersistentCookieStore(SplashScreenActivity.this);
            client.setCookieStore(myCookieStore);


            BasicClientCookie newCookie = new BasicClientCookie("U", "demo_user");
            newCookie.setDomain("203.0.113.10");
            newCookie.setPath("/");
            myCookieStore.addCookie(newCookie);

            BasicClientCookie newCookie2 = new BasicClientCookie("UU", "demo_user");
            newCookie2.setDomain("203.0.113.10");
            newCookie2.setPath("/");
            myCookieStore.addCookie(newCookie2);



            String url = AppConstance.URL_ADVERTISING;

            // A null entity sends the POST without a body, although the JSON content type is still
            // given.
            client.post(SplashScreenActivity.this, url,null , "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    try {

                        // Expects a "url" array. The whole array is saved as JSON text, and each
                        // entry is also read as a string into urlBanner.
                        JSONArray jsonBanner = response.getJSONArray("url");


                        String[] urlBanner = new String[jsonBanner.length()];
                        for(int i=0; i<jsonBanner.length(); i++){
                            urlBanner[i] = jsonBanner.getString(i);

                        }

                        AppPreference.setBanner(SplashScreenActivity.this, jsonBanner.toString());

                        mWaveLoadingView.setProgressValue(100);

                        showMainActivity();


                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMainActivity();
                    }


                }


                // Only defers to the library. Unlike the channel steps, there is no error toast
                // here.
                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                }


                // Both failure overloads open the menu, so a banner failure never blocks startup.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    showMainActivity();
                }


                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showMainActivity();
                }
            });

        }catch (Exception e){
            // Setup failures are only printed, and showMainActivity is not reached in that case.
            e.printStackTrace();
        }
    }



}
