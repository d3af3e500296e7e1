package com.ixberia.iom_learning_lib.gui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.ServerTestSupport;
import com.ixberia.iom_learning_lib.gui.adapter.QuestionAdapter;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.model.training.ProgressGroup;
import com.ixberia.iom_learning_lib.model.training.Training;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Anna logged in as the app does, her trainings synced from the server replacement and "Hand
 * hygiene" (two levels of two cards, two right answers in a row to learn a card) as the current
 * training; the screens a test opens are closed after it.
 */
public abstract class LearnTestSupport {

    /**
     * The user's id on the server replacement, used to query what it received.
     */
    static final long ANNA_ID = 1;

    @Rule
    public ServerTestSupport support = new ServerTestSupport();

    /**
     * Every screen opened through open is listed here, so closeScreens can destroy whatever is
     * still open.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    protected Training training;

    @Before
    public void loginAndSync() throws Exception {
        // Syncing first puts training 10 in persistence before it is read below.
        support.syncTrainingsAs(ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD);
        UserService.getInstance().setCurrentUser(RuntimeEnvironment.getApplication(),
                RestService.checkAndUnwrap(RestService.createService().login().execute()),
                ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD, null);
        // Tests read this instance, so it must be the one set as current.
        training = PersistenceService.getInstance().getTraining(10L);
        TrainingService.getInstance().setCurrentTraining(training);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            // Pause, stop, destroy: the order Android ends an activity in.
            controller.pause().stop().destroy();
        }
    }

    /** Closes the screen as Android does once it finished. */
    void close(Activity activity) {
        // Removing from the list inside the loop is only possible because the method returns right
        // after; another iteration would throw ConcurrentModificationException.
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                controllers.remove(controller);
                // Runs what the destroy posted to the main looper before the test goes on.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
    }

    /** Recreates the screen as Android does on a rotation, and gives the new instance. */
    Activity recreate(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                // The controller is kept and get() now returns the new instance.
                controller.recreate();
                ShadowLooper.idleMainLooper();
                return controller.get();
            }
        }
        // Only screens opened through open can be recreated.
        throw new IllegalArgumentException(String.valueOf(activity));
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Opens the screen the activity started last, checking that it is of the given type. */
    <T extends Activity> T openStarted(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return open(type, intent);
    }

    View row(Activity activity, int position) {
        // Lays the list out first; findViewHolderForAdapterPosition gives null for a row not laid
        // out yet.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown; the text is read from the toast's own view.
        return toast == null ? null : text(toast.getView(), R.id.message);
    }

    /**
     * Selects the shown question's right or wrong answers (for a wrong answer the first wrong one)
     * and presses the button below them.
     */
    void answer(Activity activity, boolean right) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        QuestionAdapter adapter = (QuestionAdapter) list.getAdapter();
        // Position 0 is the question itself; answers start at 1.
        for (int position = 1; position < adapter.getItemCount(); position++) {
            if (adapter.getItem(position).getAnswerOption().isCorrect() == right) {
                row(activity, position).performClick();
                // For a right answer every correct option is picked, for a wrong one only the
                // first wrong option.
                if (!right) {
                    break;
                }
            }
        }
        press(activity);
    }

    void press(Activity activity) {
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.bottomButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Learns every card of the levels as answering each right twice would. */
    void learnAllLevels() throws Exception {
        for (ProgressGroup group : training.getProgressGroups()) {
            for (LearningCard card : group.getLearningCards()) {
                // Two right answers in a row learn a card.
                TrainingService.getInstance().update(card, true);
                TrainingService.getInstance().update(card, true);
            }
        }
    }

    /** Waits up to ten seconds for the app's background threads to reach the state. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 tries of 50 ms give about ten seconds; the assert below fails if the state never
        // came.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
