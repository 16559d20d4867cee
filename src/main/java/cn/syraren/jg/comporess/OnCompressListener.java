/*
 * Callback contract for a compression task, with separate methods for its start, the resulting
 * file and a failure.
 */
package cn.syraren.jg.comporess;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
