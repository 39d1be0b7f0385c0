package yt.DeepHost.Custom_RecyclerView.libs.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.net.URL;

/**
 * An interface that provides methods for several common model types
 * without enforcing that subclasses actually support using those types
 * as models.
 *
 * @param <T> The type returned from any method that accepts a model.
 */
interface ModelTypes<T> {

    /**
     * Set an object to load its data as a resource.
     *
     * @param model the model to load.
     */
    T load(Object model);

    /**
     * @see #load(Object)
     */
    T load(Bitmap bitmap);

    /**
     * @see #load(Object)
     */
    T load(Drawable drawable);

    /**
     * @see #load(Object)
     */
    T load(String string);

    /**
     * @see #load(Object)
     */
    T load(Uri uri);

    /**
     * @see #load(Object)
     */
    T load(File file);

    /**
     * @see #load(Object)
     */
    T load(Integer resourceId);

    /**
     * @see #load(Object)
     */
    @Deprecated
    T load(URL url);

    /**
     * @see #load(Object)
     */
    T load(byte[] model);
}
