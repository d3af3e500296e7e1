/*
 * Shows details of the current training: title, company, start date, trainer, description and
 * logo. Everything is read once in onCreateView() from the training service's current training,
 * and nothing here refreshes the views afterwards. When no current training is set, the hosting
 * activity is finished instead and the views are left unfilled.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.android_base_lib.util.CalendarHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.training.TrainingInfo;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.ImageLoader;

import java.text.SimpleDateFormat;

public class InfoFragment extends ButterKnifeFragment {
    @BindView(R.id.imageView)
    protected ImageView imageView;
    @BindView(R.id.trainingTitleTextView)
    protected TextView  titleTV;
    @BindView(R.id.companyNameTextView)
    protected TextView  companyTV;
    @BindView(R.id.trainingDateTextView)
    protected TextView  dateTV;
    @BindView(R.id.trainerNameTextView)
    protected TextView  trainerTV;
    @BindView(R.id.trainingDescTextView)
    protected TextView descTV;

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    @Override
    protected int getLayoutRid() {
        return R.layout.fragment_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.setFragmentName("Info", this, getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        if (TrainingService.getInstance().isCurrentTrainingSet()) {
            final TrainingInfo info = TrainingService.getInstance().getCurrentTraining().getTraining();

            this.titleTV.setText(info.getTitle());
            this.companyTV.setText(info.getCompany().getName());
            @SuppressLint("SimpleDateFormat") final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            // The start date is stored as milliseconds, turned into a calendar and printed as a
            // two-digit day, a two-digit month and a four-digit year, separated by dots.
            this.dateTV.setText(sdf.format(CalendarHelper.fromMillis(info.getStartDate()).getTime()));

            // The trainer is optional; without one, the trainer text view keeps whatever text the
            // layout gives it.
            if (info.getTrainer() != null) {
                this.trainerTV.setText(info.getTrainer().getFirstName() + " " + info.getTrainer().getLastName());
            }
            this.descTV.setText(info.getInfoText());
            ImageLoader.loadImage(info.getLogo(), this.imageView);
        } else {
            // Without a current training the activity is finished, but the root is still returned
            // so that view creation completes normally.
            getActivity().finish();
        }
        return root;
    }
}
