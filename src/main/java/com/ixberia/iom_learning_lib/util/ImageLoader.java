/*
 * Loads images into ImageViews through Glide. Sources can be URL resources, plain URLs, strings or
 * drawable resource ids. Most public overloads end in loadInto, which adds a cross-fade and the
 * optional circle or rounded-corner shaping before starting the load. init swaps Glide's URL
 * loader for one built on the app's shared OkHttp client, so network loads use that client's
 * setup.
 */
package com.ixberia.iom_learning_lib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.http.HttpClientHolder;
import com.ixberia.iom_learning_lib.model.resource.URLResource;

import java.io.File;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

public class ImageLoader {

    private static final String LOG_TAG = ImageLoader.class.getSimpleName();

    public static void init(Context context) {
        // Must run before network images are loaded. Otherwise Glide fetches GlideUrl models with
        // its default loader instead of the shared OkHttp client.
        Glide.get(context).getRegistry()
                .replace(GlideUrl.class, InputStream.class,
                        new OkHttpUrlLoader.Factory(HttpClientHolder.getOKHttpClient()));
    }

    public static void loadImage(URLResource image, ImageView imageView) {
        loadImage(image, imageView, false);
    }

    public static void loadImage(URL imageUrl, ImageView imageView, boolean circleCrop) {
        try {
            // Glide.with(imageView) ties the request to the view's lifecycle. If the URL cannot be
            // converted to a URI, the error is logged and the view is left unchanged.
            loadInto(Glide.with(imageView).load(imageUrl.toURI().toString()), imageView, true, circleCrop, false);
        } catch (URISyntaxException e) {
            Logger.e(LOG_TAG, e);
        }
    }

    public static void loadImage(URLResource image, ImageView imageView, boolean circleCrop) {
        loadImage(image, imageView, circleCrop, false);
    }

    public static void loadImage(URLResource image, ImageView imageView, boolean circleCrop, boolean roundedCorners) {
        if (image != null) {
            RequestManager manager = Glide.with(imageView.getContext());
            // A local file path takes precedence over the remote URL. A resource with neither, or
            // a null resource, loads nothing and leaves the view as it was.
            if (image.getFilePath() != null) {
                loadInto(manager.load(new File(image.getFilePath())), imageView, false, circleCrop, roundedCorners);
            } else if (image.getUrl() != null) {
                loadInto(manager.load(image.getUrl()), imageView, true, circleCrop, roundedCorners);
            }
        }
    }

    public static void loadRoundedImage(URLResource image, ImageView imageView) {
        loadImage(image, imageView, false, true);
    }

    public static void loadRoundedImage(int imageId, ImageView imageView) {
        RequestManager manager = Glide.with(imageView.getContext());
        loadInto(manager.load(imageId), imageView, false, false, true);
    }

    protected static void loadInto(RequestBuilder<Drawable> request, ImageView imageView, boolean addCache, boolean circleCrop, boolean roundedCorners) {
        request = request.transition(DrawableTransitionOptions.withCrossFade());

        if (addCache) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }

        // When both flags are set, the circle-crop options are applied first and the centre-crop
        // plus rounded-corner transform is then applied to the same request.
        if (circleCrop) {
            request = request.apply(RequestOptions.circleCropTransform());
        }

        if (roundedCorners) {
            // The corner radius comes from the medium_gap dimension, converted to pixels and
            // truncated to an int.
            request = request.transform(new CenterCrop(), new RoundedCorners((int) imageView.getContext().getResources().getDimension(R.dimen.medium_gap)));
        }

        request.into(imageView);
    }

    public static void loadImage(String image, ImageView imageView) {
        RequestManager manager = Glide.with(imageView.getContext());
        // Plain load with no cross-fade or shaping.
        manager.load(image).into(imageView);
    }

    public static void loadImage(int imageId, ImageView imageView) {
        // Bypasses Glide and sets the drawable at once, on the calling thread.
        imageView.setImageResource(imageId);
    }
}
