/*
 * Stand-in for the WaveLoadingView library, which is not served here: a view whose
 * setProgressValue(int) fills that share of it, from the bottom up.
 */
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class WaveLoadingView extends View
{
    public WaveLoadingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBackground(new ClipDrawable(new ColorDrawable(0xFF29B6F6), Gravity.BOTTOM, ClipDrawable.VERTICAL));
    }

    public void setProgressValue(int progress)
    {
        getBackground().setLevel(progress * 100);
    }
}
