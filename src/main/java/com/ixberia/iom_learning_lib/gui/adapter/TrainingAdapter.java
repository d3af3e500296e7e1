/*
 * Shows Training items in a RecyclerView, filling each row with a color strip, title, algorithm,
 * status text, days left and a logo. Search text and the open/completed flags are applied in
 * onBindViewHolder by collapsing hidden rows to zero height, so the backing list stays complete.
 * searchByString and sortBySelection first make emptyText visible, and any row that is bound as
 * shown hides it again. sortBySelection stores the chosen order and flags, and both add overrides
 * reuse them to re-sort after items are inserted.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.adapter.recylcerview.ArrayAdapter;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.ButterKnifeViewHolder;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.OnItemClickListenerAdapter;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.gui.GuiHelper;
import com.ixberia.iom_learning_lib.model.enums.BoxStatus;
import com.ixberia.iom_learning_lib.model.enums.LearningAlgorithm;
import com.ixberia.iom_learning_lib.model.training.ProgressGroup;
import com.ixberia.iom_learning_lib.model.training.Training;
import com.ixberia.iom_learning_lib.util.ColorHelper;
import com.ixberia.iom_learning_lib.util.ImageLoader;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The adapter for the list of trainings.
 */
public class TrainingAdapter extends ArrayAdapter<Training, TrainingAdapter.ViewHolder> {

    /**
     * Null means no text filter; otherwise a title is shown when it contains this text, ignoring
     * case.
     */
    private String searchBy = null;
    final TextView emptyText;

    /**
     * The last order and filter flags given to sortBySelection, read while binding and when
     * re-sorting after add.
     */
    private boolean lastShowOpen = true;
    private boolean lastShowCompleted = true;
    private int lastSelection = 0;

    /**
     * Initializes the adapter.
     *
     * @param trainings  the list of trainings
     * @param listener   what to do when one of the items in the list is clicked
     * @param emptyText  the message (TextView) to be shown if there are no items to display
     */
    public TrainingAdapter(List<Training> trainings,
                           OnItemClickListenerAdapter.OnItemClickListener<Training, ViewHolder> listener,
                           TextView emptyText) {
        super(trainings, listener);
        this.emptyText = emptyText;
    }

    @Override
    public TrainingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached to the parent here, because the RecyclerView attaches it itself.
        View view = getLayoutInflater(parent.getContext())
                .inflate(R.layout.item_training, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrainingAdapter.ViewHolder holder, int position) {
        final Training singleItem = getItem(position);
        final String trainingName = singleItem.getTraining().getTitle();
        final Context context = holder.trainingRootView.getContext();

        ColorHelper.changeDrawableBackgroundColor(holder.trainingColorView, singleItem.getTraining().getColor());

        holder.trainingTitleView.setText(trainingName);
        holder.trainingAlgorithmView.setText(singleItem.getTraining().getLearningAlgorithm().getString(context));
        holder.trainingStatusView.setText(getTrainingStatusByAlgorithm(context, singleItem));
        holder.trainingRemainingView.setText(getTrainingDaysLeftFromOpenUntil(context, singleItem.getTraining().getOpenUntil()));
        // A training without a logo shows the app launcher icon instead.
        if(singleItem.getTraining().getLogo() != null) {
            ImageLoader.loadRoundedImage(singleItem.getTraining().getLogo(), holder.trainingImageView);
        }
        else {
            ImageLoader.loadRoundedImage(R.mipmap.ic_launcher, holder.trainingImageView);
        }

        if (getClickListener() != null) {
            // The listener is set again on every bind so that the click reports the item and
            // position of the current binding.
            holder.getRoot().setOnClickListener(view -> getClickListener().itemClicked(singleItem, holder, position));
        }

        boolean showItem = (searchBy == null || trainingName.toLowerCase().contains(searchBy.toLowerCase()));
        // Only the last progress group decides whether the training counts as completed, as it
        // decides the status text; an empty progress group list throws here.
        boolean isCompleted = singleItem.getProgressGroups().get(singleItem.getProgressGroups().size() - 1).getStatus() == BoxStatus.COMPLETED;
        // A completed training stays visible only while completed items are shown, and an open one
        // only while open items are shown; for example, with lastShowCompleted false a completed
        // training is hidden even when its title matches the search.
        showItem = showItem && (!isCompleted && lastShowOpen || isCompleted && lastShowCompleted);

        // hidden items are collapsed to zero height instead of being removed
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.trainingRootView.getLayoutParams();
        layoutParams.height = showItem ? RecyclerView.LayoutParams.WRAP_CONTENT : 0;
        layoutParams.topMargin = showItem ? GuiHelper.getPixelsFromDp(context, 8) : 0;
        // Only a shown row hides the message, so it stays visible after a search or sort only when
        // none of the rows bound afterwards passes the filters.
        if(showItem) emptyText.setVisibility(View.GONE);
        holder.trainingRootView.setLayoutParams(layoutParams);
    }

