// Stand-in for the missing base.frame framework class, written from its callers in this app.
package base.frame.fileload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL to a file on a background thread,
 * reporting start, progress, success, failure and stop on the main thread.
 */
public class BaseFileDownLoader {
	private static final String TAG = "BaseFileDownLoader";

	private final String downloadUrl;
	private final String savePath;
	/**
	 * One FileInfo per loader, written by the download thread and read by listeners through
	 * getFileInfo; its volatile fields let the main thread see the latest byte counts.
	 */
	private final FileInfo fileInfo = new FileInfo();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BaseDownLoadListener listener;
	/**
	 * Both flags are volatile because stop() and start() set them on the caller's thread while the
	 * download thread reads them.
	 */
	private volatile boolean started;
	private volatile boolean stopped;

	public BaseFileDownLoader(Context context, String downloadUrl, String savePath) {
		this.downloadUrl = downloadUrl;
		this.savePath = savePath;
	}

	/** Accepted for callers; the file is fetched over one connection whatever the count. */
	public void setThreadCount(int threadCount) {
	}

	public void setBaseDownLoadListener(BaseDownLoadListener listener) {
		this.listener = listener;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	/** Starts the download once; a second call does nothing. */
	public synchronized void start() {
		// started is cleared in download's finally block, so once a run ends by success, failure
		// or stop, start may run again and reuse this FileInfo.
		if (started)
			return;
		started = true;
		// Clears any stop requested before this start or left over from the previous run.
		stopped = false;
		// START is posted before the thread exists, so onStart always reaches the main looper
		// ahead of any LOADING.
		post(Event.START);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}, TAG);
		thread.setDaemon(true);
		thread.start();
	}

	/** Ends a running download; the partial file is deleted and onStop follows. */
	public void stop() {
		stopped = true;
	}

	private void download() {
		File file = new File(savePath);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int code = conn.getResponseCode();
			// A non-2xx status goes to the catch block as an IOException and ends in onFailed.
			if (code < 200 || code > 299)
				throw new IOException("HTTP " + code);
			// getContentLength returns -1 when the server sends no length, so FileInfo stays at -1
			// in that case.
			fileInfo.setContentLength(conn.getContentLength());
			File dir = file.getParentFile();
			if (dir != null && !dir.isDirectory() && !dir.mkdirs())
				throw new IOException("cannot create " + dir);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				int current = 0;
				long lastReport = 0;
				while ((n = in.read(buffer)) != -1) {
					// Checked after each read, so a stop takes effect within one buffer of up to
					// 8192 bytes; the chunk just read is not written.
					if (stopped)
						break;
					out.write(buffer, 0, n);
					current += n;
					fileInfo.setCurrentLength(current);
					long now = SystemClock.uptimeMillis();
					// At most one LOADING every 200 ms. lastReport starts at 0 and uptime is far
					// past 200, so the first chunk always reports.
					if (now - lastReport >= 200) {
						lastReport = now;
						post(Event.LOADING);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (stopped) {
				file.delete();
				post(Event.STOP);
			} else {
				// This final LOADING shows the complete count even when the last chunks fell
				// inside a 200 ms gap; it comes before SUCCESS.
				post(Event.LOADING);
				post(Event.SUCCESS);
			}
		} catch (IOException e) {
			Log.e(TAG, downloadUrl + ": " + e);
			file.delete();
			// An IOException after stop() (for example a closed stream) is reported as onStop, not
			// onFailed; the partial file is deleted either way.
			post(stopped ? Event.STOP : Event.FAILED);
		} finally {
			if (conn != null)
				conn.disconnect();
			started = false;
		}
	}

	private enum Event {START, LOADING, SUCCESS, FAILED, STOP}

	private void post(final Event event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The listener is read when the event is delivered, so the listener set by then
				// gets it; with none set, the event is dropped.
				BaseDownLoadListener l = listener;
				if (l == null)
					return;
				switch (event) {
					case START:
						l.onStart(BaseFileDownLoader.this);
						break;
					case LOADING:
						l.onLoading(BaseFileDownLoader.this);
						break;
					case SUCCESS:
						l.onSuccess(BaseFileDownLoader.this);
						break;
					case FAILED:
						l.onFailed(BaseFileDownLoader.this);
						break;
					case STOP:
						l.onStop(BaseFileDownLoader.this);
						break;
				}
			}
		});
	}

	public interface BaseDownLoadListener {
		void onStart(BaseFileDownLoader loader);

		void onSuccess(BaseFileDownLoader loader);

		void onFailed(BaseFileDownLoader loader);

		void onLoading(BaseFileDownLoader loader);

		void onStop(BaseFileDownLoader loader);
	}
}
