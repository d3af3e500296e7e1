/*
 * Plays one media URI through ExoPlayer in a PlayerView. The newInstance factories turn a raw
 * resource id, a file path or a URL into a Uri and store it in the arguments. onStart builds a new
 * player that reads that Uri and starts it once it is prepared. onStop releases the player and
 * detaches it. Each start and stop pair therefore has its own player, and playback begins again
 * from the start after the screen returns.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.Util;
import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;

import java.io.File;

/**
 * Plays one video or audio source through ExoPlayer in a PlayerView; the player lives from
 * onStart to onStop and starts playing as soon as it is ready.
 */
public class VideoFragment extends ButterKnifeFragment {

    private static final String KEY_URI = "KEY_URI";

    @BindView(R2.id.playerView)
    protected PlayerView playerView;

    public static VideoFragment newInstanceFromRes(int videoRes) {
        // The rawresource URI built here is one that the DefaultDataSourceFactory created in
        // onStart can open.
        return newInstanceFromUri(RawResourceDataSource.buildRawResourceUri(videoRes));
    }

    public static VideoFragment newInstanceFromFile(String path) {
        return newInstanceFromUri(Uri.fromFile(new File(path)));
    }

    public static VideoFragment newInstanceFromURL(String url) {
        return newInstanceFromUri(Uri.parse(url));
    }

    public static VideoFragment newInstanceFromUri(Uri uri) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_URI, uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRid() {
        return R.layout.fragment_video;
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = requireContext();
        Uri uri = requireArguments().getParcelable(KEY_URI);
        // The user agent is built from the package name. The null transfer listener means no
        // bandwidth events are reported.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()), null);

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        playerView.setPlayer(player);
        // The Uri is read as a single progressive stream.
        player.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri)));
        // prepare begins loading. With playWhenReady set, playback starts by itself once enough
        // data is buffered.
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onStop() {
        // Releasing frees the decoders and the data source. Clearing the view keeps it from
        // holding a released player until onStart sets a new one.
        if (playerView.getPlayer() != null) {
            playerView.getPlayer().release();
            playerView.setPlayer(null);
        }
        super.onStop();
    }
}
