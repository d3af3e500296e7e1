/*
 * Shows the opponents of the current training as a searchable, pull-to-refresh list and sends a
 * duel challenge to the one the user taps. onCreate wires the search box to the adapter's filter
 * and the swipe gesture to loadData, then starts the first load. The opponent list uses one
 * guarded request held in call, whose callbacks fill, sort and snapshot the adapter. Each
 * challenge request is tracked in callSet instead. A successful challenge returns RESULT_OK with
 * an update intent and closes the screen, and onDestroy cancels whatever is still pending so that
 * late callbacks return early.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.OnItemClickListenerAdapter;
import com.ixberia.android_base_lib.gui.util.SnackbarHelper;
import com.ixberia.android_base_lib.util.SystemHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.gui.adapter.DuelOpponentsAdapter;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.RestResult;
import com.ixberia.iom_learning_lib.http.rest.dto.ReturnConstants;
import com.ixberia.iom_learning_lib.model.duel.DuelChallenge;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.ColorHelper;
import com.ixberia.iom_learning_lib.util.UserHelper;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own callback for the opponent-list request, as the swipe-refresh listener and as the
 * item-click listener of the opponents adapter.
 */
public class DuelChallengeActivity extends TrainingDependentActivity implements Callback<RestResult<List<User>>>, SwipeRefreshLayout.OnRefreshListener, OnItemClickListenerAdapter.OnItemClickListener<User, DuelOpponentsAdapter.ViewHolder> {

