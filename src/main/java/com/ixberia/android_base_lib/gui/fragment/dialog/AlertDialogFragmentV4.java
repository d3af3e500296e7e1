package com.ixberia.android_base_lib.gui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixberia.android_base_lib.gui.util.BundleHelper;

/**
 * open a dialog with this in to show a simple alert
 */
public class AlertDialogFragmentV4 extends DialogFragment {
    // key for the style in the bundle
    private final static String KEY_STYLE = "KEY_STYLE";
    // key for the positive button
    private final static String KEY_POSITIVE = "KEY_POSITIVE";
    // key for the message
    private final static String KEY_MESSAGE = "KEY_MESSAGE";
    // key for the message string
    private final static String KEY_MESSAGE_STRING = "KEY_MESSAGE_STRING";
    // key for the code to identify the dialog fragment
    private final static String KEY_CODE = "KEY_CODE";
    // key for the title resource
    private final static String KEY_TITLE_RES = "KEY_TITLE_RES";
    // key for the title
    private final static String KEY_TITLE = "KEY_TITLE";
    // key for the negative button
    private final static String KEY_NEGATIVE = "KEY_NEGATIVE";
    // key for the neutral button
    private final static String KEY_NEUTRAL = "KEY_NEUTRAL";

    // style from the resources
    private int styleRes;
    // the positive button text
    private Integer buttonPositive;
    // string resource for the negative button
    private Integer buttonNegative;
    // string resource for the neutral button
    private Integer buttonNeutral;
    // string resource that have the message to be showed
    private int message;
    // the message to show (if not in string resources)
    private String messageString;
    // the title to show
    private String title;
    // string resource for the title
    private Integer titleRes;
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
     * implements this in an object interested to know the button clicked on
     * the dialog
     */
    public interface Listener {
        /**
         * Called after the dialog is dismissed; code is the value passed to newInstance, so one
         * listener can serve several dialogs.
         */
        void buttonClicked(ButtonType buttonType, int code);
    }

    /**
     * forced reason to have a default constructor (for framents)
     */
    @Deprecated
    public AlertDialogFragmentV4() {}

    /**
     * verify that someone listen to the listener
     */
    private void isAnyoneListening() {
        // Runs in onCreate, so a host that implements neither interface fails when the fragment is
        // created rather than on the first click.
        if (!(getActivity() instanceof Listener)) {
            Fragment parentFragment = getParentFragment();
            // The activity is checked first; getListener prefers a parent fragment that implements
            // Listener and otherwise falls back to the activity.
            if (parentFragment == null || !(parentFragment instanceof Listener)) {
                throw new IllegalArgumentException("Activity or parent fragment must implement AlertDialogFragmentV4.Listener");
            }
        }
    }

