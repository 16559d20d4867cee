// Stand-in for the missing base.frame framework class, written from its callers in this app.
package base.frame.exception;

/**
 * A reply could not be turned into its objects.
 */
public class DataParseException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The message is the cause's toString(), as Throwable(Throwable) sets it.
	 */
	public DataParseException(Throwable cause) {
		super(cause);
	}
}
