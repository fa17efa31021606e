/*
 * Stand-in for the app's web service, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers getLiveChannel, GetSession and the advertising list from the
 * data file channels.json beside it. Its credentials are the settings webservice.user and
 * webservice.pass, by default the values in AppConstance. Codes: "00" answered, "01" unknown
 * category or channel, "02" wrong WSUser or WSPass.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the data file once, at construction, so edits to it take effect only for a new instance.
 * The two service paths check WSAuthentication before answering and reply 400 with an empty object
 * to malformed JSON. The advertising path asks for no credentials and ignores the request.
 * GetSession accepts a ChannelID found in any category and returns a fresh random 32-hex-digit
 * session code on each call.
 */
public class WebService
{
    public static final String DATA = "stubs/service/channels.json";

    private final HttpServer server;
    private final JSONObject categories;
    private final JSONArray banners;
    private final String user = System.getProperty("webservice.user", "YOUR_WS_USER");
    private final String pass = System.getProperty("webservice.pass", "YOUR_WS_PASS");
    /** The last JSON request that a service took, for tests to read. */
    public volatile JSONObject lastRequest;

    /** Serves on 127.0.0.1 at the given port, or at a free one for 0. */
    public WebService(int port) throws IOException, JSONException
    {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        categories = data.getJSONObject("categories");
        banners = data.getJSONArray("banners");

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/OIPTv/Service.svc/rest/getLiveChannel", new Service() {
            @Override
            JSONObject answer(JSONObject request) throws JSONException {
                JSONArray channels = categories.optJSONArray(request.optString("CatagoryID"));
                return channels == null ? code("01") : code("00").put("LiveChannelList", channels);
            }
        });
        server.createContext("/OIPTv/Service.svc/rest/GetSession", new Service() {
            @Override
            JSONObject answer(JSONObject request) throws JSONException {
                return !isChannel(request.optString("ChannelID")) ? code("01")
                        : code("00").put("SessionCode", UUID.randomUUID().toString().replace("-", ""));
            }
        });
        server.createContext("/MyIPTVInfo/advertising/Advertising.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    reply(exchange, 200, new JSONObject().put("url", banners));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    private boolean isChannel(String id) throws JSONException
    {
        Iterator<String> keys = categories.keys();
        while (keys.hasNext())
        {
            JSONArray channels = categories.getJSONArray(keys.next());
            for (int i = 0; i < channels.length(); i++)
            {
                if (channels.getJSONObject(i).getString("ChannelID").equals(id))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private static JSONObject code(String code) throws JSONException
    {
        return new JSONObject().put("Code", code);
    }

    private static void reply(HttpExchange exchange, int status, JSONObject body) throws IOException
    {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** A POST of a JSON request that carries WSAuthentication. */
    private abstract class Service implements HttpHandler
    {
        abstract JSONObject answer(JSONObject request) throws JSONException;

        @Override
        public void handle(HttpExchange exchange) throws IOException
        {
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                lastRequest = request;
                JSONObject authentication = request.optJSONObject("WSAuthentication");
                boolean signedIn = authentication != null && user.equals(authentication.optString("WSUser"))
                        && pass.equals(authentication.optString("WSPass"));
                reply(exchange, 200, signedIn ? answer(request) : code("02"));
            } catch (JSONException e) {
                reply(exchange, 400, new JSONObject());
            }
        }
    }
}
