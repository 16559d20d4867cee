/*
 * Converts a reply into a BaseArrayResult of BbsType, with BaseNetTask providing everything except
 * the constructor and parse.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.BbsType;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * bbs.php act=list_lm: the reply's objects as a BaseArrayResult&lt;BbsType&gt;.
 */
public class BbsTypeListTask extends BaseNetTask {

	public BbsTypeListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Information and params are forwarded untouched; no copy or validation happens at this
		// level.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<BbsType>(json) {
			@Override
			public BbsType parse(JSONObject jsonObject) throws DataParseException {
				// Called with one JSONObject at a time; returns a new BbsType each time.
				return new BbsType(jsonObject);
			}
		};
	}

}
