/*
 * Fills two lists. The first holds plain entries whose click is routed by comparing the entry's
 * text, and the second holds six push toggles. Logout removes the stored current user and closes
 * the screen.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.IOMApplication;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.gui.adapter.PushSettingsAdapter;
import com.ixberia.iom_learning_lib.gui.adapter.PushSettingsAdapter.PushSetting;
import com.ixberia.iom_learning_lib.gui.adapter.PushSettingsAdapter.PushSettingKey;
import com.ixberia.iom_learning_lib.gui.adapter.SettingsAdapter;
import com.ixberia.iom_learning_lib.model.services.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library's settings: the about page, the logout (where the app allows it) and the push
 * settings, each switched on or off in the preferences.
 */
public class SettingsActivity extends ActionBarActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);

        // About is always the first entry; logout is added only when the application flag allows
        // it.
        List<String> entries = new ArrayList<>();
        entries.add(getString(R.string.settings_about));
        if (IOMApplication.ALLOW_LOGIN_AND_LOGOUT) {
            entries.add(getString(R.string.settings_logout));
        }
        RecyclerView settings = findViewById(R.id.settingsRecyclerView);
        settings.setLayoutManager(new LinearLayoutManager(this));
        settings.setAdapter(new SettingsAdapter(this, entries, (item, holder, position) -> {
            // Entries are told apart by their shown text: only the logout string logs out, and
            // every other entry opens the about page.
            if (item.equals(getString(R.string.settings_logout))) {
                logout();
            } else {
                startActivity(new Intent(this, AboutActivity.class));
            }
        }));

        // One row per push key, each pairing its label with the key under which its on/off value
        // is kept; Arrays.asList gives a fixed-size list.
        List<PushSetting> pushSettings = Arrays.asList(
                new PushSetting(getString(R.string.push_setting_cooldown_finished), PushSettingKey.COOLDOWN_FINISHED),
                new PushSetting(getString(R.string.push_setting_not_learned), PushSettingKey.NOT_LEARNED),
                new PushSetting(getString(R.string.push_setting_new_training), PushSettingKey.NEW_TRAINING),
                new PushSetting(getString(R.string.push_setting_new_duel), PushSettingKey.NEW_DUEL),
                new PushSetting(getString(R.string.push_setting_duel_your_turn), PushSettingKey.DUEL_YOUR_TURN),
                new PushSetting(getString(R.string.push_setting_new_chat_messages), PushSettingKey.NEW_CHAT_MESSAGES));
        RecyclerView push = findViewById(R.id.pushSettingsRecyclerView);
        push.setLayoutManager(new LinearLayoutManager(this));
        push.setAdapter(new PushSettingsAdapter(pushSettings, null));
    }

    /**
     * A PersistenceException while deleting the user is only logged, and the activity closes
     * either way.
     */
    private void logout() {
        try {
            UserService.getInstance().deleteCurrentUser(this);
        } catch (PersistenceException e) {
            Logger.e(this, e);
        }
        finish();
    }

    @Override
    protected int getRootLayout() {
        return R.layout.activity_settings;
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }
}
