/*
 * Runs one quiz question for a learning card. The answers are shuffled into a QuestionAdapter
 * list, and taps select them. The first press of the bottom button checks the selection, stores
 * the result through TrainingService and reveals the description image, text and optional video. A
 * later press posts a QuestionDoneEvent on the Bus. Time on screen is kept as Times intervals,
 * each opened in onStart and closed by onStop or the first press. The card id, the intervals and
 * the answer flags survive recreation through the saved Bundle.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.dgreenhalgh.android.simpleitemdecoration.linear.EndOffsetItemDecoration;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.gui.activity.VideoActivity;
import com.ixberia.iom_learning_lib.gui.adapter.QuestionAdapter;
import com.ixberia.iom_learning_lib.gui.entities.Answer;
import com.ixberia.iom_learning_lib.gui.events.QuestionDoneEvent;
import com.ixberia.iom_learning_lib.model.enums.LearningCardType;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.training.AnswerOption;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.util.ColorHelper;
import com.ixberia.iom_learning_lib.util.HtmlHelper;
import com.ixberia.iom_learning_lib.util.ImageLoader;
import com.ixberia.iom_learning_lib.util.Times;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses override getLearningCard, handleButtonClick and itemClicked, and reuse
 * handleItemSelect, isCorrectlyAnswered and the protected fields to change how the card loads and
 * what the button does.
 */
public class QuestionFragment extends ButterKnifeFragment implements QuestionAdapter.OnItemClickListener {

    private static final String KEY_LEARNING_CARD_ID = "KEY_LEARNING_CARD_ID";
    private static final String KEY_TIMES = "KEY_TIMES";
    private static final String KEY_ANSWERED = "KEY_ANSWERED";
    private static final String KEY_CORRECTLY_ANSWERED = "KEY_CORRECTLY_ANSWERED";

    protected long learningCardId;
    protected LearningCard learningCard;
    protected QuestionAdapter questionAdapter;
    /**
     * Cached from isCorrectlyAnswered at the first press and saved, so the event sent on the
     * second press reports the checked result even after recreation.
     */
    protected boolean correctlyAnswered;
    /**
     * Set only by the first press and never saved, and initPlayer does nothing while it is false,
     * so onResume starts no description video before the check.
     */
    private boolean showVideo;
    /**
     * Once true, answer taps are ignored, the next press finishes the question, and onStop and the
     * button record no more intervals.
     */
    protected boolean isAnswered = false;

    private Handler handler;

    /**
     * Scrolls to the bottom so the revealed description comes into view. It is posted with a delay
     * after the check and removed in onStop so it does not run after the fragment has stopped.
     */
    private Runnable scroller = new Runnable() {

        @Override
        public void run() {
            scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
        }
    };

    @OnClick(R2.id.exo_fullscreen_button)
    protected void onFullScreenButtonClicked() {
        VideoActivity.startActivity(getActivity(), getLearningCard().getDescriptionVideo());
    }

    @OnClick(R2.id.bottomButton)
    protected void onButtonClicked() {
        // Only the first press closes the open interval, because isAnswered is true on every later
        // press.
        if (!isAnswered) {
            times.add(new Times(startTime, System.currentTimeMillis()));
        }
        handleButtonClick();
    }

    @BindView(R2.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R2.id.bottomButtonLayout)
    protected ViewGroup bottomButtonLayout;

    @BindView(R2.id.bottomButton)
    protected Button bottomButton;


    @BindView(R2.id.descriptionImage)
    protected ImageView descriptionImage;

    @BindView(R2.id.descriptionVideoView)
    protected PlayerView descriptionVideoView;

    @BindView(R2.id.descriptionContainer)
    protected View descriptionContainer;

    @BindView(R2.id.descriptionText)
    protected TextView descriptionText;

    @BindView(R2.id.scrollView)
    protected NestedScrollView scrollView;

    /**
     * Start of the currently open interval, reset in every onStart.
     */
    private long startTime;

