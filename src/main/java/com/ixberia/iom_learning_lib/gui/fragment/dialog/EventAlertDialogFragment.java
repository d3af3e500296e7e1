/*
 * Shows an AlertDialog built entirely from the fragment's arguments. The newInstance overloads
 * pass style, code, an optional title, a message as either a resource or a string, and positive
 * and optional negative labels to createBundle. onCreateDialog reads them back. Because nothing is
 * kept in fields, the dialog can be rebuilt after recreation. Button clicks post an
 * AlertDialogButtonEvent carrying the caller's code on the Bus, so one host can tell several
 * dialogs apart by that code.
 */
package com.ixberia.iom_learning_lib.gui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixberia.android_base_lib.gui.fragment.dialog.AlertDialogFragmentV4.ButtonType;
import com.ixberia.iom_learning_lib.Bus;

/**
 * A simple alert whose button clicks are posted on the {@link Bus} as {@link AlertDialogButtonEvent},
 * so the host needs no listener interface.
 */
public class EventAlertDialogFragment extends DialogFragment {
    /**
     * These are argument keys. The presence of KEY_MESSAGE_STRING, KEY_TITLE_RES or KEY_NEGATIVE
     * is what onCreateDialog tests.
     */
    private final static String KEY_STYLE = "KEY_STYLE";
    private final static String KEY_CODE = "KEY_CODE";
    private final static String KEY_TITLE_RES = "KEY_TITLE_RES";
    private final static String KEY_MESSAGE = "KEY_MESSAGE";
    private final static String KEY_MESSAGE_STRING = "KEY_MESSAGE_STRING";
    private final static String KEY_POSITIVE = "KEY_POSITIVE";
    private final static String KEY_NEGATIVE = "KEY_NEGATIVE";

    /**
     * Posted when a button of the dialog is pressed; code is the value given to newInstance.
     */
    public static class AlertDialogButtonEvent {
        private final ButtonType type;
        /**
         * This is the code given to newInstance, passed back unchanged so the receiver knows which
         * dialog was answered.
         */
        private final int code;

        public AlertDialogButtonEvent(ButtonType type, int code) {
            this.type = type;
            this.code = code;
        }

        public ButtonType getType() {
            return type;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Passes null as the negative label, so the dialog gets a positive button only.
     */
    public static EventAlertDialogFragment newInstance(int style, int code, Integer titleRes,
                                                       int messageRes, int buttonPositiveRes) {
        return newInstance(style, code, titleRes, messageRes, buttonPositiveRes, null);
    }

    public static EventAlertDialogFragment newInstance(int style, int code, Integer titleRes,
                                                       int messageRes, int buttonPositiveRes,
                                                       Integer buttonNegativeRes) {
        Bundle bundle = createBundle(style, code, titleRes, buttonPositiveRes, buttonNegativeRes);
        // A resource message goes under its own key. onCreateDialog uses it only when no string
        // message was stored.
        bundle.putInt(KEY_MESSAGE, messageRes);
        return create(bundle);
    }

    public static EventAlertDialogFragment newInstance(int style, int code, Integer titleRes,
                                                       String message, int buttonPositiveRes,
                                                       Integer buttonNegativeRes) {
        Bundle bundle = createBundle(style, code, titleRes, buttonPositiveRes, buttonNegativeRes);
        bundle.putString(KEY_MESSAGE_STRING, message);
        return create(bundle);
    }

    /**
     * Optional values are left out of the bundle rather than stored as 0, so containsKey can tell
     * whether they were given.
     */
    private static Bundle createBundle(int style, int code, Integer titleRes, int buttonPositiveRes,
                                       Integer buttonNegativeRes) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STYLE, style);
        bundle.putInt(KEY_CODE, code);
        bundle.putInt(KEY_POSITIVE, buttonPositiveRes);
        if (titleRes != null) {
            // titleRes is non-null here, so unboxing it is fine.
            bundle.putInt(KEY_TITLE_RES, titleRes);
        }
        if (buttonNegativeRes != null) {
            bundle.putInt(KEY_NEGATIVE, buttonNegativeRes);
        }
        return bundle;
    }

    private static EventAlertDialogFragment create(Bundle bundle) {
        EventAlertDialogFragment fragment = new EventAlertDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The code is read into a final local so both click lambdas can capture it.
        final int code = args.getInt(KEY_CODE);
        // The style is used as the dialog's theme resource. A style of 0 makes the builder use the
        // context's default alert dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), args.getInt(KEY_STYLE));
        // A string message takes priority over a message resource.
        if (args.containsKey(KEY_MESSAGE_STRING)) {
            builder.setMessage(args.getString(KEY_MESSAGE_STRING));
        } else {
            builder.setMessage(args.getInt(KEY_MESSAGE));
        }
        if (args.containsKey(KEY_TITLE_RES)) {
            builder.setTitle(args.getInt(KEY_TITLE_RES));
        }
        // The event is posted from the click callback on the main thread, and the dialog closes
        // itself after the click.
        builder.setPositiveButton(args.getInt(KEY_POSITIVE),
                (dialog, which) -> Bus.getInstance().post(new AlertDialogButtonEvent(ButtonType.POSITIVE, code)));
        // When no negative label was given, no negative button is added, so no NEGATIVE event can
        // be posted.
        if (args.containsKey(KEY_NEGATIVE)) {
            builder.setNegativeButton(args.getInt(KEY_NEGATIVE),
                    (dialog, which) -> Bus.getInstance().post(new AlertDialogButtonEvent(ButtonType.NEGATIVE, code)));
        }
        return builder.create();
    }
}
