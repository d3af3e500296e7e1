/*
 * Shows a PDF in a PDFView, loaded from a file path or from an app asset, as set by the two
 * factories through URLResourceFragment arguments. When sharing is allowed and the PDF comes from
 * a file, an options menu item hands that file to another app through a FileProvider URI.
 * Otherwise no menu item is added.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.IOMApplication;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.gui.fragment.dialog.EventAlertDialogFragment;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;

import java.io.File;

public class PDFFragment extends URLResourceFragment {

    private static final String KEY_PDF_SOURCE = "KEY_PDF_SOURCE";


    @BindView(R2.id.pdfView)
    protected PDFView pdfView;

    public static PDFFragment newInstanceFromFile(String pdfUri) {
        PDFFragment fragment = new PDFFragment();
        // Only the path slot is filled, so onCreateView loads the file and sharing can be offered.
        URLResourceFragment.putArguments(fragment, pdfUri, null, null, 0);
        return fragment;
    }

    public static PDFFragment newInstanceFromAsset(String pdfAtAssets) {
        PDFFragment fragment = new PDFFragment();
        // The path slot is null, so onCreateView falls back to the asset and allowShare returns
        // false.
        URLResourceFragment.putArguments(fragment, null, pdfAtAssets, null, 0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the share item cannot appear.
        setHasOptionsMenu(true);
        AnalyticsHelper.setFragmentName("PDF", this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The parent call inflates the layout and binds pdfView, which must happen before pdfView
        // builds the configurator below.
        View ret = super.onCreateView(inflater, container, savedInstanceState);

        // A file path takes precedence, and the asset name is used only when no path is set.
        PDFView.Configurator config = (getResourcePath() != null) ? pdfView.fromFile(new File(getResourcePath())) : pdfView.fromAsset(getAssetName());

        // Pages scroll vertically and start at the first page, with the medium gap between them,
        // and load failures go to the parent's onResourceError.
        config.enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .spacing(getResources().getDimensionPixelSize(R.dimen.medium_gap))
                .defaultPage(0)
                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                .onError(this::onResourceError)
                .load();
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.share) {
            showShareChooser();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void showShareChooser() {
        try {
            // Checked again here, so a share request with sharing disabled or without a file path
            // does nothing.
            if (!allowShare()) return;
            Logger.i(this, getResourcePath());
            String authority = getString(R.string.file_share_authority);

            File file = new File(getResourcePath());

            // FileProvider throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority, and the catch below only logs that case.
            Uri fileUri = FileProvider.getUriForFile(getActivity(), authority, file);
            if (fileUri != null) {
                // The read grant lets the receiving app open the content URI it is given.
                Intent shareIntent = ShareCompat.IntentBuilder.from(getActivity())
                        .setType(getActivity().getContentResolver().getType(fileUri)) // might be null
                        .setStream(fileUri)
                        .getIntent()
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // When no installed app can take the intent, an alert dialog is shown instead of
                // starting it.
                if (shareIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(shareIntent);
                } else {
                    EventAlertDialogFragment.newInstance(R.style.AppTheme_Dialog, 0,
                            null, getString(R.string.microcast_no_other_apps_to_open_title),
                            R.string.alert_ok, null).show(getChildFragmentManager(), null);
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e(getTag(), "The selected file can't be shared: " + getResourcePath());
        }
    }

    private boolean allowShare() {
        // Asset-backed PDFs have no path, so they can never be shared.
        return IOMApplication.ALLOW_SHARE && getResourcePath() != null;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The share item is inflated only when sharing is possible, so R.id.share reaches
        // onOptionsItemSelected only in that case.
        if (allowShare()) {
            MenuInflater menuInflater = getActivity().getMenuInflater();
            menuInflater.inflate(R.menu.menu_fragment_pdf, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected int getLayoutRid() {
        return R.layout.fragment_pdf;
    }

}