    @BindView(R2.id.collapsingToolbarLayout)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R2.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R2.id.searchView)
    protected SearchView searchView;
    @BindView(R2.id.emptyText)
    protected TextView emptyText;
    @BindView(R2.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Challenge requests still in flight. Each one is added before enqueue and removed in its
     * callback, and onDestroy cancels all that remain. Several can be pending at once, because
     * taps on opponents are not blocked while a challenge runs.
     */
    private Set<Call<?>> callSet = Collections.synchronizedSet(new HashSet<Call<?>>());
    /**
     * The single opponent-list request, null once it answered. loadData reuses it as a guard so
     * only one list request runs at a time.
     */
    private Call<RestResult<List<User>>> call;

    private DuelOpponentsAdapter adapter;

    /**
     * Starts the activity from the Activity passed in and result is registered with passed request
     * code.
     *
     * @param activity    acts as start point.
     * @param requestCode the request code to identify the result.
     */
    public static void startActivityForResult(final Activity activity, final int requestCode) {
        activity.startActivityForResult(getStartIntent(activity), requestCode);
    }

    /**
     * Starts the activity from the Fragment passed in and result is registered with passed request
     * code.
     *
     * @param fragment    acts as start point.
     * @param requestCode the request code to identify the result.
     */
    public static void startActivityForResult(final Fragment fragment, final int requestCode) {
        fragment.startActivityForResult(getStartIntent(fragment.getActivity()), requestCode);
    }

    /**
     * Gets the start intent of the activity.
     *
     * @param activity acts as a start point.
     * @return start intent of the activity.
     */
    private static Intent getStartIntent(final Activity activity) {
        return new Intent(activity, DuelChallengeActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsHelper.setActivityName("DuelChallenge", this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Right gravity places the search view at the end of the toolbar.
        searchView.setLayoutParams(new Toolbar.LayoutParams(Gravity.RIGHT));
        // Both a submit and each keystroke filter the adapter, so the list narrows while typing.
        // Returning true marks the event as handled.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                adapter.filter(query);

                return true;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                adapter.filter(newText);

                return true;
            }
        });

        ColorHelper.colorRefreshLayout(swipeRefreshLayout);
        // The training colour is applied only when one is set. Otherwise the layout keeps its own
        // colours.
        if (TrainingService.getInstance().isTrainingColorSet()) {
            collapsingToolbarLayout.setContentScrimColor(TrainingService.getInstance().getTrainingColor());
            collapsingToolbarLayout.setBackgroundColor(TrainingService.getInstance().getTrainingColor());
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // On a new instance adapter is still null, so this creates it and starts the first load.
        // The adapter is attached to the list in either case.
        if ((adapter == null) || (adapter.isEmpty())) {
            adapter = new DuelOpponentsAdapter(this);
            loadData();
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getRootLayout() {
        return R.layout.activity_duel_challenge;
    }

    protected void loadData() {
        if (SystemHelper.isOnline(this)) {
            // Starts a request only if none is pending; the callbacks drop it once it answered.
            // This keeps a refresh from running while a list request is still pending.
            if (call == null) {
                // The spinner is turned on and the empty text hidden until the response decides
                // whether the list is empty.
                swipeRefreshLayout.setRefreshing(true);
                emptyText.setVisibility(View.GONE);
                // The request is stored before enqueue, so a refresh during the call sees it and
                // does nothing.
                call = RestService.createService().getOpponents(TrainingService.getInstance().getCurrentTraining().getId());
                call.enqueue(this);
            }
        } else {
            // Offline, no request starts and the user gets the no-connection snackbar, whose Retry
            // calls loadData again.
            showErrorMessage(ReturnConstants.ERROR_LOCAL_NO_CONNECTION);
        }
    }

    /**
     * Maps an error code to a snackbar message. Only ERROR_LOCAL_NO_CONNECTION gets its own text,
     * and every other code, e.g. ERROR_LOCAL_IO, shows the generic retry text. The Retry action
     * runs loadData, which still respects the pending-request guard.
     */
    private void showErrorMessage(final int code) {
        final int text;
        switch (code) {
            case ReturnConstants.ERROR_LOCAL_NO_CONNECTION:
                text = R.string.error_no_internet_connection;
                break;

            default:
                text = R.string.error_retry;
                break;
        }

        SnackbarHelper.make(recyclerView, text, Snackbar.LENGTH_LONG).setAction(R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                loadData();
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        // The list request and every open challenge are cancelled before super.onDestroy, so no
        // callback updates this screen afterwards.
        if (call != null) {
            call.cancel();
        }

        for (final Call<?> duelCall : callSet) {
            duelCall.cancel();
        }

        super.onDestroy();
    }

    /**
     * Chooses the feedback for a failed challenge. ERROR_ALREADY_EXISTS gives a toast naming the
     * opponent. Any other code gives a snackbar whose text depends only on whether the code is
     * ERROR_LOCAL_NO_CONNECTION. Its Retry reloads the opponent list through onRefresh and does
     * not resend the challenge.
     */
    private void showErrorMessageChallenge(final int errorCode, final User opponent) {
        switch (errorCode) {
            case ReturnConstants.ERROR_ALREADY_EXISTS:
                ColorHelper.showTintedToast(this, getString(R.string.duel_challenge_already_exists_format, UserHelper.getDisplayName(opponent)), Toast.LENGTH_LONG);
                return;
            default:
                final String message = errorCode == ReturnConstants.ERROR_LOCAL_NO_CONNECTION ? getString(R.string.error_no_internet_connection) : getString(R.string.error_retry);
                SnackbarHelper.make(recyclerView, message, Snackbar.LENGTH_LONG).setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        onRefresh();
                    }
                }).show();
                return;
        }
    }

    @Override
    public void onResponse(final Call<RestResult<List<User>>> call, final Response<RestResult<List<User>>> response) {
        // Cleared first, so the guard in loadData lets the next refresh through whatever this
        // response holds.
        this.call = null;
        swipeRefreshLayout.setRefreshing(false);

        if (RestService.isResponseOkAndBodyNotEmpty(response)) {
            // The list is rebuilt from scratch each time and then sorted by first name with
            // String.compareTo, which is case-sensitive, so "Zoe" sorts before "anna".
            adapter.clear(false);
            adapter.add(response.body().getReturnObject());
            adapter.sort(new Comparator<User>() {
                @Override
                public int compare(final User user, final User otherUser) {
                    return user.getFirstName().compareTo(otherUser.getFirstName());
                }
            });
            // Called after add and sort, so the copy is taken of the final, sorted list.
            adapter.makeCopyOfItems();
            checkIfAdapterIsEmptyAndShowText();
        } else {
            // A missing body gets the generic retry message.
            final int errorCode = response.body() != null ? response.body().getResultCode() : ReturnConstants.ERROR_LOCAL_IO;
            showErrorMessage(errorCode);
        }
    }

    private void checkIfAdapterIsEmptyAndShowText() {
        // The empty text shows when there is no adapter or the adapter holds no items, and it is
        // hidden otherwise.
        emptyText.setVisibility(adapter == null || adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(final Call<RestResult<List<User>>> call, final Throwable t) {
        // Cleared before the cancel check, so the field never keeps a finished call.
        this.call = null;
        if (call.isCanceled()) {
            // Cancelled in onDestroy: the screen and its views are gone.
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        // The previous list stays on screen. The empty text shows only if nothing was loaded
        // before.
        checkIfAdapterIsEmptyAndShowText();
        showErrorMessage(ReturnConstants.ERROR_LOCAL_IO);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void itemClicked(final User opponent, final DuelOpponentsAdapter.ViewHolder viewHolder, final int position) {
        // Any tap sends a challenge at once. The view holder and the position are not needed.
        challengeUser(opponent);
    }

    private void challengeUser(final User opponent) {
        // The refresh spinner doubles as the busy indicator while the challenge is pending.
        swipeRefreshLayout.setRefreshing(true);

        // Each tap creates its own call, which is added to callSet before enqueue so that
        // onDestroy can cancel it.
        final Call<RestResult<DuelChallenge>> call = RestService.createService().challenge(TrainingService.getInstance().getCurrentTrainingId(), opponent.getId());
        callSet.add(call);
        call.enqueue(new Callback<RestResult<DuelChallenge>>() {

            @Override
            public void onResponse(final Call<RestResult<DuelChallenge>> call, final Response<RestResult<DuelChallenge>> response) {
                callSet.remove(call);
                swipeRefreshLayout.setRefreshing(false);

                if (RestService.isResponseOkAndBodyNotEmpty(response)) {
                    ColorHelper.showTintedToast(DuelChallengeActivity.this, getString(R.string.duel_challenge_sent_format, UserHelper.getDisplayName(opponent)), Toast.LENGTH_LONG);
                    // Returns RESULT_OK so the caller refreshes; -1 is passed because no specific
                    // challenge id is returned.
                    setResult(RESULT_OK, DuelActivity.createUpdateResultIntent(-1L));
                    finish();
                } else if (response.code() == HttpURLConnection.HTTP_OK) {
                    showErrorMessageChallenge(response.body().getResultCode(), opponent);
                } else {
                    // Both codes fall into the generic retry message, so opponent is not needed.
                    showErrorMessageChallenge(response.code() != HttpURLConnection.HTTP_BAD_REQUEST ? ReturnConstants.ERROR_UNKNOWN : ReturnConstants.ERROR_UNAUTHORIZED, null);
                }
            }

            @Override
            public void onFailure(final Call<RestResult<DuelChallenge>> call, final Throwable t) {
                // Removed before the cancel check, so cancelled calls also leave callSet.
                callSet.remove(call);
                if (call.isCanceled()) {
                    // Cancelled in onDestroy: the screen and its views are gone.
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // A network failure also gives the generic retry message.
                showErrorMessageChallenge(ReturnConstants.ERROR_LOCAL_IO, opponent);
            }
        });
    }
}
