package yt.DeepHost.Custom_RecyclerView.libs.tools;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import yt.DeepHost.Custom_RecyclerView.libs.data.Config;

/**
 * Loads row images with Glide, using the Config's loading drawable as a placeholder and its
 * offline drawable on error.
 */
public class ImageLoader {

    Config config;

    public ImageLoader(Config config) {
        this.config = config;
    }

    /**
     * path must not be null. A value starting with "http" is loaded as a URL with a half-size
     * thumbnail first. Any other non-empty value goes through appPath. An empty path shows
     * nothing and cancels a load still pending for the view.
     */
    public void loadImage(String path, ImageView imageView) {
        if (path.startsWith("http")) {

            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(config.getContext())
                    .load(path)
                    .thumbnail(0.5f)
                    .centerCrop())
                    .placeholder(config.getLiveTest().appDrawable(config.getLoading()))) // Shown while the image loads.
                    .error(config.getLiveTest().appDrawable(config.getOffline()))) // Shown if loading fails.
                    .apply(((RequestOptions) new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .skipMemoryCache(true))
                            .dontAnimate()
                    ).into(imageView);
        } else if (!path.isEmpty()) {

            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(config.getContext())
                    .load(config.getLiveTest().appPath(path))
                    .centerCrop())
                    .placeholder(config.getLiveTest().appDrawable(config.getLoading()))) // Shown while the image loads.
                    .error(config.getLiveTest().appDrawable(config.getOffline()))) // Shown if loading fails.
                    .apply(((RequestOptions) new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .skipMemoryCache(true))
                            .dontAnimate()
                    ).into(imageView);

        } else {
            Glide.with(config.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        }
    }
}
