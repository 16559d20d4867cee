/*
 * Parses a reply into a BaseArrayResult<Tree>, mapping each JSONObject given to the inner parse
 * onto a new Tree.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Tree;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * user.php act=tree: the reply's objects as a BaseArrayResult&lt;Tree&gt;.
 */
public class TreeGetTask extends BaseNetTask {

	public TreeGetTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Hands information and params to BaseNetTask unchanged.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<Tree>(json) {
			@Override
			public Tree parse(JSONObject jsonObject) throws DataParseException {
				// Each call builds an independent Tree from jsonObject.
				return new Tree(jsonObject);
			}
		};
	}

}
