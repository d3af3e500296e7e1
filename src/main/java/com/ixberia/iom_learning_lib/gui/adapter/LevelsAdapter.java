/*
 * Feeds a list with one row per sorted progress group of the current training, followed by an
 * optional final-exam row and an optional success-document row, each held in a Wrapper. renew()
 * rebuilds the items from TrainingService and PersistenceService, and onBindViewHolder fills a row
 * either as a document or as a group with a percentage bar. A group whose opening time is still
 * ahead also gets a countdown. The countdown re-posts itself every second on
 * trainingRefreshHandler through createHandlerWithRunnable, and rebinds the row once that time has
 * passed.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.adapter.recylcerview.ArrayAdapter;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.ButterKnifeViewHolder;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.OnItemClickListenerAdapter;
import com.ixberia.android_base_lib.util.CalendarHelper;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.gui.entities.Document;
import com.ixberia.iom_learning_lib.gui.entities.enums.DocumentType;
import com.ixberia.iom_learning_lib.model.enums.BoxStatus;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.training.ProgressGroup;
import com.ixberia.iom_learning_lib.model.training.ProgressGroupEntity;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.ColorHelper;

import java.util.ArrayList;
import java.util.List;

public class LevelsAdapter extends ArrayAdapter<LevelsAdapter.Wrapper, LevelsAdapter.LevelViewHolder>
{


	/**
	 * Its fields are filled by LevelsAdapter$LevelViewHolder_ViewBinding. getLevelNameTextView
	 * lets code outside the package, such as a click listener, reach the name view.
	 */
	public static class LevelViewHolder extends ButterKnifeViewHolder
	{
		@BindView(R.id.progressBgView) View progressBgView;
		@BindView(R.id.progressBackground) ImageView progressBackground;
		@BindView(R.id.progressView) View progressView;
		@BindView(R.id.progressTextView) TextView progressTextView;
		@BindView(R.id.levelNameTextView) TextView levelNameTextView;
		@BindView(R.id.levelTimeContainer) LinearLayout levelTimeContainer;
		@BindView(R.id.levelTimeTitle) TextView levelTimeTitle;
		@BindView(R.id.levelTimeSubtitle) TextView levelTimeSubtitle;
		@BindView(R.id.statusIcon) ImageView statusIcon;

		public LevelViewHolder(final View root)
		{
			super(root);
		}

		public TextView getLevelNameTextView()
		{
			return levelNameTextView;
		}
	}

	/**
	 * Holds exactly one of a success document or a progress group, with the other null.
	 * isSuccessResource() selects the branch in onBindViewHolder. The constructors are private, so
	 * only the adapter builds wrappers.
	 */
	public static class Wrapper
	{
		private final Document successResource;
		private final ProgressGroup group;

		private Wrapper(final ProgressGroup group)
		{
			this.group = group;
			this.successResource = null;
		}

		private Wrapper(final Document successResource)
		{
			this.successResource = successResource;
			this.group = null;
		}

		public Document getSuccessResource()
		{
			return successResource;
		}

		public boolean isSuccessResource()
		{
			return successResource != null;
		}

		public ProgressGroup getGroup()
		{
			return group;
		}
	}

	/**
	 * Drives the once-per-second countdowns; each row's runnable is posted with the row's subtitle
	 * view as token, so rebinding the row cancels its own countdown and removeCountdownHandler()
	 * cancels all.
	 */
	private final Handler trainingRefreshHandler = new Handler();
	/**
	 * Only the most recently created countdown runnable is kept. removeCountdownHandler uses it
	 * just as a sign that at least one countdown was started.
	 */
	private Runnable trainingRefreshRunnable;

	public LevelsAdapter(final OnItemClickListenerAdapter.OnItemClickListener<Wrapper, LevelViewHolder> clickListener)
	{
		// The list starts empty and is filled at once. TrainingService must therefore already have
		// a current training when the adapter is constructed, since renew() dereferences it
		// without a null check.
		super(new ArrayList<>(), clickListener);

		renew();
	}

	public void renew()
	{
		// Old items are dropped first, so calling renew() again replaces the rows instead of
		// appending a second copy.
		clear(false);

		final List<ProgressGroup> groups = TrainingService.getInstance().getSortedGroups();
		final URLResource successResource = TrainingService.getInstance().getCurrentTraining().getTraining().getSuccessResource();
		final boolean hasSuccessResource = successResource != null;
		final boolean isFinalExamEnabled = TrainingService.getInstance().getCurrentTraining().getTraining().isFinalExamEnabled();
		// size is only the initial capacity. For example, three groups plus an enabled exam plus a
		// success resource give 5, even when the document row ends up not being added.
		int size = groups.size();

		if(hasSuccessResource)
			size += 1;

		if(isFinalExamEnabled)
			size += 1;

		final List<Wrapper> wrapper = new ArrayList<>(size);

		for(final ProgressGroup group : groups)
			wrapper.add(new Wrapper(group));

		if(isFinalExamEnabled)
		{
			// The final exam has no stored group, so a synthetic one is built. It is marked by
			// FINAL_EXAM_GROUP_ID and the final-exam flag, and it carries the highest percentage
			// PersistenceService reports for the current training.
			final ProgressGroup finalExamGroup = new ProgressGroupEntity();
			finalExamGroup.setId(ProgressGroup.FINAL_EXAM_GROUP_ID);
			finalExamGroup.setFinalExamGroup(true);
			finalExamGroup.setPercentage(PersistenceService.getInstance().getMaxPercentage(TrainingService.getInstance().getCurrentTraining()));
			wrapper.add(new Wrapper(finalExamGroup));

			// With an exam enabled, the success document follows the exam row only after the exam
			// is passed.
			if(TrainingService.getInstance().getCurrentTraining().isFinalExamPassed() && hasSuccessResource)
				addDocument(successResource, wrapper);
		}
		else if(hasSuccessResource)
		{
			// without a final exam the success resource is shown once every group is completed
			boolean lastIsCompleted = true;

			// A single group without a completion time hides the document. With an empty group
			// list the flag stays true, so the document is shown.
			for(final ProgressGroup g : groups)
			{
				if(g.getCompletionTime() == null)
				{
					lastIsCompleted = false;
					break;
				}
			}

			if(lastIsCompleted)
				addDocument(successResource, wrapper);
		}

		add(wrapper);
	}

	private void addDocument(final URLResource successResource, final List<Wrapper> wrapper)
	{
		// The document type is derived from the resource, and the label becomes the displayed
		// name.
		final Document doc = new Document(DocumentType.getTypeForResource(successResource), successResource.getLabel(), successResource);
		wrapper.add(new Wrapper(doc));
	}

	@Override
	public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new LevelViewHolder(getLayoutInflater(parent.getContext()).inflate(R.layout.item_learn, parent, false));
	}

	@Override
	public void onBindViewHolder(final LevelViewHolder holder, final int position)
	{
		final Wrapper wrapper = getItem(position);
		// Views are recycled, so a countdown still running for the item this holder showed before
		// would otherwise keep overwriting the subtitle of the new item.
		trainingRefreshHandler.removeCallbacksAndMessages(holder.levelTimeSubtitle);

		if(wrapper.isSuccessResource())
		{
			final Document successResource = wrapper.getSuccessResource();

			holder.levelNameTextView.setText(successResource.getName());
			holder.levelNameTextView.setVisibility(View.VISIBLE);
			holder.levelTimeContainer.setVisibility(View.GONE);
			holder.progressTextView.setVisibility(View.GONE);

			holder.statusIcon.setImageResource(successResource.getIcon());
			holder.statusIcon.setVisibility(View.VISIBLE);

			ColorHelper.tintBackgroundWithTrainingColor(holder.progressView);
			ColorHelper.tintWithTrainingColor(holder.progressBackground);
			// A document row always shows a completely filled bar.
			setBgHeight(holder, 100f);
		}
		else
		{
			final ProgressGroup group = wrapper.getGroup();
			final Context context = holder.levelNameTextView.getContext();

			Float percentage = null;

			if(group.isFinalExamGroup())
			{
				holder.levelNameTextView.setText(R.string.training_test);

				if(TrainingService.getInstance().getCurrentTraining() != null)
					percentage = TrainingService.getInstance().getCurrentTraining().getFinalExamPercentage();

				holder.progressTextView.setVisibility(View.GONE);

				// No icon appears until an exam percentage exists. After that, the icon shows
				// passed or failed.
				if(percentage == null)
					holder.statusIcon.setVisibility(View.GONE);
				else
				{
					if(TrainingService.getInstance().getCurrentTraining().isFinalExamPassed())
						holder.statusIcon.setImageResource(R.drawable.icon_true);
					else
						holder.statusIcon.setImageResource(R.drawable.icon_false);

					holder.statusIcon.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				try
				{
					// On a persistence failure the error is only logged. The percentage stays null
					// and is shown as 0 below.
					percentage = TrainingService.getInstance().getPercentageForProgressGroup(group);
				}
				catch(final PersistenceException e)
				{
					Logger.i(this, "Failed to get percentage", e);
				}

				// getItemCount() includes the exam and document rows. Any list with more than one
				// row therefore numbers groups by position plus one (position 0 shows level 1),
				// and only a lone row uses the classic label.
				holder.levelNameTextView.setText(getItemCount() > 1 ? context.getString(R.string.training_level_format, position + 1) : context.getString(R.string.training_level_classic));

				holder.progressTextView.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
			}

			if(percentage == null)
				percentage = 0f;

			holder.progressTextView.setText(context.getString(R.string.training_percentage_format, percentage));

			setBgHeight(holder, percentage);
			ColorHelper.tintBackgroundWithTrainingColor(holder.progressView);
			ColorHelper.tintWithTrainingColor(holder.progressBackground);

			// The countdown container replaces the name only for an unfinished group opening in
			// the future. The same condition is rechecked on every tick in
			// createHandlerWithRunnable.
			if(group.getStatus() != BoxStatus.COMPLETED && group.getOpeningTime() != null && group.getOpeningTime() - System.currentTimeMillis() > 0)
			{
				// The title repeats the name set above, because the name view itself is hidden
				// while the countdown shows.
				holder.levelTimeTitle.setText(holder.levelNameTextView.getText());
				createHandlerWithRunnable(context, position, holder.levelTimeSubtitle, context.getString(R.string.countdown_levels_hh_mm_ss));
				holder.levelTimeContainer.setVisibility(View.VISIBLE);
				holder.levelNameTextView.setVisibility(View.GONE);
			}
			else
			{
				holder.levelTimeContainer.setVisibility(View.GONE);
				holder.levelNameTextView.setVisibility(View.VISIBLE);
			}

			// Only OPEN groups use textColorDark; every other status uses textColor.
			if(group.getStatus() == BoxStatus.OPEN)
			{
				holder.levelNameTextView.setTextColor(ContextCompat.getColor(context, R.color.textColorDark));
			}
			else
			{
				holder.levelNameTextView.setTextColor(ContextCompat.getColor(context, R.color.textColor));
			}
		}

		if(getClickListener() != null)
		{
			// The listener is replaced on every bind, so it reports the wrapper and the position
			// captured at this bind.
			holder.getRoot().setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					getClickListener().itemClicked(wrapper, holder, position);
				}
			});
		}
	}

	/**
	 * Each tick rereads the item at the same position and recomputes the time left from the wall
	 * clock. It writes the hours, minutes and seconds into the subtitle and schedules another
	 * tick. Once the time has run out, it stops scheduling and requests a rebind, which then hides
	 * the countdown.
	 */
	private void createHandlerWithRunnable(final Context context, final int position, final TextView levelTimeSubtitle, final String formatSubtitle)
	{
		Wrapper wrapper = getItem(position);
		ProgressGroup group = wrapper.getGroup();
		if (group.getStatus() != BoxStatus.COMPLETED && group.getOpeningTime() != null)
		{
			final long diffTime = group.getOpeningTime() - System.currentTimeMillis();
			if (diffTime > 0) {
				long[] timeInUnits = CalendarHelper.getHoursMinutesAndSeconds(diffTime);
				final String timeString = String.format(formatSubtitle, timeInUnits[0], timeInUnits[1], timeInUnits[2]);
				levelTimeSubtitle.setText(levelTimeSubtitle.getContext().getString(R.string.training_level_available_in_format, timeString));
				trainingRefreshRunnable = () -> {
					createHandlerWithRunnable(context, position, levelTimeSubtitle, formatSubtitle);
				};
				// The subtitle view is the token, so onBindViewHolder can cancel this row's
				// pending tick alone. The uptime plus 1000 ms schedules the next tick one second
				// from now.
				trainingRefreshHandler.postAtTime(trainingRefreshRunnable, levelTimeSubtitle, SystemClock.uptimeMillis() + 1000);
			}
			else {
				// Rebinding this position re-evaluates the opening time, so the name view comes
				// back in place of the countdown.
				notifyItemChanged(position);
			}
		}
	}

	/**
	 * Call when the list goes away, or the pending runnables keep updating detached views.
	 */
	public void removeCountdownHandler() {
		// Passing null removes every pending runnable of this handler, whatever its token. If no
		// countdown was ever started, nothing is removed.
		if (trainingRefreshHandler != null && trainingRefreshRunnable != null)
			trainingRefreshHandler.removeCallbacksAndMessages(null);
	}

	private void setBgHeight(final LevelViewHolder holder, final Float percentage)
	{
		final ViewGroup.LayoutParams paramsFore = holder.progressView.getLayoutParams();
		final ViewGroup.LayoutParams paramsBack = holder.progressBgView.getLayoutParams();
		// The background's layout height is the full bar height, so it must be a fixed pixel value
		// in the layout.
		final int fullHeight = paramsBack.height;

		// The fill height scales that full height by the percentage and truncates. For example,
		// 45% of 200 px gives 90, and 33.3% of 200 px gives 66.
		final int viewHeight = (int) (percentage / 100f * fullHeight);
		paramsFore.height = viewHeight;
		holder.progressView.setLayoutParams(paramsFore);
	}
}
