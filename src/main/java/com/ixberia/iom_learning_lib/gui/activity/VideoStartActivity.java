package com.ixberia.iom_learning_lib.gui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.util.VideoHelper;

/**
 * The start screen with a video playing behind it, for an app that shows a video there. The app
 * names its video in getVideoSource; the player is sized to the video's aspect ratio, repeats it
 * and is released when the screen goes.
 */
public class VideoStartActivity extends BaseStartActivity {

    @BindView(R2.id.videoView)
    protected PlayerView playerView;

    @Override
    protected int getLayoutRid() {
        return R.layout.activity_start_video;
    }

    /**
     * The path or URL of the start video, as VideoHelper takes it; null shows the plain start
     * screen.
     */
    protected String getVideoSource() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoSource = getVideoSource();
        // Without a source no player is made, and onDestroy then finds none to release.
        if (videoSource == null) {
            return;
        }
        // The player view's layout params are cast to RelativeLayout.LayoutParams, so its parent
        // in the layout must be a RelativeLayout.
        playerView.setLayoutParams(VideoHelper.getFullScreenLayoutParams(this, (RelativeLayout.LayoutParams) playerView.getLayoutParams(), videoSource));

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()), null);
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoSource)));
        // With a single item, REPEAT_MODE_ALL loops the video without end.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.prepare();
        // Playback starts on its own once the player has buffered enough.
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        // Checked because a screen without a video never gets a player.
        if (playerView.getPlayer() != null) {
            playerView.getPlayer().release();
            playerView.setPlayer(null);
        }
        super.onDestroy();
    }
}
