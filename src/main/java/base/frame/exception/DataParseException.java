package base.frame.exception;

/**
 * Framework stand-in written from its callers: a reply could not be turned into its objects.
 */
public class DataParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataParseException(Throwable cause) {
		super(cause);
	}
}
