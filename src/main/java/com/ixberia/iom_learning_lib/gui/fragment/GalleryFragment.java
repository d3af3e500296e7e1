/*
 * Shows one collection resource as a gallery: a zoomable large image plus a four-column grid of
 * the collection's child images. newInstance() stores the collection's local id in the arguments,
 * and onCreate() reloads the resource from the persistence service by that id and restores the
 * selected index. onCreateView() builds the grid, shows the child at that index large and scrolls
 * the grid to it. A thumbnail tap reaches itemClicked(), which swaps the large image and records
 * the index that onSaveInstanceState() writes back together with the id.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jsibbold.zoomage.ZoomageView;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.ArrayAdapter;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.ButterKnifeViewHolder;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.OnItemClickListenerAdapter;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.itemdecorator.SpacerItemDecorator;
import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.ImageLoader;

import java.util.List;

public class GalleryFragment extends ButterKnifeFragment implements OnItemClickListenerAdapter.OnItemClickListener<URLResource, GalleryFragment.GalleryViewHolder> {
    private static final String KEY_GALLERY_ID = "gallery_id";
    private static final String KEY_POSITION = "position";
    @BindView(R.id.content)           protected ZoomageView  imageView;
    @BindView(R.id.recyclerView)      protected RecyclerView recyclerView;
    private URLResource     gallery;
    private GalleryAdapter  adapter;
    /**
     * Index into the collection's children of the image shown large; it is saved and restored so
     * that recreation shows the same image.
     */
    private int             position;
    /**
     * Returns null for a resource that is not a collection, so callers must check the result
     * before using it.
     */
    public static GalleryFragment newInstance(final URLResource collection) {
        if (collection.isCollection()) {
            GalleryFragment fragment = new GalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putLong(KEY_GALLERY_ID, collection.getLocalId());
            fragment.setArguments(bundle);
            return fragment;
        }
        return null;
    }
    @Override
    protected int getLayoutRid() {
        return R.layout.fragment_gallery;
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.setFragmentName("Gallery", this, getActivity());
        // Saved state, when present, carries both the id and the position written by
        // onSaveInstanceState(). The arguments carry only the id, so on first creation the
        // position falls back to 0.
        Bundle    bundle    = BundleHelper.getSavedStateOrArguments(this, savedInstanceState);
        long      galleryId = bundle.getLong(KEY_GALLERY_ID, -1);
        position = bundle.getInt(KEY_POSITION, 0);
        // An id of zero or below, including the -1 default for a missing key, skips the lookup and
        // leaves gallery null.
        if (galleryId > 0) {
            gallery = PersistenceService.getInstance().getURLResource(galleryId);
        }
    }
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        int spacer = getResources().getDimensionPixelSize(R.dimen.tiny_gap);
        recyclerView.addItemDecoration(new SpacerItemDecorator(0, spacer, 0, 0));
        adapter = new GalleryAdapter(gallery.getChildren(), this);
        // The large image and the grid both treat position as an index into the same child list,
        // so it must lie within that list's bounds.
        ImageLoader.loadImage(gallery.getChildren().get(position), imageView);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(position);
        return root;
    }
    @Override
    public void itemClicked(final URLResource resource, final GalleryViewHolder holder, final int position) {
        ImageLoader.loadImage(resource, imageView);
        // Resets the zoom view after loading, so the new image does not keep the scale and pan of
        // the previous one.
        imageView.reset(true);
        // Kept so that onSaveInstanceState() persists which child is currently shown.
        this.position = position;
    }
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Uses the same key as the arguments, so onCreate() reads the id the same way from either
        // source.
        outState.putLong(KEY_GALLERY_ID, gallery.getLocalId());
        outState.putInt(KEY_POSITION, position);
        super.onSaveInstanceState(outState);
    }
    public static class GalleryViewHolder extends ButterKnifeViewHolder {
        @BindView(R.id.imageView) protected ImageView imageView;
        public GalleryViewHolder(final View itemView) {
            super(itemView);
        }
    }
    public static class GalleryAdapter extends ArrayAdapter<URLResource, GalleryViewHolder> {
        public GalleryAdapter(final List<URLResource> items, final OnItemClickListenerAdapter.OnItemClickListener<URLResource, GalleryViewHolder> clickListener) {
            super(items, clickListener);
        }
        @Override
        public GalleryViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            return new GalleryViewHolder(getLayoutInflater(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
        }
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(final GalleryViewHolder holder, final int position) {
            final URLResource item = getItem(position);
            ImageLoader.loadImage(item, holder.imageView);
            // Without a listener the thumbnail is only displayed and has no click action.
            if (getClickListener() != null) {
                holder.imageView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(final View v) {
                        // Passes the item and the index captured when the cell was bound to the
                        // fragment's itemClicked().
                        getClickListener().itemClicked(item, holder, position);
                    }
                });
            }
        }
    }
}
