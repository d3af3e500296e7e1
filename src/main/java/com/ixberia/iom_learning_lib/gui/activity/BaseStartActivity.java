/*
 * Start screen that shows the locally stored trainings when a user is logged in, and otherwise
 * shows the tour, login and register buttons. onCreate sets up the layout, the list and the
 * filters and registers on the bus. onStart then calls startSync, which either starts a sync or
 * reads trainings from the local database. Sync events from the bus drive the progress view, and
 * the end event either reloads the list or calls onFailure. onFailure retries once and then shows
 * a retry dialog, whose positive button comes back through the bus into onUpdateClicked.
 * isVisible, showProgressBar and retry are the state these paths share.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.dgreenhalgh.android.simpleitemdecoration.linear.EndOffsetItemDecoration;
import com.github.abara.library.batterystats.BatteryStats;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.ixberia.android_base_lib.gui.activity.CalligraphyActivity;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.OnItemClickListenerAdapter;
import com.ixberia.android_base_lib.gui.fragment.dialog.AlertDialogFragmentV4;
import com.ixberia.android_base_lib.gui.util.AnimationHelper;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.android_base_lib.util.StringHelper;
import com.ixberia.android_base_lib.util.SystemHelper;
import com.ixberia.iom_learning_lib.Bus;
import com.ixberia.iom_learning_lib.IOMApplication;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.events.sync.SyncDownloadResources;
import com.ixberia.iom_learning_lib.events.sync.SyncEndEvent;
import com.ixberia.iom_learning_lib.events.sync.SyncStartedEvent;
import com.ixberia.iom_learning_lib.events.sync.SyncUploadDataEvent;
import com.ixberia.iom_learning_lib.exception.NoConnectivityException;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.gui.GuiHelper;
import com.ixberia.iom_learning_lib.gui.adapter.TrainingAdapter;
import com.ixberia.iom_learning_lib.gui.fragment.dialog.EventAlertDialogFragment;
import com.ixberia.iom_learning_lib.http.rest.dto.ReturnConstants;
import com.ixberia.iom_learning_lib.http.sync.SyncUtils;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.model.training.Training;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.PreferenceHelper;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseStartActivity extends CalligraphyActivity implements OnItemClickListenerAdapter.OnItemClickListener<Training,
        TrainingAdapter.ViewHolder>, AlertDialogFragmentV4.Listener {


    /**
     * Single fragment tag for the message dialog and the retry dialog, so dismissDialog removes
     * whichever one is showing before a new one is added.
     */
    private static final String TAG_DIALOG = "TAG_DIALOG";

    /**
     * Boolean intent extra; when true and the layout has the status icons, onCreate enters lock
     * task mode and shows the wifi and battery indicators.
     */
    private static final String KEY_START_LOCK_TASK = "startLockTask";

    /**
     * Created once in onCreate; updateProgress and startSync empty it, and initAdapter refills it
     * from the local database.
     */
    private TrainingAdapter adapter;
    /**
     * Set by every sync progress event even while the screen is hidden, and cleared by
     * SyncEndEvent, so startSync can show the progress container again when the screen returns
     * mid-sync.
     */
    private boolean showProgressBar;
    /**
     * True only between onStart and onStop; bus handlers and onFailure check it because the bus
     * registration lasts from onCreate to onDestroy.
     */
    private boolean isVisible;
    /**
     * Toggled by onFailure: when true, the next failure schedules one silent refresh instead of
     * showing the dialog. Trace: the first failure shows the dialog and sets it true; tapping
     * retry fails again, so it is reset to false and a refresh runs 500 ms later; a third failure
     * shows the dialog again.
     */
    private boolean retry;
    /**
     * Non-null only in lock task mode, which lets onDestroy unregister only what was registered.
     */
    private BroadcastReceiver broadcastReceiver;
    private Handler handler;
    /**
     * Reveals the logged-out buttons one second after startSync finds no user; onStop removes it
     * so it never fires while the screen is hidden.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tourButton.setVisibility(View.VISIBLE);
            setCollapsingToolbarLayoutScrollable(false);
            if(IOMApplication.ALLOW_LOGIN_AND_LOGOUT) {
                loginButton.setVisibility(View.VISIBLE);
            }
            registerButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Optional because some layouts lack the wifi icon, and the click binding must not fail there.
     */
    @OnClick(R2.id.wifiIcon)
    @Optional
    public void onWifiClicked(){
        SystemHelper.openWifiSettings(this);
    }

    /**
     * Expands the app bar so the progress view is in sight. A missing connection is reported to
     * onFailure with the no-connection code, which selects the no-internet message. The retry path
     * and the dialog's positive button also end up here.
     */
    @OnClick(R2.id.updateIcon)
    public void onUpdateClicked() {
        appBarLayout.setExpanded(true, true);
        try {
            SyncUtils.triggerRefresh(this);
        } catch (NoConnectivityException e) {
            onFailure(ReturnConstants.ERROR_LOCAL_NO_CONNECTION);
        }
    }

    @OnClick(R2.id.settingsButton)
    protected void onSettingsButtonClicked() {
        // A configured custom settings activity class takes precedence over the library's default
        // settings screen.
        if (IOMApplication.useCustomSettings()) {
            startActivity(new Intent(this, IOMApplication.SETTINGS_ACTIVITY));
        } else {
            SettingsActivity.startActivity(this);
        }
    }

    @OnClick(R2.id.registerButton)
    protected void onRegisterButtonClicked() {
        RegisterAndRequestAccessActivity.startActivity(this);
    }

    @OnClick(R2.id.filterButton)
    protected void onFilterButtonClicked(){
        switchSortingViewVisibility(true);
    }

    @OnClick(R2.id.buttonShowTrainings)
    protected void onShowTrainingsButtonClicked(){
        // getSelectionByCheckbox also rebuilds the chips for the active filters, so the chips and
        // the sort order are updated together before the panel closes.
        adapter.sortBySelection(getSelectionByCheckbox(), checkboxOpen.isChecked(), checkboxCompleted.isChecked());
        switchSortingViewVisibility(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts a fixed entry into the state bundle before the superclass saves, so the saved
        // bundle always holds at least one value.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Scrolling is automatically disabled when in this Activity, until login is done.
     */
    private void setCollapsingToolbarLayoutScrollable(boolean scrollable) {
        // Scroll plus exit-until-collapsed lets the toolbar collapse as the list scrolls; flags of
        // 0 keep it pinned expanded, as used while logged out.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        if (scrollable) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            params.setScrollFlags(0);
        }
    }

    @OnClick(R2.id.loginButton)
    protected void onLoginButtonClicked() {
        LoginActivity.startActivity(this);
    }
    @OnClick(R2.id.tourButton)
    protected void onTourButtonClicked() { IOMApplication.startTour(this); }

    /**
     * Convenience launcher with no extras, so lock task mode and the message dialog stay off.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BaseStartActivity.class);
        context.startActivity(intent);
    }

    /**
     * Overridable hook; onCreate passes its value to setContentView, so a replacement layout must
     * provide the same bound ids.
     */
    protected int getLayoutRid() {
        return R.layout.activity_start_base;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncStartEvent(SyncStartedEvent event) {
        Logger.i(this, "SyncStartedEvent received");
        // A null total makes updateProgress show an indeterminate bar with the plain message.
        updateProgress(progressContainer, R.string.sync_checking_for_updates, 0, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncUploadEvent(SyncUploadDataEvent event) {
        updateProgress(progressContainer, R.string.sync_uploading_data, 0, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncDownloadEvent(SyncDownloadResources syncDownloadEvent) {
        // Count and total make the bar determinate; for example, 3 of 10 sets max 10 and progress
        // 3 and formats both numbers into the message.
        updateProgress(progressContainer, R.string.sync_downloaded_n_of_m, syncDownloadEvent.count, syncDownloadEvent.total);
    }

    /**
     * The parameter shadows the field of the same name, and every caller passes that field. The
     * list and the other content are only cleared and hidden while the screen is visible. The flag
     * is still set when hidden, so startSync can show the container again later.
     */
    private void updateProgress(View progressContainer, int messageResId, Integer count, Integer total) {
        if (isVisible) {
            adapter.clear(true);
            updateIcon.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            trainingsSettings.setVisibility(View.GONE);
            filterSortingHolder.setVisibility(View.GONE);
            AnimationHelper.fadeIn(progressContainer);
            if (total == null) {
                progressBar.setIndeterminate(true);
                statusText.setText(messageResId);
            } else {
                progressBar.setIndeterminate(false);
                progressBar.setMax(total);
                // Animated progress is only available from API 24, so older devices jump straight
                // to the value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(count, true);
                } else {
                    progressBar.setProgress(count);
                }
                statusText.setText(getString(messageResId, count, total));
            }
        }
        showProgressBar = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEndEvent(SyncEndEvent event) {
        Logger.i(this, "SyncEndEvent received");
        if (isVisible) {
            // retry is set before reloading so that a database error after a successful sync
            // causes one silent refresh before any dialog.
            if (event.isFullSuccess()) { //If sync is success, try again to get the trainings
                retry = true;
                getTrainings();
            } else {
                onFailure(null);
            }
        }
        // Cleared even while hidden, so a later onStart does not show a stale progress view.
        showProgressBar = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tour opens automatically only once; the flag is saved right after it starts.
        if (!PreferenceHelper.isFirstStartDone()) {
            IOMApplication.startTour(this);
            PreferenceHelper.setFirstStartDone();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isVisible = true;

        // Returning to this screen from a training leaves no training selected until a list item
        // is clicked again.
        if (TrainingService.getInstance().isCurrentTrainingSet()) {
            TrainingService.getInstance().clearCurrentTraining();
        }

        startSync();
    }

    private void startSync() {
        // Restores the progress view when a sync is still running or a progress event arrived
        // while the screen was hidden.
        if (SyncUtils.isSyncRunning() || showProgressBar) {
            progressContainer.setVisibility(View.VISIBLE);
        }
        // Logged in: switch the header to the list mode and let the sync account decide whether a
        // refresh starts.
        if (UserService.getInstance().isCurrentUserSet()) {
            //User is logged in, start from loading Trainings and start sync
            tourButton.setVisibility(View.GONE);
            setCollapsingToolbarLayoutScrollable(true);
            loginButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            updateIcon.setVisibility(View.VISIBLE);
            settingsButton.setVisibility(View.VISIBLE);
            try {
                // When a refresh was triggered, the sync events and SyncEndEvent load the list;
                // otherwise the local data is shown at once.
                boolean refreshed = SyncUtils.createSyncAccount(this);
                if (!refreshed) {
                    getTrainings();
                }
            } catch (NoConnectivityException e) { }
        } else {
            //User not logged in. Show login or, if wanted, register screen
            adapter.clear(true);
            // Logged out: the list, filters and status views are hidden at once, while the buttons
            // appear via the delayed runnable.
            appBarLayout.setExpanded(true, true);
            setCollapsingToolbarLayoutScrollable(false);
            recyclerView.setVisibility(View.GONE);
            filterSortingHolder.setVisibility(View.GONE);
            trainingsSettings.setVisibility(View.GONE);
            updateIcon.setVisibility(View.GONE);
            settingsButton.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            progressContainer.setVisibility(View.GONE);


            handler.postDelayed(runnable,1000);
        }
    }

    /**
     * Reads only the local database; a sync is what fills it. A PersistenceException is logged and
     * handed to onFailure with no code, which gives the generic message.
     */
    private void getTrainings() {
        try {
            List<Training> trainings = TrainingService.getInstance().getTrainingsFromLocalDB();
            progressContainer.setVisibility(View.GONE);
            updateIcon.setVisibility(View.VISIBLE);
            if (trainings.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                trainingsSettings.setVisibility(View.GONE);
                // The empty-list hint is only shown to a logged-in user.
                emptyText.setVisibility(UserService.getInstance().isCurrentUserSet() ? View.VISIBLE : View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                trainingsSettings.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                initAdapter(trainings);
            }
        } catch (PersistenceException e) {
            Logger.w(this, e);
            onFailure(null);
        }
    }

    private void initAdapter(List<Training> trainingList) {
        updateIcon.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
        // Replaces the whole content, so reloading after every sync does not duplicate entries.
        adapter.clear(false);
        adapter.add(trainingList);
    }

    @Override
    protected void onStop() {
        // isVisible is cleared first so bus events arriving during teardown skip all UI work.
        isVisible = false;
        handler.removeCallbacks(runnable);
        super.onStop();
    }

    /**
     * ORs the flag into the window flags or masks it out; for example, flags 0b0101 with flag
     * 0b0100 turned off gives 0b0001. setAttributes applies the changed copy.
     */
    public static void setWindowFlag(final Window window, final int flag, final boolean on) {
        final WindowManager.LayoutParams attrs = window.getAttributes();
        if (on) {
            attrs.flags |= flag;
        } else {
            attrs.flags &= ~flag;
        }
        window.setAttributes(attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist before the superclass runs
        // and before the fields below are used.
        setContentView(getLayoutRid());
        super.onCreate(savedInstanceState);

        AnalyticsHelper.setActivityName("Start", this);

        if (getIntent().getBooleanExtra(KEY_START_LOCK_TASK, false)) {
            // Lock task mode and the indicators need a layout that contains the wifi icon.
            if (wifiIcon != null) {
                startLockTask();
                if (wifiIcon != null) {
                    wifiIcon.setVisibility(View.VISIBLE);
                }
                if (batteryIcon != null) {
                    batteryIcon.setVisibility(View.VISIBLE);
                }

                broadcastReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Shows the battery level with a percent sign, for example 57 becomes
                        // "57%". The battery-changed broadcast is sticky, so registering delivers
                        // the current level right away.
                        String batteryLevelString = new BatteryStats(intent).getLevel() + "%";
                        batteryIcon.setText(batteryLevelString);
                    }
                };

                registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
        }

        // Listeners bound to the activity are detached when it stops. A link opens the
        // dynamic-link login only when authType equals "Bearer" ignoring case and auth is
        // non-empty; team may be absent and is passed as null. A plain launch gives null link data
        // and shows nothing.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        boolean failed = true;

                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();

                            String authType = null;
                            String auth = null;
                            String team = null;
                            if (deepLink != null) {
                                authType = deepLink.getQueryParameter("authType");
                                if (StringHelper.isNotEmpty(authType) && authType.equalsIgnoreCase("Bearer")) {
                                    auth = deepLink.getQueryParameter("auth");
                                    if (StringHelper.isNotEmpty(auth)) {
                                        team = deepLink.getQueryParameter("team");
                                        failed = false;
                                        DynamicLinkLoginActivity.startActivity(BaseStartActivity.this, team, auth);
                                    }
                                }
                            }

                            // The invalid-link toast only appears when link data arrived but did
                            // not meet these conditions.
                            if(failed) {
                                Toast.makeText(BaseStartActivity.this, R.string.error_invalid_dynamic_link, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.w(this, "getDynamicLink:onFailure", e);
                    }
                });

        if(!IOMApplication.ALLOW_LOGIN_AND_LOGOUT) {
            loginButton.setVisibility(View.GONE);
        }
        // Registered here and unregistered in onDestroy, so events also arrive while the screen is
        // stopped.
        Bus.getInstance().register(this);
        registerButton.setVisibility(View.VISIBLE);
        // Without registration the same button and activity serve as an access request.
        if (!IOMApplication.useRegistration()) {
            registerButton.setText(R.string.request_access);
        }

        handler = new Handler();

        // Keeps the adapter that already exists, so setup only creates one when none is set.
        if (adapter == null) {
            adapter = new TrainingAdapter(new LinkedList<>(), this, emptyText);
        }
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Adds a default-margin offset after the last item so it is not flush with the bottom
        // edge.
        recyclerView.addItemDecoration(new EndOffsetItemDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_default)));

        searchInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String searchString = null;
                // An empty field passes null, which the adapter receives instead of an empty
                // search string.
                if(editable.length() != 0) {
                    searchString = editable.toString();
                }
                adapter.searchByString(searchString);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        setupCheckboxListeners();

        // A message passed in the intent is shown once as an alert; any dialog with the shared tag
        // is dismissed first so that two are not stacked.
        String message = getIntent().getStringExtra("KEY_MESSAGE");
        if (StringHelper.isNotEmpty(message)) {
            String title = getIntent().getStringExtra("KEY_TITLE");
            dismissDialog();
            AlertDialogFragmentV4 dialog = AlertDialogFragmentV4.newInstance(R.style.AppTheme_Dialog, 0, title, message, R.string.alert_ok, null, null);
            dialog.show(getSupportFragmentManager(), TAG_DIALOG);
        }
    }

    private void setupCheckboxListeners() {
        checkboxAlphabeticalAsc.setOnCheckedChangeListener(createOnCheckedListener());
        checkboxAlphabeticalDesc.setOnCheckedChangeListener(createOnCheckedListener());
        checkboxDaysAsc.setOnCheckedChangeListener(createOnCheckedListener());
        checkboxDaysDesc.setOnCheckedChangeListener(createOnCheckedListener());
    }

    /**
     * Makes the four sort checkboxes act like a radio group, while still allowing none to be
     * checked. Unchecking the others fires their listeners with false, and those return at once,
     * so there is no recursion.
     */
    private CompoundButton.OnCheckedChangeListener createOnCheckedListener() {
        return (buttonView, isChecked) -> {
            if(!isChecked) {
                return;
            }
            if(buttonView != checkboxAlphabeticalAsc) {
                checkboxAlphabeticalAsc.setChecked(false);
            }
            if(buttonView != checkboxAlphabeticalDesc) {
                checkboxAlphabeticalDesc.setChecked(false);
            }
            if(buttonView != checkboxDaysAsc) {
                checkboxDaysAsc.setChecked(false);
            }
            if(buttonView != checkboxDaysDesc) {
                checkboxDaysDesc.setChecked(false);
            }
        };
    }

    /**
     * Returns 0 to 3 for the checked sort box, checked in this order, and 5 when none is checked.
     * As a side effect it rebuilds the filter chips; for example, days ascending plus Open gives
     * two chips and returns 2.
     */
    private int getSelectionByCheckbox(){
        filterSelectionsHolder.removeAllViews();
        if(checkboxAlphabeticalAsc.isChecked()){
            fillFilterSelectionsView(checkboxAlphabeticalAsc);
            return 0;
        }
        else if(checkboxAlphabeticalDesc.isChecked()){
            fillFilterSelectionsView(checkboxAlphabeticalDesc);
            return 1;
        }
        else if(checkboxDaysAsc.isChecked()){
            fillFilterSelectionsView(checkboxDaysAsc);
            return 2;
        }
        else if(checkboxDaysDesc.isChecked()){
            fillFilterSelectionsView(checkboxDaysDesc);
            return 3;
        }
        else {
            fillFilterSelectionsView(null);
            return 5;
        }
    }

    private void switchSortingViewVisibility(boolean shouldShow){
        if(shouldShow){
            // The app bar is expanded so the filter panel is reachable even when the toolbar has
            // collapsed.
            appBarLayout.setExpanded(true, true);
        }
        filterSortingHolder.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Chips are added in a fixed order: the sort chip, then Open, then Completed.
     */
    private void fillFilterSelectionsView(CheckBox sortByCheckbox){
        if(sortByCheckbox != null) {
            View closableSortByView = createClosableFilterView(sortByCheckbox);
            filterSelectionsHolder.addView(closableSortByView);
        }
        if(checkboxOpen.isChecked()){
            View closableOpenView = createClosableFilterView(checkboxOpen);
            filterSelectionsHolder.addView(closableOpenView);
        }
        if(checkboxCompleted.isChecked()){
            View closableOpenView = createClosableFilterView(checkboxCompleted);
            filterSelectionsHolder.addView(closableOpenView);
        }
    }

    private View createClosableFilterView(CheckBox checkBox){
        // The view is inflated without a parent, so layout params with a 4 dp end margin are set
        // by hand. The layout must have the text as its first child and the close icon as its
        // second.
        LinearLayout closableView = (LinearLayout) LayoutInflater.from(checkBox.getContext()).inflate(R.layout.closable_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginEnd(GuiHelper.getPixelsFromDp(this, 4));
        closableView.setLayoutParams(params);
        TextView closableTextView = (TextView) closableView.getChildAt(0);
        ImageView closableImageView = (ImageView) closableView.getChildAt(1);
        closableTextView.setText(checkBox.getText().toString());
        // Closing a chip unchecks its box and reapplies the sorting, which also rebuilds the chips
        // and hides the panel.
        closableImageView.setOnClickListener(v ->{
            checkBox.setChecked(false);
            onShowTrainingsButtonClicked();
        });
        return closableView;
    }

    @Override
    protected void onDestroy() {
        // Only the lock-task receiver is registered, so it is unregistered only when it exists.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        Bus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel. Only when no panel is open does it leave lock
        // task mode before the screen finishes.
        if(filterSortingHolder.getVisibility() == View.VISIBLE){
            switchSortingViewVisibility(false);
        }
        else {
            if (SystemHelper.isAppInLockTaskMode(this)) {
                stopLockTask();
            }
            super.onBackPressed();
        }
    }


    // DIALOG

    public void onFailure(Integer errorCode) {
        // Hides the progress view in both branches; the silent retry uses a fresh handler that
        // onStop does not cancel.
        progressContainer.setVisibility(View.GONE);
        if (retry) {
            retry = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onUpdateClicked(); //Do one retry before showing dialog
                }
            }, 500);
        } else {
            retry = true;
            int messageRes = R.string.error_retry;
            // No connectivity comes from onUpdateClicked and selects the no-internet message; any
            // other code, or null, gets the generic retry message.
            if (errorCode != null && errorCode == ReturnConstants.ERROR_LOCAL_NO_CONNECTION) {
                messageRes = R.string.error_no_internet_connection;
            }

            // The state still changes while hidden, but the dialog and icon are only shown to a
            // visible screen.
            if (isVisible) {
                updateIcon.setVisibility(View.VISIBLE);
                dismissDialog();
                EventAlertDialogFragment dialog = EventAlertDialogFragment.newInstance(R.style.AppTheme_Dialog, 0, null, messageRes,
                        R.string.retry, R.string.alert_cancel);
                dialog.show(getSupportFragmentManager(), TAG_DIALOG);
            }
        }
    }

    /**
     * Works for both dialog classes because each is shown as a DialogFragment under the same tag.
     */
    private void dismissDialog() {
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag(TAG_DIALOG);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogButtonClick(EventAlertDialogFragment.AlertDialogButtonEvent event) {
        // Only the positive button acts and restarts the refresh; cancel just closes the dialog.
        // Dialogs of the screens above this one post on the same bus, hence the isVisible check.
        switch (event.getType()) {
            case POSITIVE:
                if (isVisible) onUpdateClicked();
                break;
        }
    }

    @Override
    public void itemClicked(Training training, TrainingAdapter.ViewHolder holder, int position) {
        try {
            TrainingService.getInstance().setCurrentTraining(training);
            MainActivity.startActivity(this);
        } catch (Exception e) {
            Logger.e(this, e);
            onFailure(null);
        }
    }

    @Override
    public void buttonClicked(AlertDialogFragmentV4.ButtonType buttonType, int requestCode) {
    }


    /**
     * Bound views; updateProgress, startSync and getTrainings switch their visibility between the
     * progress, list, empty and logged-out states.
     */
    @BindView(R2.id.appBarLayout)
    protected AppBarLayout appBarLayout;
    @BindView(R2.id.collapsingToolbarLayout)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R2.id.coordinatorLayout)
    protected CoordinatorLayout coordinatorLayout;
    @BindView(R2.id.imageView)
    protected ImageView imageView;
    @BindView(R2.id.statusText)
    protected TextView statusText;
    /**
     * One container shared by all sync progress events, onFailure and the list loading.
     */
    @BindView(R2.id.progressContainer)
    protected View progressContainer;
    @BindView(R2.id.wifiIcon)
    protected ImageView wifiIcon;
    @BindView(R2.id.batteryIcon)
    protected TextView batteryIcon;
    @BindView(R2.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R2.id.loginButton)
    protected Button loginButton;
    @BindView(R2.id.registerButton)
    protected Button registerButton;
    @BindView(R2.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R2.id.updateIcon)
    protected View updateIcon;
    @BindView(R2.id.settingsButton)
    protected ImageView settingsButton;
    @BindView(R2.id.emptyText)
    protected TextView emptyText;
    @BindView(R2.id.constraintLayout)
    protected ConstraintLayout constraintLayout;
    @BindView(R2.id.searchInputEditText)
    protected EditText searchInputEditText;
    @BindView(R2.id.tourButton)
    protected Button tourButton;
    @BindView(R2.id.checkboxAlphabeticalAsc)
    protected CheckBox checkboxAlphabeticalAsc;
    @BindView(R2.id.checkboxAlphabeticalDesc)
    protected CheckBox checkboxAlphabeticalDesc;
    @BindView(R2.id.checkboxDaysAsc)
    protected CheckBox checkboxDaysAsc;
    @BindView(R2.id.checkboxDaysDesc)
    protected CheckBox checkboxDaysDesc;
    @BindView(R2.id.checkboxOpen)
    protected CheckBox checkboxOpen;
    @BindView(R2.id.checkboxCompleted)
    protected CheckBox checkboxCompleted;
    @BindView(R2.id.buttonShowTrainings)
    protected Button buttonShowTrainings;
    @BindView(R2.id.trainingsSettings)
    protected LinearLayout trainingsSettings;
    @BindView(R2.id.filterButton)
    protected ImageView filterButton;
    @BindView(R2.id.filterSelectionsHolder)
    protected LinearLayout filterSelectionsHolder;
    /**
     * onBackPressed reads its visibility to decide whether back closes the panel or the screen.
     */
    @BindView(R2.id.filterSortingHolder)
    protected FrameLayout filterSortingHolder;
}
