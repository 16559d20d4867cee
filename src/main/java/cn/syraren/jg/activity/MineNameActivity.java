/*
 * Edits the user's nickname. The field is pre-filled from the shared-preferences key "nc" and
 * capped by a length filter that counts each CJK ideograph as two units. Pressing the title-bar
 * save button sends the value with the worker's usernc call. Every network callback reacts only to
 * USER tasks whose act parameter is "usernc": a progress dialog spans the request and a dialog
 * reports the outcome. On success the nickname is written back to "nc" and the screen closes a
 * second later.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import base.frame.util.BaseSharedPreferencesUtil;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 昵称
 */
public class MineNameActivity extends BaseActivity {

	private ImageButton titleLeft;
	private TextView titleText;
	private TextView titleRight;
	private EditText nametxt;
	/**
	 * The trimmed text last sent to the server; the success callback reads it back to store it
	 * locally, so it must be assigned before usernc is called.
	 */
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_minename);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case USER:
			String act = netTask.getParams().get("act");
			if ("usernc".equals(act)) {
				showProgressDialog("正在保存");// 显示ProgressDialog
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case USER:
			String act = netTask.getParams().get("act");
			if ("usernc".equals(act)) {
				cancelProgressDialog();// ProgressDialog消失
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case USER:
			String act = netTask.getParams().get("act");
			if ("usernc".equals(act)) {
				showTextDialog("保存成功");
				BaseSharedPreferencesUtil.save(mContext, "nc", nickname);
				// Closing is posted through a view with a 1000 ms delay, so the success dialog
				// stays visible briefly before finish runs.
				titleText.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1000l);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case USER:
			String act = netTask.getParams().get("act");
			if ("usernc".equals(act)) {
				showTextDialog(baseResult.getMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int type) {
		BaseHttpInformation information = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case USER:
			String act = netTask.getParams().get("act");
			if ("usernc".equals(act)) {
				showTextDialog("保存失败");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (TextView) findViewById(R.id.button_title_right);
		nametxt = (EditText) findViewById(R.id.nametxt);
		// Starts from the locally saved nickname, the same key the success path writes to.
		nametxt.setText(BaseSharedPreferencesUtil.get(mContext, "nc"));
		// A limit of 16 units allows, for example, 16 Latin letters or 8 ideographs.
		InputFilter[] filters = { new NameLengthFilter(16) };
		nametxt.setFilters(filters);
	}

	@Override
	protected void setListener() {
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setText("保存");
		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				nickname = nametxt.getText().toString().trim();
				// Trimming first means input made only of spaces counts as empty and no request is
				// sent.
				if (isNull(nickname)) {
					showTextDialog("请输入昵称");
				} else {
					getNetWorker().usernc(nickname);
				}
			}
		});
		titleText.setText("昵称");
	}

	@Override
	protected void getExras() {

	}

	/**
	 * Caps the text at MAX_EN units, where a character in the range U+4E00 to U+9FA5 counts as two
	 * and any other character as one; an insertion that would pass the cap is cut to its longest
	 * prefix that still fits.
	 */
	public class NameLengthFilter implements InputFilter {

		String regEx = "[\\u4e00-\\u9fa5]";
		int MAX_EN;

		public NameLengthFilter(int MAX_EN) {
			this.MAX_EN = MAX_EN;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// 中文字符按两个长度计算
			// The range dstart..dend is replaced by the source, so it does not count.
			String kept = new StringBuilder(dest).delete(dstart, dend).toString();
			// Units already in the field outside the replaced span; the whole source is then
			// measured on top of this.
			int destCount = kept.length() + getChineseCount(kept);
			int sourceCount = source.toString().length()
					+ getChineseCount(source.toString());
			int count = 0;
			int sindex = 0;

			CharSequence charSequence = source;

			// If everything fits, the source is returned unchanged and accepted as typed.
			if (destCount + sourceCount > MAX_EN) {
				if (destCount < MAX_EN) {
					// Grows the prefix one character at a time and stops on an exact fit or an
					// overshoot, undoing the overshooting step. With 14 units kept and source
					// "中文", the first step reaches 16 and "中" is inserted. With 15 kept, that step
					// reaches 17, sindex falls back to 0 and nothing is inserted.
					while (destCount + count < MAX_EN) {
						sindex++;
						String str = source.subSequence(0, sindex).toString();
						count = str.length() + getChineseCount(str);
						if (destCount + count > MAX_EN) {
							sindex--;
						}
					}
					if (sindex == 0) {
						charSequence = "";
					} else {
						charSequence = source.subSequence(0, sindex)
								.toString();
					}
				} else {
					// The kept text already fills the cap, so the whole insertion is dropped.
					charSequence = "";
				}
			}

			return charSequence;
		}

		/**
		 * 获取中文字符个数
		 */
		private int getChineseCount(String str) {
			// Counts matches of the single-character class, so "a中b文" yields 2.
			int count = 0;
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			while (m.find()) {
				count++;
			}
			return count;
		}
	}
}
