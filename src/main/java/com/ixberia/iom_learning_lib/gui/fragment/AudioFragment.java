/*
 * Plays one audio file, given by its path, with a play/pause button and a seek bar that works in
 * whole seconds. The path arrives through newInstance's arguments. On save, the path and the
 * playback position in milliseconds are written out, and onCreate reads both back. onCreateView
 * builds and prepares a MediaPlayer and seeks it to the kept position. While audio plays, a
 * self-rescheduling runnable copies the player position into the seek bar every 50 ms. A drag on
 * the seek bar pauses that polling through the tracking flag and seeks the player. onStop pauses
 * playback, and onDestroy stops and releases the player.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.ColorHelper;

public class AudioFragment extends ButterKnifeFragment implements SeekBar.OnSeekBarChangeListener {

    private static final String KEY_FILE_PATH = "KEY_FILE_PATH";
    private static final String KEY_AUDIO_POSITION = "KEY_AUDIO_POSITION";
    private String filePath;
    /**
     * Position in milliseconds. It is 0 when no position was saved, and onCreateView overwrites it
     * from a player that is still alive.
     */
    private int restoredPosition;

    @BindView(R.id.audioSeekBar)
    SeekBar seekBar;
    @BindView(R.id.audioButton)
    ImageView button;
    @BindView(R.id.icon)
    ImageView icon;
    private MediaPlayer mediaPlayer;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch. It is only read and written
     * through the synchronized accessors below.
     */
    private boolean tracking = false;

    private Handler handler = new Handler();
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // While the user drags the seek bar the runnable stops rescheduling itself, so polling
            // ends until onStopTrackingTouch or startAudio posts it again.
            if (!isTracking()) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // Milliseconds are turned into the seek bar's seconds scale, for example 61500
                    // ms gives progress 61.
                    int progress = mediaPlayer.getCurrentPosition() / 1000;
                    seekBar.setProgress(progress);
                }
                handler.postDelayed(progressRunnable, 50);
            }
        }
    };

    @Override
    protected int getLayoutRid() {
        return R.layout.fragment_audio;
    }

    @OnClick(R.id.audioButton)
    protected void onButtonClick() {
        // The player is created in onCreateView, so the play or pause choice follows the player's
        // own state rather than the icon.
        if (mediaPlayer.isPlaying()) {
            pauseAudio();
        } else {
            startAudio();
        }
    }

    private void pauseAudio() {
        setPlayImage();
        mediaPlayer.pause();
        // Removing the callbacks ends the polling chain, so the seek bar stays where playback
        // paused.
        handler.removeCallbacks(progressRunnable);
    }

    private void startAudio() {
        setPauseImage();
        mediaPlayer.start();
        // One post starts the chain, and the runnable keeps re-posting itself from then on.
        handler.post(progressRunnable);
    }

    private void setPlayImage() {
        button.setImageResource(R.drawable.ic_play_arrow_black_48dp);
    }

    private void setPauseImage() {
        button.setImageResource(R.drawable.ic_pause_black_48dp);
    }

    public static AudioFragment newInstance(String filePath) {
        AudioFragment f = new AudioFragment();

        Bundle b = new Bundle();
        // Only the path goes into the arguments; the position is added only in
        // onSaveInstanceState.
        writeToBunde(filePath, b);

        f.setArguments(b);
        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        writeToBunde(filePath, outState);
        if (mediaPlayer != null) {
            // The position is saved in milliseconds, and onCreate reads it back into
            // restoredPosition.
            outState.putInt(KEY_AUDIO_POSITION, mediaPlayer.getCurrentPosition());
        }
        super.onSaveInstanceState(outState);
    }

    private static void writeToBunde(String filePath, Bundle b) {
        b.putString(KEY_FILE_PATH, filePath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.setFragmentName("Audio", this, getActivity());
        Bundle bundle = BundleHelper.getSavedStateOrArguments(this, savedInstanceState);
        filePath = bundle.getString(KEY_FILE_PATH);
        // Without a saved position the default of 0 starts playback from the beginning.
        restoredPosition = bundle.getInt(KEY_AUDIO_POSITION, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A player from an earlier view is released; the new one goes on from its position.
        if (mediaPlayer != null) {
            restoredPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // Seeking to the kept millisecond position lets a recreated view resume where the old
            // one stopped.
            mediaPlayer.seekTo(restoredPosition);
            handler = new Handler();

            // the seek bar works in whole seconds
            seekBar.setMax(mediaPlayer.getDuration() / 1000);
            seekBar.setOnSeekBarChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            // An unprepared player cannot start, so the play button takes no taps.
            button.setEnabled(false);
        }
        setPlayImage();
        ColorHelper.tintWithTrainingColor(icon);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Pausing through pauseAudio also restores the play icon and ends the progress
            // polling.
            pauseAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before the release so that the runnable no longer touches the
        // player.
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mediaPlayer != null && fromUser) {
            // Seconds become milliseconds, so progress 42 seeks to 42000. The polling runnable's
            // setProgress also fires this callback with fromUser false; without that check, each
            // poll would seek the player again.
            mediaPlayer.seekTo(progress * 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        setTracking(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        setTracking(false);
        // Polling goes on while the audio plays; the removal keeps it to one chain.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);
        }
    }

    public synchronized void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public synchronized boolean isTracking() {
        return tracking;
    }
}
