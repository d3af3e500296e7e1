/*
 * Shows, hides and resizes views with animation. The fade and scale methods drive the view's
 * property animator on alpha and vertical scale, and set visibility at the start or end. Collapse
 * and expand run a classic Animation that rewrites the layout height on every frame. The short
 * overloads take their duration from getAnimTime, which reads the platform's configured short,
 * medium or long value. Show methods act only when the view is hidden or fully transparent, and
 * hide methods only when it is visible, so a repeated call does nothing.
 */
package com.ixberia.android_base_lib.gui.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.ixberia.android_base_lib.util.SystemHelper;

public class AnimationHelper {
    /**
     * Chooses which platform duration getAnimTime reads.
     */
    public enum AnimTime { SHORT, MEDIUM, LONG }

    public static void fadeIn(@NonNull View view) {
        long animTime = getShortAnimTime(view.getResources());
        fadeIn(view, animTime);
    }

    public static void fadeOut(@NonNull View view) {
        // Hides with GONE, so the view also stops taking space in the layout.
        fadeOut(view, View.GONE);
    }

    public static void fadeOut(@NonNull View view, int endState) {
        long animTime = getShortAnimTime(view.getResources());
        fadeOut(view, animTime, endState);
    }

    public static void scaleIn(@NonNull View view, final ViewPropertyAnimatorListenerAdapter animatorListenerAdapter) {
        long animTime = getShortAnimTime(view.getResources());
        scaleIn(view, animTime, animatorListenerAdapter);
    }

    public static void scaleOut(@NonNull View view, ViewPropertyAnimatorListenerAdapter animatorListenerAdapter) {
        long animTime = getShortAnimTime(view.getResources());
        scaleOut(view, animTime, animatorListenerAdapter);
    }

