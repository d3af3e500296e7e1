/*
 * Shows one Document full screen, picking a content fragment from the document's type. The starter
 * passes the document as a Serializable extra; onCreate reads it back from saved state or the
 * intent, sets the title and, on first creation only, either rejects the document with a toast and
 * finishes or adds the chosen fragment to the content container. On recreation the fragment
 * already restored by the fragment manager is kept, and onSaveInstanceState stores the document so
 * the title can be set again.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.gui.entities.Document;
import com.ixberia.iom_learning_lib.gui.entities.enums.DocumentType;
import com.ixberia.iom_learning_lib.gui.fragment.AudioFragment;
import com.ixberia.iom_learning_lib.gui.fragment.GalleryFragment;
import com.ixberia.iom_learning_lib.gui.fragment.ImageFragment;
import com.ixberia.iom_learning_lib.gui.fragment.NoteFragment;
import com.ixberia.iom_learning_lib.gui.fragment.PDFFragment;
import com.ixberia.iom_learning_lib.gui.fragment.VideoFragment;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.util.ColorHelper;

public class DocumentActivity extends TrainingDependentActivity {

    /**
     * One key serves both the launching extra and the saved state, so onCreate reads the document
     * the same way in both cases.
     */
    private static final String KEY_SOURCE = "KEY_SOURCE";
    private Document document;

    @BindView(R.id.appBarLayout)
    protected AppBarLayout appBarLayout;

    // Public Static Methods -------------------------------------------------------------------

    public static void startActivity(Context context, Document document) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtra(KEY_SOURCE, document);
        context.startActivity(intent);
    }

    // Protected Methods -----------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ColorHelper.setTrainingColors(this, this.appBarLayout);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = BundleHelper.getSavedStateOrExtrasFromIntent(this, savedInstanceState);
        // The cast needs the stored value to be a Document, which holds because both writers put a
        // Document under this key.
        this.document = (Document) bundle.getSerializable(KEY_SOURCE);
        // A missing document is reported by the check below.
        if (this.document != null) {
            this.setTitle(this.document.getName());
        }
        // Only on first creation: after recreation the content fragment is restored by the
        // fragment manager, so neither the check nor the fragment setup runs again.
        if (savedInstanceState == null) {
            // The inner null check on the resource can never be true here, so in effect a non-note
            // document is rejected when its resource exists, is not a collection and has no file
            // path; for example a VIDEO whose resource has a null file path shows the toast and
            // closes, while a PDF with no resource passes and gets no fragment.
            if (this.document == null || (this.document.getType() != DocumentType.NOTE && this.document.getResource() != null && !this.document.getResource().isCollection() &&
                    (this.document.getResource() == null || this.document.getResource().getFilePath() == null))) {
                ColorHelper.showTintedToast(this, R.string.error_could_not_find_resource, Toast.LENGTH_SHORT);
                this.finish();
            } else {
                ButterKnifeFragment contentFragment = null;
                // The switch needs a resource; document types it does not list leave
                // contentFragment null.
                if (this.document.getResource() != null) {
                    switch (this.document.getType()) {
                        case PDF:
                            contentFragment = PDFFragment.newInstanceFromFile(this.document.getResource().getFilePath());
                            break;
                        case IMAGE:
                            contentFragment = ImageFragment.newInstance(this.document.getResource().getFilePath());
                            break;
                        case AUDIO:
                        // Audio and web audio share the URL-based player, while VIDEO and
                        // WEB_VIDEO split into a file-based and a URL-based video fragment.
                        case WEB_AUDIO:
                            contentFragment = AudioFragment.newInstance(this.document.getResource().getUrl());
                            break;
                        case WEB_VIDEO:
                            contentFragment = VideoFragment.newInstanceFromURL(this.document.getResource().getUrl());
                            break;
                        case VIDEO:
                            contentFragment = VideoFragment.newInstanceFromFile(this.document.getResource().getFilePath());
                            break;
                        case GALLERY:
                            contentFragment = GalleryFragment.newInstance(this.document.getResource());
                            break;
                    }
                }

                // Checked after the switch, so a note always shows the current training's note and
                // never the document's own resource.
                if(this.document.getType() == DocumentType.NOTE){
                    contentFragment = NoteFragment.newInstance(TrainingService.getInstance().getCurrentTraining().getTraining().getNote());
                }

                // With no fragment chosen nothing is replaced and the content container keeps
                // whatever the layout defines.
                if (contentFragment != null) {
                    this.getSupportFragmentManager().beginTransaction().replace(R.id.content, contentFragment).commit();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_SOURCE, this.document);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts exactly like the back key.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getRootLayout() {
        return R.layout.activity_document;
    }
}
