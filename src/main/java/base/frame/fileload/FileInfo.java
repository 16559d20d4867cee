// Stand-in for the missing base.frame framework class, written from its callers in this app.
package base.frame.fileload;

/**
 * Progress of one download in bytes.
 */
public class FileInfo {
	/**
	 * volatile: written by the download thread and read by listeners on the main thread.
	 */
	private volatile int contentLength = -1;
	private volatile int currentLength;

	/** Size of the file, -1 while unknown. */
	public int getContentLength() {
		return contentLength;
	}

	/** Bytes saved so far. */
	public int getCurrentLength() {
		return currentLength;
	}

	/**
	 * Package-private, so only the loader sets the counts.
	 */
	void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	void setCurrentLength(int currentLength) {
		this.currentLength = currentLength;
	}
}
