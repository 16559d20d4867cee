/*
 * Parses a reply into a BaseArrayResult of Jdwt; JdwtListTask builds the same model inside a
 * BasePageArrayResult instead.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Jdwt;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * jd.php act=info: the reply's objects as a BaseArrayResult&lt;Jdwt&gt;.
 */
public class JdInfoTask extends BaseNetTask {

	public JdInfoTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Arguments are passed on unchanged.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// The enclosing json feeds the BaseArrayResult constructor, while the override builds each
		// Jdwt.
		return new BaseArrayResult<Jdwt>(json) {
			@Override
			public Jdwt parse(JSONObject jsonObject) throws DataParseException {
				return new Jdwt(jsonObject);
			}
		};
	}

}
