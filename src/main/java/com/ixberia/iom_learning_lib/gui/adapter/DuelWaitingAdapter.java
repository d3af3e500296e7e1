/*
 * Shows one row per user statistic, with the user's picture, name, status text and three bars for
 * the total, right and wrong counts, each bar tinted with a color given at construction. The data
 * list and an optional click listener go to the base ArrayAdapter. Each bind reads its item with
 * getItem and, when a listener exists, routes row taps to it with the item, holder and position.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.adapter.recylcerview.ArrayAdapter;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.ButterKnifeViewHolder;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.OnItemClickListenerAdapter;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.gui.entities.DuelUserStatistic;
import com.ixberia.iom_learning_lib.util.ColorHelper;
import com.ixberia.iom_learning_lib.util.ImageLoader;

import java.util.List;

public class DuelWaitingAdapter extends ArrayAdapter<DuelUserStatistic, DuelWaitingAdapter.ViewHolder> {

    private final int totalColor;
    private final int rightColor;
    private final int wrongColor;

    /**
     * The colors arrive in the order wrongColor, rightColor, totalColor.
     */
    public DuelWaitingAdapter(List<DuelUserStatistic> classStatisticList, OnItemClickListenerAdapter.OnItemClickListener<DuelUserStatistic, ViewHolder> onItemClickListener, int wrongColor, int rightColor,int totalColor) {
        super(classStatisticList, onItemClickListener);
        this.wrongColor = wrongColor;
        this.rightColor = rightColor;
        this.totalColor = totalColor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_duel_waiting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){
        final DuelUserStatistic userStatistic = getItem(position);

        // Without an image, the placeholder view is tinted with the training color instead of
        // loading a picture.
        if (userStatistic.getImage() != null) {
            ImageLoader.loadImage(userStatistic.getImage(), holder.profileImage, true);
        } else {
            ColorHelper.tintWithTrainingColor(holder.profileImage);
        }
        holder.userName.setText(userStatistic.getName());
        holder.userStatus.setText(userStatistic.getStatus());

        ColorHelper.tintWithColor(totalColor,holder.totalProgressBar.getProgressDrawable());
        ColorHelper.tintWithColor(rightColor,holder.rightProgressBar.getProgressDrawable());
        ColorHelper.tintWithColor(wrongColor,holder.wrongProgressBar.getProgressDrawable());

        // All three bars share the total count as their maximum, so the total bar is always full
        // and the others show their share; for example, total 10, right 6 and wrong 3 give bars at
        // 10, 6 and 3 of 10.
        holder.totalProgressBar.setMax(userStatistic.getTotalCount());
        holder.rightProgressBar.setMax(userStatistic.getTotalCount());
        holder.wrongProgressBar.setMax(userStatistic.getTotalCount());

        holder.totalProgressBar.setProgress(userStatistic.getTotalCount());
        holder.rightProgressBar.setProgress(userStatistic.getRightCount());
        holder.wrongProgressBar.setProgress(userStatistic.getWrongCount());

        holder.totalValue.setText(String.valueOf(userStatistic.getTotalCount()));
        holder.rightValue.setText(String.valueOf(userStatistic.getRightCount()));
        holder.wrongValue.setText(String.valueOf(userStatistic.getWrongCount()));


        // The listener is attached only if one was given, and it captures the position at bind
        // time along with this item.
        if(getClickListener()!=null) {
            holder.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getClickListener().itemClicked(userStatistic, holder, position);
                }
            });
        }
    }


    /**
     * Some fields are protected and some package-private; the matching ViewBinding class in this
     * package assigns all nine by view id.
     */
    public static class ViewHolder extends ButterKnifeViewHolder {

        protected @BindView(R.id.profileImage) ImageView profileImage;

        protected @BindView(R.id.userName) TextView userName;
        protected @BindView(R.id.userStatus) TextView userStatus;

        @BindView(R.id.totalProgressBar) ProgressBar totalProgressBar;
        @BindView(R.id.rightProgressBar) ProgressBar rightProgressBar;
        @BindView(R.id.wrongProgressBar) ProgressBar wrongProgressBar;

        protected @BindView(R.id.totalValue) TextView totalValue;
        protected @BindView(R.id.rightValue) TextView rightValue;
        protected @BindView(R.id.wrongValue) TextView wrongValue;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
