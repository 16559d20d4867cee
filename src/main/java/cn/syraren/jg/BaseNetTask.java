package cn.syraren.jg;

import com.pelvelor.frameWork.ThreeNetTask;

import java.util.HashMap;

/**
 * Parent of every task in cn.syraren.jg.nettask: an interface of BaseHttpInformation plus its params
 * (and files to upload, if any).
 */
public abstract class BaseNetTask extends ThreeNetTask {

	public BaseNetTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Tasks with nothing to upload come through here and pass null for the files.
		this(information, params, null);
	}

	public BaseNetTask(BaseHttpInformation information,
			HashMap<String, String> params, HashMap<String, String> files) {
		super(information, params, files);
	}

}
