package com.ixberia.iom_learning_lib.gui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;

public class NoteFragment extends ButterKnifeFragment {

    private static final String KEY_NOTE = "KEY_NOTE";

    /**
     * Kept as a field so onSaveInstanceState can write back the same text that was read in
     * onCreate, even when the view was never created.
     */
    String note;

    @BindView(R2.id.noteTextView)
    protected TextView textView;


    public static NoteFragment newInstance(String note) {

        NoteFragment f = new NoteFragment();
        Bundle args = new Bundle();
        writeToBundle(note, args);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the note survives recreation even though the arguments bundle is
        // not consulted again.
        writeToBundle(note, outState);
        super.onSaveInstanceState(outState);
    }

    private static void writeToBundle(
            String note, Bundle outState) {

        outState.putString(KEY_NOTE, note);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.setFragmentName("Note", this, getActivity());
        note = BundleHelper.getSavedStateOrArguments(this, savedInstanceState).getString(KEY_NOTE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);

        // onCreate read the note, preferring the saved state over the arguments, so a restored
        // fragment shows the note it had when it was saved.
        // The view binding runs inside super.onCreateView, so textView is only non-null after that
        // call.
        textView.setText(note);
        return ret;
    }

    @Override
    protected int getLayoutRid() {
        return R.layout.fragment_note;
    }

}
