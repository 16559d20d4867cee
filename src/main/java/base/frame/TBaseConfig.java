package base.frame;

/**
 * Framework stand-in written from its callers: framework constants.
 */
public class TBaseConfig {
	/** Salt of the password digest (BaseNetWorker.baseMd5); the stand-in server uses the same value. */
	public static final String DATAKEY = "jg";
}
