package com.ixberia.iom_learning_lib.gui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.android_base_lib.gui.util.SnackbarHelper;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.android_base_lib.util.SystemHelper;
import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.events.duel.DuelsUpdatedEvent;
import com.ixberia.iom_learning_lib.events.duel.UpdateDuelsEvent;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.gui.activity.DuelChallengeActivity;
import com.ixberia.iom_learning_lib.gui.activity.DuelPlayActivity;
import com.ixberia.iom_learning_lib.gui.activity.DuelResponseActivity;
import com.ixberia.iom_learning_lib.gui.activity.DuelResultActivity;
import com.ixberia.iom_learning_lib.gui.activity.DuelWaitingActivity;
import com.ixberia.iom_learning_lib.gui.adapter.DuelOverviewAdapter;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.http.rest.dto.RestResult;
import com.ixberia.iom_learning_lib.http.rest.dto.ReturnConstants;
import com.ixberia.iom_learning_lib.model.duel.DuelChallenge;
import com.ixberia.iom_learning_lib.model.duel.DuelRound;
import com.ixberia.iom_learning_lib.model.enums.ChallengeStatus;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.ColorHelper;
import com.ixberia.iom_learning_lib.util.DuelHelper;
import com.ixberia.iom_learning_lib.util.UserHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The current training's duels as stored, open ones first and finished ones below. They are
 * fetched from the server when the view is made, on a pull, on an {@link UpdateDuelsEvent} and
 * when a duel screen returns RESULT_OK; each fetch replaces the stored duels and posts a
 * {@link DuelsUpdatedEvent}. Tapping a duel opens the screen its state calls for.
 */
