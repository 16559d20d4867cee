// Stand-in for the missing base.frame framework class, written from its callers in this app.
package base.frame.image.load;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.net.URL;

/**
 * Loads one image URL into an ImageView (with Glide),
 * calling beforeload() first and failed() when the load fails. tag and fatherView are accepted for
 * the callers' constructors and not used.
 */
public class BaseImageTask {
	protected ImageView imageView;
	private String urlString;
	private Size size;

	public BaseImageTask(ImageView imageView, Object tag) {
		// The cast picks the String constructor; with no URL, load() calls failed().
		this(imageView, (String) null, tag, null, null);
	}

	public BaseImageTask(ImageView imageView, URL url, Object tag) {
		this(imageView, url, tag, null, null);
	}

	public BaseImageTask(ImageView imageView, String urlString, Object tag) {
		this(imageView, urlString, tag, null, null);
	}

	public BaseImageTask(ImageView imageView, String urlString, Object tag, View fatherView) {
		this(imageView, urlString, tag, fatherView, null);
	}

	public BaseImageTask(ImageView imageView, URL url, Object tag, View fatherView) {
		this(imageView, url, tag, fatherView, null);
	}

	public BaseImageTask(ImageView imageView, String urlString, Object tag, Size size) {
		this(imageView, urlString, tag, null, size);
	}

	public BaseImageTask(ImageView imageView, URL url, Object tag, Size size) {
		this(imageView, url, tag, null, size);
	}

	public BaseImageTask(ImageView imageView, URL url, Object tag, View fatherView, Size size) {
		// A URL is loaded by its string form; null stays null.
		this(imageView, url == null ? null : url.toString(), tag, fatherView, size);
	}

	public BaseImageTask(ImageView imageView, String urlString, Object tag, View fatherView, Size size) {
		this.imageView = imageView;
		this.urlString = urlString;
		this.size = size;
	}

	/** Starts the load: beforeload(), then the image, or failed() when there is none. */
	public void load() {
		beforeload();
		// A null or blank URL calls failed() without starting Glide, so the view keeps what
		// beforeload() left.
		if (urlString == null || urlString.trim().length() == 0) {
			failed();
			return;
		}
		RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(urlString)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						failed();
						// true tells Glide the failure is handled, so Glide does not set its error
						// image on the view.
						return true;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						// false lets Glide put the drawable into the view as usual.
						return false;
					}
				});
		// Without a size, Glide sizes the image from the view's layout; with one, it loads at
		// exactly width x height pixels.
		if (size != null)
			request = request.apply(RequestOptions.overrideOf(size.getWidth(), size.getHeight()));
		// Glide's into() must be called on the main thread.
		request.into(imageView);
	}

	/** Called before the request starts. */
	public void beforeload() {
	}

	/** Called when the image could not be loaded. */
	public void failed() {
	}

	/** Size the image is loaded at, in pixels. */
	public static class Size {
		private int width;
		private int height;

		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