    /**
     * Closed viewing intervals: being on screen, leaving the app and coming back before the check
     * gives two entries, whose getDuration values getTotalDuration sums.
     */
    private ArrayList<Times> times;

    @Override
    public void onStart() {
        startTime = System.currentTimeMillis();
        super.onStart();
    }

    @Override
    public void onStop() {
        // Closes the open interval unless the question is already checked, so time spent away is
        // not counted and a return opens a new interval.
        if (!isAnswered) {
            times.add(new Times(startTime, System.currentTimeMillis()));
        }
        handler.removeCallbacks(scroller);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is paused and the description player released and detached here, and
        // onResume rebuilds both.
        questionAdapter.onPause();
        releasePlayer();
    }

    private void releasePlayer() {
        if (descriptionVideoView != null && descriptionVideoView.getPlayer() != null) {
            descriptionVideoView.getPlayer().release();
            descriptionVideoView.setPlayer(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the check, the adapter is told not to autoplay before it resumes, and initPlayer
        // then rebuilds the description video if showVideo is set.
        if (isAnswered) {
            questionAdapter.autoPlay(false);
        }
        questionAdapter.onResume();
        initPlayer();
    }

    protected void handleButtonClick() {
        if (!isAnswered) {
            questionAdapter.setAnswered(true);
            isAnswered = true;
            // Answers sit at adapter positions 1 and up, matching the index + 1 used in
            // handleItemSelect, so this redraws every answer row in its checked state.
            for (int i = 1; i < questionAdapter.getItemCount(); i++) questionAdapter.notifyItemChanged(i);

            bottomButton.setText(getText(R.string.question_next));
            correctlyAnswered = isCorrectlyAnswered();

            // The adapter's media is paused only when the card has a video resource, before the
            // description video may start.
            if(getLearningCard().getVideoResource() != null){
                questionAdapter.onPause();
            }
            showVideo = true;
            initPlayer();

            descriptionImage.setVisibility(getLearningCard().getDescriptionImage() != null ? View.VISIBLE : View.GONE);
            if (getLearningCard().getDescriptionText() != null) {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(HtmlHelper.fromHtml(getLearningCard().getDescriptionText()));
            } else {
                descriptionText.setVisibility(View.GONE);
            }
            descriptionContainer.setVisibility(View.VISIBLE);

            // With a description video, the scroll is posted instead by the player listener in
            // initPlayer once playback is ready.
            if (!hasDescriptionVideo()) {
                handler.postDelayed(scroller, 150);
            }

            try {
                // If saving fails, the error is shown in a toast and the whole activity is closed.
                TrainingService.getInstance().update(learningCard, correctlyAnswered);
            } catch (PersistenceException e) {
                Logger.e(this, e);
                ColorHelper.showTintedToast(getActivity(), R.string.error_retry, Toast.LENGTH_LONG);
                getActivity().finish();
            }
        } else {
            // The second press reports the stored result, the start time, the card's id and the
            // summed duration.
            Bus.getInstance().post(new QuestionDoneEvent(correctlyAnswered, startTime, getLearningCard().getId(), getTotalDuration()));
            questionAdapter.setAnswered(false);
        }
    }

    /**
     * Builds a fresh ExoPlayer with autoplay each time it runs with showVideo set, that is at the
     * check and on every onResume afterwards. The previous player was released in onPause.
     */
    private void initPlayer() {
        if (showVideo) {
            if (hasDescriptionVideo()) {
                Uri mp4VideoUri = Uri.parse(getLearningCard().getDescriptionVideo().getFilePath());
                ExoTrackSelection.Factory videoTrackSelectionFactory =
                        new AdaptiveTrackSelection.Factory();

                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(),
                        Util.getUserAgent(getActivity(), getActivity().getPackageName()), null);

                TrackSelector trackSelector =
                        new DefaultTrackSelector(getContext(), videoTrackSelectionFactory);

                SimpleExoPlayer player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).build();

                player.setPlayWhenReady(true);

                player.addListener(new Player.EventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        if (playbackState == Player.STATE_READY) {
                            // Each time the player reaches the ready state, the scroll to the
                            // bottom is posted again after 300 ms.
                            handler.postDelayed(scroller, 300);
                        }
                    }
                });

                descriptionVideoView.setPlayer(player);

                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mp4VideoUri);

