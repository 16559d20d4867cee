package base.frame.fileload;

/**
 * Framework stand-in written from its callers: progress of one download in bytes.
 */
public class FileInfo {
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

	void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	void setCurrentLength(int currentLength) {
		this.currentLength = currentLength;
	}
}
