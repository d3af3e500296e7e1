/*
 * Lists the current training's levels and reacts to taps on them. onCreateView() attaches a
 * LevelsAdapter and registers for event-bus events only when a current training exists; otherwise
 * it finishes the activity. Progress-group change events then renew the adapter. A tap in
 * itemClicked() either runs a success resource's action, opens questions for a level, or decides
 * whether the final exam may start, and shows a toast with the reason or the remaining wait when
 * it may not. The adapter's countdown handler is removed in onStop() and onDestroyView().
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.dgreenhalgh.android.simpleitemdecoration.linear.EndOffsetItemDecoration;
import com.dgreenhalgh.android.simpleitemdecoration.linear.StartOffsetItemDecoration;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.OnItemClickListenerAdapter;
import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.android_base_lib.util.CalendarHelper;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.events.ProgressGroupsChangedEvent;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.gui.activity.FinalExamActivity;
import com.ixberia.iom_learning_lib.gui.activity.QuestionsActivity;
import com.ixberia.iom_learning_lib.gui.adapter.LevelsAdapter;
import com.ixberia.iom_learning_lib.model.enums.BoxStatus;
import com.ixberia.iom_learning_lib.model.enums.LearningAlgorithm;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.training.ProgressGroup;
import com.ixberia.iom_learning_lib.model.training.Training;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.ColorHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment to hold content learning.
 */
public class LearnFragment extends ButterKnifeFragment implements OnItemClickListenerAdapter.OnItemClickListener<LevelsAdapter.Wrapper, LevelsAdapter.LevelViewHolder> {
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    /**
     * Stays null unless onCreateView() finds a current training, so every use of it checks for
     * null first.
     */
    private LevelsAdapter levelsAdapter;

