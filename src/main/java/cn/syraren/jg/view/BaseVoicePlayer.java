/*
 * Turns a path into MediaPlayer playback, fetching remote paths through BaseFileDownLoader first.
 * start is the only entry point: with no player yet, it either begins a download and returns, or
 * builds and prepares a player from the local or cached file. It then starts that player and the
 * ticker. The loader field doubles as the busy flag while a download runs. mediaPlayer stays
 * prepared between stop and start, so a replay skips loading. Ticks run on the main looper through
 * handler.
 */
package cn.syraren.jg.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import base.frame.fileload.BaseFileDownLoader;
import base.frame.util.Md5Util;

import java.io.File;
import java.io.IOException;

/**
 * Plays one recording. A remote one (http/https) is first downloaded to the cache; the listener hears
 * loadStart/loading/loadSuccess/loadFailed and is expected to call start again after loadSuccess.
 * While playing, onPlaying is reported once a second; stop rewinds to the beginning.
 */
public class BaseVoicePlayer {
	private final Context context;
	private final String path;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer mediaPlayer;
	private BaseFileDownLoader loader;
	private BaseVoicePlayListener listener;

	/**
	 * Reschedules itself every second only while playing, so a stop or a completion ends the
	 * chain.
	 */
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (isPlaying()) {
				if (listener != null)
					listener.onPlaying(BaseVoicePlayer.this);
				handler.postDelayed(this, 1000);
			}
		}
	};

	public BaseVoicePlayer(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setBaseVoicePlayListener(BaseVoicePlayListener listener) {
		this.listener = listener;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	/** Milliseconds played. */
	public int getCurrentPosition() {
		return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
	}

	public void start() {
		// A download is in progress; calls are ignored until it succeeds or fails and clears
		// loader.
		if (loader != null)
			return;
		if (mediaPlayer == null) {
			// A remote path maps to a file in the cache's voice folder, named by the MD5 of the
			// URL. Once a download has stored that file, later starts play it without fetching
			// again.
			File file = isRemote() ? cacheFile() : new File(path);
			// Only a missing cache file triggers a download. start then returns without playing
			// and waits for the listener to call start again after loadSuccess.
			if (isRemote() && !file.isFile()) {
				download(file);
				return;
			}
			mediaPlayer = new MediaPlayer();
			// On completion the ticker is removed and onComplete fires; the player is kept, so a
			// later start plays the recording again.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					handler.removeCallbacks(ticker);
					if (listener != null)
						listener.onComplete(BaseVoicePlayer.this);
				}
			});
			try {
				mediaPlayer.setDataSource(file.getAbsolutePath());
				mediaPlayer.prepare();
			} catch (IOException | RuntimeException e) {
				mediaPlayer.release();
				mediaPlayer = null;
				if (listener != null)
					listener.onError(this);
				return;
			}
		}
		// Reached both for a fresh player and for one kept after stop, which stop has rewound to
		// 0.
		mediaPlayer.start();
		if (listener != null)
			listener.onStart(this);
		// Removing before posting keeps a single tick chain, even when start is called while
		// already playing.
		handler.removeCallbacks(ticker);
		handler.post(ticker);
	}

	public void stop() {
		// Does nothing unless playing, so onStop fires only for a real stop. Pausing and then
		// calling seekTo(0) keeps the player prepared for the next start.
		if (isPlaying()) {
			mediaPlayer.pause();
			mediaPlayer.seekTo(0);
			handler.removeCallbacks(ticker);
			if (listener != null)
				listener.onStop(this);
		}
	}

	/** Ends playback or download for good. */
	public void release() {
		// stop runs first, so a recording that is playing still reports onStop before the player
		// is released. Afterwards, a start begins again from the file or from a new download.
		stop();
		if (loader != null) {
			loader.stop();
			loader = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private boolean isRemote() {
		return path.startsWith("http://") || path.startsWith("https://");
	}

	private File cacheFile() {
		return new File(new File(context.getCacheDir(), "voice"), Md5Util.getMd5(path));
	}

	private void download(File file) {
		loader = new BaseFileDownLoader(context, path, file.getAbsolutePath());
		loader.setBaseDownLoadListener(new BaseFileDownLoader.BaseDownLoadListener() {
			@Override
			public void onStart(BaseFileDownLoader l) {
				// Each callback compares loader with l, so events from a loader that release has
				// stopped are dropped.
				if (loader == l && listener != null)
					listener.loadStart(BaseVoicePlayer.this, l);
			}

			@Override
			public void onLoading(BaseFileDownLoader l) {
				if (loader == l && listener != null)
					listener.loading(BaseVoicePlayer.this, l);
			}

			@Override
			public void onSuccess(BaseFileDownLoader l) {
				if (loader != l)
					return; // released meanwhile
				// Clearing loader before loadSuccess lets the listener's start call pass the busy
				// check and find the cached file.
				loader = null;
				if (listener != null)
					listener.loadSuccess(BaseVoicePlayer.this, l);
			}

			@Override
			public void onFailed(BaseFileDownLoader l) {
				if (loader != l)
					return; // released meanwhile
				loader = null;
				if (listener != null)
					listener.loadFailed(BaseVoicePlayer.this, l);
			}

			@Override
			public void onStop(BaseFileDownLoader l) {
			}
		});
		loader.start();
	}

	public interface BaseVoicePlayListener {
		void loadStart(BaseVoicePlayer player, BaseFileDownLoader loader);

		void loading(BaseVoicePlayer player, BaseFileDownLoader loader);

		void loadSuccess(BaseVoicePlayer player, BaseFileDownLoader loader);

		void loadFailed(BaseVoicePlayer player, BaseFileDownLoader loader);

		void onStart(BaseVoicePlayer player);

		void onPause(BaseVoicePlayer player);

		void onPlaying(BaseVoicePlayer player);

		void onStop(BaseVoicePlayer player);

		void onComplete(BaseVoicePlayer player);

		void onError(BaseVoicePlayer player);
	}
}
