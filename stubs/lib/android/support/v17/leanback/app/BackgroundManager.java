/*
 * Stand-in for the leanback library's BackgroundManager, which is not served here: one per
 * activity, attached to the activity's window.
 */
package android.support.v17.leanback.app;

import android.app.Activity;
import android.view.Window;

import java.util.WeakHashMap;

public final class BackgroundManager
{
    private static final WeakHashMap<Activity, BackgroundManager> sManagers = new WeakHashMap<>();

    private Window mWindow;

    public static BackgroundManager getInstance(Activity activity)
    {
        if (!sManagers.containsKey(activity))
        {
            sManagers.put(activity, new BackgroundManager());
        }
        return sManagers.get(activity);
    }

    public void attach(Window window)
    {
        mWindow = window;
    }
}
