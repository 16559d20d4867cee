/*
 * Turns a reply into a BasePageArrayResult<Yy>, creating a Yy from every JSONObject given to the
 * override.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Yy;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * xm.php act=yy_list: the reply's objects as a BasePageArrayResult&lt;Yy&gt;.
 */
public class YyListTask extends BaseNetTask {

	public YyListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Passes both arguments straight to BaseNetTask.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BasePageArrayResult<Yy>(json) {
			@Override
			public Yy parse(JSONObject jsonObject) throws DataParseException {
				// Exceptions raised while building a Yy propagate out of this hook unchanged.
				return new Yy(jsonObject);
			}
		};
	}

}
