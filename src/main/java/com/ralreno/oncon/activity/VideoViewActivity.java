/*
 * Plays a video from the path in the intent extra "local_path" in a portrait window with no title
 * bar, and restarts it each time playback completes. Tapping the video toggles the title bar and
 * the control panel together. When they are shown, a runnable posted to a Handler hides both after
 * 3000 ms. A second tap cancels that runnable and hides them at once. Back stops playback before
 * the activity closes, and the title's right button hands the same path to ShareHelper.
 */
package com.ralreno.oncon.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.linj.video.view.VideoPlayerContainer;
import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

import unnamed.ShareHelper;

/**
 * 视频观看界面
 */
public class VideoViewActivity extends BaseActivity {

    public VideoPlayerContainer playerContainer;
    public TitleView titleView;
    /**
     * Holds the pending auto-hide task so a later tap can cancel it; the task sets it back to null
     * when it runs.
     */
    public Runnable hideRunnable;
    public String localPath;
    public Handler handler;

    @Override
    public void onBackPressed() {
        if (playerContainer != null && playerContainer.isPlaying()) {
            playerContainer.stopPlayback();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            onBackPressed();
        } else if (v.getId() == R.id.common_title_TV_right) {
            ShareHelper.share(this, localPath, ShareHelper.defaultType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_videoview);
        // May be null if the extra is absent; the value is used unchanged for playback, replay and
        // sharing.
        localPath = getIntent().getStringExtra("local_path");
        playerContainer = findViewById(R.id.videoview);
        // Both bars start hidden, and the tap handler reads only the title's visibility as the
        // shared state for both.
        playerContainer.controlPanel.setVisibility(View.GONE);
        titleView = findViewById(R.id.title);
        titleView.setVisibility(View.GONE);
        titleView.setBG(R.color.transparent);
        // Created on the UI thread in onCreate, so the posted hide task changes views on that
        // thread.
        handler = new Handler();

        playerContainer.videoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (titleView.getVisibility() == View.GONE) {
                    titleView.setVisibility(View.VISIBLE);
                    playerContainer.controlPanel.setVisibility(View.VISIBLE);

                    hideRunnable = new Runnable() {

                        @Override
                        public void run() {
                            titleView.setVisibility(View.GONE);
                            playerContainer.controlPanel.setVisibility(View.GONE);

                            hideRunnable = null;
                        }
                    };

                    handler.postDelayed(hideRunnable, 3000);

                } else {
                    // Cancelling matters when the user hides the bars and shows them again
                    // quickly. For example, shown at 0 s, hidden at 1 s, shown at 2 s: the first
                    // task would otherwise hide them at 3 s instead of 5 s.
                    if (hideRunnable != null) {
                        handler.removeCallbacks(hideRunnable);
                    }

                    titleView.setVisibility(View.GONE);
                    playerContainer.controlPanel.setVisibility(View.GONE);
                }
            }
        });
        playVideo(localPath);
    }

    public void playVideo(String path) {
        try {
            playerContainer.playVideo(path, new VideoPlayerContainer.VideoPlayListener() {

                @Override
                public void onCompletion() {
                    // Replays localPath rather than the path parameter, so the intent's video
                    // loops.
                    playVideo(localPath);
                }
            });
        } catch (Exception e) {
            // Failures are only logged, leaving the screen without playback.
            e.printStackTrace();
        }
    }
}