    public static void scaleIn(@NonNull final View view, final long animTime,
                               final ViewPropertyAnimatorListenerAdapter animatorListenerAdapter) {
        SystemHelper.hideKeyboard(view);

        // A visible view with partial alpha, such as 0.5, fails both tests and is left as it is.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            view.clearAnimation();
            // The start values are zeroed before the animator captures them, so the view grows
            // from nothing to full height and opacity.
            view.setAlpha(0f);
            view.setScaleY(0f);

            ViewCompat.animate(view).alpha(1f).scaleY(1f).setDuration(animTime).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(View view) {
                    // The view becomes VISIBLE only once the animation starts. In every callback,
                    // the caller's optional adapter is called after this class's own work.
                    view.setVisibility(View.VISIBLE);
                    if (animatorListenerAdapter != null) {
                        animatorListenerAdapter.onAnimationStart(view);
                    }
                }

                @Override
                public void onAnimationCancel(View view) {
                    if (animatorListenerAdapter != null) {
                        animatorListenerAdapter.onAnimationCancel(view);
                    }
                }

                @Override
                public void onAnimationEnd(View view) {
                    if (animatorListenerAdapter != null) {
                        animatorListenerAdapter.onAnimationEnd(view);
                    }
                }
            }).start();
        }
    }

    public static void scaleOut(@NonNull final View view, final long animTime, final ViewPropertyAnimatorListenerAdapter animatorListenerAdapter) {
        // Only a visible view is hidden. A GONE or INVISIBLE view gets no animation, and the
        // adapter receives no callbacks.
        if (view.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(view).setDuration(animTime).alpha(0f).scaleY(0f).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(View view) {
                    view.setAlpha(1f);
                    view.setScaleY(1f);

                    if (animatorListenerAdapter != null) {
                        animatorListenerAdapter.onAnimationStart(view);
                    }
                }

                @Override
                public void onAnimationCancel(View view) {
                    if (animatorListenerAdapter != null) {
                        animatorListenerAdapter.onAnimationCancel(view);
                    }
                }

                @Override
                public void onAnimationEnd(View view) {
                    // After hiding, alpha and vertical scale go back to 1, so a later plain
                    // setVisibility(VISIBLE) or fadeIn shows the view at full size.
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                    view.setScaleY(1f);

                    if (animatorListenerAdapter != null) {
                        animatorListenerAdapter.onAnimationEnd(view);
                    }
                }
            }).start();
        }
    }

    public static void fadeIn(@NonNull final View view, final long animTime) {
        // Same gate as scaleIn: a view that is VISIBLE with alpha between 0 and 1 is not faded.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            SystemHelper.hideKeyboard(view);

            // Clears a classic Animation on the view, such as one started by collapse or expand,
            // before the property animation starts.
            view.clearAnimation();
            ViewCompat.animate(view).alpha(1f).setDuration(animTime).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(View view) {
                    // Alpha drops to 0 as the animation starts, so the fade always runs from fully
                    // transparent to 1.
                    view.setAlpha(0f);
                    view.setVisibility(View.VISIBLE);
                }
            }).start();
        }
    }

    public static void fadeOut(@NonNull final View view, final long animTime, final int endState) {
        if (view.getVisibility() == View.VISIBLE) {
            SystemHelper.hideKeyboard(view);

            // Forcing alpha to 1 first makes the fade cover the full range, even if an earlier
            // fade left the view partly transparent.
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
            ViewCompat.animate(view).setDuration(animTime).alpha(0f).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    // endState is applied only when the animation ends, for example GONE to free
                    // the space or INVISIBLE to keep it.
                    view.setVisibility(endState);
                }
            }).start();
        }
    }

    /**
     * @return The animation time in ms, 1 ms per dp of the given height
     */
    private static int getDuration1MsPerDp(@NonNull final Resources resources, int initialHeight) {
        // Dividing pixels by the display density gives the height in dp, and that number becomes
        // the duration in ms. For example, 300 px at density 2.0 gives 150 ms, and a height of 0
        // gives a duration of 0.
        return (int) (initialHeight / resources.getDisplayMetrics().density);
    }

    public static void collapse(@NonNull final View v) {
        // Uses the last measured height, so the view should already have been laid out. An
        // unmeasured view gives 0, and the animation has no duration.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is hidden with GONE, and the layout height keeps the
                // last value set in the else branch.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // The height shrinks linearly: with initialHeight 200 and interpolatedTime
                    // 0.25, it becomes 200 - 50 = 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that the view's bounds change while the animation
                // runs.
                return true;
            }
        };

        a.setDuration(getDuration1MsPerDp(v.getResources(), initialHeight));
        v.startAnimation(a);
    }

    public static void expand(@NonNull final View v) {
        // The view is measured at its parent's width with an unbounded height, and the result is
        // the natural height to grow to.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The parent must be a View that has already been laid out. If the view has no parent, the
        // cast and the call fail, and a parent width of 0 measures the view at zero width.
        final int targetHeight = v.getMeasuredHeight();

        // The height starts at 1 instead of 0: older Android versions cancel the animation of a
        // view with a height of 0.
        v.getLayoutParams().height = 1;
        // The view becomes visible at a height of 1 before the first frame runs.
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Intermediate frames grow linearly, so targetHeight 300 at 0.5 gives 150. The
                // last frame sets WRAP_CONTENT, so the view can follow later changes in its
                // content.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration(getDuration1MsPerDp(v.getResources(), targetHeight));
        v.startAnimation(a);
    }

    private static int getAnimTime(@NonNull final Resources resources, @NonNull final AnimTime animTime) {
        // Switching on a null AnimTime throws NullPointerException. The default branch falls back
        // to the short duration.
        switch (animTime) {
            case SHORT:
                return resources.getInteger(android.R.integer.config_shortAnimTime);
            case MEDIUM:
                return resources.getInteger(android.R.integer.config_mediumAnimTime);
            case LONG:
                return resources.getInteger(android.R.integer.config_longAnimTime);
            default:
                return resources.getInteger(android.R.integer.config_shortAnimTime);
        }
    }

    public static int getShortAnimTime(@NonNull final Resources resources) {
        return getAnimTime(resources, AnimTime.SHORT);
    }

    public static int getMediumAnimTime(@NonNull final Resources resources) {
        return getAnimTime(resources, AnimTime.MEDIUM);
    }

    public static int getLongAnimTime(@NonNull final Resources resources) {
        return getAnimTime(resources, AnimTime.LONG);
    }
}
