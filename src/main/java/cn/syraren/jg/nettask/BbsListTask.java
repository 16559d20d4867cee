/*
 * Parses a reply into a BasePageArrayResult rather than the plain BaseArrayResult, mapping each
 * JSONObject it is given to a Bbs.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Bbs;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * bbs.php act=list, info_hf, my: the reply's objects as a BasePageArrayResult&lt;Bbs&gt;.
 */
public class BbsListTask extends BaseNetTask {

	public BbsListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// The outer json goes to the BasePageArrayResult constructor; this subclass only fixes how
		// one element is built.
		return new BasePageArrayResult<Bbs>(json) {
			@Override
			public Bbs parse(JSONObject jsonObject) throws DataParseException {
				return new Bbs(jsonObject);
			}
		};
	}

}
