package cn.syraren.jg.util;

import android.os.Environment;

/**
 * External storage helper.
 */
public class SdCardUtil {

	/**
	 * @return the path of the external storage directory
	 */
	public static String getSdPath() {
		// No check is made that the storage is mounted or writable.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

}
