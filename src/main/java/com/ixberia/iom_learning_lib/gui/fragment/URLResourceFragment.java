package com.ixberia.iom_learning_lib.gui.fragment;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.util.ColorHelper;

/**
 * Base of the fragments that show one resource, given as a local file path or an asset name in the
 * fragment's arguments (the URL and raw resource id its callers pass are not read by any of them);
 * a resource that cannot be loaded closes the screen with a toast, as DocumentActivity does for a
 * missing file.
 */
public abstract class URLResourceFragment extends ButterKnifeFragment {

    private static final String KEY_RESOURCE_PATH = "KEY_RESOURCE_PATH";
    private static final String KEY_ASSET_NAME = "KEY_ASSET_NAME";

    /**
     * Stores only resourcePath and assetName. Either may be null, and its getter then returns
     * null.
     */
    public static void putArguments(Fragment fragment, String resourcePath, String assetName, String url, int rawRes) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RESOURCE_PATH, resourcePath);
        bundle.putString(KEY_ASSET_NAME, assetName);
        fragment.setArguments(bundle);
    }

    protected String getResourcePath() {
        return requireArguments().getString(KEY_RESOURCE_PATH);
    }

    protected String getAssetName() {
        return requireArguments().getString(KEY_ASSET_NAME);
    }

    /**
     * Names whichever of path and asset name is set, the path first. It must run while the
     * fragment is attached, because it finishes the host activity.
     */
    protected void onResourceError(Throwable t) {
        Logger.e(this, "Could not load " + (getResourcePath() != null ? getResourcePath() : getAssetName()), t);
        ColorHelper.showTintedToast(getActivity(), R.string.error_could_not_find_resource, Toast.LENGTH_SHORT);
        getActivity().finish();
    }
}
