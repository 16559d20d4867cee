/*
 * Builds a supervision menu screen whose layout depends on a user type string, lx, read from
 * shared preferences. initPage runs once from onCreate and chooses which menu entries show. Only
 * for type "1" does it ask for workshop data with jd_chejian. That reply reaches
 * callBackForServerSuccess, which stores the Chejian list in chejians and builds the bottom panel
 * through initBottom. The click listeners open other screens, and the problem entry picks between
 * two list screens by the same lx value.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.frame.util.BaseSharedPreferencesUtil;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Chejian;
import cn.syraren.jg.model.ChejianItem;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

/**
 *
 * 党员监督长
 *
 */
public class DyjdzActivity extends BaseActivity {

	/** 头部栏 */
	private ImageButton titleLeft;
	private TextView titleText;
	private Button titleRight;
	private LinearLayout ll_upload,ll_problem,ll_wz,ll_pm,ll_other, ll_bottom;
	private LinearLayout ll_item;

	/** 数据 */
	private ArrayList<Chejian> chejians = new ArrayList<Chejian>();
	/**
	 * Type value read from shared preferences in onCreate. initPage and the problem entry's click
	 * handler both branch on it, and a missing value takes the same path as any type other than
	 * "1" or "3".
	 */
	String lx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_dyjdz);
		super.onCreate(savedInstanceState);
		lx = BaseSharedPreferencesUtil.get(mContext, "lx");
		log_d("lx="+lx);
		initPage();
	}

	private void initPage() {
		// Type "3" gets the upload and wz entries and no bottom panel. Every other type gets the
		// other entry instead, and only type "1" also shows the bottom panel and asks for its
		// data. For example, lx "2" ends with ll_wz, ll_upload and ll_bottom hidden and ll_other
		// shown, and no request is sent.
		if("3".equals(lx)){
			ll_bottom.setVisibility(View.GONE);
			ll_wz.setVisibility(View.VISIBLE);
			ll_upload.setVisibility(View.VISIBLE);
			ll_other.setVisibility(View.GONE);
		}else{
			ll_wz.setVisibility(View.GONE);
			ll_upload.setVisibility(View.GONE);
			ll_other.setVisibility(View.VISIBLE);
			if("1".equals(lx)){
				ll_bottom.setVisibility(View.VISIBLE);
				getNetWorker().jd_chejian();
			}else{
				ll_bottom.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case TZ:
				String act = netTask.getParams().get("act");
				if ("info".equals(act)) {

				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case TZ:
				String act = netTask.getParams().get("act");
				if ("list".equals(act)) {

				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,
	                                        BaseResult baseResult) {
		// Only a JD reply whose act is "chejian" changes the screen. The stored list is replaced,
		// not merged, before the panel is built.
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case JD:
				String act = netTask.getParams().get("act");
				if ("chejian".equals(act)) {
					BaseArrayResult<Chejian> chejianResult = (BaseArrayResult<Chejian>) baseResult;
					chejians.clear();
					chejians.addAll(chejianResult.getObjects());
					initBottom();
				}
				break;
			default:
				break;
		}
	}

	private void initBottom() {
		// For each Chejian a card is inflated with its title, then one row per ChejianItem showing
		// its nc, sc, f and zf values in four columns. The finished card is appended to ll_item.
		// For example, two Chejian with three items each add two cards holding three rows apiece.
		for(Chejian chejian:chejians){
			// Inflating with a null parent and false leaves the view unattached, so addView can
			// attach it to ll_item afterwards.
			LinearLayout parent = (LinearLayout) getLayoutInflater().inflate(R.layout.item_chejian, null, false);
			TextView tv_title = (TextView) parent.findViewById(R.id.tv_title);
			tv_title.setText(chejian.getTitle());
			for(ChejianItem item:chejian.getItems()){
				// Each row is likewise inflated unattached and then added under its card, below
				// the title.
				View child = getLayoutInflater().inflate(R.layout.item_chejian_item, null, false);
				TextView tv_11 = (TextView) child.findViewById(R.id.tv_11);
				TextView tv_21 = (TextView) child.findViewById(R.id.tv_21);
				TextView tv_31 = (TextView) child.findViewById(R.id.tv_31);
				TextView tv_41 = (TextView) child.findViewById(R.id.tv_41);
				tv_11.setText(item.getNc());
				tv_21.setText(item.getSc());
				tv_31.setText(item.getF());
				tv_41.setText(item.getZf());
				parent.addView(child);
			}
			ll_item.addView(parent);
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
	                                       BaseResult baseResult) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case TZ:
				String act = netTask.getParams().get("act");
				if ("list".equals(act)) {

				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
		BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case TZ:
				String act = netTask.getParams().get("act");
				if ("list".equals(act)) {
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
		titleRight = (Button) findViewById(R.id.button_title_right);
		ll_upload = (LinearLayout) findViewById(R.id.ll_upload);
		ll_problem = (LinearLayout) findViewById(R.id.ll_problem);
		ll_wz = (LinearLayout) findViewById(R.id.ll_wz);
		ll_pm = (LinearLayout) findViewById(R.id.ll_pm);
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_item = (LinearLayout) findViewById(R.id.ll_item);
	}

	@Override
	protected void setListener() {
		titleText.setText("党员监督长");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, JdSendActivity.class);
				startActivity(intent);
			}
		});
		ll_problem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Types "3" and "1" open JdwtListActivity; any other type, including a missing
				// one, opens NewJdwtListActivity.
				if("3".equals(lx) || "1".equals(lx)){
					Intent intent = new Intent(mContext, JdwtListActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(mContext, NewJdwtListActivity.class);
					startActivity(intent);
				}
			}
		});
		ll_pm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, JdpmActivity.class);
				startActivity(intent);
			}
		});
		ll_wz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, JdWzActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void getExras() {

	}
}
