/*
 * Shared base of the Robolectric tests. A static initializer starts the web service and publishes
 * its address in the androidtv.host system property before any subclass runs. The helpers advance
 * the main looper in simulated time and poll until asynchronous work, such as a web request or a
 * started activity, has finished. They also walk view trees to collect, find or click text.
 */
package th.co.lorneto.androidtv;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservice.WebService;

/**
 * Starts the stand-in web service once for the tests and points the app at it, before any test
 * reads AppConstance.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
    /**
     * Shared by all subclasses, which read service.lastRequest to see what the app sent most
     * recently.
     */
    static WebService service;

    static
    {
        try {
            // The server is created with port 0, and the port it actually uses is read back
            // through getPort.
            service = new WebService(0);
            System.setProperty("androidtv.host", "127.0.0.1:" + service.getPort());
        } catch (Exception e) {
            // A failure here stops the class from loading, so every test in every subclass errors
            // out instead of running without a server.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Runs the main looper, with the clock, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception
    {
        // The loop runs at most 200 passes of 100 ms looper time each, so it gives up after 20 s
        // of simulated time and about 2 s of real sleeping. The real sleep lets threads outside
        // the looper, such as a request in flight, make progress between checks.
        for (int pass = 0; pass < 200; pass++)
        {
            // The looper runs before each check, so posted callbacks and messages due within the
            // next 100 ms are delivered first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call())
            {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static Intent waitForStart(final Activity activity) throws Exception
    {
        // A one-element array is used because the anonymous Callable can only capture final
        // locals, yet it must hand back the intent it finds.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the intent is kept here
                // rather than fetched a second time.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    static void idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts shown under the view, in the order they are laid out. */
    static List<String> texts(View view)
    {
        // The walk is depth-first with the parent before its children. EditTexts and Buttons are
        // TextViews too, so their text is included.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView)
        {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Returns the first view, in depth-first order, whose text equals the given text exactly, case
     * included, or null if none does.
     */
    static View find(View view, String text)
    {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
        {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    static void click(View view, String text)
    {
        View found = find(view, text);
        // When nothing matches, the assertion fails with the searched text as its message.
        assertNotNull(text, found);
        found.performClick();
    }

    /** The channels of the categories in the web service's data file, joined. */
    static String channels(String... categories) throws Exception
    {
        // Reads the same data file that the web service serves, so expected values follow the file
        // instead of being copied into tests.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(WebService.DATA)), StandardCharsets.UTF_8));
        JSONArray joined = new JSONArray();
        for (String category : categories)
        {
            // A missing category key throws JSONException. Categories are joined in argument
            // order, so channels("3", "4") lists category 3's channels and then category 4's.
            JSONArray channels = data.getJSONObject("categories").getJSONArray(category);
            for (int i = 0; i < channels.length(); i++)
            {
                joined.put(channels.get(i));
            }
        }
        return joined.toString();
    }
}
