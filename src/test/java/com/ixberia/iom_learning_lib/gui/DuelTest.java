/*
 * Runs the duel screens under Robolectric against the support class's test server, with two
 * accounts. The field benUsesTheApp records which account the app is logged in as. device()
 * switches the HTTP client to either account for one REST call and always switches it back in a
 * finally block, so calls made "on the other device" leave the app's login as it was. Tests build
 * server state with challenge() and playOnDevice(), open DuelActivity, wait for its swipe refresh
 * to stop, and read the list rows as "|"-joined strings. Screens started from the overview end
 * through back(), which forwards their result and waits for the refresh it triggers.
 */
package com.ixberia.iom_learning_lib.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.ServerTestSupport;
import com.ixberia.iom_learning_lib.events.duel.UpdateDuelsEvent;
import com.ixberia.iom_learning_lib.gui.activity.DuelActivity;
import com.ixberia.iom_learning_lib.gui.activity.DuelChallengeActivity;
import com.ixberia.iom_learning_lib.gui.activity.DuelDialogActivity;
import com.ixberia.iom_learning_lib.gui.activity.DuelPlayActivity;
import com.ixberia.iom_learning_lib.gui.activity.DuelResponseActivity;
import com.ixberia.iom_learning_lib.gui.activity.DuelResultActivity;
import com.ixberia.iom_learning_lib.gui.activity.DuelWaitingActivity;
import com.ixberia.iom_learning_lib.gui.activity.MainActivity;
import com.ixberia.iom_learning_lib.http.HttpClientHolder;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.RestResult;
import com.ixberia.iom_learning_lib.model.duel.DuelChallenge;
import com.ixberia.iom_learning_lib.model.duel.DuelChallengeEntity;
import com.ixberia.iom_learning_lib.model.enums.PushType;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import learningserver.Model;
import retrofit2.Call;

