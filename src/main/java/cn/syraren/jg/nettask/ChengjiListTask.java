/*
 * Parses a reply into a BaseArrayResult of Chengji; the only logic is which model the per-object
 * hook constructs.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Chengji;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * bs.php act=chengji: the reply's objects as a BaseArrayResult&lt;Chengji&gt;.
 */
public class ChengjiListTask extends BaseNetTask {

	public ChengjiListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// The outer json is handed to the BaseArrayResult constructor, and the anonymous subclass
		// fixes the element type to Chengji.
		return new BaseArrayResult<Chengji>(json) {
			@Override
			public Chengji parse(JSONObject jsonObject) throws DataParseException {
				return new Chengji(jsonObject);
			}
		};
	}

}
