// Stand-in for the missing base.frame framework class, written from its callers in this app.
package base.frame;

/**
 * Framework constants.
 */
public class TBaseConfig {
	/** Salt of the password digest (BaseNetWorker.baseMd5); the stand-in server uses the same value. */
	public static final String DATAKEY = "jg";
}
