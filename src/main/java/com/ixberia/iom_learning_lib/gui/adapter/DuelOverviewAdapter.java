/*
 * Shows a user's duel challenges as a sectioned list, with one header per section and one row per
 * challenge, built over a sorted map from section number to challenge list. The list library asks
 * for section and item counts, then binds headers and rows. Each row reads the opponent, status
 * and round data through the helper classes and reports taps to the supplied listener. The map is
 * the caller's own object, held by reference, so clear and add change it and then ask the list to
 * redraw everything.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.model.duel.DuelChallenge;
import com.ixberia.iom_learning_lib.model.duel.DuelRound;
import com.ixberia.iom_learning_lib.model.enums.ChallengeStatus;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.util.ColorHelper;
import com.ixberia.iom_learning_lib.util.DuelHelper;
import com.ixberia.iom_learning_lib.util.ImageLoader;
import com.ixberia.iom_learning_lib.util.UserHelper;

import java.util.List;
import java.util.SortedMap;

public class DuelOverviewAdapter extends SectionedRecyclerViewAdapter<SectionedViewHolder> {

    /**
     * Called on every row tap with no null check, so a listener must be supplied.
     */
    private ClickListener clickListener;
    private SortedMap<Integer, List<DuelChallenge>> sectionedChallenges;

    public DuelOverviewAdapter(SortedMap<Integer, List<DuelChallenge>> sectionedChallenges, ClickListener clickListener) {
        this.sectionedChallenges = sectionedChallenges;
        this.clickListener = clickListener;
    }

    @Override
    public int getSectionCount() {
        return sectionedChallenges.size();
    }

    @Override
    public int getItemCount(int section) {
        // The section index is used directly as a map key, so every index from 0 to the section
        // count minus one must be a key in the map.
        return sectionedChallenges.get(section).size();
    }

    @Override
    public void onBindHeaderViewHolder(SectionedViewHolder holder, int section, boolean expanded) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        Context context = headerViewHolder.headerTitle.getContext();

        // Section 1 holds the completed duels, every other section the open ones
        int stringId = section == 1 ? R.string.duel_state_completed : R.string.duel_state_open;
        headerViewHolder.headerTitle.setText(context.getString(stringId));

    }

    @Override
    public void onBindFooterViewHolder(SectionedViewHolder holder, int section) {
    }

    @Override
    public void onBindViewHolder(SectionedViewHolder holder, final int section, final int relativePosition, final int absolutePosition) {
        final ViewHolder itemHolder = (ViewHolder) holder;

        final DuelChallenge challenge = sectionedChallenges.get(section).get(relativePosition);
        User other = DuelHelper.getOther(challenge);

        // The opponent supplies the picture and the title; without an image, the placeholder view
        // is tinted instead.
        if (other.getImage() != null) {
            ImageLoader.loadImage(other.getImage(), itemHolder.imageView, true);
        } else {
            ColorHelper.tintWithTrainingColor(itemHolder.imageView);
        }

        String displayName = UserHelper.getDisplayName(other);
        itemHolder.title.setText(displayName);
        boolean currentUserChallenged = DuelHelper.isCurrentUserChallenged(challenge);

        // Rows are recycled, so the won icon is hidden first and shown again only for a won duel;
        // otherwise it would stay visible from an earlier binding.
        itemHolder.wonIcon.setVisibility(View.GONE);
        if (challenge.getStatus() == ChallengeStatus.PENDING) {
            itemHolder.subtitle1.setText(null);
            itemHolder.subtitle2.setText(currentUserChallenged ? R.string.duel_state_pending_self : R.string.duel_state_pending);
        } else if (challenge.getStatus() == ChallengeStatus.COMPLETED) {
            itemHolder.subtitle1.setText(R.string.challenge_completed);
            int stringID = R.string.duel_lost;
            // The sign of the round difference picks the text: 2 gives won and shows the icon, 0
            // gives draw, and -1 keeps the lost default.
            Integer wonRoundsDiff = DuelHelper.currentUserWonRoundsDiff(challenge);
            if (wonRoundsDiff == 0) {
                stringID = R.string.duel_draw;
            } else if (wonRoundsDiff > 0) {
                stringID = R.string.duel_won;
                itemHolder.wonIcon.setVisibility(View.VISIBLE);
            }
            itemHolder.subtitle2.setText(stringID);
        } else if (challenge.getStatus() == ChallengeStatus.DECLINED) {
            itemHolder.subtitle1.setText(null);
            itemHolder.subtitle2.setText(R.string.challenge_declined);
        } else {
            // Any other status counts as running: the helper returns the round and its number, and
            // a null result leaves both subtitles blank.
            Pair<DuelRound, Integer> currentRound = DuelHelper.getCurrentRound(challenge);
            if (currentRound != null) {
                itemHolder.subtitle1.setText(itemHolder.subtitle1.getContext().getString(R.string.duel_round_format, currentRound.second));
                // The current user's correct count for this round, taken from the challenged or
                // challenger side according to the user's role; setOpenStatusText picks the turn
                // text from whether it is null.
                Integer value = currentUserChallenged
                        ? currentRound.first.getCorrectCountChallenged()
                        : currentRound.first.getCorrectCountChallenger();

                setOpenStatusText(itemHolder, displayName, value);
            } else {
                itemHolder.subtitle1.setText(null);
                itemHolder.subtitle2.setText(null);
            }
        }

        // A new listener is set on every bind, capturing this challenge and these positions, so a
        // recycled row reports its current data.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.itemClicked(challenge, itemHolder, section,relativePosition,absolutePosition);
            }
        });
    }

    @Override
    public SectionedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_duel_overview_header, parent, false));

            // Footers use the row layout, but onBindFooterViewHolder binds nothing into them.
            case VIEW_TYPE_FOOTER:
            case VIEW_TYPE_ITEM:
            default:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_duel_overview, parent, false));
        }
    }

    /**
     * A non-null count yields the turn text formatted with the opponent's display name, and null
     * yields the self-turn text; a count of 0 is still non-null and picks the formatted text.
     */
    private void setOpenStatusText(ViewHolder itemHolder, String displayName, Integer value) {
        if (value != null) {
            itemHolder.subtitle2.setText(itemHolder.subtitle2.getContext().getString(R.string.duel_turn_format, displayName));
        } else {
            itemHolder.subtitle2.setText(R.string.duel_turn_self);
        }
    }

    /**
     * Receives the challenge, the holder, and both the section-relative and absolute positions of
     * the tapped row.
     */
    public interface ClickListener {
        void itemClicked(DuelChallenge challenge, ViewHolder holder, int section, int relativePosition, int absolutePosition);
    }

    /**
     * Header row holder; ButterKnife.bind fills headerTitle from the layout.
     */
    public static class HeaderViewHolder extends SectionedViewHolder {

        @BindView(R.id.headerTitle)
        protected TextView headerTitle;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            ButterKnife.bind(this, headerView);
        }

    }

    /**
     * Row holder; the won icon gets its tint once here, while onBindViewHolder only switches its
     * visibility.
     */
    public static class ViewHolder extends SectionedViewHolder {
        protected @BindView(R.id.title)
        TextView title;

        protected @BindView(R.id.subtitle1)
        TextView subtitle1;

        protected @BindView(R.id.subtitle2)
        TextView subtitle2;

        @BindView(R.id.imageView) protected ImageView imageView;
        @BindView(R.id.wonIcon) protected ImageView wonIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            ColorHelper.tintWithTrainingColor(wonIcon);
        }

    }

    /**
     * Sums the row counts of all sections, so an empty map and a map of empty lists both count as
     * empty.
     */
    public boolean isEmpty() {
        int count = 0;
        for (Integer section : sectionedChallenges.keySet()) {
            count += getItemCount(section);
        }
        return count == 0;
    }

    /**
     * Also empties the caller's map, since the adapter holds it by reference.
     */
    public void clear() {
        sectionedChallenges.clear();
        notifyDataSetChanged();
    }

    /**
     * Putting a section key that already exists replaces its list; either way the whole list is
     * redrawn.
     */
    public void add(int section, List<DuelChallenge> challenges) {
        sectionedChallenges.put(section, challenges);
        notifyDataSetChanged();
    }

}
