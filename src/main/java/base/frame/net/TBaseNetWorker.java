// Stand-in for the missing base.frame framework class, written from its callers in this app.
package base.frame.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends tasks as HTTP POST on background threads and
 * reports to the listener on the main thread. Failure types: -4 no network, -2 HTTP failure, -3 unreadable reply.
 */
public class TBaseNetWorker {
	private static final String TAG = "TBaseNetWorker";
	private static final String UTF8 = "UTF-8";
	/**
	 * The cached pool starts a thread for each task that finds no idle one and reuses idle
	 * threads. They are daemons, so they never keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "TBaseNetWorker");
			t.setDaemon(true);
			return t;
		}
	});

	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());
	private OnTaskExecuteListener listener;

	public TBaseNetWorker(Context context) {
		this.context = context;
	}

	public void setOnTaskExecuteListener(OnTaskExecuteListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback order on the main thread: onPreExecute, then after the request onPostExecute, then
	 * exactly one of onExecuteSuccess or onExecuteFailed. With no network, only
	 * onExecuteFailed(-4) is called, and no pre/post callbacks are made.
	 */
	public void executeTask(final BaseNetTask task) {
		if (!hasNetwork()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null)
						listener.onExecuteFailed(TBaseNetWorker.this, task, -4);
				}
			});
			return;
		}
		Runnable pre = new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onPreExecute(TBaseNetWorker.this, task);
			}
		};
		// On the main thread, onPreExecute runs before executeTask returns. From any other thread
		// it is posted, so it still runs before the result, which is posted later.
		if (Looper.myLooper() == Looper.getMainLooper())
			pre.run();
		else
			handler.post(pre);

		// The maps are copied on the caller's thread, so changes made to the task's maps after
		// this call do not reach the request.
		final HashMap<String, String> params = new HashMap<String, String>(task.getParams());
		final HashMap<String, String> files = new HashMap<String, String>(task.getFiles());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				int failedType = 0;
				try {
					result = task.parse(new JSONObject(post(task.getPath(), params, files)));
					// A parse that returns null without throwing counts as an unreadable reply
					// (-3).
					if (result == null)
						failedType = -3;
				} catch (IOException e) {
					Log.e(TAG, task.getPath() + ": " + e);
					failedType = -2;
				} catch (JSONException e) {
					Log.e(TAG, task.getPath() + ": " + e);
					failedType = -3;
				} catch (DataParseException e) {
					Log.e(TAG, task.getPath() + ": " + e);
					failedType = -3;
				} catch (RuntimeException e) {
					// A RuntimeException from parse or the JSON constructor is logged with its
					// stack trace and reported as -3 instead of killing the pool thread.
					Log.e(TAG, task.getPath(), e);
					failedType = -3;
				}
				final Object r = result;
				final int type = failedType;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The listener is read at delivery time; if it is null by then, the post
						// and result callbacks are both skipped.
						if (listener == null)
							return;
						listener.onPostExecute(TBaseNetWorker.this, task);
						if (type == 0)
							listener.onExecuteSuccess(TBaseNetWorker.this, task, r);
						else
							listener.onExecuteFailed(TBaseNetWorker.this, task, type);
					}
				});
			}
		});
	}

	private boolean hasNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a ConnectivityManager the check is skipped and the request itself finds out.
		if (cm == null)
			return true;
		try {
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (SecurityException e) {// no ACCESS_NETWORK_STATE: let the request itself find out
			return true;
		}
	}

	/** POSTs the fields (form-encoded, or multipart when there are files) and returns the 2xx body. */
	private static String post(String path, Map<String, String> params, Map<String, String> files) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Multipart is chosen whenever the files map has entries, even if every entry is later
			// skipped for a null key or path.
			if (files.isEmpty())
				writeForm(conn, params);
			else
				writeMultipart(conn, params, files);
			int code = conn.getResponseCode();
			if (code < 200 || code > 299)
				throw new IOException("HTTP " + code);
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				copy(in, body);
				// The body is decoded as UTF-8 whatever charset the reply declares.
				return body.toString(UTF8);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/** Fields whose value is null are left out. */
	private static void writeForm(HttpURLConnection conn, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getKey() == null || e.getValue() == null)
				continue;
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(e.getKey(), UTF8)).append('=').append(URLEncoder.encode(e.getValue(), UTF8));
		}
		byte[] body = form.toString().getBytes(UTF8);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// Fixed-length streaming sends Content-Length up front and keeps the connection from
		// buffering the whole body.
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
	}

	/** Each file goes under its map key with its own file name; fields or paths that are null are left out. */
	private static void writeMultipart(HttpURLConnection conn, Map<String, String> params, Map<String, String> files) throws IOException {
		// A fresh random boundary per request: 18 fixed characters plus 32 hex digits, 50 in all.
		String boundary = "----TBaseNetWorker" + UUID.randomUUID().toString().replace("-", "");
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getKey() == null || e.getValue() == null)
				continue;
			fields.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(UTF8));
		}
		ArrayList<byte[]> heads = new ArrayList<byte[]>();
		ArrayList<File> bodies = new ArrayList<File>();
		// The declared length must equal the bytes written below. For example, 60 bytes of fields,
		// one file with a 120-byte head and 1000 bytes of content (plus 2 for its CRLF), and the
		// 56-byte end marker give 1238.
		long length = fields.size();
		for (Map.Entry<String, String> e : files.entrySet()) {
			if (e.getKey() == null || e.getValue() == null)
				continue;
			File file = new File(e.getValue());
			// A missing file throws before anything is sent, and the task fails with -2.
			if (!file.isFile())
				throw new FileNotFoundException(e.getValue());
			// The content type is guessed from the file name; when no guess is made,
			// application/octet-stream is used.
			String type = URLConnection.guessContentTypeFromName(file.getName());
			byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
					+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(UTF8);
			heads.add(head);
			bodies.add(file);
			// The file's size is taken now, so it must not change before it is copied, or the
			// bytes sent will not match the fixed length.
			length += head.length + file.length() + 2;
		}
		byte[] end = ("--" + boundary + "--\r\n").getBytes(UTF8);
		length += end.length;
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setFixedLengthStreamingMode(length);
		OutputStream out = conn.getOutputStream();
		try {
			fields.writeTo(out);
			for (int i = 0; i < heads.size(); i++) {
				out.write(heads.get(i));
				InputStream in = new FileInputStream(bodies.get(i));
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				// This CRLF is the 2 bytes added per file when the length was counted.
				out.write("\r\n".getBytes(UTF8));
			}
			out.write(end);
		} finally {
			out.close();
		}
	}

	/**
	 * Copies until end of stream; closing either stream is left to the caller.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
	}

	public interface OnTaskExecuteListener {
		void onPreExecute(TBaseNetWorker netWorker, BaseNetTask task);

		void onPostExecute(TBaseNetWorker netWorker, BaseNetTask task);

		void onExecuteFailed(TBaseNetWorker netWorker, BaseNetTask task, int failedType);

		void onExecuteSuccess(TBaseNetWorker netWorker, BaseNetTask task, Object result);
	}
}
