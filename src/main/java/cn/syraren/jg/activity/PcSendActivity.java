/*
 * Form for publishing or editing a ride-share post. When the intent carries a Bbs, the fields are
 * filled from it and submitting sends an update; otherwise submitting creates a new post. The
 * pc_pcr field holds the chosen option, and checkChaged redraws the seat label, plate row and
 * check marks from it; the two option views change it only while creating. Callbacks react only to
 * BBS requests whose act is "post_pc" or "up_pc": they wrap each request in a progress dialog and
 * report the outcome in a text dialog.
 */
package cn.syraren.jg.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Bbs;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseResult;

public class PcSendActivity extends BaseActivity implements OnClickListener {

	/**
	 * Chosen option; it starts at "0", which checkChaged shows with the seat field labelled as
	 * passenger count and the plate row hidden.
	 */
	private String pc_pcr = "0";
	/**
	 * Id sent with the post; it comes from the intent, but initPage replaces it with the edited
	 * post's pid when a Bbs is present.
	 */
	private String id;
	private String title;
	/**
	 * Check-mark images shared by the two option views; findView loads them and gives them bounds,
	 * so findView must run before checkChaged.
	 */
	Drawable uncheckedDrawable, checkedDrawable;
	/**
	 * Post being edited, or null when creating; this null check selects create or update
	 * throughout the class.
	 */
	private Bbs bbs;
	// --------------------------------------------------head{
	private TextView titleText;
	private ImageButton titleLeft;
	private TextView titleRight;

	// }--------------------------------------------------------

	private TextView tv_zcz;
	private TextView tv_zck;
	/** 出发地点,终点地点 **/
	private EditText et_cfdd, et_dddd;
	private EditText et_cfsj;
	/**
	 * 座位数
	 */
	private EditText et_syzw;
	/**
	 * 车牌号
	 */
	private EditText et_cph;
	/**
	 * 车牌号标签
	 */
	private TextView tv_cph;

