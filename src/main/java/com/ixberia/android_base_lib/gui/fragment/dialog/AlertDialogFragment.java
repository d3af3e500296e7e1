package com.ixberia.android_base_lib.gui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixberia.android_base_lib.gui.util.BundleHelper;

/**
 * åpne en dialog med denne klassen for en enkel alert
 */
public class AlertDialogFragment extends DialogFragment {
    // nâkkelen for style i bundle
    private final static String KEY_STYLE = "KEY_STYLE";
    // nâkkelen for positive knapp
    private final static String KEY_POSITIVE = "KEY_POSITIVE";
    // nâkkelen for meldingen
    private final static String KEY_MESSAGE = "KEY_MESSAGE";
    // nâkkelen for meldings strengen
    private final static String KEY_MESSAGE_STRING = "KEY_MESSAGE_STRING";
    // nâkkelen for dialogkoden
    private final static String KEY_CODE = "KEY_CODE";
    // nâkkelen for tittlelen
    private final static String KEY_TITLE = "KEY_TITLE";
    // nâkkelen for avbryttknapp
    private final static String KEY_NEGATIVE = "KEY_NEGATIVE";
    // nâkkelen for den nøytrale knappen
    private final static String KEY_NEUTRAL = "KEY_NEUTRAL";

    // style from the resources
    private int styleRes;
    // tekst for de positive knappen
    private int buttonPositive;
    // string resource for den avbryttknappen
    private Integer buttonNegative;
    // string resource for den nøytrale knappen
    private Integer buttonNeutral;
    // string resource that have the message to be showed
    private int message;
    // the message to show (if not in string resources)
    private String messageString;
    // string resource for the tttle
    private Integer title;
    // arbitrarry int code to distinguish between diferente dialog and buttons
    private int dialogCode;

    /**
     * Order of constants is POSITIVE, NEUTRAL, NEGATIVE; listeners receive one of these with the
     * dialog code to tell which button was pressed.
     */
    public enum ButtonType {
        POSITIVE,
        NEUTRAL,
        NEGATIVE
    }

    /**
     * en lytter utenfor fragmentet kan bli varslet når brukeren har trykket pâ en knapp
     */
    public interface Listener {
        /**
         * Called after the dialog is dismissed; code is the value passed to newInstance, so one
         * listener can serve several dialogs.
         */
        void buttonClicked(ButtonType buttonType, int code);
    }

    /**
     * tvungen ârsak til å ha en standardkonstruktør (for fragmenter)
     */
    @Deprecated
    public  AlertDialogFragment () {}

    /**
     * verifiser at noen har implementert lytteren (varslingen)
     */
    private void isAnyoneListening() {
        // Runs in onCreate, so a host that implements neither interface fails when the fragment is
        // created rather than on the first click.
        if (!(getActivity() instanceof  Listener)) {
            Fragment parentFragment = getParentFragment();
            // The activity is checked first; getListener prefers a parent fragment that implements
            // Listener and otherwise falls back to the activity.
            if (parentFragment == null || !(parentFragment instanceof Listener)) {
                throw new IllegalArgumentException("Activity or parent fragment must implement AlertDialogFragment.Listener");
            }
        }
    }

