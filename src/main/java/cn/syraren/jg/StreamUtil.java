/*
 * Static stream helpers: close shuts any number of Closeables, printing and skipping their
 * IOExceptions. copyFile uses close to release both streams after copying one file into a target
 * path, creating the target's directories first.
 */
package cn.syraren.jg;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class StreamUtil {

    /**
     * Null or empty varargs do nothing, null entries are skipped, and a failure closing one item
     * is printed so the remaining items still get closed.
     */
    public static void close(Closeable... closeables) {
        if (closeables != null && closeables.length != 0) {
            for(int i = 0; i < closeables.length; ++i) {
                Closeable c = closeables[i];
                if (c != null) {
                    try {
                        c.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * 复制某一文件到指定路径
     */
    public static boolean copyFile(File srcFile, File saveFile) {
        File dir = saveFile.getParentFile();
        // Copying goes ahead only if the parent directory exists or can be created; otherwise
        // false is returned without opening anything.
        if (dir.exists() || dir.mkdirs()) {
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;

            try {
                bis = new BufferedInputStream(new FileInputStream(srcFile));
                bos = new BufferedOutputStream(new FileOutputStream(saveFile));
                byte[] buf = new byte[4096];

                int len;
                while ((len = bis.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }

                bos.flush();

                return true;
            } catch (IOException err) {
                err.printStackTrace();
            } finally {
                // Runs on success and on failure; a stream that never opened is still null and
                // close skips it.
                close(bis, bos);
            }

        }
        return false;
    }

}
