/*
 * Builds the document list once, when the view is made, from the training TrainingService holds as
 * current, and hands it to DocumentsAdapter with this fragment as click listener. A click is
 * passed on to the tapped Document itself, which does its own opening with the activity.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.adapter.recylcerview.OnItemClickListenerAdapter;
import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.android_base_lib.util.StringHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.gui.adapter.DocumentsAdapter;
import com.ixberia.iom_learning_lib.gui.entities.Document;
import com.ixberia.iom_learning_lib.gui.entities.enums.DocumentType;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.training.TrainingInfo;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the current training's documents, its note first and then its additional resources; a
 * click opens the document.
 */
public class DocumentsFragment extends ButterKnifeFragment implements OnItemClickListenerAdapter.OnItemClickListener<Document, DocumentsAdapter.ViewHolder> {
    /**
     * Set while super.onCreateView binds the root, and used only after that call.
     */
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    public static DocumentsFragment newInstance() {
        return new DocumentsFragment();
    }

    @Override
    protected int getLayoutRid() {
        return R.layout.fragment_documents;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports this screen to analytics under the name "Documents".
        AnalyticsHelper.setFragmentName("Documents", this, getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A current training must be set, since its info is read here without a null check; the
        // list is not rebuilt while the view exists.
        recyclerView.setAdapter(new DocumentsAdapter(getDocuments(TrainingService.getInstance().getCurrentTraining().getTraining()), this));
        return root;
    }

    /**
     * For a training with a non-blank note and three resources, one of which has no DocumentType,
     * the result has three entries: the note, then the other two in their given order. With a
     * blank note and no resource list, it is empty.
     */
    private List<Document> getDocuments(TrainingInfo info) {
        final List<Document> documents = new ArrayList<>();
        // A note document shows the training's note, so it is listed only when there is one.
        if (StringHelper.isNotBlank(info.getNote())) {
            // The note entry carries no resource, only the translated label.
            documents.add(new Document(DocumentType.NOTE, getString(R.string.documents_note), null));
        }
        if (info.getAdditionalResources() != null) {
            for (URLResource resource : info.getAdditionalResources()) {
                // A resource of no known kind has neither an icon nor a screen to open it in.
                final DocumentType type = DocumentType.getTypeForResource(resource);
                if (type != null) {
                    // The resource's own label is the entry's title, and the resource is kept so
                    // the document can open it.
                    documents.add(new Document(type, resource.getLabel(), resource));
                }
            }
        }
        return documents;
    }

    @Override
    public void itemClicked(Document item, DocumentsAdapter.ViewHolder holder, int position) {
        // The Document decides how it opens; the fragment only passes the activity.
        item.doAction(getActivity());
    }
}