    /**
     * opprette en dialog med denne i en knapp
     * @param style resurs style id or theme
     * @param code arbitrarry coode unique for the dialog (and for the calling fragment)
     * @param title string resource with the title
     * @param message string resource with the message to show
     * @param buttonPositive string resource for the positive button
     */
    public static AlertDialogFragment newInstance(int style, int code, Integer title,
                                                  int message, int buttonPositive) {
        AlertDialogFragment fragment = new AlertDialogFragment ();
        Bundle bundle = new Bundle();
        // Passes null for the message string, so onCreateDialog falls back to the message
        // resource.
        fillBundle(style, code, title, null, message, buttonPositive, null,
                null, bundle);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * opprette en dialog med denne i to eller tre knapper.
     * @param style resurs style id or theme
     * @param code arbitrarry coode unique for the dialog (and for the calling fragment)
     * @param title string resource with the title
     * @param message string resource with the message to show
     * @param buttonPositive string resource for the positive button
     * @param buttonNeutral string resource for the neutral button
     * @param buttonNegative string resource for the negative button
     */
    public static AlertDialogFragment newInstance(int style, int code, Integer title,
                                                  int message, int buttonPositive,
                                                  Integer buttonNeutral, Integer buttonNegative) {
        AlertDialogFragment fragment = new AlertDialogFragment ();
        Bundle bundle = new Bundle();
        // Neutral and negative may be null; a null button is left out of the bundle and is not
        // shown.
        fillBundle(style, code, title, null, message, buttonPositive,
                buttonNeutral, buttonNegative, bundle);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * open a dialog with this in on two or three buttons.
     * @param style resource style id or theme
     * @param code arbitrary coode unique for the dialog (and for the calling fragment)
     * @param title string resource with the title
     * @param messageString the message to show
     * @param buttonPositive string resource for the positive button
     * @param buttonNeutral string resource for the neutral button
     * @param buttonNegative string resource for the negative button
     */
    public static AlertDialogFragment newInstance(int style, int code, Integer title,
                                                  String messageString, int buttonPositive,
                                                  Integer buttonNeutral, Integer buttonNegative) {
        AlertDialogFragment fragment = new AlertDialogFragment ();
        Bundle bundle = new Bundle();
        // Message resource is null here, so KEY_MESSAGE is absent and message reads back as 0; the
        // string takes priority in onCreateDialog anyway.
        fillBundle(style, code, title, messageString, null, buttonPositive, buttonNeutral,
                buttonNegative, bundle);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * open a dialog with this in on one or two buttons
     * @param style resource style id or theme
     * @param code arbitrary code unique for the dialog (and for the calling fragment)
     * @param title string resource with the title
     * @param message string resource with the message to show
     * @param buttonPositive string resource for the positive button
     * @param buttonNegative string resource for the negative button
     */
    public static AlertDialogFragment newInstance(int style, int code, Integer title,
                                                  int message, int buttonPositive, Integer buttonNegative) {
        // Delegates with no neutral button, giving one or two buttons.
        return newInstance (style, code, title, message, buttonPositive, null,
                buttonNegative);
    }

    /**
     * open a dialog with this in on one or two buttons
     * @param style resource style id or theme
     * @param code arbitrary code unique for the dialog (and for the calling fragment)
     * @param title string resource with the title
     * @param messageString the message to show
     * @param buttonPositive string resource for the positive button
     * @param buttonNegative string resource for the negative button
     */
    public static AlertDialogFragment newInstance(int style, int code, Integer title,
                                                  String messageString, int buttonPositive,
                                                  Integer buttonNegative) {
        return newInstance (style, code, title, messageString, buttonPositive, null,
                buttonNegative);
    }

     /*
     * fragment callbacks
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAnyoneListening();

        // After a configuration change the saved state holds the same keys as the arguments, so
        // both go through the same reads below.
        Bundle args = BundleHelper.getSavedStateOrArguments (this, savedInstanceState);

        styleRes = args.getInt(KEY_STYLE);
        buttonPositive = args.getInt(KEY_POSITIVE);
        // Reads 0 when only a message string was given; that value is not used since messageString
        // wins.
        message = args.getInt(KEY_MESSAGE);
        messageString = args.getString(KEY_MESSAGE_STRING);
        dialogCode = args.getInt(KEY_CODE);

        // Optional values are only set when the key exists, leaving the field null so the matching
        // builder call is skipped.
        if (args.containsKey(KEY_TITLE)) {
            title = args.getInt (KEY_TITLE);
        }
        if (args.containsKey(KEY_NEGATIVE)) {
            buttonNegative = args.getInt (KEY_NEGATIVE);
        }
        if (args.containsKey(KEY_NEUTRAL)) {
            buttonNeutral = args.getInt (KEY_NEUTRAL);
        }
    }

    @Override
    public void onSaveInstanceState (Bundle savedInstanceState) {
        // Writes the current fields back with the same keys as newInstance, so onCreate can
        // restore them from savedInstanceState.
        fillBundle(styleRes, dialogCode, title, messageString, message, buttonPositive,
                buttonNeutral, buttonNegative, savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * fill the in arguments bundle
     */
    private static void fillBundle(int style, int code, Integer title, String messageString,
                                   Integer message, int buttonPositive, Integer buttonNeutral,
                                   Integer buttonNegative, Bundle bundle) {
        bundle.putInt(KEY_STYLE, style);
        bundle.putInt(KEY_CODE, code);
        // Optional values are only written when non-null, because a Bundle int cannot hold null
        // and absence is how null comes back.
        if (message != null) {
            bundle.putInt(KEY_MESSAGE, message);
        }
        if (messageString != null) {
            bundle.putString(KEY_MESSAGE_STRING, messageString);
        }
        bundle.putInt(KEY_POSITIVE, buttonPositive);
        if (title != null) {
            bundle.putInt(KEY_TITLE, title);
        }
        if (buttonNegative != null) {
            bundle.putInt(KEY_NEGATIVE, buttonNegative);
        }
        if (buttonNeutral != null) {
            bundle.putInt(KEY_NEUTRAL, buttonNeutral);
        }
    }

    /**
     * utility to get the listener as we know it's always something implementing it
     */
    protected Listener getListener() {
        // A parent fragment that implements Listener takes priority over the activity.
        return getParentFragment() instanceof Listener
                ? (Listener)getParentFragment()
                :(Listener) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set the theme for the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder (getActivity(), styleRes);

        // Title is optional; without it the dialog shows no title.
        if (title != null) {
            builder.setTitle(title);
        }

        // A literal message string takes priority over the message resource.
        if (messageString != null) {
            builder.setMessage(messageString);
        }
        else {
            builder.setMessage(message);
        }

        // handle the click events
        builder.setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before notifying, so the listener sees the dialog already closed.
                dismiss();
                getListener ().buttonClicked(ButtonType.POSITIVE, dialogCode);
            }
        });
        // Neutral and negative buttons are added only when their resource was supplied.
        if (buttonNeutral != null) {
            builder.setNeutralButton(buttonNeutral, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                    getListener ().buttonClicked(ButtonType.NEUTRAL, dialogCode);
                }
            });
        }
        if (buttonNegative != null) {
            builder.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                    getListener ().buttonClicked(ButtonType.NEGATIVE, dialogCode);
                }
            });
        }

        return builder.create();
    }
}
