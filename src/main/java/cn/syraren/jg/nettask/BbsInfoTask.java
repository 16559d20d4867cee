/*
 * Wraps a reply's JSON in a BaseArrayResult and supplies the hook that turns one JSONObject into a
 * BbsInfo.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.BbsInfo;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * bbs.php act=info: the reply's objects as a BaseArrayResult&lt;BbsInfo&gt;.
 */
public class BbsInfoTask extends BaseNetTask {

	public BbsInfoTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Both arguments go straight to BaseNetTask; the subclass stores nothing itself.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<BbsInfo>(json) {
			@Override
			public BbsInfo parse(JSONObject jsonObject) throws DataParseException {
				// Returns a fresh BbsInfo per call; any DataParseException thrown here propagates
				// to the caller of this hook.
				return new BbsInfo(jsonObject);
			}
		};
	}

}
