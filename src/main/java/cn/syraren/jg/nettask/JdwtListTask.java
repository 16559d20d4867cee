/*
 * Parses a reply into a BasePageArrayResult of Jdwt; JdInfoTask produces the same model but in a
 * BaseArrayResult.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Jdwt;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * jd.php act=list, list_chejian: the reply's objects as a BasePageArrayResult&lt;Jdwt&gt;.
 */
public class JdwtListTask extends BaseNetTask {

	public JdwtListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Both arguments pass straight to BaseNetTask.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BasePageArrayResult<Jdwt>(json) {
			@Override
			public Jdwt parse(JSONObject jsonObject) throws DataParseException {
				// Builds one new Jdwt from the object supplied; no caching across calls.
				return new Jdwt(jsonObject);
			}
		};
	}

}
