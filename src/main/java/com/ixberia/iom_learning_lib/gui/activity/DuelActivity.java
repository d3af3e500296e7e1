/*
 * Hosts the duel screen by placing the duel overview fragment in the container on first creation
 * and relying on the fragment manager to restore it afterwards. The starter launches it with no
 * extras, so the activity needs no input, and createUpdateResultIntent hands result intent
 * creation to the overview fragment so callers don't have to depend on the fragment directly.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.gui.fragment.DuelOverviewFragment;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;

public class DuelActivity extends TrainingDependentActivity {

    // Public Static Methods -------------------------------------------------------------------

    public static void startActivity(Context context) {
        // Starts with no options bundle and no extras, so onCreate has nothing to read from the
        // intent.
        ContextCompat.startActivity(context, new Intent(context, DuelActivity.class), null);
    }

    /**
     * Only delegates, so the result intent's layout is whatever the overview fragment defines.
     */
    public static Intent createUpdateResultIntent(Long duelId) {
        return DuelOverviewFragment.createUpdateResultIntent(duelId);
    }

    // Protected Methods -----------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.setActivityName("Duel", this);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the overview fragment itself.
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, DuelOverviewFragment.getInstance()).commit();
        }
    }

    @Override
    protected int getRootLayout() {
        return R.layout.activity_duel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