/**
 * Anna and Ben duel in "Hand hygiene" (three rounds of three questions). The app is used by one of
 * them at a time, switched as a login does; what the other does meanwhile goes from that user's
 * own device straight to the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class DuelTest extends LearnTestSupport {

    /**
     * Must equal the id the test server gives the BEN account; the challenges and the assertion on
     * challengedId use it.
     */
    private static final long BEN_ID = 2;
    private static final String BEN = "ben@example.com";
    private static final String BEN_PASSWORD = "ben-pass-2";

    /**
     * False while the default account is the app's user, and set by loginAsBen. device() reads it
     * to restore the client after each call.
     */
    private boolean benUsesTheApp;

    /** Logs the HTTP client in as Ben or Anna. */
    private void client(boolean ben) {
        HttpClientHolder.initHttpClient(ben ? BEN : ServerTestSupport.ANNA, ben ? BEN_PASSWORD : ServerTestSupport.ANNA_PASSWORD);
    }

    /** Makes Ben the app's current user as a login does, and syncs his trainings. */
    private void loginAsBen() throws Exception {
        // Set before any request, so a device() call made later restores this account rather than
        // the default one.
        benUsesTheApp = true;
        client(true);
        // The REST login's answer becomes the app's current user. The blocking fetch then stores
        // training 10 for this account before the next line reads it.
        UserService.getInstance().setCurrentUser(RuntimeEnvironment.getApplication(),
                RestService.checkAndUnwrap(RestService.createService().login().execute()), BEN, BEN_PASSWORD, null);
        TrainingService.getInstance().getTrainingsFromServerBlocking();
        training = PersistenceService.getInstance().getTraining(10L);
        TrainingService.getInstance().setCurrentTraining(training);
    }

    /** A call Ben or Anna makes on their own device. */
    private <T> T device(boolean ben, Function<RestService, Call<RestResult<T>>> call) throws Exception {
        client(ben);
        try {
            // The REST service is created after the client switch, so the call goes out with this
            // account's credentials.
            return RestService.checkAndUnwrap(call.apply(RestService.createService()).execute());
        } finally {
            // Runs even when the call throws, for example on the 401 answers some tests provoke,
            // so the app's account is never left switched.
            client(benUsesTheApp);
        }
    }

    /** Anna challenges Ben on her device; Ben accepts on his when asked to. */
    private long challenge(boolean accepted) throws Exception {
        // Training 10 and BEN_ID make the duel. The id the server returns is what acceptChallenge
        // and the callers refer to.
        long id = device(false, s -> s.challenge(10L, BEN_ID)).getId();
        if (accepted) {
            device(true, s -> s.acceptChallenge(id));
        }
        return id;
    }

    /** Sends a player's result of the duel's round (0 = first) from that player's device. */
    private void playOnDevice(boolean ben, int round, int correct) throws Exception {
        // Reads the round's id from the server's latest duel, so round 0 is the first round of the
        // most recent challenge.
        long roundId = duel().rounds.get(round).id;
        device(ben, s -> s.sendRoundResult(roundId, correct));
    }

    private Model.Duel duel() {
        // The last duel in the server's list is taken as the newest. Tests that create two
        // challenges rely on this to reach the second.
        List<Model.Duel> duels = support.server.getDuels();
        return duels.get(duels.size() - 1);
    }

    private static boolean refreshing(Activity activity) {
        return ((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing();
    }

    private DuelActivity overview() throws Exception {
        DuelActivity duels = open(DuelActivity.class, null);
        waitFor(() -> !refreshing(duels));
        return duels;
    }

    /** Hands a finished screen's result to the overview, as Android does, and waits for its refresh. */
    private void back(DuelActivity duels, Activity finished) throws Exception {
        // Passes the finished screen's start intent, result code and result data, the same three
        // values onActivityResult would get.
        shadowOf(duels).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        close(finished);
        waitFor(() -> !refreshing(duels));
    }

    /** Each row of the screen's list: a header's text, or the texts of the row's views joined by "|". */
    private static List<String> rows(Activity activity, int... ids) {
        // Idling before and after each scroll lets the list lay the row out.
        // findViewHolderForAdapterPosition only finds rows that are laid out.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Header rows are plain TextViews whose own text starts the string. Other rows start
            // empty and collect only the listed views.
            StringBuilder texts = new StringBuilder(row instanceof TextView ? ((TextView) row).getText() : "");
            for (int id : ids) {
                TextView view = row.findViewById(id);
                // Hidden or empty views are skipped, so a duel row with a title and both subtitles
                // reads "title|Round 1|Your turn" and never has empty fields.
                if (view != null && view.isShown() && view.getText().length() > 0) {
                    texts.append(texts.length() > 0 ? "|" : "").append(view.getText());
                }
            }
            rows.add(texts.toString());
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static List<String> duelRows(Activity duels) {
        return rows(duels, R.id.title, R.id.subtitle1, R.id.subtitle2);
    }

    private static List<String> playerRows(DuelWaitingActivity waiting) {
        return rows(waiting, R.id.userName, R.id.userStatus, R.id.totalValue, R.id.rightValue, R.id.wrongValue);
    }

    /** Plays the overview's first open duel's round, answering right or wrong, up to the waiting screen. */
    private DuelWaitingActivity play(DuelActivity duels, boolean... right) throws Exception {
        // Row 0 is the "Open duels" header, so row 1 is the first open duel.
        row(duels, 1).performClick();
        DuelPlayActivity play = openStarted(duels, DuelPlayActivity.class);
        for (boolean answer : right) {
            answer(play, answer);
        }
        // The play screen finishes once the last answer's round result is sent, and it starts the
        // waiting screen before finishing.
        waitFor(play::isFinishing);
        DuelWaitingActivity waiting = openStarted(play, DuelWaitingActivity.class);
        back(duels, play);
        return waiting;
    }

    /** Opens the round's dialog the waiting screen started and checks its title and text. */
    private DuelDialogActivity dialog(DuelWaitingActivity waiting, String title, String text) {
        DuelDialogActivity dialog = openStarted(waiting, DuelDialogActivity.class);
        // Title and text are joined with a space so that one assertion shows both when either
        // differs.
        assertEquals(title + " " + text, text(dialog, R.id.textViewTitle) + " " + text(dialog, R.id.textViewDesc));
        return dialog;
    }

    /** Opens the challenge screen from the overview and taps Ben. */
    private DuelChallengeActivity challengeInApp(DuelActivity duels) throws Exception {
        duels.findViewById(R.id.challengeButton).performClick();
        DuelChallengeActivity opponents = openStarted(duels, DuelChallengeActivity.class);
        // Waits twice: first for the opponents list to load, then after the tap for the challenge
        // request to finish.
        waitFor(() -> !refreshing(opponents));
        assertEquals(List.of("Ben Berg"), rows(opponents, R.id.title));
        row(opponents, 0).performClick();
        waitFor(() -> !refreshing(opponents));
        return opponents;
    }

    private void respond(DuelActivity duels, int button) throws Exception {
        row(duels, 1).performClick();
        DuelResponseActivity response = openStarted(duels, DuelResponseActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Anna Adler challenges you in Hand hygiene.", text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The caller picks the button: BUTTON_POSITIVE accepts, BUTTON_NEGATIVE declines.
        dialog.getButton(button).performClick();
        waitFor(response::isFinishing);
        back(duels, response);
    }

    @Test
    public void aChallengeShowsInBothOverviews() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // Opens the overview as a user does, through the home menu, instead of starting it
        // directly.
        shadowOf(main).clickMenuItem(R.id.action_duel);
        DuelActivity duels = openStarted(main, DuelActivity.class);
        waitFor(() -> !refreshing(duels));
        // Before any duel exists the overview shows its empty text.
        assertEquals(View.VISIBLE, duels.findViewById(R.id.emptyText).getVisibility());

        DuelChallengeActivity opponents = challengeInApp(duels);
        assertTrue(opponents.isFinishing());
        assertEquals("Challenge sent to Ben Berg.", toast());
        back(duels, opponents);
        // The sent challenge is listed as open, waiting for the opponent's answer, and the empty
        // text is hidden.
        assertEquals(List.of("Open duels", "Ben Berg|Waiting for the answer", "Completed duels"), duelRows(duels));
        assertEquals(View.GONE, duels.findViewById(R.id.emptyText).getVisibility());
        Model.Duel sent = duel();
        // ANNA_ID comes from the support class. The server holds the default account as challenger
        // and BEN as challenged in training 10.
        assertEquals(List.of(ANNA_ID, BEN_ID, 10L), List.of(sent.challengerId, sent.challengedId, sent.trainingId));
        // The overview stored the duel locally under the id the server gave it.
        assertEquals(sent.id, (long) PersistenceService.getInstance().getAllDuelChallenges().get(0).getId());
        // Anna waits for Ben's answer: her own challenge opens nothing, and a second one is refused.
        row(duels, 1).performClick();
        // No started activity means the click on one's own pending challenge did nothing.
        assertNull(shadowOf(duels).getNextStartedActivity());
        close(challengeInApp(duels));
        assertEquals("You already have a duel with Ben Berg.", toast());
        // The refused second challenge created no duel on the server.
        assertEquals(1, support.server.getDuels().size());

        // The overview is closed before the account switch so that it does not refresh under the
        // new user.
        close(duels);
        loginAsBen();
        assertEquals(List.of("Open duels", "Anna Adler|Challenged you", "Completed duels"), duelRows(overview()));
    }

    @Test
    public void theChallengedDeclinesOneChallengeAndAcceptsAnother() throws Exception {
        // A pending challenge, not accepted, so the challenged user gets the accept/decline
        // dialog.
        challenge(false);
        loginAsBen();
        DuelActivity duels = overview();
        respond(duels, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("DECLINED", duel().status);
        // A declined duel moves under the "Completed duels" header.
        assertEquals(List.of("Open duels", "Completed duels", "Anna Adler|Declined"), duelRows(duels));

        // Anna challenges again; the push about it makes the overview fetch the duels.
        long second = challenge(false);
        Bus.getInstance().post(new UpdateDuelsEvent(10L, second, PushType.DUEL_NEW_CHALLENGE, null, null));
        // The push starts the overview's refresh; the list is only read once it stops.
        waitFor(() -> !refreshing(duels));
        assertEquals(List.of("Open duels", "Anna Adler|Challenged you", "Completed duels", "Anna Adler|Declined"), duelRows(duels));

        respond(duels, DialogInterface.BUTTON_POSITIVE);
        assertEquals("ACCEPTED", duel().status);
        // After acceptance the round is shown as the challenged user's turn.
        assertEquals(List.of("Open duels", "Anna Adler|Round 1|Your turn", "Completed duels", "Anna Adler|Declined"), duelRows(duels));
    }

    @Test
    public void bothPlayTheRoundAndSeeWhoWonIt() throws Exception {
        // Accepted on the other device, so the challenger can play round 1 at once.
        challenge(true);
        DuelActivity duels = overview();
        assertEquals("Ben Berg|Round 1|Your turn", duelRows(duels).get(1));
        // Three answers, two right, are shown as total 3, right 2, wrong 1 in the player row.
        DuelWaitingActivity waiting = play(duels, true, true, false);
        assertEquals("Ben Berg is playing his round.", text(waiting, R.id.textView));
        assertEquals(List.of("Ben Berg|Playing|0|0|0", "You (Anna Adler)|Waiting|3|2|1"), playerRows(waiting));
        // The server stored the challenger's 2 correct answers for round 1.
        assertEquals(2, (int) duel().rounds.get(0).correctCountChallenger);
        assertEquals("Ben Berg|Round 1|Ben Berg's turn", duelRows(duels).get(1));
        close(waiting);
        close(duels);

        loginAsBen();
        duels = overview();
        // One right against the challenger's two, so the challenger wins round 1, and the dialog
        // says so to the user who lost.
        waiting = play(duels, true, false, false);
        // The "is playing" text is hidden once both players have played the round.
        assertEquals(View.GONE, waiting.findViewById(R.id.textView).getVisibility());
        assertEquals(List.of("Anna Adler|Playing|3|2|1", "You (Ben Berg)|Waiting|3|1|2"), playerRows(waiting));
        dialog(waiting, "You lost!", "Anna Adler won this round.");
        // The round is completed and counted as won by the challenger, and round 2 becomes the
        // current user's turn.
        assertEquals(List.of("COMPLETED", 1), List.of(duel().rounds.get(0).status, duel().challengerRoundsWon));
        assertEquals("Anna Adler|Round 2|Your turn", duelRows(duels).get(1));
    }

    @Test
    public void aRefusedAnswerToTheChallengeOffersToSendItAgain() throws Exception {
        challenge(false);
        loginAsBen();
        DuelActivity duels = overview();
        row(duels, 1).performClick();
        DuelResponseActivity response = openStarted(duels, DuelResponseActivity.class);
        // Ben's login is no longer valid when he accepts: the server answers 401.
        HttpClientHolder.initHttpClient(BEN, "expired");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The snackbar appears asynchronously after the refused request, so the test polls for its
        // text view.
        waitFor(() -> response.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Something went wrong. Please try again.", text(response, com.google.android.material.R.id.snackbar_text));
        // The failed accept left the duel pending on the server.
        assertEquals("PENDING", duel().status);

        // Valid credentials are restored before tapping the snackbar's retry action, so the second
        // send succeeds.
        client(true);
        response.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitFor(response::isFinishing);
        assertEquals("ACCEPTED", duel().status);
    }

    @Test
    public void aRefusedRoundResultOffersToSendItAgain() throws Exception {
        challenge(true);
        DuelActivity duels = overview();
        row(duels, 1).performClick();
        DuelPlayActivity play = openStarted(duels, DuelPlayActivity.class);
        answer(play, true);
        answer(play, true);
        // Anna's login is no longer valid when the round is sent: the server answers 401.
        HttpClientHolder.initHttpClient(ServerTestSupport.ANNA, "expired");
        answer(play, false);
        waitFor(() -> play.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Something went wrong. Please try again.", text(play, com.google.android.material.R.id.snackbar_text));
        // A null count means the server stored nothing for the refused round.
        assertNull(duel().rounds.get(0).correctCountChallenger);

        client(false);
        play.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitFor(play::isFinishing);
        assertEquals(2, (int) duel().rounds.get(0).correctCountChallenger);
    }

    @Test
    public void theWaitingScreenUpdatesWhenTheOpponentHasPlayed() throws Exception {
        challenge(true);
        // The challenger has already played round 1 with 3 right, so row 1 opens the waiting
        // screen instead of the play screen.
        playOnDevice(false, 0, 3);
        DuelActivity duels = overview();
        row(duels, 1).performClick();
        DuelWaitingActivity waiting = openStarted(duels, DuelWaitingActivity.class);
        assertEquals(List.of("Ben Berg|Playing|0|0|0", "You (Anna Adler)|Waiting|3|3|0"), playerRows(waiting));

        playOnDevice(true, 0, 3);
        // The round-ended push makes the overview refresh, and the open waiting screen updates
        // from that.
        Bus.getInstance().post(new UpdateDuelsEvent(10L, duel().id, PushType.DUEL_ROUND_ENDED, null, null));
        waitFor(() -> !refreshing(duels));
        assertEquals(View.GONE, waiting.findViewById(R.id.textView).getVisibility());
        assertEquals(List.of("Ben Berg|Playing|3|3|0", "You (Anna Adler)|Waiting|3|3|0"), playerRows(waiting));
        // 3 correct against 3 correct ends the round in a draw.
        dialog(waiting, "Draw!", "This round ended in a draw.");
    }

    /**
     * Anna wins the first round 3:1, Ben the second 2:1, Anna answers 2 of the last; then Ben plays
     * the last round in the app, closes its dialog and opens the result from the overview, which
     * must show the duel as given.
     */
    private DuelResultActivity finishTheDuelAsBen(boolean[] answers, String title, String text, String duel, String badges) throws Exception {
        challenge(true);
        // Per round, the challenger's count, then the challenged user's: round 1 is 3:1, round 2
        // is 1:2, round 3 only has the challenger's 2, since the challenged user plays it in the
        // app.
        int[][] counts = {{3, 1}, {1, 2}, {2}};
        for (int round = 0; round < 3; round++) {
            for (int player = 0; player < counts[round].length; player++) {
                // Index 1 is the challenged user, so that count is sent from the BEN device.
                playOnDevice(player == 1, round, counts[round][player]);
            }
        }
        loginAsBen();
        DuelActivity duels = overview();
        assertEquals("Anna Adler|Round 3|Your turn", duelRows(duels).get(1));
        // Three right answers beat 2 and give rounds 1:2, a won duel. Two right answers draw round
        // 3 and give rounds 1:1, a drawn duel.
        DuelDialogActivity dialog = dialog(play(duels, answers), title, text);
        // The dialog's image shows only for a won round.
        assertEquals(title.equals("You won!") ? View.VISIBLE : View.GONE, dialog.findViewById(R.id.imageView).getVisibility());
        dialog.findViewById(R.id.button).performClick();
        assertTrue(dialog.isFinishing());

        assertEquals(List.of("Open duels", "Completed duels", "Anna Adler|Completed|" + duel), duelRows(duels));
        assertEquals(duel.equals("Won") ? View.VISIBLE : View.GONE, row(duels, 2).findViewById(R.id.wonIcon).getVisibility());
        // Row 0 is the "Open duels" header and row 1 the "Completed duels" header, so row 2 is the
        // finished duel.
        row(duels, 2).performClick();
        DuelResultActivity result = openStarted(duels, DuelResultActivity.class);
        // The opponent is on the left, the current user on the right.
        assertEquals("Anna " + badges + " Ben", text(result, R.id.namePlayerOneFirst) + " " + text(result, R.id.badgeLeft) + ":"
                + text(result, R.id.badgeRight) + " " + text(result, R.id.namePlayerTwoFirst));
        return result;
    }

    @Test
    public void theResultScreenAndDialogShowTheWinner() throws Exception {
        DuelResultActivity result = finishTheDuelAsBen(new boolean[]{true, true, true}, "You won!", "You won this round.", "Won", "1:2");
        assertEquals((Long) BEN_ID, duel().winnerId);
        // Each round row shows the opponent's count on the left and the current user's on the
        // right; round 3's 2:3 is the winning one.
        assertEquals(List.of("Round 1|3|1", "Round 2|1|2", "Round 3|2|3"), rows(result, R.id.header, R.id.counterLeft, R.id.counterRight));
    }

    @Test
    public void aDrawIsShownAsADraw() throws Exception {
        finishTheDuelAsBen(new boolean[]{true, true, false}, "Draw!", "This round ended in a draw.", "Draw", "1:1");
        // A drawn duel has no winner on the server.
        assertNull(duel().winnerId);
    }

    @Test
    public void theStoredDuelsStayWhenTheServerCannotBeReached() throws Exception {
        challenge(false);
        close(overview());
        // Nothing listens on port 1, so the refresh fails. The duels stored by the first overview
        // must still show, together with the error snackbar.
        RestService.init("http://127.0.0.1:1/");
        DuelActivity duels = overview();
        assertEquals(List.of("Open duels", "Ben Berg|Waiting for the answer", "Completed duels"), duelRows(duels));
        assertEquals("Something went wrong. Please try again.", text(duels, com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void deletingAStoredDuelKeepsTheOtherDuel() throws Exception {
        long declined = challenge(false);
        // The first challenge is declined from the BEN device, and a second pending one is made
        // beside it.
        device(true, s -> s.declineChallenge(declined));
        challenge(false);
        close(overview());
        // Deleting the declined duel locally must leave the other duel with all three of its
        // rounds.
        PersistenceService.getInstance().deleteDuelChallenge(declined);

        List<DuelChallenge> left = PersistenceService.getInstance().getAllDuelChallenges();
        assertEquals(1, left.size());
        assertEquals(3, left.get(0).getRounds().size());
    }

    @Test
    public void deletingADuelKeepsItsPlayers() throws Exception {
        challenge(false);
        close(overview());
        // A local-only duel 99 shares both players with the stored duel, so deleting it tests that
        // players are not deleted along with a duel.
        DuelChallenge duel = new DuelChallengeEntity();
        duel.setId(99L);
        duel.setChallenger(UserService.getInstance().getCurrentUser());
        duel.setChallenged(PersistenceService.getInstance().getAllDuelChallenges().get(0).getChallenged());
        PersistenceService.getInstance().save(duel);
        PersistenceService.getInstance().deleteDuelChallenge(99L);

        // The current user is still set, and the remaining duel can still load its challenged
        // player.
        assertTrue(UserService.getInstance().isCurrentUserSet());
        List<DuelChallenge> left = PersistenceService.getInstance().getAllDuelChallenges();
        assertEquals(1, left.size());
        assertEquals("Ben", left.get(0).getChallenged().getFirstName());
    }
}
