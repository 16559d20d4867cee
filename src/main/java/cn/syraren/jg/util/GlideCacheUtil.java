package cn.syraren.jg.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of Glide's image cache (its disk cache folder and its memory cache).
 */
public class GlideCacheUtil {
	private static GlideCacheUtil instance;

	public static synchronized GlideCacheUtil getInstance() {
		if (instance == null) {
			instance = new GlideCacheUtil();
		}
		return instance;
	}

	/**
	 * @return the size of Glide's disk cache as text ("0B", "12.50KB", "1.20MB" ...)
	 */
	public String getCacheSize(Context context) {
		// Walks the whole folder on the calling thread, which is disk work.
		return formatSize(folderSize(Glide.getPhotoCacheDir(context)));
	}

	/**
	 * Clears the disk cache (off the main thread, as Glide requires) and, on the main thread, the memory cache.
	 */
	public void clearImageAllCache(final Context context) {
		final Context app = context.getApplicationContext();
		// Glide clears memory only on the main thread and disk only off it. Called from another
		// thread, only the disk cache is cleared.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Glide.get(app).clearMemory();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Glide.get(app).clearDiskCache();
				}
			}).start();
		} else {
			Glide.get(app).clearDiskCache();
		}
	}

	private long folderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles gives null for an unreadable folder, which then counts as 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += folderSize(child);
			}
		}
		return size;
	}

	private String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		String[] units = { "KB", "MB", "GB" };
		double size = bytes / 1024.0;
		int unit = 0;
		// Example: 1536 bytes is "1.50KB" and 5242880 is "5.00MB". Anything past GB stays in GB,
		// e.g. "2048.00GB".
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		// Locale.US keeps the decimal point a dot.
		return String.format(Locale.US, "%.2f%s", size, units[unit]);
	}
}
