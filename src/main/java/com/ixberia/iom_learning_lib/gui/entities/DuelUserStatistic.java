package com.ixberia.iom_learning_lib.gui.entities;

import android.content.Context;

import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.model.user.User;

/**
 * This class is used to get some information about a duel participant, to show in UI.
 */
public class DuelUserStatistic {
    private final Context context;
    private final User user;
    private final int totalCount;
    private final int rightCount;
    private final int wrongCount;
    private final String name;
    private final String status;
    private final boolean isForCurrentUser;

    /**
     * Initializes the object.
     *
     * @param context     the context
     * @param user        the user who takes part in the duel
     * @param totalCount  the total count of answered questions
     * @param rightCount  the number of questions answered correctly
     * @param wrongCount  the number of questions answered incorrectly
     */
    public DuelUserStatistic(Context context, User user, int totalCount, int rightCount, int wrongCount) {
        this.context = context;
        this.user = user;
        // The status and name depend on whether this participant is the current user.
        this.isForCurrentUser = UserService.getInstance().isCurrentUser(user);
        if (isForCurrentUser) {
            // The current user's own entry shows the waiting status, since the other participant
            // is then shown as playing.
            this.status = context.getString(R.string.duel_state_waiting);
            // The format string is expected to take the full name as its single argument.
            this.name = String.format(context.getString(R.string.duel_self_with_name_format),
                    user.getFirstName() + " " + user.getLastName());
        }
        else {
            this.status = context.getString(R.string.duel_state_playing);
            // The full name is first and last name joined by one space; null parts appear as
            // "null".
            this.name = user.getFirstName() + " " + user.getLastName();
        }

        // The counts are stored as given; nothing checks that right plus wrong equals the total.
        this.totalCount = totalCount;
        this.rightCount = rightCount;
        this.wrongCount = wrongCount;
    }

    public String getName() {
        return name;
    }

    public URLResource getImage() {
        return user.getImage();
    }

    public User getUser() {
        return user;
    }

    public String getStatus() {
        return status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }
}
