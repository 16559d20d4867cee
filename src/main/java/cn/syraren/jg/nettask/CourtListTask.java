/*
 * Parses a reply into a BasePageArrayResult of Type models; the same Type model is also produced
 * by TypeListTask through BaseArrayResult.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Type;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * xm.php act=xm_court: the reply's objects as a BasePageArrayResult&lt;Type&gt;.
 */
public class CourtListTask extends BaseNetTask {

	public CourtListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// Choosing BasePageArrayResult rather than BaseArrayResult is the only difference from
		// TypeListTask's parse.
		return new BasePageArrayResult<Type>(json) {
			@Override
			public Type parse(JSONObject jsonObject) throws DataParseException {
				return new Type(jsonObject);
			}
		};
	}

}
