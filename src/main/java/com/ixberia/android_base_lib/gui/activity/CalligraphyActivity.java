package com.ixberia.android_base_lib.gui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * An AppCompatActivity whose views are inflated through ViewPump, so the interceptors set up with
 * ViewPump.init (e.g. Calligraphy's) apply to it. Subclasses set their content view before
 * super.onCreate, which binds their ButterKnife fields and clicks from it.
 */
public class CalligraphyActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context sends all inflation of this activity through ViewPump; it has
        // to be done here, before any view exists.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the subclass having set its content view before calling super.onCreate, so the
        // bound views are found.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate never got as far as binding; set to null so a binding is released
        // only once.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
