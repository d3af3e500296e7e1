package com.ixberia.iom_learning_lib.gui.activity;

import butterknife.BindView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;

/**
 * The start screen with a player view behind it, for an app that shows a video there.
 */
public class VideoStartActivity extends BaseStartActivity {

    @BindView(R2.id.videoView)
    protected PlayerView playerView;

    @Override
    protected int getLayoutRid() {
        return R.layout.activity_start_video;
    }
}
