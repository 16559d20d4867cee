/*
 * Provides the parse step that turns a reply into a BaseArrayResult<Index>, one Index per
 * JSONObject handed to the hook.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Index;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * index.php act=index: the reply's objects as a BaseArrayResult&lt;Index&gt;.
 */
public class IndexTask extends BaseNetTask {

	public IndexTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Forwards information and params to BaseNetTask; nothing is stored here.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<Index>(json) {
			@Override
			public Index parse(JSONObject jsonObject) throws DataParseException {
				// A new Index per call, built directly from jsonObject.
				return new Index(jsonObject);
			}
		};
	}

}
