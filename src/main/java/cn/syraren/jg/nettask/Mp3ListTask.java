/*
 * Supplies a parse step that wraps a reply in a BasePageArrayResult and builds an Mp3 from each
 * JSONObject passed to the hook.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Mp3;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * xm.php act=mp3: the reply's objects as a BasePageArrayResult&lt;Mp3&gt;.
 */
public class Mp3ListTask extends BaseNetTask {

	public Mp3ListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// The json goes to the BasePageArrayResult constructor; the subclass only fixes the
		// element type as Mp3.
		return new BasePageArrayResult<Mp3>(json) {
			@Override
			public Mp3 parse(JSONObject jsonObject) throws DataParseException {
				return new Mp3(jsonObject);
			}
		};
	}

}
