package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixberia.iom_learning_lib.R;

/**
 * The tour shown on the first start and after a login: what the app offers, closed by its button.
 */
public class TourActivity extends ActionBarActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The done button only closes the tour. This class records nothing about the tour having
        // been shown.
        findViewById(R.id.tour_done).setOnClickListener(v -> finish());
    }

    @Override
    protected int getRootLayout() {
        return R.layout.activity_tour;
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TourActivity.class));
    }
}