	private EditText et_lxr;
	private EditText et_lxdh;
	private EditText et_nr;
	private LinearLayout ll_cph;
	private TextView tv_syzw;
	private View divider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pc_send);
		super.onCreate(savedInstanceState);
		// initPage runs before checkChaged so that, in edit mode, the pc_pcr copied from the post
		// decides which option is shown as checked.
		initPage();
		checkChaged();
	}

	private void initPage() {
		if (this.bbs != null) {
			id = bbs.getPid();
			pc_pcr = bbs.getPc_pcr();

			et_cfdd.setText(bbs.getPc_cfdd());
			et_dddd.setText(bbs.getPc_dddd());
			et_cfsj.setText(bbs.getPc_cfsj());
			et_syzw.setText(bbs.getPc_syzw());
			et_cph.setText(bbs.getPc_cph());
			et_lxr.setText(bbs.getPc_lxr());
			et_lxdh.setText(bbs.getPc_lxdh());
			et_nr.setText(bbs.getNr());
			// Places the cursor after the existing departure text, so typing continues at its end.
			et_cfdd.setSelection(bbs.getPc_cfdd().length());
			titleRight.setText("保存");
		} else {
			titleRight.setText("发表");
		}
	}

	/**
	 * Sets the seat label and hint, shows or hides the plate row and divider, and marks the chosen
	 * option; the checked drawable goes on tv_zcz for "0" and on tv_zck for anything else.
	 */
	private void checkChaged() {
		if ("0".equals(this.pc_pcr)) {
			tv_syzw.setText("乘车人数");
			et_syzw.setHint("乘车人数");
			ll_cph.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			tv_zcz.setCompoundDrawables(checkedDrawable, null, null, null);
			tv_zck.setCompoundDrawables(uncheckedDrawable, null, null, null);
		} else {
			tv_syzw.setText("剩余座位");
			et_syzw.setHint("剩余座位数");
			ll_cph.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			tv_zcz.setCompoundDrawables(uncheckedDrawable, null, null, null);
			tv_zck.setCompoundDrawables(checkedDrawable, null, null, null);
		}
	}

	// =============================implem
	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case BBS:
			String act = netTask.getParams().get("act");
			if ("post_pc".equals(act) || "up_pc".equals(act)) {
				// The create request and the update request both show this progress dialog, and
				// callAfterDataBack closes it again.
				showProgressDialog("正在保存");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case BBS:
			String act = netTask.getParams().get("act");
			if ("post_pc".equals(act) || "up_pc".equals(act)) {
				cancelProgressDialog();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,
			BaseResult result) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case BBS:
			String act = netTask.getParams().get("act");
			if ("post_pc".equals(act)) {
				showTextDialog("保存成功");
				// finish is posted 500 ms later on the back button's view, so the confirmation
				// dialog stays visible briefly before the screen closes.
				titleLeft.postDelayed(new Runnable() {

					@Override
					public void run() {
						finish();
					}
				}, 500);
			} else if ("up_pc".equals(act)) {
				showTextDialog("保存成功");
				titleLeft.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Only the update path sets RESULT_OK before closing, so a caller that
						// started this screen for a result can tell an edit was saved; a new post
						// closes with no result set.
						setResult(RESULT_OK);
						finish();
					}
				}, 500);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult result) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case BBS:
			String act = netTask.getParams().get("act");
			if ("post_pc".equals(act) || "up_pc".equals(act)) {
				showTextDialog(result.getMsg());
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case BBS:
			String act = netTask.getParams().get("act");
			if ("post_pc".equals(act) || "up_pc".equals(act)) {
				// Every transport failure of either request shows the same text; the failure type
				// is not examined.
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

		tv_zcz = (TextView) findViewById(R.id.tv_zcz);
		tv_zck = (TextView) findViewById(R.id.tv_zck);

		tv_cph = (TextView) findViewById(R.id.tv_cph);
		tv_syzw = (TextView) findViewById(R.id.tv_syzw);

		et_cfdd = (EditText) findViewById(R.id.et_cfdd);
		et_cfsj = (EditText) findViewById(R.id.et_cfsj);
		et_syzw = (EditText) findViewById(R.id.et_syzw);
		et_cph = (EditText) findViewById(R.id.et_cph);
		et_lxr = (EditText) findViewById(R.id.et_lxr);
		et_lxdh = (EditText) findViewById(R.id.et_lxdh);
		et_nr = (EditText) findViewById(R.id.et_nr);
		ll_cph = (LinearLayout) findViewById(R.id.ll_cph);
		et_dddd = (EditText) findViewById(R.id.et_dddd);
		divider = findViewById(R.id.divider);
		uncheckedDrawable = mContext.getResources().getDrawable(
				R.drawable.img_check_left_n);
		checkedDrawable = mContext.getResources().getDrawable(
				R.drawable.img_check_left_s);
		// 这一步必须要做,否则不会显示.
		uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(),
				uncheckedDrawable.getMinimumHeight());
		checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(),
				checkedDrawable.getMinimumHeight());
	}

	@Override
	protected void getExras() {
		this.id = mIntent.getStringExtra("id");
		this.title = mIntent.getStringExtra("title");
		this.bbs = (Bbs) mIntent.getSerializableExtra("bbs");
		log_d("id:" + id + ",title:" + title);
	}

	@Override
	protected void setListener() {
		titleLeft.setOnClickListener(this);

		// Uses "顺风车" as the header text when no title extra was passed.
		if (isNull(title)) {
			titleText.setText("顺风车");
		} else {
			titleText.setText(title);
		}
		tv_zcz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode the tap is ignored, so the option of an existing post cannot be
				// changed here.
				if (bbs == null) {
					pc_pcr = "0";
					checkChaged();
				}
			}
		});
		tv_zck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bbs == null) {
					pc_pcr = "1";
					checkChaged();
				}
			}
		});
		titleRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each field is trimmed before sending, and the plate number is sent even when the
				// plate row is hidden for option "0".
				final String pc_cfdd = et_cfdd.getText().toString().trim();
				final String pc_dddd = et_dddd.getText().toString().trim();
				final String pc_cfsj = et_cfsj.getText().toString().trim();
				final String pc_syzw = et_syzw.getText().toString().trim();
				final String pc_cph = et_cph.getText().toString().trim();
				final String pc_lxr = et_lxr.getText().toString().trim();
				final String pc_lxdh = et_lxdh.getText().toString().trim();
				final String nr = et_nr.getText().toString().trim();
				if (bbs == null) {
					getNetWorker().bbs_post_pc(id, pc_pcr, pc_cfdd, pc_dddd,
							pc_cfsj, pc_syzw, pc_cph, pc_lxr, pc_lxdh, nr);
				} else {
					// An update passes the post's own id first and then the id field, which
					// initPage set to the post's pid.
					getNetWorker().bbs_up_pc(bbs.getId(), id, pc_pcr, pc_cfdd,
							pc_dddd, pc_cfsj, pc_syzw, pc_cph, pc_lxr, pc_lxdh,
							nr);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_title_left:
			finish();
			break;
		default:
			break;
		}
	}

}
