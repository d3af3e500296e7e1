/*
 * Tests the chat screen against the local learning server. Each test logs in as a seeded user,
 * syncs trainings, makes one training current and builds ChatActivity from the intent that
 * startActivity recorded. Replies arrive asynchronously, so waitUntil polls a condition while
 * idling the main looper. The tests cover message order and layout, sending, failed and offline
 * sends, paging older messages by pulling down, a training without a chat, and a message pushed
 * through the event bus.
 */
package com.ixberia.iom_learning_lib.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.ServerTestSupport;
import com.ixberia.iom_learning_lib.events.chat.NewChatMessageEvent;
import com.ixberia.iom_learning_lib.gui.activity.ChatActivity;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import learningserver.Model;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The chat that training 10 opens. The server-side checks and postAsBen address it directly.
     */
    private static final long CHAT_ID = 500L;

    @Rule
    public ServerTestSupport support = new ServerTestSupport();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in, syncs the user's trainings and makes the given one current. */
    private void loginWithTraining(String eMail, String password, long trainingId) throws Exception {
        support.syncTrainingsAs(eMail, password);
        // The sync runs before the login, so the training read below is already stored. The
        // unwrapped login reply becomes the current user together with the same credentials.
        UserService.getInstance().setCurrentUser(app, RestService.checkAndUnwrap(RestService.createService().login().execute()),
                eMail, password, null);
        TrainingService.getInstance().setCurrentTraining(PersistenceService.getInstance().getTraining(trainingId));
    }

    /** Calls ChatActivity.startActivity from an activity, as the training's home screen does. */
    private void startChat() {
        // Robolectric records the started intent instead of starting anything. openChat takes the
        // intent from there, and aTrainingWithoutAChatStartsNothing checks that none was recorded.
        ChatActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Starts the chat as anna from training 10 and waits for its first page. */
    private ChatActivity openChat() throws Exception {
        loginWithTraining(ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD, 10L);
        startChat();
        // getNextStartedActivity consumes the recorded intent. The chat activity is built from it
        // so it receives whatever extras startActivity put in.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The first page has loaded once the refresh indicator stops.
        waitUntil(() -> !refreshLayout(activity).isRefreshing());
        return activity;
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop makes at most 200 rounds 25 ms apart, about five seconds in all. Each round
        // idles the main looper so results posted from background work get applied. The final
        // assert fails the test if the condition is still false.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static SwipeRefreshLayout refreshLayout(ChatActivity activity) {
        return activity.findViewById(R.id.refreshLayout);
    }

    private static RecyclerView list(ChatActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static View row(ChatActivity activity, int position) {
        // Off-screen rows have no view holder, so the list scrolls and lays out first. A position
        // past the end still finds none, and reading itemView then throws a NullPointerException.
        list(activity).scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        View view = row.findViewById(id);
        // A missing view yields null, which the tests use to check that the user's own messages
        // have no sender name.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Drags the list down: it scrolls toward the older messages at its top. */
    private static void pullDown(ChatActivity activity) {
        RecyclerView list = list(activity);
        // The highest positions hold the oldest messages at the top of the list. The list is
        // placed near them and then dragged 10000 px upward, past the top edge.
        list.scrollToPosition(list.getAdapter().getItemCount() - 3);
        ShadowLooper.idleMainLooper();
        list.scrollBy(0, -10000);
        ShadowLooper.idleMainLooper();
    }

    /** Writes a message into the chat as ben, through the server's HTTP API. */
    private void postAsBen(String text) throws Exception {
        // The message goes to the server as ben without passing through the app, so the app only
        // learns of it through its own loading. Any reply other than 200 fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(support.server.getBaseUrl() + "chats/" + CHAT_ID + "/messages").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer ben-token-2");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("text=" + text).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    private void send(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.input)).setText(text);
        activity.findViewById(R.id.sendButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chatShowsTheServersMessagesNewestAtTheBottomWithIncomingApart() throws Exception {
        ChatActivity activity = openChat();

        // The seeded chat holds three messages, and position 0 is the newest. Its larger bottom
        // shows that the newest row is drawn lowest.
        assertEquals(3, list(activity).getAdapter().getItemCount());
        View newest = row(activity, 0);
        assertEquals("Let's have a duel then.", text(newest, R.id.message));
        // The user's own message has no sender name view, while ben's incoming one shows his name.
        assertNull(text(newest, R.id.senderName));
        View incoming = row(activity, 1);
        assertEquals("Me! The second level is the hard one.", text(incoming, R.id.message));
        assertEquals("Ben Berg", text(incoming, R.id.senderName));
        assertEquals("Hello, who else is doing the hygiene training?", text(row(activity, 2), R.id.message));
        assertTrue(newest.getBottom() > incoming.getBottom());
    }

    @Test
    public void aSentMessageShowsAndReachesTheServerButAnEmptyOneIsNotSent() throws Exception {
        ChatActivity activity = openChat();

        send(activity, "I am in, Ben.");
        // Sending is done once the adapter holds 4 rows. The new message must then be at position
        // 0, carry no sender name, leave the input empty and be stored last on the server with
        // anna as sender.
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 4);
        assertEquals("I am in, Ben.", text(row(activity, 0), R.id.message));
        assertNull(text(row(activity, 0), R.id.senderName));
        assertEquals("", ((EditText) activity.findViewById(R.id.input)).getText().toString());
        List<Model.ChatMessage> held = support.server.getChatMessages(CHAT_ID);
        assertEquals(4, held.size());
        assertEquals("I am in, Ben.", held.get(3).text);
        assertEquals(support.server.getUser(ServerTestSupport.ANNA).id, held.get(3).senderId);

        // Text of only spaces must not be sent: the button stays visible and neither the server
        // nor the list grows.
        send(activity, "   ");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sendButton).getVisibility());
        assertEquals(4, support.server.getChatMessages(CHAT_ID).size());
        assertEquals(4, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void aFailedSendKeepsTheTextForARetry() throws Exception {
        ChatActivity activity = openChat();
        // With the server stopped, the send fails. The test waits for the send button to return,
        // then expects the text still in an enabled input and no new row.
        support.server.stop();

        send(activity, "Anyone there?");
        waitUntil(() -> activity.findViewById(R.id.sendButton).getVisibility() == View.VISIBLE);
        assertEquals("Anyone there?", ((EditText) activity.findViewById(R.id.input)).getText().toString());
        assertTrue(activity.findViewById(R.id.input).isEnabled());
        assertEquals(3, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void pullingDownLoadsOlderMessagesPageByPage() throws Exception {
        // The 25 posts plus the 3 seeded messages make 28. The first page holds the newest 20,
        // starting with "Message 25".
        for (int i = 1; i <= 25; i++) {
            postAsBen("Message " + i);
        }
        ChatActivity activity = openChat();
        assertEquals(20, list(activity).getAdapter().getItemCount());
        assertEquals("Message 25", text(row(activity, 0), R.id.message));

        // The first pull loads the remaining 8 and puts the oldest seeded message at position 27.
        // The second pull finds nothing older, so the count stays at 28.
        pullDown(activity);
        waitUntil(() -> !refreshLayout(activity).isRefreshing());
        assertEquals(28, list(activity).getAdapter().getItemCount());
        assertEquals("Message 25", text(row(activity, 0), R.id.message));
        assertEquals("Hello, who else is doing the hygiene training?", text(row(activity, 27), R.id.message));

        pullDown(activity);
        waitUntil(() -> !refreshLayout(activity).isRefreshing());
        assertEquals(28, list(activity).getAdapter().getItemCount());

        // The refresh gesture starts again from the newest page.
        ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).onRefresh();
        waitUntil(() -> !refreshLayout(activity).isRefreshing());
        // Refreshing keeps only the first page, so the 8 older rows are gone again and 20 remain.
        assertEquals(20, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void aTrainingWithoutAChatStartsNothing() throws Exception {
        // Training 20, reached as ben, has no chat, so startChat must record no started activity
        // at all.
        loginWithTraining("ben@example.com", "ben-pass-2", 20L);
        startChat();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aNewMessageShowsEvenWhenItIsOlderThanTheShownOnes() throws Exception {
        ChatActivity activity = openChat();
        // The pushed message is meant to be older than the three shown. After the bus delivery is
        // idled through, it must appear at position 3, the oldest end, rather than be dropped.
        Bus.getInstance().post(new NewChatMessageEvent(CHAT_ID, 900L, "An early hello.", 1000L, "Ben Berg",
                support.server.getUser("ben@example.com").id, null));
        ShadowLooper.idleMainLooper();
        assertEquals(4, list(activity).getAdapter().getItemCount());
        assertEquals("An early hello.", text(row(activity, 3), R.id.message));
    }

    @Test
    public void sendingOfflineLeavesTheInputOpenForTheText() throws Exception {
        ChatActivity activity = openChat();
        // Clearing the active network makes the device look offline. The send must then stop at
        // once, with no waiting: button and input stay usable, the text is kept and the server
        // still holds 3 messages.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        send(activity, "Anyone there?");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sendButton).getVisibility());
        assertTrue(activity.findViewById(R.id.input).isEnabled());
        assertEquals("Anyone there?", ((EditText) activity.findViewById(R.id.input)).getText().toString());
        assertEquals(3, support.server.getChatMessages(CHAT_ID).size());
    }
}
