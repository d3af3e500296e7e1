package com.ixberia.android_base_lib.gui.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.ixberia.android_base_lib.gui.util.BundleHelper;

import java.util.Calendar;

/** fragment for showing a date picker */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    // key for the style in the arguments
    private static final String KEY_STYLE = "KEY_STYLE";
    // key for the start date to show in the dialog
    private static final String KEY_START_DATE = "KEY_START_DATE";

    // start date to show in the dialog
    private Calendar date;
    // style from the resources
    private int style;

    /**
     * implemented by the parent fragment or activity to receive the picked date
     */
    public interface DateSetListener {
        /**
         * Month follows DatePicker and Calendar numbering, 0 for January to 11 for December.
         */
        void dateSet(int year, int month, int day);
    }

    /**
     * force reason to have a default constructor
     */
    @Deprecated
    public DatePickerDialogFragment() {}

    /**
     * create a new instance of the date picker dialog with this in
     * @param style resource style id or theme
     */
    public static DatePickerDialogFragment newInstance(int style) {
        // Starts the picker on the current date.
        return newInstance(style, Calendar.getInstance());
    }

    /**
     * create a new instance of the date picker dialog with this in
     * @param style resource style id or theme
     * @param date start date to show in the dialog
     */
    public static DatePickerDialogFragment newInstance(int style, Calendar date) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment ();
        Bundle bundle = new Bundle();
        putArguments (style, date, bundle);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * fill the arguments with this in
     */
    protected static void putArguments (int style, Calendar date, Bundle bundle) {
        // The style is stored with putSerializable, but onCreate reads it back with getInt.
        bundle.putSerializable(KEY_STYLE, style);
        // A null date is left out; onCreate then falls back to the current date.
        if (date != null) {
            bundle.putSerializable(KEY_START_DATE, date);
        }
    }

    /*
     * fragment callbacks
     */

    @Override
    public void onSaveInstanceState (Bundle savedInstanceState) {
        // Saves the current style and date with the same keys as the arguments, so onCreate
        // restores them after a configuration change.
        putArguments (style, date, savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = BundleHelper.getSavedStateOrArguments (this, savedInstanceState);

        date = (Calendar)args.getSerializable (KEY_START_DATE);
        style = args.getInt (KEY_STYLE);
        // Covers a missing start date, so onCreateDialog never reads a null Calendar.
        if (date == null) {
            date = Calendar.getInstance ();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // use the stored date as the initial date in the picker
        return new DatePickerDialog(getActivity(), style, this,
                date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The host must implement DateSetListener; otherwise the cast throws when a date is picked.
     * The parent fragment is tried before the activity.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // hands the picked date to the parent fragment or activity
        if (getParentFragment() != null) {
            ((DateSetListener)getParentFragment()).dateSet (year, month, day);
        }
        else {
            ((DateSetListener)getActivity()).dateSet (year, month, day);
        }
        // Dismisses after the listener has handled the date.
        dismiss();
    }
}
