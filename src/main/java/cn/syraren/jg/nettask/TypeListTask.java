/*
 * Turns a reply into a BaseArrayResult of Type models; CourtListTask builds the same Type but
 * inside a BasePageArrayResult.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Type;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * bbs.php act=post, bs.php act=class, jd.php act=class: the reply's objects as a BaseArrayResult&lt;Type&gt;.
 */
public class TypeListTask extends BaseNetTask {

	public TypeListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Forwards both arguments to BaseNetTask.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<Type>(json) {
			@Override
			public Type parse(JSONObject jsonObject) throws DataParseException {
				// Returns a new Type for each JSONObject handed in.
				return new Type(jsonObject);
			}
		};
	}

}
