/*
 * Prepares a new MediaPlayer on each call, starts it when ready, and restarts it on each
 * completion until the count is reached, then releases it.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.ralreno.core.util.Log;

// Plays a sound (a file or an address) a number of times through MediaPlayer.
public class SoundPlayer {

    /**
     * Shared by every play call on this object and never reset.
     */
    private int played;

    public void play(Context context, String sound, final int times) {
        // An empty sound or a count below 1 plays nothing.
        if (TextUtils.isEmpty(sound) || times < 1) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, Uri.parse(sound));
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> {
                // With times 3, the first two completions raise played to 1 and 2 and restart, and
                // the third releases the player.
                if (++played < times) {
                    mp.start();
                } else {
                    mp.release();
                }
            });
            // Returning true marks the error as handled, so the completion listener is not called.
            player.setOnErrorListener((mp, what, extra) -> {
                mp.release();
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            // On a setup failure the player is released so it holds no resources.
            Log.e(e);
            player.release();
        }
    }
}
