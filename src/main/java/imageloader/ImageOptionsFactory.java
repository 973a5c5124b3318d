/*
 * Holds static Glide request options and cannot be instantiated.
 */
package imageloader;

import com.bumptech.glide.request.RequestOptions;

/**
 * The Glide options the app's images are loaded with.
 */
public final class ImageOptionsFactory {
    private ImageOptionsFactory() {
    }

    /** A contact photo, cut to a circle like the letter avatars. */
    public static RequestOptions avatarOptions() {
        // Returns Glide's ready-made circle-crop options, for use with apply() on a request.
        return RequestOptions.circleCropTransform();
    }
}
