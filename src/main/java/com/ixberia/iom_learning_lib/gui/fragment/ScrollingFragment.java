/*
 * Lets fragments scroll their content back to the top. A subclass names its scrolling view, which
 * is reset by a direct call or by a ScrollUpEvent from EventBus. Title helpers write to the
 * hosting activity.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.android_base_lib.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base class for fragments that can be scrolled to the top.
 *
 */
public abstract class ScrollingFragment extends ButterKnifeFragment {
    protected void setTitle(CharSequence title) {
        getActivity().setTitle(title);
    }

    protected void setTitle(int title) {
        getActivity().setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    protected abstract View getScrollingView();

    /**
     * Delivered on the main thread because scrolling touches views; EventBus calls it only while
     * the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollUp(ScrollingFragment.ScrollUpEvent event) {
        scrollUp();
    }

    protected void scrollUp() {
        // Subclasses must return a non-null view, since the fallback branch calls scrollTo on it.
        View view = getScrollingView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).smoothScrollToPosition(0);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).smoothScrollTo(0, 0);
        } else if (view instanceof ViewPager) {
            ((ViewPager) view).setCurrentItem(0, true);
        } else if (view instanceof ScrollView) {
            Logger.w(this, "Consider replacing ScrollView by NestedScrollView");
            ((ScrollView) view).smoothScrollTo(0, 0);
        } else {
            // Any other view jumps to offset 0,0 with no animation.
            view.scrollTo(0, 0);
        }
    }

    public static class ScrollUpEvent {
        // nop
    }
}