    /**
     * For any algorithm other than CLASSIC the text depends only on the final exam result. For
     * CLASSIC each progress group overwrites the result, so the last group decides it, and an
     * empty group list returns null.
     */
    private String getTrainingStatusByAlgorithm(Context context, Training singleItem) {
        String result = null;
        if (!singleItem.getTraining().getLearningAlgorithm().equals(LearningAlgorithm.CLASSIC)) {
            result = context.getResources().getString(singleItem.isFinalExamPassed() ? R.string.training_completed : R.string.training_not_completed);
        } else {
            for (ProgressGroup progressGroup : singleItem.getProgressGroups()) {
                if (progressGroup.getStatus() == BoxStatus.COMPLETED) {
                    result = context.getResources().getString(R.string.training_completed);
                } else {
                    // A missing percentage is shown as 0.
                    final Float percentage = progressGroup.getPercentage() != null ? progressGroup.getPercentage() : 0f;
                    result = context.getString(R.string.training_progress) + " " + context.getString(R.string.training_percentage_format, percentage);
                }
            }
        }
        return result;
    }

    /**
     * openUntil is unboxed, so a null value throws NullPointerException.
     */
    private String getTrainingDaysLeftFromOpenUntil(Context context, Long openUntil) {
        final long delta = openUntil - System.currentTimeMillis();
        // convert truncates toward zero and past dates are clamped at zero; for example, 36 hours
        // left gives 1 day and 5 hours past the deadline gives 0.
        final int days = (int) Math.max(TimeUnit.DAYS.convert(delta, TimeUnit.MILLISECONDS), 0);
        // Anything above 365 days, such as 400, shows one fixed text instead of a count.
        if (days > 365) {
            return context.getResources().getString(R.string._365plusDays);
        }
        // days picks the plural form and is also the number formatted into it.
        return context.getResources().getQuantityString(R.plurals.plurals_day, days, days);
    }


    @Override
    public void add(Training item) {
        // The new item is placed by re-sorting with the last order and filter flags.
        super.add(item);
        sortBySelection(lastSelection, lastShowOpen, lastShowCompleted);
    }

    @Override
    public void add(Collection<Training> items) {
        super.add(items);
        sortBySelection(lastSelection, lastShowOpen, lastShowCompleted);
    }

    public void searchByString(String searchString) {
        searchBy = searchString;
        // The empty message is shown first and stays visible unless a row bound after this passes
        // the filters.
        emptyText.setVisibility(View.VISIBLE);
        notifyDataSetChanged();
    }

    /**
     * selection 0 to 3 picks title A-Z, title Z-A, deadline ascending or deadline descending, and
     * any other value sorts by id in descending order.
     */
    public void sortBySelection(int selection, boolean showOpen, boolean showCompleted) {
        // Turning both filters off counts as showing everything; for example, showOpen false and
        // showCompleted false store true for both flags.
        final boolean isReset = !showOpen && !showCompleted;
        emptyText.setVisibility(View.VISIBLE);

        lastShowOpen = isReset || showOpen;
        lastShowCompleted = isReset || showCompleted;
        lastSelection = selection;

        // The comparator reads the lastSelection field, which was set just above.
        sort((o1, o2) -> {
            switch (lastSelection) {
                case 0: // sort by name A-Z
                    return o1.getTraining().getTitle().toLowerCase().compareTo(o2.getTraining().getTitle().toLowerCase());
                case 1: // sort by name Z-A
                    return -o1.getTraining().getTitle().toLowerCase().compareTo(o2.getTraining().getTitle().toLowerCase());
                case 2: // sort by days remaining ASC
                    return Long.compare(o1.getTraining().getOpenUntil(), o2.getTraining().getOpenUntil());
                case 3: // sort by days remaining DESC
                    return Long.compare(o2.getTraining().getOpenUntil(), o1.getTraining().getOpenUntil());
                default:
                    return -o1.getId().compareTo(o2.getId());
            }
        });
    }

    /**
     * Each annotated field is filled from the item layout by the matching binding class and
     * cleared again on unbind.
     */
    public class ViewHolder extends ButterKnifeViewHolder {

        @BindView(R2.id.trainingRootView)
        protected LinearLayout trainingRootView;
        @BindView(R2.id.trainingColorView)
        protected View trainingColorView;
        @BindView(R2.id.trainingTitleView)
        protected TextView trainingTitleView;
        @BindView(R2.id.trainingAlgorithmView)
        protected TextView trainingAlgorithmView;
        @BindView(R2.id.trainingStatusView)
        protected TextView trainingStatusView;
        @BindView(R2.id.trainingRemainingView)
        protected TextView trainingRemainingView;
        @BindView(R2.id.trainingImageView)
        protected ImageView trainingImageView;

        public ViewHolder(View root) {
            super(root);
        }

    }
}
