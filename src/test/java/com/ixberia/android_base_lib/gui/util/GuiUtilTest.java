/*
 * Tests the GUI helpers under Robolectric against one resumed activity per test: the app rater,
 * the bundle lookup, snackbar defaults, fade and expand animations, and the default font. The
 * rater tests seed and read the default shared preferences through the raw key strings to follow
 * its start counter and last-request stamp. Animations are finished by advancing the paused main
 * looper. Static defaults changed by the snackbar and font tests are reset after every test.
 */
package com.ixberia.android_base_lib.gui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.ixberia.iom_learning_lib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;

@RunWith(RobolectricTestRunner.class)
public class GuiUtilTest {

    /**
     * These strings must match the keys AppRater writes, since the tests seed and read them
     * directly.
     */
    private static final String STARTS = "apprater_pref_key_starts";
    private static final String LAST_REQUEST = "apprater_pref_key_request";

    /**
     * content is the activity's root frame. It serves as parent for the snackbars and the animated
     * views.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final FrameLayout content = activity.findViewById(android.R.id.content);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    /**
     * The snackbar colours and default typeface are static, so they are cleared after every test,
     * even a failing one, to keep later tests on unset defaults.
     */
    @After
    public void resetDefaults() {
        SnackbarHelper.setDefaultColors(null, null, null);
        CalligraphyHelper.setDefaultTypeFace(null);
    }

    @Test
    public void raterCountsStartsAndStartsAgainOnceEnoughWereCounted() {
        AppRater.rateApp(activity, 0, 3);
        assertEquals(1, prefs.getLong(STARTS, -1));
        long firstStamp = prefs.getLong(LAST_REQUEST, 0);
        // The first call must store a stamp when none was there, since the stored default is 0.
        assertTrue(firstStamp > 0);

        AppRater.rateApp(activity, 0, 3);
        assertEquals(2, prefs.getLong(STARTS, -1));
        AppRater.rateApp(activity, 0, 3);
        assertEquals(0, prefs.getLong(STARTS, -1));
        assertTrue(prefs.getLong(LAST_REQUEST, 0) >= firstStamp);
    }

    @Test
    public void raterAsksAfterTheDaysWithoutCountingStartsThen() {
        // The seeded state is five counted starts and a last request four days ago.
        long fourDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4);
        prefs.edit().putLong(STARTS, 5).putLong(LAST_REQUEST, fourDaysAgo).apply();

        // Asking for 5 days, four days is not enough, and with a start threshold of 0 no start is
        // counted: both count and stamp must stay. Asking for 4 days, the span is reached, so the
        // count resets to 0 and the stamp moves forward.
        AppRater.rateApp(activity, 5, 0);
        assertEquals(5, prefs.getLong(STARTS, -1));
        assertEquals(fourDaysAgo, prefs.getLong(LAST_REQUEST, 0));

