/*
 * Binds the start screen's views to fields of BaseStartActivity, attaches click handlers that call
 * its methods, and undoes all of it in unbind. The constructor looks up each view by id in the
 * given root; required lookups throw if a view is missing or has the wrong type, while wifiIcon
 * and batteryIcon may be absent. Every view that gets a listener is also kept in a private field,
 * so unbind can detach the listener without asking the activity. Each instance is meant to be
 * built once and unbound once: after unbind the target is gone and a second call throws.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixberia.iom_learning_lib.R;

public class BaseStartActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null here as the sign that the bindings
   * are already cleared.
   */
  private BaseStartActivity target;

  /**
   * These eight fields hold only the views that received a click listener, so unbind can remove
   * each listener even after the activity's own fields have been set to null.
   */
  private View filterButtonView;

  private View buttonShowTrainingsView;

  private View loginButtonView;

  private View registerButtonView;

  private View updateIconView;

  private View wifiIconView;

  private View tourButtonView;

  private View settingsButtonView;

  /**
   * Binds against the window's decor view, so the activity's content must already be set;
   * otherwise every required lookup fails.
   */
  public BaseStartActivity_ViewBinding(BaseStartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are assigned to the activity's fields in one pass; the first missing or mistyped
   * required view throws, and the views bound before it stay assigned.
   */
  public BaseStartActivity_ViewBinding(final BaseStartActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so one lookup serves both the activity field and the
    // listener.
    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.searchInputEditText = Utils.findRequiredViewAsType(source, R.id.searchInputEditText, "field 'searchInputEditText'", EditText.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // The description names both the field and the click method, so a failed lookup reports
    // everything that depends on this id.
    view = Utils.findRequiredView(source, R.id.filterButton, "field 'filterButton' and method 'onFilterButtonClicked'");
    target.filterButton = Utils.castView(view, R.id.filterButton, "field 'filterButton'", ImageView.class);
    filterButtonView = view;
    // The debouncing base class filters rapid repeated clicks before doClick runs, so one tap
    // leads to one call on the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFilterButtonClicked();
      }
    });
    target.trainingsSettings = Utils.findRequiredViewAsType(source, R.id.trainingsSettings, "field 'trainingsSettings'", LinearLayout.class);
    target.filterSortingHolder = Utils.findRequiredViewAsType(source, R.id.filterSortingHolder, "field 'filterSortingHolder'", FrameLayout.class);
    target.filterSelectionsHolder = Utils.findRequiredViewAsType(source, R.id.filterSelectionsHolder, "field 'filterSelectionsHolder'", LinearLayout.class);
    target.checkboxAlphabeticalAsc = Utils.findRequiredViewAsType(source, R.id.checkboxAlphabeticalAsc, "field 'checkboxAlphabeticalAsc'", CheckBox.class);
    target.checkboxAlphabeticalDesc = Utils.findRequiredViewAsType(source, R.id.checkboxAlphabeticalDesc, "field 'checkboxAlphabeticalDesc'", CheckBox.class);
    target.checkboxDaysAsc = Utils.findRequiredViewAsType(source, R.id.checkboxDaysAsc, "field 'checkboxDaysAsc'", CheckBox.class);
    target.checkboxDaysDesc = Utils.findRequiredViewAsType(source, R.id.checkboxDaysDesc, "field 'checkboxDaysDesc'", CheckBox.class);
    target.checkboxOpen = Utils.findRequiredViewAsType(source, R.id.checkboxOpen, "field 'checkboxOpen'", CheckBox.class);
    target.checkboxCompleted = Utils.findRequiredViewAsType(source, R.id.checkboxCompleted, "field 'checkboxCompleted'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.buttonShowTrainings, "field 'buttonShowTrainings' and method 'onShowTrainingsButtonClicked'");
    target.buttonShowTrainings = Utils.castView(view, R.id.buttonShowTrainings, "field 'buttonShowTrainings'", Button.class);
    buttonShowTrainingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShowTrainingsButtonClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Bound as a plain View with no type check, so any view type with this id is accepted.
    target.progressContainer = Utils.findRequiredView(source, R.id.progressContainer, "field 'progressContainer'");
    target.statusText = Utils.findRequiredViewAsType(source, R.id.statusText, "field 'statusText'", TextView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'onLoginButtonClicked'");
    target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLoginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.registerButton, "field 'registerButton' and method 'onRegisterButtonClicked'");
    target.registerButton = Utils.castView(view, R.id.registerButton, "field 'registerButton'", Button.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRegisterButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.updateIcon, "field 'updateIcon' and method 'onUpdateClicked'");
    // Like progressContainer, updateIcon stays a plain View; only the id has to exist for the
    // binding and the click handler.
    target.updateIcon = view;
    updateIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUpdateClicked();
      }
    });
    // The wifi icon is optional in the layout: a plain lookup is used, and the listener and
    // wifiIconView are set only when the view exists, which is why unbind checks wifiIconView for
    // null.
    view = source.findViewById(R.id.wifiIcon);
    target.wifiIcon = Utils.castView(view, R.id.wifiIcon, "field 'wifiIcon'", ImageView.class);
    if (view != null) {
      wifiIconView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onWifiClicked();
        }
      });
    }
    // Optional too, and without a click handler: the activity's batteryIcon is null when the
    // layout lacks the view.
    target.batteryIcon = Utils.findOptionalViewAsType(source, R.id.batteryIcon, "field 'batteryIcon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tourButton, "field 'tourButton' and method 'onTourButtonClicked'");
    target.tourButton = Utils.castView(view, R.id.tourButton, "field 'tourButton'", Button.class);
    tourButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTourButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsButton, "field 'settingsButton' and method 'onSettingsButtonClicked'");
    target.settingsButton = Utils.castView(view, R.id.settingsButton, "field 'settingsButton'", ImageView.class);
    settingsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingsButtonClicked();
      }
    });
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    BaseStartActivity target = this.target;
    // A second unbind fails here, before anything is touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call on this instance takes the failure path
    // above.
    this.target = null;

    target.appBarLayout = null;
    target.recyclerView = null;
    target.searchInputEditText = null;
    target.imageView = null;
    target.filterButton = null;
    target.trainingsSettings = null;
    target.filterSortingHolder = null;
    target.filterSelectionsHolder = null;
    target.checkboxAlphabeticalAsc = null;
    target.checkboxAlphabeticalDesc = null;
    target.checkboxDaysAsc = null;
    target.checkboxDaysDesc = null;
    target.checkboxOpen = null;
    target.checkboxCompleted = null;
    target.buttonShowTrainings = null;
    target.progressBar = null;
    target.progressContainer = null;
    target.statusText = null;
    target.emptyText = null;
    target.loginButton = null;
    target.registerButton = null;
    target.updateIcon = null;
    target.wifiIcon = null;
    target.batteryIcon = null;
    target.tourButton = null;
    target.settingsButton = null;
    target.constraintLayout = null;
    target.coordinatorLayout = null;
    target.collapsingToolbarLayout = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
    buttonShowTrainingsView.setOnClickListener(null);
    buttonShowTrainingsView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    updateIconView.setOnClickListener(null);
    updateIconView = null;
    // Mirrors the optional binding above: with no wifi view there is no listener to remove.
    if (wifiIconView != null) {
      wifiIconView.setOnClickListener(null);
      wifiIconView = null;
    }
    tourButtonView.setOnClickListener(null);
    tourButtonView = null;
    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;
  }
}
