/*
 * Shows one video full-screen by choosing one of four VideoFragment factories from the launch
 * extras. Each of the three static startActivity overloads writes a different set of extras into
 * the Intent, and onCreate reads them back under the same keys, so the keys written and read must
 * stay in step. On a fresh start the chosen fragment is put into the container. After recreation
 * the fragment manager restores the existing one instead.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.activity.CalligraphyActivity;
import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.gui.fragment.VideoFragment;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.ColorHelper;

public class VideoActivity extends CalligraphyActivity {

    /**
     * Extra keys written by the startActivity overloads and read back in onCreate.
     */
    private static final String KEY_FILE_PATH = "KEY_FILE_PATH";
    private static final String KEY_FILE_URI = "KEY_FILE_URI";
    private static final String KEY_URL_PATH = "KEY_URL_PATH";
    private static final String KEY_VIDEO_RES = "KEY_VIDEO_RES";
    @BindView(R2.id.container)
    ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video);
        AnalyticsHelper.setActivityName("Video", this);
        super.onCreate(savedInstanceState);
        ColorHelper.setTrainingColors(this);
        // Only on a fresh start: on recreation the fragment manager already restores the
        // VideoFragment, and replacing it would throw that restored instance away for a new one.
        if (savedInstanceState == null) {
            Bundle bundle = BundleHelper.getSavedStateOrExtrasFromIntent(this, savedInstanceState);

            String path = bundle.getString(KEY_FILE_PATH);
            String url = bundle.getString(KEY_URL_PATH);
            String fileUri = bundle.getString(KEY_FILE_URI);
            // Defaults to 0 when the extra is absent, and 0 counts as no raw resource because
            // Android never assigns 0 as a resource id.
            int videoRes = bundle.getInt(KEY_VIDEO_RES, 0);

            // Sources are tried in a fixed order: resource, then URI, then file path, then URL. A
            // launch through the URLResource overload sets both path and URL, so a non-null file
            // path wins over the URL. The URL branch runs with whatever URL value is present,
            // which may be null.
            if (videoRes != 0) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, VideoFragment.newInstanceFromRes(videoRes))
                        .commit();
            } else if (fileUri != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, VideoFragment.newInstanceFromUri(Uri.parse(fileUri)))
                        .commit();
            } else if (path != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, VideoFragment.newInstanceFromFile(path))
                        .commit();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, VideoFragment.newInstanceFromURL(url))
                        .commit();
            }
        }
    }

    /**
     * Passes both the local file path and the remote URL, and onCreate prefers the path whenever
     * it is non-null.
     */
    public static void startActivity(Context context, URLResource resource) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_FILE_PATH, resource.getFilePath());
        intent.putExtra(KEY_URL_PATH, resource.getUrl());
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Uri fileUri) {
        Intent intent = new Intent(context, VideoActivity.class);
        // Stored as a string because onCreate reads the key with getString and parses it back with
        // Uri.parse. A null fileUri throws here.
        intent.putExtra(KEY_FILE_URI, fileUri.toString());
        context.startActivity(intent);
    }

    /**
     * resource is a raw resource id, and onCreate treats 0 as no resource.
     */
    public static void startActivity(Context context, int resource) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_VIDEO_RES, resource);
        context.startActivity(intent);
    }

}
