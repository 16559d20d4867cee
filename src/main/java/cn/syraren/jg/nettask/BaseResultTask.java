package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;

import com.pelvelor.frameWork.result.BaseResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Requests whose reply is only success, error code and message; three of them upload files.
 */
public class BaseResultTask extends BaseNetTask {

	public BaseResultTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	/**
	 * Takes a files map as well for the upload requests; both maps go to BaseNetTask unchanged.
	 */
	public BaseResultTask(BaseHttpInformation information,
			HashMap<String, String> params, HashMap<String, String> files) {
		super(information, params, files);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// No per-item hook, unlike the list tasks; the reply is read only as a BaseResult.
		return new BaseResult(json);
	}

}
