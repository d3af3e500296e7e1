package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The login screen: e-mail, password and, when teams are enabled, the team.
 */
public class LoginActivity extends AbstractLoginActivity {

    /**
     * The intent has no FLAG_ACTIVITY_NEW_TASK, so the context must be an Activity.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * The library has no QR code scanner; its button shows only where an app enables
     * use_qrcode_login and overrides this.
     */
    @Override
    protected void startScanner() {
    }
}
