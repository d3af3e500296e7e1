/*
 * Shows one chat's messages in a reversed list, with the newest message at adapter position 0. On
 * a first start, onActivityCreated calls loadNextMessages, which asks REST for up to 20 messages
 * older than the adapter's last item. onResponse adds each page, and an empty page sets
 * endReached. Further pages load when the user scrolls to the oldest item or pulls to refresh. A
 * non-null messagesCall marks a page request in flight. Messages pushed over the event bus are
 * inserted in comparator order, and sent messages are added at the top. Bus registration follows
 * the view lifecycle, and failures show snackbars whose retry action repeats the send or the load.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.android_base_lib.gui.util.SnackbarHelper;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.android_base_lib.util.SystemHelper;
import com.ixberia.android_base_lib.util.ValidationHelper;
import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.events.chat.NewChatMessageEvent;
import com.ixberia.iom_learning_lib.gui.adapter.ChatMessageAdapter;
import com.ixberia.iom_learning_lib.gui.misc.ChatMessageDateComparator;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.RestResult;
import com.ixberia.iom_learning_lib.http.rest.dto.ReturnConstants;
import com.ixberia.iom_learning_lib.model.chat.ChatMessage;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.ColorHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatFragment extends ButterKnifeFragment implements Callback<RestResult<List<ChatMessage>>>, SwipeRefreshLayout.OnRefreshListener {
    private static final String KEY_CHAT_ID = "KEY_CHAT_ID";
    /**
     * The page size passed to getMessagesBefore.
     */
    private static final Long LIMIT = 20L;

    private long chatId;
    private ChatMessageAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set when a page comes back empty, which makes loadNextMessages do nothing until onRefresh
     * clears it.
     */
    private boolean endReached;
    private Call<RestResult<ChatMessage>> sendCall;
    /**
     * Not null while a page request is pending. onResponse and onFailure reset it, and the scroll
     * listener checks it before starting another load.
     */
    private Call<RestResult<List<ChatMessage>>> messagesCall;
    /**
     * Created on the first send and reused for every later send.
     */
    private Callback<RestResult<ChatMessage>> sendCallBack;

    @BindView(R.id.emptyText)
    protected TextView emptyText;
    @BindView(R.id.input)
    protected EditText input;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.sendButton)
    protected ImageButton sendButton;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.refreshLayout)
    protected SwipeRefreshLayout refreshLayout;

    public static ChatFragment newInstance(long chatId) {
        ChatFragment fragment = new ChatFragment();

        Bundle args = new Bundle();
        args.putLong(KEY_CHAT_ID, chatId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRid() {
        return R.layout.fragment_chat;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onNewMessageEvent(NewChatMessageEvent event) {
        // Events for any other chat are ignored.
        if (event.getChatId().equals(chatId)) {

            URL imageURL = null;
            if (event.getSenderImage() != null) {
                try {
                    imageURL = new URL(event.getSenderImage());
                } catch (MalformedURLException e) {
                    // A malformed sender image URL is only logged; the message is still created
                    // with a null image URL.
                    Logger.w(this, e);
                }
            }

            ChatMessage chatMessage = PersistenceService.getInstance().createChatMessage(event.getMessageId(),
                    event.getChatId(),
                    event.getText(),
                    event.getCreationTime(),
                    event.getSenderName(),
                    imageURL,
                    event.getSenderId());
            // Inserts the message before the first item the comparator orders after it, or at the
            // end when no such item exists, including when the list is empty.
            for (int i = 0; i <= adapter.getItemCount(); i++) {
                ChatMessage tmp = i < adapter.getItemCount() ? adapter.getItem(i) : null;

                if (tmp == null || adapter.getComparator().compare(chatMessage, tmp) < 0) {
                    Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    // The device vibrates for 250 ms on each inserted message.
                    v.vibrate(250);

                    showNoMessages(false);
                    adapter.add(i, chatMessage);

                    // The list jumps to the new message only when the user is near the newest
                    // messages. For example, with the first visible position at 12 the view stays
                    // where it is.
                    if (layoutManager.findFirstVisibleItemPosition() < 5) {
                        recyclerView.scrollToPosition(i);
                    }
                    return;
                }
            }
        }
    }

    @OnClick(R.id.sendButton)
    public void sendMessage() {
        if (!ValidationHelper.isEmpty(input)) {
            // A new call is built for each send, because one retrofit call can only be enqueued
            // once.
            sendCall = RestService.createService().sendMessage(chatId, input.getText().toString());

            if (sendCallBack == null) {
                sendCallBack = new Callback<RestResult<ChatMessage>>() {
                    @Override
                    public void onResponse(@NonNull Call<RestResult<ChatMessage>> call, @NonNull Response<RestResult<ChatMessage>> response) {
                        setSendMode(false);
                        if (RestService.isResponseOkAndBodyNotEmpty(response)) {
                            ChatMessage newMessage = response.body().getReturnObject();

                            if (newMessage != null) {
                                showNoMessages(false);
                                // The message the server returns goes to position 0, the newest
                                // end. The input is cleared only here, so after a failure the text
                                // stays in place for the retry.
                                adapter.add(0, newMessage);
                                input.setText(null);
                                recyclerView.scrollToPosition(0);
                            }
                        } else {
                            // When the HTTP exchange succeeded, the server's result code chooses
                            // the snackbar text; any other failure uses ERROR_LOCAL_IO.
                            if (response.isSuccessful()) {
                                showErrorSnackbarSend(response.body().getResultCode());
                            } else {
                                showErrorSnackbarSend(ReturnConstants.ERROR_LOCAL_IO);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<RestResult<ChatMessage>> call, @NonNull Throwable t) {
                        setSendMode(false);
                        showErrorSnackbarSend(ReturnConstants.ERROR_LOCAL_IO);
                    }
                };
            }

            // Send mode is switched on before the online check; when offline it is switched off
            // again, so the text can be edited and sent while the snackbar offers a retry.
            setSendMode(true);
            if (SystemHelper.isOnline(getActivity())) {
                sendCall.enqueue(sendCallBack);
            } else {
                setSendMode(false);
                // No connection selects the no-connection text with an indefinite snackbar; every
                // other code shows the generic retry text for a long duration.
                showErrorSnackbarSend(ReturnConstants.ERROR_LOCAL_NO_CONNECTION);
            }
        }
    }

    /**
     * While a send is running, the button is replaced by the spinner and the input is locked,
     * which keeps the text from changing until the send finishes.
     */
    private void setSendMode(boolean enabled) {
        if (enabled) {
            sendButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            input.setEnabled(false);
        } else {
            sendButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            input.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.setFragmentName("Chat", this, getActivity());
        Bundle bundle = BundleHelper.getSavedStateOrArguments(this, savedInstanceState);
        chatId = bundle.getLong(KEY_CHAT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        ColorHelper.tintImageButtonWithTrainingColors(sendButton);
        ColorHelper.tintEditTextWithTrainingColors(input);
        ColorHelper.colorRefreshLayout(refreshLayout);
        ColorHelper.tintProgressBar(progressBar);

        // reverseLayout is true, so position 0, which holds the newest message, is drawn at the
        // bottom, and the last index holds the oldest loaded message.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(this);

        // The adapter is kept when the view is recreated, so the messages already loaded are shown
        // again without a new request.
        if (adapter == null) {
            adapter = new ChatMessageAdapter(getActivity(), null, new ChatMessageDateComparator());
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy < 0) {
                    // Loading starts when the oldest item comes into view while scrolling toward
                    // older messages.
                    int itemCount = layoutManager.getItemCount();
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    // The null check keeps a second page request from starting while one is still
                    // pending.
                    if (messagesCall == null) {
                        // For example, with 20 items the load starts when position 19 becomes
                        // visible.
                        if ((lastVisiblePosition + 1) == itemCount) {
                            loadNextMessages();
                        }
                    }
                }
            }
        });

        // Registration here and unregistration in onDestroyView mean bus events arrive only while
        // the views exist.
        Bus.getInstance().register(this);

        return result;
    }

    @Override
    public void onDestroyView() {
        Bus.getInstance().unregister(this);
        // Pending requests are cancelled when the views go away.
        if(sendCall != null){
            sendCall.cancel();
        }
        if(messagesCall != null){
            messagesCall.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState == null) { // no saved instance state, fragment starts first time
            // get messages from REST
            loadNextMessages();
        }
    }

    protected void loadNextMessages() {
        if (!endReached) {
            if (SystemHelper.isOnline(getActivity())) {
                refreshLayout.setRefreshing(true);
                Long oldestKnownId = null;
                if (!adapter.isEmpty()) {
                    // The id of the adapter's last, oldest message sets where the next older page
                    // begins. On an empty list it stays null.
                    oldestKnownId = adapter.getItem(adapter.getItemCount() - 1).getId();
                }

                messagesCall = RestService.createService().getMessagesBefore(chatId, oldestKnownId, 0L, LIMIT);

                messagesCall.enqueue(this);
            } else {
                // When offline, no request is made, and the snackbar's retry calls
                // loadNextMessages again.
                showErrorSnackbarMessages(ReturnConstants.ERROR_LOCAL_NO_CONNECTION);
            }
        }
    }

    private void showErrorSnackbarSend(int error) {
        showErrorSnackbar(error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private void showErrorSnackbarMessages(int error) {
        // The refresh spinner is stopped before the error is shown.
        refreshLayout.setRefreshing(false);
        showErrorSnackbar(error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextMessages();
            }
        });
    }

    private void showErrorSnackbar(int error, View.OnClickListener onClickListener) {
        int text = R.string.error_retry;
        int duration = Snackbar.LENGTH_LONG;

        switch (error) {
            case ReturnConstants.ERROR_LOCAL_NO_CONNECTION:
                text = R.string.error_no_internet_connection;

                duration = Snackbar.LENGTH_INDEFINITE;
                break;
            default:
                break;
        }
        SnackbarHelper.make(input, text, duration).setAction(R.string.retry, onClickListener).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the chat id is saved here.
        outState.putLong(KEY_CHAT_ID, chatId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResponse(@NonNull Call<RestResult<List<ChatMessage>>> call, @NonNull Response<RestResult<List<ChatMessage>>> response) {
        // messagesCall is cleared first, whatever the outcome, so that scrolling can start the
        // next load again.
        messagesCall = null;
        refreshLayout.setRefreshing(false);
        if (RestService.isResponseOkAndBodyNotEmpty(response)) {
            List<ChatMessage> messages = response.body().getReturnObject();

            if (messages != null && !messages.isEmpty()) {
                showNoMessages(false);
                // The page is handed to addAndSort, which places it in the adapter along with the
                // messages already shown.
                adapter.addAndSort(messages);
            } else {
                // The empty text appears only when nothing at all has been loaded. endReached
                // stops any further page requests.
                if (adapter.isEmpty()) {
                    showNoMessages(true);
                }
                endReached = true;
            }
        } else {
            if (response.isSuccessful()) {
                showErrorSnackbarMessages(response.body().getResultCode());
            } else {
                showErrorSnackbarMessages(ReturnConstants.ERROR_LOCAL_IO);
            }
        }
    }

    public void showNoMessages(boolean enabled){
        emptyText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(@NonNull Call<RestResult<List<ChatMessage>>> call, @NonNull Throwable t) {
        messagesCall = null;
        // A failure also clears messagesCall, and showErrorSnackbarMessages stops the refresh
        // spinner.
        showErrorSnackbarMessages(ReturnConstants.ERROR_LOCAL_IO);
    }

    @Override
    public void onRefresh() {
        // The list is emptied and endReached reset, so the load that follows starts again from the
        // newest page with no oldest known id.
        adapter.clear(true);
        endReached = false;
        loadNextMessages();
    }
}
