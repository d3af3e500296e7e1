/*
 * Finds DuelChallengeActivity's five view fields by id in a source view, by default the window's
 * decor view, after the parent binding has set up its own fields. Each view must be present and of
 * the declared type. unbind nulls those fields and then lets the parent clear its part, so it can
 * run only once.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixberia.iom_learning_lib.R;

public class DuelChallengeActivity_ViewBinding extends ActionBarActivity_ViewBinding {

    private DuelChallengeActivity target;

    public DuelChallengeActivity_ViewBinding(final DuelChallengeActivity target) {
        // Binds against the whole window, so the ids must be in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public DuelChallengeActivity_ViewBinding(final DuelChallengeActivity target, final View source) {
        super(target, source);

        this.target = target;

        target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds target null and throws instead of clearing twice.
        final DuelChallengeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.emptyText = null;
        target.collapsingToolbarLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.searchView = null;

        super.unbind();
    }
}
