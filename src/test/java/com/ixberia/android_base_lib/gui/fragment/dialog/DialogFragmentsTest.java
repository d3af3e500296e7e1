/*
 * Tests the alert, V4 alert and date picker dialog fragments under Robolectric. The tests show
 * each dialog through the host activity's fragment manager, press its buttons and compare the
 * host's call log. Host implements all three listener interfaces and records each callback as a
 * string. The tests cover routing of each button, survival of a screen recreation, hidden buttons
 * and listener lookup from a child fragment. They also cover refusal without buttons or without a
 * listener, and the date reaching the listener.
 */
package com.ixberia.android_base_lib.gui.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixberia.iom_learning_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogFragmentsTest {

    /** A screen that hosts the dialogs and writes down what reaches its listeners. */
    public static class Host extends AppCompatActivity implements AlertDialogFragment.Listener,
            AlertDialogFragmentV4.Listener, DatePickerDialogFragment.DateSetListener {
        /**
         * Each callback appends one string in the form the assertions compare, in arrival order:
         * "POSITIVE 7" for the plain alert, "V4 POSITIVE 5" for the V4 alert and "2021-4-9" for a
         * date.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void buttonClicked(AlertDialogFragment.ButtonType buttonType, int code) {
            calls.add(buttonType + " " + code);
        }

        @Override
        public void buttonClicked(AlertDialogFragmentV4.ButtonType buttonType, int code) {
            calls.add("V4 " + buttonType + " " + code);
        }

        @Override
        public void dateSet(int year, int month, int day) {
            calls.add(year + "-" + month + "-" + day);
        }
    }

    /**
     * JUnit makes a new test object per test, so each test gets its own resumed Host. That lets
     * the fragment manager commit dialog transactions at once, and the same controller is reused
     * for recreate.
     */
    private final ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();

    /**
     * Idling the main looper lets the pending show transaction run so the dialog exists. The
     * newest recorded dialog is then cast unchecked to whatever type the caller assigns it to, so
     * a wrong type fails at that assignment.
     */
    private <D> D show(DialogFragment fragment) {
        fragment.show(controller.get().getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        return (D) ShadowDialog.getLatestDialog();
    }

    private void press(android.app.Dialog dialog, int button) {
        // The appcompat AlertDialog and the platform DatePickerDialog are unrelated classes, so
        // each is cast separately to reach getButton. Any other dialog type fails the cast.
        View view = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((DatePickerDialog) dialog).getButton(button);
        view.performClick();
        // Idling after the click runs whatever the click posted before the caller asserts on the
        // dialog or the log.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachButtonOfTheAlertReachesTheListenerWithTheDialogCode() {
        // A fresh dialog is shown for each button, since pressing one closes it. The log must then
        // hold exactly one entry per button, in this order, all with code 7.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        for (int button : buttons) {
            AlertDialog dialog = show(AlertDialogFragment.newInstance(R.style.AppTheme_Dialog, 7, R.string.settings_title,
                    R.string.error_retry, R.string.alert_ok, R.string.retry, R.string.alert_cancel));
            assertEquals("Something went wrong. Please try again.",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            press(dialog, button);
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("POSITIVE 7", "NEUTRAL 7", "NEGATIVE 7"), controller.get().calls);
    }

    @Test
    public void alertKeepsItsCodeAndButtonsWhenTheScreenIsRecreated() {
        // Only two button labels are given here, and the assertions after recreation expect the
        // neutral button to be gone.
        show(AlertDialogFragment.newInstance(R.style.AppTheme_Dialog, 3, null, "Sure?", R.string.alert_ok, R.string.alert_cancel));
        // recreate destroys the host and builds a new one. The dialog found afterwards belongs to
        // the restored fragment, so its message, buttons and code 3 must survive from saved state,
        // and the press must reach the new host's log.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sure?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("NEGATIVE 3"), controller.get().calls);
    }

    @Test
    public void v4AlertShowsItsTextsAndOnlyTheGivenButtons() {
        // With the two trailing labels null, only the positive button is expected, so the negative
        // one must be GONE.
        AlertDialog dialog = show(AlertDialogFragmentV4.newInstance(R.style.AppTheme_Dialog, 5, "Title", "Message",
                R.string.alert_ok, null, null));
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("V4 POSITIVE 5"), controller.get().calls);
    }

    @Test
    public void alertsShownFromAFragmentWithoutListenerReachTheScreensListener() {
        // A plain Fragment implements none of the listener interfaces. Dialogs shown through its
        // child fragment manager must therefore fall through to the host activity, and both
        // presses are expected in order there.
        Fragment plain = new Fragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(plain, "plain").commitNow();
        AlertDialogFragment.newInstance(R.style.AppTheme_Dialog, 4, null, R.string.error_retry, R.string.alert_ok)
                .show(plain.getChildFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialogFragmentV4.newInstance(R.style.AppTheme_Dialog, 6, "Title", "Message", R.string.alert_ok, null, null)
                .show(plain.getChildFragmentManager(), "dialogV4");
        ShadowLooper.idleMainLooper();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("POSITIVE 4", "V4 POSITIVE 6"), controller.get().calls);
    }

    @Test
    public void v4AlertWithoutAnyButtonIsRefused() {
        try {
            // The cast to Integer selects the overload whose title parameter is an Integer. With
            // every button label null, the factory itself must throw before anything is shown.
            AlertDialogFragmentV4.newInstance(R.style.AppTheme_Dialog, 1, (Integer) null, R.string.error_retry, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void alertOnAScreenWithoutListenerFailsWhenShown() {
        // A bare AppCompatActivity implements no listener. executePendingTransactions runs the
        // show synchronously, so the expected IllegalArgumentException surfaces inside this try.
        AppCompatActivity plain = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        try {
            AlertDialogFragment.newInstance(R.style.AppTheme_Dialog, 1, null, R.string.error_retry, R.string.alert_ok)
                    .show(plain.getSupportFragmentManager(), "dialog");
            plain.getSupportFragmentManager().executePendingTransactions();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void pickedDateReachesTheListener() {
        // 29 February is a valid start date because 2020 is a leap year. The picker must open on
        // it.
        DatePickerDialog dialog = show(DatePickerDialogFragment.newInstance(0, new GregorianCalendar(2020, Calendar.FEBRUARY, 29)));
        assertEquals(2020, dialog.getDatePicker().getYear());
        assertEquals(29, dialog.getDatePicker().getDayOfMonth());
        // Calendar months start at zero, so MAY is 4, and the listener is expected to log
        // "2021-4-9" with the month unshifted.
        dialog.updateDate(2021, Calendar.MAY, 9);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("2021-4-9"), controller.get().calls);
        // After the positive press, the fragment itself is expected to be removed from the
        // manager, not just its dialog hidden.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }
}
