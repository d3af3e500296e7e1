/*
 * Shows one learning card as a scrolling list: an optional header row with the question text,
 * image and video, then one row per answer option. The base class creates rows through
 * getHeaderView and getItemView, and onBindViewHolder fills whichever holder it is given. The
 * answered flag and each Answer's selected state decide the selection background and the true or
 * false icons. A single SimpleExoPlayer is shared across binds: it is rebuilt each time the header
 * binds with a playable video, released in onPause, and recreated after onResume rebinds position
 * 0.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.ButterKnifeViewHolder;
import com.ixberia.android_base_lib.util.StringHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.gui.activity.VideoActivity;
import com.ixberia.iom_learning_lib.gui.entities.Answer;
import com.ixberia.iom_learning_lib.gui.view.HFRecyclerView;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.util.ColorHelper;
import com.ixberia.iom_learning_lib.util.HtmlHelper;
import com.ixberia.iom_learning_lib.util.ImageLoader;

import java.util.List;

public class QuestionAdapter extends HFRecyclerView<Answer> {

    private final Context context;
    private boolean answered;
    private final OnItemClickListener clickListener;
    private LearningCard learningCard;
    /**
     * Null until the header first binds with a video, and null again after releasePlayer.
     */
    private SimpleExoPlayer player;
    private PlayerView frameVideoView;
    private boolean autoPlay;

    public interface OnItemClickListener {
        void itemClicked(Answer item, AnswerViewHolder holder, int position);
    }

    public void onDestroy() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Releases the player and drops the reference, so playback stops while the host is paused and
     * onResume can build a new one.
     */
    public void onPause() {
        releasePlayer();
    }

    /**
     * Rebinding position 0 runs onBindViewHolder for the header, which calls initPlayer again when
     * the card has a video file path.
     */
    public void onResume() {
        notifyItemChanged(0);
    }

    /**
     * Nulling the field after release lets later calls skip a player that is already released.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Only read in initPlayer, so a change takes effect the next time the header is bound; the
     * constructor sets it to true.
     */
    public void autoPlay(boolean autoPlay){
        this.autoPlay = autoPlay;
    }

    public QuestionAdapter(Context context, LearningCard learningCard, List<Answer> items, OnItemClickListener clickListener) {
        // The flag passed to the base is true when the card has question text, an image or a
        // video, which are the parts the header row shows.
        super(items, learningCard.getQuestion() != null || learningCard.getImageResource() != null || learningCard.getVideoResource() != null, false);
        this.context = context;
        this.learningCard = learningCard;
        this.clickListener = clickListener;
        autoPlay(true);
    }

    @Override
    protected RecyclerView.ViewHolder getItemView(LayoutInflater inflater, ViewGroup parent) {
        return new AnswerViewHolder(inflater.inflate(R.layout.item_answer, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderView(LayoutInflater inflater, ViewGroup parent) {
        return new QuestionViewHolder(inflater.inflate(R.layout.item_question, parent, false), this.learningCard);
    }

    @Override
    protected RecyclerView.ViewHolder getFooterView(LayoutInflater inflater, ViewGroup parent) {
        // This adapter has no footer row.
        return null;
    }

    public boolean isAnswered() {
        return answered;
    }

    /**
     * Changing the flag does not redraw anything; the icons change only when rows are bound again.
     */
    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionViewHolder) {
            QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;
            // The question is rendered from HTML, and blank text hides the view so it takes no
            // space.
            if (StringHelper.isNotBlank(learningCard.getQuestion())) {
                questionViewHolder.textView.setText( HtmlHelper.fromHtml(learningCard.getQuestion()));
                questionViewHolder.textView.setVisibility(View.VISIBLE);
            } else {
                questionViewHolder.textView.setVisibility(View.GONE);
            }

            if (learningCard.getImageResource() != null) {
                questionViewHolder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(learningCard.getImageResource(), questionViewHolder.imageView);
            } else {
                questionViewHolder.imageView.setVisibility(View.GONE);
            }

            // A video needs both a resource and a file path; otherwise the player view is hidden
            // and no player is built.
            if( learningCard.getVideoResource() != null && learningCard.getVideoResource().getFilePath() != null){
                initPlayer(questionViewHolder);

            } else {
                questionViewHolder.videoView.setVisibility(View.GONE);
            }

        } else if (holder instanceof AnswerViewHolder) {
            AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
            final Answer answer = getItem(position);

            // The root view's tag holds the position this row was last bound to; it is replaced
            // here and compared below after the null check.
            Integer tag = (Integer) answerViewHolder.getRoot().getTag();
            answerViewHolder.getRoot().setTag(position);

            String answerText = answer.getAnswerOption().getText();

            if (StringHelper.isNotBlank(answerText)) {
                // Text opening with a paragraph tag gets a line break in front of it before HTML
                // conversion, e.g. "<p>Yes</p>" becomes "<br/><p>Yes</p>".
                if (answerText.startsWith("<p>")) {
                    answerText = "<br/>" + answerText;
                }
                answerViewHolder.textView.setText( HtmlHelper.fromHtml(answerText));
                answerViewHolder.textView.setVisibility(View.VISIBLE);
            } else {
                answerViewHolder.textView.setVisibility(View.GONE);
            }

            // Both branches set visibility because recycled rows may still show a previous
            // answer's selection.
            if (answer.isSelected()) {
                answerViewHolder.coloredBackground.setVisibility(View.VISIBLE);
            } else {
                answerViewHolder.coloredBackground.setVisibility(View.GONE);
            }

            // Only reload the answer image when the view is bound to a different position
            if (tag == null || tag != position) {
                if (answer.getAnswerOption().getImageResource() != null) {
                    answerViewHolder.answerImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(answer.getAnswerOption().getImageResource(), answerViewHolder.answerImage);
                } else {
                    answerViewHolder.answerImage.setImageDrawable(null);
                    answerViewHolder.answerImage.setVisibility(View.GONE);
                }
            }

            // Once answered, a selected answer shows true or false and an unselected correct
            // answer also shows true; other rows show no indicator.
            answerViewHolder.selectIndicator.setImageDrawable(null);
            // Example: once answered with a wrong option selected, that row shows icon_false and
            // the correct row shows icon_true; before answering, every row keeps the cleared
            // indicator.
            if (isAnswered()) {
                if (answer.isSelected()) {
                    answerViewHolder.selectIndicator.setImageResource(answer.getAnswerOption().isCorrect() ? R.drawable.icon_true : R.drawable.icon_false);
                } else {
                    if (answer.getAnswerOption().isCorrect()) {
                        answerViewHolder.selectIndicator.setImageResource(R.drawable.icon_true);
                    }
                }

            }

            // A new listener is set on every bind, capturing this bind's answer, holder and
            // position; without a click listener the rows get no click handler.
            if (clickListener != null) {
                answerViewHolder.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.itemClicked(answer, answerViewHolder, position);
                    }
                });
            }

        }
    }


    /**
     * Releases any earlier player first, so only the newest one exists; it then builds a player
     * that uses adaptive track selection, plays the card's file path parsed as a Uri through a
     * progressive source, and starts playing on its own only when autoPlay is true.
     */
    private void initPlayer(QuestionViewHolder holder){
        releasePlayer();
        Uri uri = Uri.parse(learningCard.getVideoResource().getFilePath());
        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // The user agent is built from the app's package name, and no transfer listener is given.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()), null);
        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(context, adaptiveTrackSelectionFactory);

        player =  new SimpleExoPlayer.Builder(context)
                .setTrackSelector(defaultTrackSelector)
                .build();

        frameVideoView = holder.videoView;
        frameVideoView.setPlayer(player);
        ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        player.prepare(source);
        player.setPlayWhenReady(autoPlay);
        frameVideoView.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the card so the fullscreen button can open its video; the row background takes the
     * training color when one is set.
     */
    static class QuestionViewHolder extends ButterKnifeViewHolder {

        private final LearningCard learningCard;

        QuestionViewHolder(View view, LearningCard learningCard) {
            super(view);
            this.learningCard = learningCard;
            if(TrainingService.getInstance().isTrainingColorSet()){
                view.setBackgroundColor(TrainingService.getInstance().getTrainingColor());
            }
        }

        @BindView(R.id.questionTextView)
        TextView textView;

        @BindView(R.id.questionImageView)
        ImageView imageView;

        @BindView(R.id.questionVideoView)
        PlayerView videoView;

        @OnClick(R.id.exo_fullscreen_button)
        protected void onFullScreenButtonClicked() {
            // Starts VideoActivity from the row's own context with the card's video resource.
            VideoActivity.startActivity(itemView.getContext(), learningCard.getVideoResource());
        }
    }

    /**
     * Public because OnItemClickListener passes it to callers.
     */
    public static class AnswerViewHolder extends ButterKnifeViewHolder {

        AnswerViewHolder(View view) {
            super(view);
            // Relies on coloredBackground already being bound when super(view) returns, since it
            // is tinted here.
            if(TrainingService.getInstance().isTrainingColorSet()) {
                ColorHelper.tintWithTrainingColor(coloredBackground);
            }
        }

        /**
         * Shows the true or false icon once the question is answered.
         */
        @BindView(R.id.answerImageView)
        ImageView selectIndicator;

        @BindView(R.id.answerText)
        TextView textView;

        @BindView(R.id.answerBgView)
        ViewGroup bgView;

        /**
         * Visible only while the answer is selected.
         */
        @BindView(R.id.coloredBackground)
        ImageView coloredBackground;

        @BindView(R.id.answerImage)
        ImageView answerImage;
    }
}