public class DuelOverviewFragment extends ButterKnifeFragment implements Callback<RestResult<List<DuelChallenge>>>,
        SwipeRefreshLayout.OnRefreshListener, DuelOverviewAdapter.ClickListener {

    /**
     * Each duel screen gets its own request code. onActivityResult reloads on any RESULT_OK,
     * whatever the code.
     */
    public static final int REQUEST_CODE_CHALLENGE = 1;
    public static final int REQUEST_CODE_RESPONSE = 2;
    public static final int REQUEST_CODE_PLAY = 3;

    private static final String KEY_DUEL_ID = "KEY_DUEL_ID";

    /**
     * The adapter's section keys; its header shows the completed title for section 1.
     */
    private static final int SECTION_OPEN = 0;
    private static final int SECTION_COMPLETED = 1;

    @BindView(R2.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R2.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R2.id.emptyText)
    protected TextView emptyText;

    private DuelOverviewAdapter adapter;

    private Call<RestResult<List<DuelChallenge>>> call;

    public static DuelOverviewFragment getInstance() {
        return new DuelOverviewFragment();
    }

    /**
     * The result a duel screen returns so that the overview fetches the duels again.
     *
     * @param duelId the duel that changed, -1 for none in particular
     */
    public static Intent createUpdateResultIntent(Long duelId) {
        final Intent intent = new Intent();
        intent.putExtra(KEY_DUEL_ID, duelId);
        return intent;
    }

    @Override
    protected int getLayoutRid() {
        return R.layout.fragment_duel_overview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.setFragmentName("DuelOverview", this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        ColorHelper.colorRefreshLayout(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // A TreeMap keeps the sections ordered by key, so the open section (0) always comes before
        // the completed one (1).
        adapter = new DuelOverviewAdapter(new TreeMap<Integer, List<DuelChallenge>>(), this);
        recyclerView.setAdapter(adapter);
        // The stored duels show at once, before the fetch answers.
        showStoredDuels();

        // On the bus while the view exists, so updates also arrive while a duel screen is on top.
        Bus.getInstance().register(this);
        // Loaded after registering, so an update event posted during the load is not missed.
        loadDuels();

        return view;
    }

    @Override
    public void onDestroyView() {
        // The bus and the running call are dropped with the view, since their handlers touch views
        // bound to it.
        Bus.getInstance().unregister(this);
        if (call != null) {
            call.cancel();
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDuelsEvent(UpdateDuelsEvent event) {
        loadDuels();
    }

    @Override
    public void onRefresh() {
        loadDuels();
    }

    @OnClick(R2.id.challengeButton)
    protected void onChallengeClicked() {
        DuelChallengeActivity.startActivityForResult(this, REQUEST_CODE_CHALLENGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled duel screen leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            loadDuels();
        }
    }

    private void loadDuels() {
        if (SystemHelper.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            // The call is kept so that onDestroyView can cancel it.
            call = RestService.createService().getDuels(TrainingService.getInstance().getCurrentTrainingId());
            call.enqueue(this);
        } else {
            showErrorMessage(ReturnConstants.ERROR_LOCAL_NO_CONNECTION);
        }
    }

    @Override
    public void onResponse(@NonNull Call<RestResult<List<DuelChallenge>>> call, @NonNull Response<RestResult<List<DuelChallenge>>> response) {
        swipeRefreshLayout.setRefreshing(false);

        if (RestService.isResponseOkAndBodyNotEmpty(response)) {
            try {
                // The store holds the current training's duels only.
                PersistenceService.getInstance().deleteAllDuelChallenges();
                PersistenceService.getInstance().saveDuelChallenges(response.body().getReturnObject());
            } catch (PersistenceException e) {
                Logger.e(this, e);
                showErrorMessage(ReturnConstants.ERROR_LOCAL_IO);
                // On a storage error the list is not redrawn and no DuelsUpdatedEvent is posted.
                return;
            }
            showStoredDuels();
            Bus.getInstance().post(new DuelsUpdatedEvent());
        } else {
            // Uses the server's result code when there is a body. Without a body the failure
            // counts as a local IO error.
            showErrorMessage(response.body() != null ? response.body().getResultCode() : ReturnConstants.ERROR_LOCAL_IO);
        }
    }

    @Override
    public void onFailure(@NonNull Call<RestResult<List<DuelChallenge>>> call, @NonNull Throwable t) {
        // A call cancelled with the view answers here after the view is gone.
        if (!call.isCanceled()) {
            swipeRefreshLayout.setRefreshing(false);
            showErrorMessage(ReturnConstants.ERROR_LOCAL_IO);
        }
    }

    private void showStoredDuels() {
        final List<DuelChallenge> open = new ArrayList<>();
        final List<DuelChallenge> completed = new ArrayList<>();
        for (DuelChallenge challenge : PersistenceService.getInstance().getAllDuelChallenges()) {
            // Pending and accepted duels count as open. Every other status goes to the completed
            // section, declined ones included.
            if (challenge.getStatus() == ChallengeStatus.PENDING || challenge.getStatus() == ChallengeStatus.ACCEPTED) {
                open.add(challenge);
            } else {
                completed.add(challenge);
            }
        }

        // Both sections are kept whenever there is a duel, as the adapter's keys must have no gap.
        adapter.clear();
        if (!open.isEmpty() || !completed.isEmpty()) {
            adapter.add(SECTION_OPEN, open);
            adapter.add(SECTION_COMPLETED, completed);
        }
        // The empty text shows only when neither section was added.
        emptyText.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Code 903 shows the no-connection text and every other code a generic retry text; the retry
     * fetches the duels again.
     */
    private void showErrorMessage(int code) {
        final int text = code == ReturnConstants.ERROR_LOCAL_NO_CONNECTION ? R.string.error_no_internet_connection : R.string.error_retry;
        SnackbarHelper.make(recyclerView, text, Snackbar.LENGTH_LONG).setAction(R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDuels();
            }
        }).show();
    }

    @Override
    public void itemClicked(DuelChallenge challenge, DuelOverviewAdapter.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        switch (challenge.getStatus()) {
            case PENDING:
                // A challenge the current user sent waits for the opponent's answer.
                if (DuelHelper.isCurrentUserChallenged(challenge)) {
                    DuelResponseActivity.startActivityForResult(this, challenge.getId(), UserHelper.getDisplayName(challenge.getChallenger()), REQUEST_CODE_RESPONSE);
                }
                break;

            case ACCEPTED:
                // A round the current user has not played yet is played; otherwise the opponent's
                // turn is awaited.
                final Pair<DuelRound, Integer> round = DuelHelper.getCurrentUnplayedRound(challenge);
                // A null pair or a pair with no round both mean the current user has no round left
                // to play.
                if (round != null && round.first != null) {
                    DuelPlayActivity.startActivityForResult(this, round.first, REQUEST_CODE_PLAY);
                } else {
                    DuelWaitingActivity.startActivity(getActivity(), challenge.getId());
                }
                break;

            case COMPLETED:
            case OUTDATED:
                DuelResultActivity.startActivity(getActivity(), challenge);
                break;

            default:
                // A declined challenge has nothing more to show.
                break;
        }
    }
}