    /**
     * open a dialog with this in on one button
     * @param style res style id or theme
     * @param code arbitrary code unique for the dialog (and for the calling fragment)
     * @param titleRes string resource with the title
     * @param message string resource with the message to show
     * @param buttonPositive string resource for the positive button
     */
    public static AlertDialogFragment newInstance(int style, int code, Integer titleRes,
                                                  int message, int buttonPositive) {
        // This overload builds an AlertDialogFragment, not an AlertDialogFragmentV4, and fills it
        // through this class's fillBundle using the KEY_TITLE_RES key.
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle bundle = new Bundle();
        fillBundle(style, code, null, titleRes, null, message, buttonPositive, null,
                null, bundle);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * open a dialog with this in on two or three buttons
     * @param style resource style id or theme
     * @param code arbitrary coode unique for the dialog (and for the calling fragment)
     * @param titleRes string resource with the title
     * @param messageRes string resource with the message to show
     * @param buttonPositiveRes string resource for the positive button
     * @param buttonNeutralRes string resource for the neutral button
     * @param buttonNegativeRes string resource for the negative button
     */
    public static AlertDialogFragmentV4 newInstance(int style, int code, Integer titleRes,
                                                  int messageRes, Integer buttonPositiveRes,
                                                  Integer buttonNeutralRes,
                                                  Integer buttonNegativeRes) {
        AlertDialogFragmentV4 fragment = new AlertDialogFragmentV4();
        Bundle bundle = new Bundle();
        // The String title is null here; the title comes only from titleRes.
        fillBundle(style, code, null, titleRes, null, messageRes, buttonPositiveRes,
                buttonNeutralRes, buttonNegativeRes, bundle);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * open a dialog with this in on two or three buttons
     * @param style resource style id or theme
     * @param code arbitrary coode unique for the dialog (and for the calling fragment)
     * @param title the title to show
     * @param messageString the message to show
     * @param buttonPositive string resource for the positive button
     * @param buttonNeutral string resource for the neutral button
     * @param buttonNegative string resource for the negative button
     */
    public static AlertDialogFragmentV4 newInstance(int style, int code, String title,
                                                  String messageString, int buttonPositive,
                                                  Integer buttonNeutral, Integer buttonNegative) {
        AlertDialogFragmentV4 fragment = new AlertDialogFragmentV4();
        Bundle bundle = new Bundle();
        // Both resource values are null, so the dialog uses the literal title and message strings.
        fillBundle(style, code, title, null, messageString, null, buttonPositive, buttonNeutral,
                buttonNegative, bundle);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * open a dialog with this in on two or three buttons
     * @param style resource style id or theme
     * @param code arbitrary coode unique for the dialog (and for the calling fragment)
     * @param titleRes string resource with the title
     * @param messageString the message to show
     * @param buttonPositive string resource for the positive button
     * @param buttonNeutral string resource for the neutral button
     * @param buttonNegative string resource for the negative button
     */
    public static AlertDialogFragmentV4 newInstance(int style, int code, Integer titleRes,
                                                  String messageString, int buttonPositive,
                                                  Integer buttonNeutral, Integer buttonNegative) {
        AlertDialogFragmentV4 fragment = new AlertDialogFragmentV4();
        Bundle bundle = new Bundle();
        // Mixes a title resource with a literal message string.
        fillBundle(style, code, null, titleRes, messageString, null, buttonPositive, buttonNeutral,
                buttonNegative, bundle);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * open a dialog with this in on one or two buttons
     * @param style resource style id or theme
     * @param code arbitrary code unique for the dialog (and for the calling fragment)
     * @param titleRes string resource with the title
     * @param messageRes string resource with the message to show
     * @param buttonPositive string resource for the positive button
     * @param buttonNegative string resource for the negative button
     */
    public static AlertDialogFragmentV4 newInstance(int style, int code, Integer titleRes,
                                                  int messageRes, int buttonPositive,
                                                  Integer buttonNegative) {
        // Delegates with no neutral button, giving one or two buttons.
        return newInstance(style, code, titleRes, messageRes, buttonPositive, null,
                buttonNegative);
    }

    /**
     * open a dialog with this in on one or two buttons
     * @param style resource style id or theme
     * @param code arbitrary code unique for the dialog (and for the calling fragment)
     * @param titleRes string resource with the title
     * @param messageString the message to show
     * @param buttonPositive string resource for the positive button
     * @param buttonNegative string resource for the negative button
     */
    public static AlertDialogFragmentV4 newInstance(int style, int code, Integer titleRes,
                                                  String messageString, int buttonPositive,
                                                  Integer buttonNegative) {
        return newInstance(style, code, titleRes, messageString, buttonPositive, null,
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
        Bundle args = BundleHelper.getSavedStateOrArguments(this, savedInstanceState);

        styleRes = args.getInt(KEY_STYLE);
        // Reads 0 when only a message string was given; that value is not used since messageString
        // wins.
        message = args.getInt(KEY_MESSAGE);
        messageString = args.getString(KEY_MESSAGE_STRING);
        dialogCode = args.getInt(KEY_CODE);

        // Optional values are only set when the key exists, leaving the field null so the matching
        // builder call is skipped.
        if (args.containsKey(KEY_TITLE_RES)) {
            titleRes = args.getInt(KEY_TITLE_RES);
        }
        if (args.containsKey(KEY_TITLE)) {
            title = args.getString(KEY_TITLE);
        }
        // Unlike AlertDialogFragment the positive button is optional here too.
        if (args.containsKey(KEY_POSITIVE)) {
            buttonPositive = args.getInt(KEY_POSITIVE);
        }
        if (args.containsKey(KEY_NEGATIVE)) {
            buttonNegative = args.getInt(KEY_NEGATIVE);
        }
        if (args.containsKey(KEY_NEUTRAL)) {
            buttonNeutral = args.getInt(KEY_NEUTRAL);
        }
    }

    @Override
    public void onSaveInstanceState (Bundle savedInstanceState) {
        // Writes the current fields back with the same keys as newInstance; fillBundle's button
        // check also applies here.
        fillBundle(styleRes, dialogCode, title, titleRes, messageString, message, buttonPositive,
                buttonNeutral, buttonNegative, savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * fill the in arguments bundle
     */
    private static void fillBundle(int style, int code, String title, Integer titleRes,
                                   String messageString, Integer message, Integer buttonPositive,
                                   Integer buttonNeutral,  Integer buttonNegative, Bundle bundle) {
        // Every dialog must have at least one button; with none the user could only close it by
        // cancelling, and no listener call would follow.
        if (buttonNegative == null && buttonNeutral == null && buttonPositive == null) {
            throw new IllegalArgumentException("You must include at least one button text");
        }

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
        if (title != null) {
            bundle.putString(KEY_TITLE, title);
        }
        if (titleRes != null) {
            bundle.putInt(KEY_TITLE_RES, titleRes);
        }
        if (buttonPositive != null) {
            bundle.putInt(KEY_POSITIVE, buttonPositive);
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
                ? (Listener) getParentFragment()
                : (Listener) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set the theme for the dialog
        ContextThemeWrapper contextThemeWrapper =
                new ContextThemeWrapper(getContext(), styleRes);
        // The builder gets its theme from the ContextThemeWrapper around the fragment's context.
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);

        // A title resource takes priority over a literal title; with neither there is no title.
        if (titleRes != null) {
            builder.setTitle(titleRes);
        }
        else if (title != null) {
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
        if (buttonPositive != null) {
            builder.setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Dismisses before notifying, so the listener sees the dialog already closed.
                    dismiss();
                    getListener().buttonClicked(ButtonType.POSITIVE, dialogCode);
                }
            });
        }
        if (buttonNeutral != null) {
            builder.setNeutralButton(buttonNeutral, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                    getListener().buttonClicked(ButtonType.NEUTRAL, dialogCode);
                }
            });
        }
        if (buttonNegative != null) {
            builder.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                    getListener().buttonClicked(ButtonType.NEGATIVE, dialogCode);
                }
            });
        }

        return builder.create();
    }
}
