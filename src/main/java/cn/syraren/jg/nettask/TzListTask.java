/*
 * Wraps a reply in a BasePageArrayResult<Tz>, the counterpart of TzInfoTask's BaseArrayResult,
 * creating one Tz per JSONObject passed in.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Tz;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * tz.php act=list: the reply's objects as a BasePageArrayResult&lt;Tz&gt;.
 */
public class TzListTask extends BaseNetTask {

	public TzListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Delegates both arguments to BaseNetTask.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// Returned as Object, so callers cast it back to BasePageArrayResult.
		return new BasePageArrayResult<Tz>(json) {
			@Override
			public Tz parse(JSONObject jsonObject) throws DataParseException {
				return new Tz(jsonObject);
			}
		};
	}

}
