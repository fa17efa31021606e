/*
 * Fills the screen with a VideoView built in code, points it at the intent's data URI and starts
 * playback as soon as the activity is created.
 */
package th.co.lorneto.androidtv.Exoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the stream given as the intent's data.
 */
public class PlayerActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Because it is the whole content view, the VideoView becomes the content frame's only
        // child.
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoURI(getIntent().getData());
        videoView.start();
    }
}