        AppRater.rateApp(activity, 4, 0);
        assertEquals(0, prefs.getLong(STARTS, -1));
        assertTrue(prefs.getLong(LAST_REQUEST, 0) > fourDaysAgo);
    }

    @Test
    public void raterStaysQuietOnceToldNotToAskAgain() {
        // The don't-ask flag must stop the rater before it writes any stamp, so the stamp reads
        // its default 0.
        prefs.edit().putBoolean("apprater_pref_dont_ask", true).apply();
        AppRater.rateApp(activity, 1, 1);
        assertEquals(0, prefs.getLong(LAST_REQUEST, 0));
    }

    @Test
    public void screenStateComesFromTheSavedStateBeforeTheIntent() {
        // The activity is only created, not set up, because only its intent extras are read.
        Activity started = Robolectric.buildActivity(Activity.class,
                new Intent().putExtra("trainingId", 10L)).get();
        Bundle saved = new Bundle();
        assertEquals(10L, BundleHelper.getSavedStateOrExtrasFromIntent(started, null).getLong("trainingId"));
        // A non-null saved state wins over the intent and comes back as the very same object.
        assertSame(saved, BundleHelper.getSavedStateOrExtrasFromIntent(started, saved));
        // The set-up activity has no extras, and the helper must then return an empty bundle
        // rather than null.
        assertTrue(BundleHelper.getSavedStateOrExtrasFromIntent(activity, null).isEmpty());
    }

    @Test
    public void snackbarTakesTheDefaultColoursUntilTheyAreCleared() {
        // The assertions show the order of the colours: the first for the text, the second for the
        // background, the third for the action.
        SnackbarHelper.setDefaultColors(activity, R.color.textColorLight, R.color.negativeColor, R.color.colorAccent);
        Snackbar snackbar = SnackbarHelper.make(content, R.string.error_retry, Snackbar.LENGTH_LONG).setAction(R.string.retry, v -> { });
        TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        TextView action = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Something went wrong. Please try again.", text.getText().toString());
        assertEquals(activity.getColor(R.color.negativeColor), ((ColorDrawable) snackbar.getView().getBackground()).getColor());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.colorAccent), action.getCurrentTextColor());

        SnackbarHelper.setDefaultColors(null, null, null);
        Snackbar plain = SnackbarHelper.make(content, "Plain", Snackbar.LENGTH_LONG);
        // Once cleared, make leaves the material default background in place, which is a
        // GradientDrawable rather than a ColorDrawable.
        assertTrue(plain.getView().getBackground() instanceof GradientDrawable);
    }

    @Test
    public void fadesShowAndHideTheView() {
        View view = new View(activity);
        content.addView(view);
        AnimationHelper.fadeOut(view);
        // Animations run on the paused main looper, so one second of looper time is advanced for
        // each fade to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, view.getVisibility());

        AnimationHelper.fadeIn(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, view.getVisibility());
        // fadeIn must restore both visibility and an alpha of exactly 1.
        assertEquals(1f, view.getAlpha(), 0f);

        // The two-argument fadeOut takes the final visibility, INVISIBLE here instead of the GONE
        // the one-argument form left.
        AnimationHelper.fadeOut(view, View.INVISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void expandGrowsTheViewToItsHeightAtTheParentsWidth() {
        ImageView view = new ImageView(activity);
        view.setAdjustViewBounds(true);
        // A 100 by 50 intrinsic size with adjusted bounds makes the height follow the parent's
        // width at 2:1. For example, a 400 px wide parent gives a 200 px tall view.
        view.setImageDrawable(new ShapeDrawable() {{ setIntrinsicWidth(100); setIntrinsicHeight(50); }});
        content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Idling lays the view out, so its real height is known before the collapse.
        shadowOf(Looper.getMainLooper()).idle();
        int laidOutHeight = view.getHeight();
        AnimationHelper.collapse(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, view.getVisibility());

        AnimationHelper.expand(view);
        // 1 ms per dp of the height it grows to
        assertEquals((int) (laidOutHeight / activity.getResources().getDisplayMetrics().density), view.getAnimation().getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After the expand animation, the view must be back at exactly its laid-out height.
        assertEquals(laidOutHeight, view.getHeight());
    }

    @Test
    public void defaultFontAppliesOnlyOnceSet() {
        TextView textView = new TextView(activity);
        CharSequence text = "Hand hygiene";
        // With no default typeface, the text comes back as the same object and the view keeps its
        // typeface.
        assertSame(text, CalligraphyHelper.applyDefaultFont(text));
        Typeface before = textView.getTypeface();
        CalligraphyHelper.applyDefaultFont(textView);
        assertSame(before, textView.getTypeface());

        CalligraphyHelper.setDefaultTypeFace(Typeface.DEFAULT_BOLD);
        Spanned styled = (Spanned) CalligraphyHelper.applyDefaultFont(text);
        // Once a default is set, the text becomes a Spanned carrying exactly one typeface span
        // within it, and the view takes that very typeface.
        assertEquals(1, styled.getSpans(0, text.length(), CalligraphyTypefaceSpan.class).length);
        CalligraphyHelper.applyDefaultFont(textView);
        assertSame(Typeface.DEFAULT_BOLD, textView.getTypeface());
    }
}
