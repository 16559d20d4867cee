/*
 * Image load task for avatars that passes every constructor straight to BaseImageTask and changes
 * only what the ImageView shows outside a successful load. It sets the default avatar drawable
 * before loading starts and again when loading fails, so the view shows that placeholder until a
 * load succeeds.
 */
package cn.syraren.jg;

import android.view.View;
import android.widget.ImageView;

import base.frame.image.load.BaseImageTask;

import java.net.URL;

public class BaseAvatarTask extends BaseImageTask {

    /**
     * The overloads differ only in how the address is given, as a URL or a String, and in whether
     * a parent view or a Size is passed on.
     */
    public BaseAvatarTask(ImageView imageView, Object tag) {
        super(imageView, tag);
    }

    public BaseAvatarTask(ImageView imageView, URL url, Object tag) {
        super(imageView, url, tag);
    }

    public BaseAvatarTask(ImageView imageView, String urlString, Object tag) {
        super(imageView, urlString, tag);
    }

    public BaseAvatarTask(ImageView imageView, String urlString, Object tag, View fatherView) {
        super(imageView, urlString, tag, fatherView);
    }

    public BaseAvatarTask(ImageView imageView, URL url, Object tag, View fatherView) {
        super(imageView, url, tag, fatherView);
    }

    public BaseAvatarTask(ImageView imageView, String urlString, Object tag, Size size) {
        super(imageView, urlString, tag, size);
    }

    public BaseAvatarTask(ImageView imageView, URL url, Object tag, Size size) {
        super(imageView, url, tag, size);
    }

    public BaseAvatarTask(ImageView imageView, String urlString, Object tag, View fatherView, Size size) {
        super(imageView, urlString, tag, fatherView, size);
    }

    public BaseAvatarTask(ImageView imageView, URL url, Object tag, View fatherView,
                          Size size) {
        super(imageView, url, tag, fatherView, size);
    }

    @Override
    public void failed() {
        // Uses the same drawable as beforeload, so a failed load leaves the placeholder in place.
        imageView.setImageResource(R.drawable.default_avatar);
    }

    @Override
    public void beforeload() {
        imageView.setImageResource(R.drawable.default_avatar);
    }
}
