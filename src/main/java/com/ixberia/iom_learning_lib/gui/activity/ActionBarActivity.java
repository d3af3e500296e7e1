/*
 * Base activity whose subclasses supply a layout through getRootLayout. onCreate sets that layout
 * before super.onCreate so the toolbar field can be bound, then installs the toolbar as the action
 * bar and applies ColorHelper's training colors to it.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.activity.CalligraphyActivity;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.util.ColorHelper;

public abstract class ActionBarActivity extends CalligraphyActivity {

    @BindView(R2.id.toolbar)
    protected Toolbar toolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(getRootLayout());

        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        ColorHelper.setTrainingColors(this, toolbar);
    }

    protected abstract int getRootLayout();
}