                player.prepare(mediaSource);

                descriptionVideoView.setVisibility(View.VISIBLE);
            } else {
                descriptionVideoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A description video counts only if it also has a file path, which initPlayer parses into the
     * URI to play.
     */
    private boolean hasDescriptionVideo() {
        return getLearningCard().getDescriptionVideo() != null && getLearningCard().getDescriptionVideo().getFilePath() != null;
    }

    /**
     * Positions past the end are clamped to the last child. With no children the index becomes -1,
     * and ViewGroup.getChildAt returns null.
     */
    protected View getChildAt(int position) {
        if (position >= scrollView.getChildCount()) {
            return scrollView.getChildAt(scrollView.getChildCount() - 1);
        } else {
            return scrollView.getChildAt(position);
        }
    }

    /**
     * Correct only if every option's selection matches its correctness. With A and C correct and B
     * wrong, selecting A and C passes, selecting only A fails on C, and selecting A, B and C fails
     * on B. An empty answer list counts as correct.
     */
    protected boolean isCorrectlyAnswered() {
        for (Answer item : questionAdapter.getItems()) {
            if ((item.getAnswerOption().isCorrect() && !item.isSelected()) || (!item.getAnswerOption().isCorrect() && item.isSelected())) {
                return false;
            }
        }
        return true;
    }


    public static QuestionFragment newInstance(long learningCardId) {

        QuestionFragment f = new QuestionFragment();
        Bundle args = new Bundle();
        writeToBunde(learningCardId, args);
        f.setArguments(args);
        return f;
    }

    /**
     * Shared by both factories and onSaveInstanceState, so the card id is always stored under the
     * same key.
     */
    protected static void writeToBunde(long learningCardId, Bundle args) {
        args.putLong(KEY_LEARNING_CARD_ID, learningCardId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        writeToBunde(learningCardId, outState);
        // Saving the intervals keeps the time already spent across recreation, and onCreate
        // restores the list or starts an empty one.
        outState.putSerializable(KEY_TIMES, times);
        // Saves the answer, so a recreated fragment neither records it again nor adds intervals.
        outState.putBoolean(KEY_ANSWERED, isAnswered);
        outState.putBoolean(KEY_CORRECTLY_ANSWERED, correctlyAnswered);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved state is preferred over the arguments, so a recreated fragment gets back its
        // intervals and answer flags.
        Bundle state = BundleHelper.getSavedStateOrArguments(this, savedInstanceState);
        learningCardId = state.getLong(KEY_LEARNING_CARD_ID);
        // A Handler created here is bound to the thread running onCreate, the main thread, so the
        // scroller touches views on that thread.
        handler = new Handler();

        this.times = (ArrayList<Times>) state.getSerializable(KEY_TIMES);
        if (this.times == null) {
            this.times = new ArrayList<>();
        }
        isAnswered = state.getBoolean(KEY_ANSWERED);
        correctlyAnswered = state.getBoolean(KEY_CORRECTLY_ANSWERED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is normally released and detached in onPause already, so this only acts on
        // one still attached.
        if (descriptionVideoView != null && descriptionVideoView.getPlayer() != null) {
            descriptionVideoView.getPlayer().release();
        }
        questionAdapter.onDestroy();
    }

    /**
     * Loaded once from TrainingService by learningCardId and cached, and QuestionDuelFragment
     * overrides this to look the card up by reference id.
     */
    protected LearningCard getLearningCard() {
        if (learningCard == null) {
            learningCard = TrainingService.getInstance().getLearningCard(learningCardId);
        }
        return learningCard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout for this fragment
        View ret = super.onCreateView(inflater, container, savedInstanceState);

        ColorHelper.tintButtonWithTrainingColors(bottomButton);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        int padding = getResources().getDimensionPixelSize(R.dimen.margin_default);
        recyclerView.addItemDecoration(new EndOffsetItemDecoration(padding));
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.divider_list_item_spacing)));
        recyclerView.setItemAnimator(null);

        // The adapter is kept when only the view is recreated on the same instance, so the
        // shuffled order and the selections stay unchanged.
        if (questionAdapter == null)
            questionAdapter = new QuestionAdapter(getActivity(), getLearningCard(), getShuffledAnswers(), this);

        recyclerView.setAdapter(questionAdapter);
        // A question answered before recreation shows its right answers and the button to go on.
        if (isAnswered) {
            questionAdapter.setAnswered(true);
            bottomButton.setText(getText(R.string.question_next));
            bottomButtonLayout.setVisibility(View.VISIBLE);
        }

        // The image is loaded up front, and handleButtonClick sets its visibility when the
        // description is revealed.
        if (getLearningCard().getDescriptionImage() != null) {
            ImageLoader.loadImage(getLearningCard().getDescriptionImage(), descriptionImage);
        }

        return ret;
    }

    /**
     * Each option is wrapped in a new Answer before shuffling, so each new adapter gets its own
     * random order and fresh selection state.
     */
    private List<Answer> getShuffledAnswers() {
        List<Answer> items = new ArrayList<>();
        for (AnswerOption option : getLearningCard().getAnswerOptions()) {
            items.add(new Answer(option));
        }
        Collections.shuffle(items);
        return items;
    }

    @Override
    protected int getLayoutRid() {
        return R.layout.fragment_question;
    }


    @Override
    public void itemClicked(Answer item, QuestionAdapter.AnswerViewHolder holder, int position) {
        if (isAnswered) return;

        if (handleItemSelect(item, position)) {
            // While at least one answer is selected the button offers the check, and it hides when
            // none is.
            bottomButton.setText(getText(R.string.question_check));
            bottomButtonLayout.setVisibility(View.VISIBLE);
        } else {
            bottomButtonLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Toggles the tapped answer and returns whether any answer is still selected. On a SINGLE
     * card, selecting one clears the others. With B selected at list index 1 (position 2), tapping
     * C at position 3 clears B, redraws positions 3 and 2 and returns true. Tapping C again leaves
     * nothing selected and returns false. It reads the learningCard field, which getLearningCard
     * has loaded in onCreateView.
     */
    protected boolean handleItemSelect(Answer item, int position) {
        List<Integer> selected = new ArrayList<>();
        selected.add(position);
        if (item.isSelected()) {
            item.setSelected(false);
        } else {
            if (learningCard.getType() == LearningCardType.SINGLE) {
                for (Answer other : questionAdapter.getItems()) {
                    if (other.isSelected()) {
                        selected.add(questionAdapter.getItems().indexOf(other) + 1);
                        other.setSelected(false);
                    }
                }
            }
            item.setSelected(true);
        }

        boolean shouldShowButton = false;
        for (Answer i : questionAdapter.getItems()) {
            if (i.isSelected()) {
                shouldShowButton = true;
                break;
            }
        }
        for (Integer s : selected) {
            questionAdapter.notifyItemChanged(s);
        }
        // Keeps the tapped row in view after the redraw.
        recyclerView.scrollToPosition(position);
        return shouldShowButton;
    }

    public long getStartTime() {
        return startTime;
    }

    public ArrayList<Times> getTimes() {
        return times;
    }

    /**
     * Only closed intervals are summed, so the interval opened by the latest onStart counts only
     * once onStop or the first press closes it.
     */
    public long getTotalDuration() {
        long total = 0;
        for (Times t : times) {
            total += t.getDuration();
        }
        return total;
    }
}
