package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.gui.fragment.DocumentsFragment;
import com.ixberia.iom_learning_lib.gui.fragment.InfoFragment;
import com.ixberia.iom_learning_lib.gui.fragment.LearnFragment;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;

/**
 * The current training's home: its levels, and through the options menu its info, documents,
 * chat and duels.
 */
public class MainActivity extends TrainingDependentActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.setActivityName("Main", this);

        // Without a training LearnFragment finishes the activity.
        if (TrainingService.getInstance().isCurrentTrainingSet()) {
            // Without a current training the title stays as it is.
            setTitle(TrainingService.getInstance().getCurrentTraining().getTraining().getTitle());
        }
        // After recreation the fragment manager restores the shown fragment.
        if (savedInstanceState == null) {
            // replace puts the levels into the content container without a back stack entry, so
            // they are the base that Back returns to.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, LearnFragment.newInstance()).commit();
        }
    }

    @Override
    protected int getRootLayout() {
        return R.layout.activity_main;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Visibility is worked out when the menu is built; a later change of training shows only
        // after the menu is built again.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Duels are offered only where the training has them switched on, the chat only where it has one.
        menu.findItem(R.id.action_duel).setVisible(TrainingService.getInstance().isCurrentTrainingSet()
                && TrainingService.getInstance().getCurrentTraining().getTraining().isDuelEnabled());
        menu.findItem(R.id.action_chat).setVisible(TrainingService.getInstance().isChatAvailableForCurrentTraining());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_info) {
            // Back returns from the info to the levels.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, InfoFragment.newInstance()).addToBackStack(null).commit();
            return true;
        }
        if (item.getItemId() == R.id.action_documents) {
            // Like the info, the documents go on the back stack, so Back returns to the levels.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, DocumentsFragment.newInstance()).addToBackStack(null).commit();
            return true;
        }
        if (item.getItemId() == R.id.action_chat) {
            // Starts nothing for a training without a chat.
            ChatActivity.startActivity(this);
            return true;
        }
        if (item.getItemId() == R.id.action_duel) {
            // Reached only when the item is visible, that is when the training has duels switched
            // on.
            DuelActivity.startActivity(this);
            return true;
        }
        // Other items, such as Home/Up, are left to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
