/*
 * Shows a single chat in a ChatFragment, for a chat id passed as an intent extra. The no-argument
 * starter reads the id from the current training and opens nothing when that training has no chat.
 * onCreate reads the id from saved state or the launching intent, finishes when it is 0, and adds
 * the fragment only when one under the same tag is not already present. onSaveInstanceState writes
 * the id back so that a recreated activity reads the same chat.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.gui.fragment.ChatFragment;
import com.ixberia.iom_learning_lib.model.services.TrainingService;

public class ChatActivity extends TrainingDependentActivity {

    private static final String KEY_CHAT_ID = "KEY_CHAT_ID";
    private static final String TAG_CHAT_FRAGMENT = "TAG_CHAT_FRAGMENT";

    private long chatId;

    // Public Static Methods -------------------------------------------------------------------

    public static void startActivity(Context context) {
        // Does nothing when no chat is available, so callers get no feedback that the screen was
        // not opened.
        if (TrainingService.getInstance().isChatAvailableForCurrentTraining()) {
            startActivity(context, TrainingService.getInstance().getCurrentTraining().getTraining().getChatId().longValue());
        }
    }

    /**
     * The id travels as a long extra under KEY_CHAT_ID, the same key onCreate and
     * onSaveInstanceState use.
     */
    public static void startActivity(Context context, long chatId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(KEY_CHAT_ID, chatId);
        context.startActivity(intent);
    }

    // Protected Methods -----------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(R.string.chat_title);
        this.getSupportActionBar().setSubtitle(TrainingService.getInstance().getCurrentTraining().getTraining().getTitle());

        // After recreation the fragment manager has already restored the fragment under this tag;
        // reusing it keeps a second chat fragment from being stacked on top.
        ChatFragment fragment = (ChatFragment) this.getSupportFragmentManager().findFragmentByTag(TAG_CHAT_FRAGMENT);

        Bundle bundle = BundleHelper.getSavedStateOrExtrasFromIntent(this, savedInstanceState);
        this.chatId = bundle.getLong(KEY_CHAT_ID);
        // A missing id reads as 0 from the bundle, so 0 is taken as no chat and no fragment is
        // created.
        if (this.chatId == 0) {
            this.finish();
            return;
        }

        if (fragment == null) {
            fragment = ChatFragment.newInstance(this.chatId);
            this.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment, TAG_CHAT_FRAGMENT).commit();
        }
    }

    @Override
    protected int getRootLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the extras key, so the saved-state-or-extras lookup in onCreate finds the
        // same id either way.
        outState.putLong(KEY_CHAT_ID, this.chatId);
        super.onSaveInstanceState(outState);
    }
}
