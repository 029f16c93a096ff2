/*
 * Robolectric test of VideoViewActivity playing a small file from the app's files directory. It
 * checks that the local_path extra starts playing, that a tap toggles the title and control panel
 * and that they hide themselves after 3 seconds, that completion replays the same file, that the
 * file is shared through a chooser, and that the back button stops playback.
 */
package com.ralreno.oncon.activity;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.ralreno.oncon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    @Test
    public void playsLoopsTogglesOverlaySharesAndGoesBack() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // Any bytes will do, because the shadow VideoView records the path without decoding the
        // file. The same bytes are compared again after sharing.
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        Files.write(file.toPath(), bytes);
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent().putExtra("local_path", file.getPath())).setup().get();
        VideoView videoView = activity.playerContainer.videoView;
        ShadowVideoView player = Shadows.shadowOf(videoView);
        assertEquals(file.getPath(), player.getVideoPath());
        assertTrue(activity.playerContainer.isPlaying());

        View title = activity.findViewById(R.id.title);
        View panel = activity.playerContainer.controlPanel;
        assertEquals(View.GONE, title.getVisibility());
        videoView.performClick();
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The overlay is still up after 2999 ms and gone at 3000 ms, which pins the auto-hide
        // delay to exactly 3 seconds.
        ShadowLooper.idleMainLooper(2999, MILLISECONDS);
        assertEquals(View.VISIBLE, title.getVisibility());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
        // a second tap hides at once; the cancelled hide doesn't cut the next showing short
        videoView.performClick();
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        videoView.performClick();
        assertEquals(View.GONE, title.getVisibility());
        videoView.performClick();
        // Trace: taps at 0 and 2000 ms show and hide, and a third tap at 2000 shows again. At 4000
        // ms the panel is still up, past the first hide's 3000 ms mark, and it goes at 5000, 3
        // seconds after its own tap.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals(View.GONE, panel.getVisibility());

        videoView.pause();
        // Firing completion after a pause must start the same path again, so the clip loops.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(file.getPath(), player.getVideoPath());

        // The right title button shares the file; the stream URI in the send intent must read back
        // the exact bytes written.
        activity.findViewById(R.id.common_title_TV_right).performClick();
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(bytes, activity.getContentResolver().openInputStream(uri).readAllBytes());

        // The left title button stops the player and finishes the activity.
        activity.findViewById(R.id.common_title_TV_left).performClick();
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
        assertTrue(activity.isFinishing());
    }
}
