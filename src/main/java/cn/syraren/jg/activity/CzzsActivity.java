/*
 * Shows a growth-tree screen together with a monthly sign-in calendar. onCreate requests tree,
 * onResume requests info each time the screen returns, and init, called from findView, draws the
 * current month and requests its qdlist. All three replies arrive as USER requests and are told
 * apart by act: tree fills the statistics and picks the tree picture and height, qdlist marks days
 * on the SignCalendar with face icons, and info saves the user and shows its sm value. The arrow
 * buttons move the calendar by one month and request that month's qdlist. Only failures of the
 * tree request are reported in a dialog.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import base.frame.util.BaseSharedPreferencesUtil;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.model.QdList;
import cn.syraren.jg.model.Tree;
import cn.syraren.jg.model.User;
import cn.syraren.jg.view.SignCalendar;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CzzsActivity extends BaseActivity implements OnClickListener {
	private ImageButton titleLeft;
	/**
	 * num shows the user's sm value, first from shared preferences and then from each info reply.
	 */
	private TextView titleText, titleRight,  num, lq, q, my, tv_dhzx, year;
	private ImageView iv_tree, last, next;
	private Tree tree;
	/* 动画 */
	Animation mAnimation = null;
	/**
	 * currentdate holds the month on show in yyyy-MM form and is sent as the qdlist parameter.
	 */
	private String currentdate, today;
	private SignCalendar calendar;
	private List<String> dates = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_czzs);
		super.onCreate(savedInstanceState);
		getNetWorker().tree();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start and on every return to the screen, so sm is refetched each time.
		getNetWorker().info();
	};
	
	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation bhi = (BaseHttpInformation) netTask.getHttpInformation();
		switch (bhi) {
		case USER:
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation bhi = (BaseHttpInformation) netTask.getHttpInformation();
		switch (bhi) {
		case USER:
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,BaseResult result) {
		BaseHttpInformation bhi = (BaseHttpInformation) netTask.getHttpInformation();
		switch (bhi) {
		case USER:
			String act = netTask.getParams().get("act");
			if ("tree".equals(act)) {
				@SuppressWarnings("unchecked")
				BaseArrayResult<Tree> treeResult = (BaseArrayResult<Tree>) result;
				// Expects at least one Tree in the reply; only the first is used.
				tree = treeResult.getObjects().get(0);
				initPage();
			}else if("qdlist".equals(act)){
				@SuppressWarnings("unchecked")
				BaseArrayResult<QdList> qdResult = (BaseArrayResult<QdList>) result;
				ArrayList<QdList> qds = qdResult.getObjects();
					for(QdList qd:qds){
						// Days that isNull rejects for xq get no mark. Each date string is parsed
						// by BaseUtil.strToDateFormat; a date that fails to parse is logged and
						// skipped while the remaining days are still marked.
						if(!isNull(qd.getXq())){
							try {
								calendar.addMark(BaseUtil.strToDateFormat(qd.getData()),getIcon(qd.getXq()));
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
			}else if("info".equals(act)){
				@SuppressWarnings("unchecked")
				BaseArrayResult<User> userResult=(BaseArrayResult<User>) result;
				User user=userResult.getObjects().get(0);
				// The fresh user is stored before sm is shown, so later screens read the updated
				// values.
				BaseUtil.saveUser(mContext, user);
				num.setText(user.getSm());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the statistics text and sizes the tree by the file name the server sends. "tree1.png"
	 * to "tree3.png" map to tree01 to tree03 at 100, 160 and 200 dp, and any other name maps to
	 * tree04 at 210 dp. For example, "tree2.png" gives tree02 with a height of dip2px(160) pixels.
	 */
	private void initPage() {
		lq.setText(Html
				.fromHtml("连签人数:<font color = '#FC7D03'>" + tree.getRs() + "</font>人"));
		q.setText("可分金额:" + tree.getJr() + "元");
		my.setText("我已分得:" + tree.getMy() + "元");
		// The cast needs iv_tree to sit directly in a FrameLayout. The params are changed in place
		// and then set back so that the new height is applied.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_tree
				.getLayoutParams();
		if ("tree1.png".equals(tree.getTree())) {
			iv_tree.setImageResource(R.drawable.tree01);
			params.height = BaseUtil.dip2px(mContext, 100);
		} else if ("tree2.png".equals(tree.getTree())) {
			iv_tree.setImageResource(R.drawable.tree02);
			params.height = BaseUtil.dip2px(mContext, 160);
		} else if ("tree3.png".equals(tree.getTree())) {
			iv_tree.setImageResource(R.drawable.tree03);
			params.height = BaseUtil.dip2px(mContext, 200);
		} else {
			iv_tree.setImageResource(R.drawable.tree04);
			params.height = BaseUtil.dip2px(mContext, 210);
		}
		iv_tree.setLayoutParams(params);
		iv_tree.setAnimation(mAnimation);// 把动画设置到树的图片上
		mAnimation.start();// 开始动画

	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,BaseResult result) {
		BaseHttpInformation bhi = (BaseHttpInformation) netTask.getHttpInformation();
		switch (bhi) {
		case USER:
			String act = netTask.getParams().get("act");
			// Failures of qdlist and info are not reported; the calendar or the count simply stays
			// as it was.
			if ("tree".equals(act)) {
				showTextDialog(result.getMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
		BaseHttpInformation bhi = (BaseHttpInformation) netTask.getHttpInformation();
		switch (bhi) {
		case USER:
			String act = netTask.getParams().get("act");
			if ("tree".equals(act)) {
				showTextDialog("获取数据失败");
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

		iv_tree = (ImageView) findViewById(R.id.iv_tree);
		num = (TextView) findViewById(R.id.num);
		lq = (TextView) findViewById(R.id.lq);
		q = (TextView) findViewById(R.id.q);
		my = (TextView) findViewById(R.id.my);
		tv_dhzx = (TextView) findViewById(R.id.tv_dhzx);
		last = (ImageView) findViewById(R.id.last);
		next = (ImageView) findViewById(R.id.next);
		year = (TextView) findViewById(R.id.year);
		// Shows the cached sm at once so the count is not blank while the info request is pending.
		String sm=BaseSharedPreferencesUtil.get(mContext, "sm");
		num.setText(sm);
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.tree);// 初始化动画加载

		init();
	}

	/**
	 * Splits the current time, formatted as yyyy-MM, at the dash into year and month. For example,
	 * a month part of "03" parses to 3. The calendar is then drawn for that month and its sign-in
	 * data is requested.
	 */
	public void init() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		currentdate = formatter.format(curDate);
		// calendar is assigned only here, which is why the arrow handlers check it for null.
		calendar = (SignCalendar) findViewById(R.id.popupwindow_calendar);
		int year = Integer
				.parseInt(currentdate.substring(0, currentdate.indexOf("-")));
		int month = Integer.parseInt(currentdate.substring(
				currentdate.indexOf("-") + 1, currentdate.length()));
		this.year.setText(currentdate);
		calendar.showCalendar(year, month);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		today = format.format(new Date());
		getNetWorker().qdlist(currentdate);
	}

	@Override
	protected void setListener() {
		titleText.setText("成长之树");
		titleLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
		tv_dhzx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DhListActivity.class);
				startActivity(intent);
			}
		});
		last.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (calendar != null) {
					calendar.lastMonth();
					// Rebuilds the label from the calendar's own year and month, zero-padding
					// months below 10 so that it matches the yyyy-MM form used by init. For
					// example, month 7 becomes "-07".
					currentdate = calendar.getCalendarYear() + "-"
							+ (calendar.getCalendarMonth() < 10 ? "0" + calendar.getCalendarMonth() : calendar.getCalendarMonth());
					year.setText(currentdate);
					// Each month change sends a new qdlist request, and its reply adds marks
					// through callBackForServerSuccess.
					getNetWorker().qdlist(currentdate);
				}
			};
		});
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (calendar != null) {
					// Same steps as the previous-month button, but the calendar moves forward one
					// month.
					calendar.nextMonth();
					currentdate = calendar.getCalendarYear() + "-"
							+ (calendar.getCalendarMonth() < 10 ? "0" + calendar.getCalendarMonth() : calendar.getCalendarMonth());
					year.setText(currentdate);
					getNetWorker().qdlist(currentdate);
				}
			}
		});
	}

	@Override
	protected void getExras() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	/**
	 * Maps the xq code to a face icon; "1" to "4" have their own icons and any other value uses
	 * face5. A null xq would throw in the string switch, but callers skip empty values.
	 */
	private int getIcon(String xq) {
		int res;
		switch (xq) {
		case "1":
			res = R.drawable.face1;
			break;
		case "2":
			res = R.drawable.face2;
			break;
		case "3":
			res = R.drawable.face3;
			break;
		case "4":
			res = R.drawable.face4;
			break;
		default:
			res = R.drawable.face5;
			break;
		}
		return res;
	}

}
