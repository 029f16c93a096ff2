/*
 * Wraps a VideoView and a bottom-centred ImageButton that toggles pause and play and swaps its
 * icon to match; playVideo sets the path, hooks the completion callback to the listener and starts
 * playback.
 */
package com.linj.video.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.VideoView;

/**
 * Stand-in for an outside video library's player: a real VideoView and a control panel
 * (a play / pause button), with the members that the app calls.
 */
public class VideoPlayerContainer extends FrameLayout {

    public interface VideoPlayListener {
        void onCompletion();
    }

    public VideoView videoView;
    public ImageButton controlPanel;

    public VideoPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controlPanel = new ImageButton(context);
        controlPanel.setImageResource(android.R.drawable.ic_media_pause);
        controlPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                controlPanel.setImageResource(videoView.isPlaying()
                        ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            }
        });
        addView(controlPanel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void playVideo(String path, final VideoPlayListener listener) {
        videoView.setVideoPath(path);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        });
        videoView.start();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }
}
