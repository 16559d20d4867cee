/*
 * Wraps a reply in a BasePageArrayResult whose element hook yields Duihuan, where DuihuanInfoTask
 * builds the same model inside a BaseArrayResult.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Duihuan;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * duihuan.php act=list, my: the reply's objects as a BasePageArrayResult&lt;Duihuan&gt;.
 */
public class DuihuanListTask extends BaseNetTask {

	public DuihuanListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// Returns the result as Object; callers cast it back to BasePageArrayResult.
		return new BasePageArrayResult<Duihuan>(json) {
			@Override
			public Duihuan parse(JSONObject jsonObject) throws DataParseException {
				return new Duihuan(jsonObject);
			}
		};
	}

}
