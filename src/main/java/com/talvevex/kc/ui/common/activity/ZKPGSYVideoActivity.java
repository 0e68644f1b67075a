/*
 * Plays one video full screen from a url passed in the start intent. The layout is built in code:
 * a black FrameLayout holding a centred VideoView with a MediaController anchored to it. Playback
 * begins once the media is prepared, and the activity finishes when playback completes or when no
 * url arrived. onPause pauses the video and onDestroy stops playback.
 */
package com.talvevex.kc.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Full-screen player for one video of a user's album: plays the url it is started with, with the
 * standard playback controls; a tap on back closes it.
 */
public class ZKPGSYVideoActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "extra_video_url";

    private VideoView videoView;

    public static void start(Context context, String url) {
        // A null context or empty url opens nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ZKPGSYVideoActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            // Android needs this flag when an activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            // The content view is already set, so closing here shows at most a black screen.
            finish();
            return;
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(url));
        // Playback starts only after preparation, not right after setVideoURI.
        videoView.setOnPreparedListener(mp -> videoView.start());
        videoView.setOnCompletionListener(mp -> finish());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Stops playback before the activity goes away.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
