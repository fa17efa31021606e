/*
 * Stands in for the TV that launches the app, with Robolectric as its host: starts the stand-in
 * web service, points the app at it, launches the manifest's launcher activity, lets it load the
 * channels, follows it into the menu and prints what the menu shows and what was stored.
 * Run by the README's start command.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.co.lorneto.androidtv.AppPreference;
import webservice.WebService;

/**
 * Polls up to 300 times, each pass advancing the main looper's clock by 100 ms and sleeping 10 ms
 * so the service thread can answer, which gives the splash about 30 simulated seconds to start its
 * next activity. The service is stopped as soon as polling ends, and a run that never reaches the
 * menu fails.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void launch() throws Exception
    {
        WebService service = new WebService(0);
        System.setProperty("androidtv.host", "127.0.0.1:" + service.getPort());
        System.out.println("Web service stand-in on 127.0.0.1:" + service.getPort());

        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launcher);
        System.out.println("Launched " + launcher.getComponent().getShortClassName());

        Intent next = null;
        for (int pass = 0; pass < 300 && next == null; pass++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(10);
        }
        service.stop();
        if (next == null)
        {
            throw new AssertionError("The app did not reach the menu");
        }

        Activity menu = launch(next);
        System.out.println("Opened " + next.getComponent().getShortClassName() + ", which shows:");
        print(menu.getWindow().getDecorView());
        System.out.println("Stored channels: Free TV " + count(AppPreference.getFreeTVChannel(app))
                + ", News " + count(AppPreference.getNewsChannel(app))
                + ", Sports " + count(AppPreference.getSportsChannel(app))
                + ", Varieties " + count(AppPreference.getVarietiesChannel(app))
                + ", Cartoons " + count(AppPreference.getCartoonsChannel(app))
                + "; banners " + count(AppPreference.getBanner(app)));
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException
    {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void print(View view)
    {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static int count(String json) throws Exception
    {
        return new JSONArray(json).length();
    }
}
