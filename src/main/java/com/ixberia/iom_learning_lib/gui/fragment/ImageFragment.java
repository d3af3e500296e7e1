/*
 * Shows one image, given by a file path, in an image view. The path travels in the arguments
 * bundle from newInstance() and is read back in onCreate() from the saved state or the arguments.
 * onSaveInstanceState() writes it again so it survives recreation. onCreateView() calls the base
 * onCreateView() first and only then hands the path and imageView to the image loader.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.ImageLoader;

public class ImageFragment extends ButterKnifeFragment {
    private static final String KEY_FILE_PATH = "KEY_FILE_PATH";
    /**
     * Filled in onCreate, so it is kept even when the view is never created.
     */
    String filePath;

    @BindView(R.id.imageView)
    protected ImageView imageView;

    public static ImageFragment newInstance(final String filePath) {
        ImageFragment fragment = new ImageFragment();
        final Bundle bundle = new Bundle();
        writeToBundle(filePath, bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        writeToBundle(filePath, outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shared by newInstance() and onSaveInstanceState(), so both write the path under the single
     * key that onCreate() reads.
     */
    private static void writeToBundle(final String filePath, final Bundle bundle) {
        bundle.putString(KEY_FILE_PATH, filePath);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.setFragmentName("Image", this, getActivity());
        this.filePath = BundleHelper.getSavedStateOrArguments(this, savedInstanceState).getString(KEY_FILE_PATH);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        // Comes after the base call because imageView is used here and must already be in place
        // once the layout exists.
        ImageLoader.loadImage(this.filePath, this.imageView);
        return root;
    }

    @Override
    protected int getLayoutRid() {
        return R.layout.fragment_image;
    }
}
