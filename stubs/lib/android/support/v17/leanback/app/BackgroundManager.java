/*
 * Stand-in for the leanback library's BackgroundManager, which is not served here: it is attached
 * to the window whose background it would draw; the app gives it nothing to draw.
 */
package android.support.v17.leanback.app;

import android.app.Activity;
import android.view.Window;

public final class BackgroundManager
{
    private Window mWindow;

    public static BackgroundManager getInstance(Activity activity)
    {
        return new BackgroundManager();
    }

    public void attach(Window window)
    {
        mWindow = window;
    }
}
