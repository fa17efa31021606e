/*
 * Starts PlayerActivity with a stream URI and checks, through Robolectric's VideoView shadow, that
 * the view received exactly that URI, query included, and was told to start.
 */
package th.co.lorneto.androidtv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import th.co.lorneto.androidtv.Exoplayer.PlayerActivity;

public class PlayerActivityTest extends AppTestBase
{
    @Test
    public void playsTheIntentsStream()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .setData(Uri.parse("http://localhost/live/2001_1080.m3u8?code=abc"));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();

        // PlayerActivity sets the VideoView as its whole content view, so it is the content
        // frame's first and only child.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost/live/2001_1080.m3u8?code=abc", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
