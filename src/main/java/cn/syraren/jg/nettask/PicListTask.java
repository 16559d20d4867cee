/*
 * Turns a reply into a BasePageArrayResult of Pic, one Pic per JSONObject given to the inner
 * parse.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Pic;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * xm.php act=pic: the reply's objects as a BasePageArrayResult&lt;Pic&gt;.
 */
public class PicListTask extends BaseNetTask {

	public PicListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Forwards information and params to BaseNetTask unchanged.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BasePageArrayResult<Pic>(json) {
			@Override
			public Pic parse(JSONObject jsonObject) throws DataParseException {
				// Any exception thrown while building the Pic propagates out of this hook.
				return new Pic(jsonObject);
			}
		};
	}

}