    /**
     * Runs on the main thread because it touches the adapter. renew() comes before
     * notifyDataSetChanged() so that the rows redraw with the renewed data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProgressGroupChange(ProgressGroupsChangedEvent event) {
        if (levelsAdapter != null) {
            levelsAdapter.renew();
            levelsAdapter.notifyDataSetChanged();
        }
    }

    public static LearnFragment newInstance() {
        return new LearnFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.setFragmentName("Learn", this, getActivity());
    }

    @Override
    public void onDestroyView() {
        // Matches the register() in onCreateView(); the countdown is also stopped before the view
        // is torn down.
        Bus.getInstance().unregister(this);
        stopCountdownHandlerInLevelAdapter();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);

        // Create layout manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        final int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.margin_default);
        recyclerView.addItemDecoration(new StartOffsetItemDecoration(padding));
        recyclerView.addItemDecoration(new EndOffsetItemDecoration(padding));
        // The start and end offsets pad the first and last rows by margin_default, and the divider
        // drawable spaces the rows in between.
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.divider_list_item_spacing)));

        if (TrainingService.getInstance().isCurrentTrainingSet()) {
            levelsAdapter = new LevelsAdapter(this);
            recyclerView.setAdapter(levelsAdapter);
            // This is the only place the fragment registers, so without a current training it
            // never receives progress-group events.
            Bus.getInstance().register(this);
        } else {
            getActivity().finish();
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinding the rows starts again the countdowns that onStop removed.
        if (levelsAdapter != null) {
            levelsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        // Removes the adapter's countdown handler while the fragment is stopped.
        stopCountdownHandlerInLevelAdapter();
        super.onStop();
    }

    @Override
    protected int getLayoutRid() {
        return R.layout.fragment_learn;
    }

    @Override
    public void itemClicked(final LevelsAdapter.Wrapper item, final LevelsAdapter.LevelViewHolder holder, final int position) {
        // Check to see if wrapper is a success resource
        if (item.isSuccessResource()) {
            // Display resource
            item.getSuccessResource().doAction(getActivity());
        } else { // Display questions
            final ProgressGroup group = item.getGroup();

            // Check if final exam
            if (group.isFinalExamGroup()) {
                final ProgressGroup lastGroup = TrainingService.getInstance().getLastGroup();
                final Training training = TrainingService.getInstance().getCurrentTraining();

                // Without a last regular group, a tap on the final exam does nothing, because both
                // the unlock check and the cool-down need that group.
                if (lastGroup == null) {
                    return;
                }

                // If the last group was not completed
                // and the learning algorithm is not final exam only, show toast
                if (lastGroup.getStatus() != BoxStatus.COMPLETED &&
                        training.getTraining().getLearningAlgorithm() != LearningAlgorithm.FINAL_EXAM_ONLY) {

                    // The exam stays locked until the last group is COMPLETED, except under
                    // FINAL_EXAM_ONLY, where the last group's status is ignored.
                    ColorHelper.showTintedToast(getActivity(), getString(R.string.final_exam_not_yet_unlocked), Toast.LENGTH_SHORT);

                } else if (training.isFinalExamPassed()) { // If the final exam has already been passed

                    // Show toast that the final exam has been passed
                    ColorHelper.showTintedToast(getActivity(), getString(R.string.final_exam_complete_format, training.getFinalExamPercentage()), Toast.LENGTH_SHORT);

                } else { // Final exam not yet passed

                    // Check if final exam attempt has already been made
                    long millisUntilNewFinalExamAttempt;
                    // True after an earlier attempt that did not pass, so the toast repeats the
                    // score and the required percentage along with the wait. False before any
                    // attempt, so only the wait is shown.
                    final boolean showAttempt;

                    // If already tried to complete the final exam
                    if (training.getLastFinalExamAttemptTimeStamp() != null) {
                        // Remaining wait = last attempt time + time between exams − now. For
                        // example, a last attempt 30 minutes ago with 60 minutes between exams
                        // leaves 30 × 60000 = 1800000 ms, so the exam stays closed.
                        millisUntilNewFinalExamAttempt = training.getLastFinalExamAttemptTimeStamp()
                                + (training.getTraining().getTimeBetweenFinalExamsInMinutes() * DateUtils.MINUTE_IN_MILLIS)
                                - System.currentTimeMillis();
                        showAttempt = true;

                    } else { // No attempt made yet

                        // Under FINAL_EXAM_ONLY with no earlier attempt, the exam opens at once
                        // with no cool-down.
                        if (training.getTraining().getLearningAlgorithm() == LearningAlgorithm.FINAL_EXAM_ONLY) {
                            FinalExamActivity.startActivity(getActivity());
                            return;
                        }

                        // Before the first attempt, the cool-down counts from the last group's
                        // completion time. For example, completion 10 minutes ago with a 15-minute
                        // cool-down leaves 5 × 60000 = 300000 ms to wait.
                        millisUntilNewFinalExamAttempt = lastGroup.getCompletionTime() + (training.getTraining().getFinalExamCoolDownInMinutes() * DateUtils.MINUTE_IN_MILLIS) - System.currentTimeMillis();
                        showAttempt = false;

                    }

                    // Zero or a negative value means the waiting time has passed, so the exam
                    // starts.
                    if (millisUntilNewFinalExamAttempt <= 0) {

                        FinalExamActivity.startActivity(getActivity());

                    } else {

                        if (showAttempt) {
                            // Get time differences
                            long[] timeArray = CalendarHelper.getHoursMinutesAndSeconds(millisUntilNewFinalExamAttempt);
                            // The exam percentage and the minimum percentage fill the first two
                            // placeholders, and the three parts of the remaining time fill the
                            // rest.
                            ColorHelper.showTintedToast(
                                    getActivity(),
                                    getString(R.string.final_exam_failed_with_time,
                                            training.getFinalExamPercentage(),
                                            training.getTraining().getFinalExamMinPercentage(),
                                            timeArray[0],
                                            timeArray[1],
                                            timeArray[2]),
                                    Toast.LENGTH_SHORT);
                        } else {
                            showWaitingTime(millisUntilNewFinalExamAttempt);
                        }
                    }
                }

            } else { // Not final exam group

                // For regular levels, OPEN starts the questions, WAITING opens once its opening
                // time has passed, and any other status only shows a toast.
                switch (group.getStatus()) {
                    case OPEN:
                        QuestionsActivity.startActivity(getActivity(), group.getId(), holder.getLevelNameTextView().getText());
                        break;
                    case WAITING:
                        // Opening time minus now. For example, an opening time 2 seconds in the
                        // past gives −2000, which counts as open.
                        long difference = group.getOpeningTime() - System.currentTimeMillis();
                        if (difference <= 0) {
                            // Block is now open
                            group.setStatus(BoxStatus.OPEN);
                            // The new OPEN status is persisted before the questions start. A
                            // persistence failure is only logged, and the questions still start
                            // with the status already changed in memory.
                            try {
                                PersistenceService.getInstance().update(group);
                            } catch (PersistenceException e) {
                                Logger.e(this, e);
                            }
                            QuestionsActivity.startActivity(getActivity(), group.getId(), holder.getLevelNameTextView().getText());
                        } else {
                            showWaitingTime(difference);
                        }
                        break;
                    case COMPLETED:
                    // COMPLETED and all other statuses share this branch, which tells them apart
                    // again to pick the message.
                    default:
                        if (group.getStatus() == BoxStatus.COMPLETED) {
                            // Show message that group is already completed
                            ColorHelper.showTintedToast(getActivity(), getString(R.string.learn_level_complete_error), Toast.LENGTH_LONG);
                        } else {
                            // Show message that group is not yet unlocked
                            ColorHelper.showTintedToast(getActivity(), getString(R.string.training_level_unlocks_later_title), Toast.LENGTH_SHORT);
                        }

                }
            }
        }
    }

    /**
     * Splits the remaining milliseconds into hours, minutes and seconds for the unlock message;
     * for example, 3723000 ms gives 1, 2 and 3.
     */
    private void showWaitingTime(long difference) {
        final long[] timeArray = CalendarHelper.getHoursMinutesAndSeconds(difference);
        ColorHelper.showTintedToast(getActivity(), getString(R.string.time_til_unlock, timeArray[0], timeArray[1], timeArray[2]), Toast.LENGTH_SHORT);
    }

    /**
     * Does nothing when no adapter was created, so onStop() and onDestroyView() can call it
     * unconditionally.
     */
    private void stopCountdownHandlerInLevelAdapter() {
        if (levelsAdapter != null) {
            levelsAdapter.removeCountdownHandler();
        }
    }
}
