/*
 * Binds DuelDialogActivity's image, title and description views by id and wires its button to
 * onButtonClicked through a debouncing click listener. The button is kept in viewa86 so that
 * unbind can detach that listener. unbind nulls every bound field and throws if it is called a
 * second time.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberia.iom_learning_lib.R;

public class DuelDialogActivity_ViewBinding implements Unbinder {
    private DuelDialogActivity target;

    private View viewa86;

    public DuelDialogActivity_ViewBinding(DuelDialogActivity target) {
        // Uses the window's decor view, so the ids are searched across the whole activity.
        this(target, target.getWindow().getDecorView());
    }

    public DuelDialogActivity_ViewBinding(final DuelDialogActivity target, View source) {
        this.target = target;

        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
        target.textViewDesc = Utils.findRequiredViewAsType(source, R.id.textViewDesc, "field 'textViewDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button, "method 'onButtonClicked'");
        viewa86 = view;
        // The debouncing listener collapses rapid repeated clicks into a single onButtonClicked
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DuelDialogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.textViewTitle = null;
        target.textViewDesc = null;

        // Detaching the listener stops a later click from reaching an activity whose fields were
        // just cleared.
        viewa86.setOnClickListener(null);
        viewa86 = null;
    }
}
