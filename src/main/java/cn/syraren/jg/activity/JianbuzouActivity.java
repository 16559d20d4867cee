/*
 * Runs the walking screen: it uploads today's locally counted steps, loads the activity settings,
 * and shows one day's step figures on an arc progress view beside a month calendar. findView
 * assigns the views and calls init, which shows the current month and requests today's steps.
 * setListener then wires the title buttons, month switching, day clicks and the ranking row.
 * Responses arrive through the ZOU callbacks, keyed by act: "z" fills zouZ and sets the arc
 * maximum, "bu" fills bu and updates the figures, and "qdlist" adds calendar marks. selectedDate
 * is shared by the day-click handler and the ranking row.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Bu;
import cn.syraren.jg.model.QdList;
import cn.syraren.jg.model.ZouZ;
import cn.syraren.jg.pedomemter.SpUtil;
import cn.syraren.jg.view.ArcProgress;
import cn.syraren.jg.view.JiBuJSDialog;
import cn.syraren.jg.view.SignCalendar;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class JianbuzouActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;
	private ImageButton titleLeft;
	private TextView titleRight;
	private TextView year;
	private ImageView last, next;
	/**
	 * Month shown by the calendar as yyyy-MM, kept in step with the year label by the month
	 * buttons.
	 */
	private String currentdate;
	/**
	 * Day whose steps are shown, as yyyy-MM-dd. init sets it to today and the calendar listener
	 * sets it to the clicked day; month switching leaves it unchanged.
	 */
	private String selectedDate;

	/**
	 * Grows with each qdlist entry that has an xq value; removeAllMarks in the click handler
	 * clears the calendar's marks but leaves this list as it is.
	 */
	private List<String> dates = new ArrayList<String>();
	private SignCalendar calendar;
	/**
	 * Settings from the "z" response; null until it arrives, which the intro button checks.
	 */
	private ZouZ zouZ;
	/**
	 * 介绍的弹窗
	 */
	private JiBuJSDialog dialog;
	private ArcProgress complete_view;
	private TextView tv_gl, tv_k, tv_p;
	private LinearLayout ll_pm;
	private Bu bu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jianbuzou);
		super.onCreate(savedInstanceState);
		// Two requests start here: zou_z loads the settings and zou_up sends today's step count.
		getNetWorker().zou_z();
		
		
		// Steps are stored under today's date string as the key; 0 is sent when nothing is stored
		// for today.
		int steps= SpUtil.getInstance().getInt(BaseUtil.getCurrentDate(), 0);
		getNetWorker().zou_up(BaseUtil.getDeviceId(mContext),BaseUtil.getCurrentDate(),String.valueOf(steps));

	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation httpInformation = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (httpInformation){

		case ZOU:
			HashMap<String, String> params = netTask.getParams();
			String act = params.get("act");
			// Only the "bu" request shows a progress dialog, and callAfterDataBack closes it for
			// the same act.
			if ("bu".equals(act)) {
				showProgressDialog("正在获取");
			}
			break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation httpInformation = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (httpInformation){

		case ZOU:
			HashMap<String, String> params = netTask.getParams();
			String act = params.get("act");
			if ("bu".equals(act)) {
				cancelProgressDialog();
			}
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation httpInformation = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (httpInformation){

		case ZOU:
			HashMap<String, String> params = netTask.getParams();
			String act = params.get("act");
			if ("z".equals(act)) {
				BaseArrayResult<ZouZ> zouZResult = (BaseArrayResult<ZouZ>) baseResult;
				// Only the first object is used; an empty list throws IndexOutOfBoundsException.
				zouZ = zouZResult.getObjects().get(0);
				titleRight.setVisibility(View.VISIBLE);
				// getBu must hold a decimal integer, or Integer.valueOf throws
				// NumberFormatException. The value becomes the arc's maximum, and the intro button
				// is shown only once this data exists.
				complete_view.setMax(Integer.valueOf(zouZ.getBu()));
			} else if ("bu".equals(act)) {
				BaseArrayResult<Bu> buResult = (BaseArrayResult<Bu>) baseResult;
				bu = buResult.getObjects().get(0);
				initPage();
			}
			// This is a separate if rather than an else-if, but act holds one value, so at most
			// one branch runs.
			if ("qdlist".equals(act)) {
				BaseArrayResult<QdList> qdResult = (BaseArrayResult<QdList>) baseResult;
				ArrayList<QdList> qds = qdResult.getObjects();
				for (QdList qd : qds) {
					// Entries with an empty xq are skipped. After each added date, the marks are
					// applied again from the whole dates list.
					if (!(isNull(qd.getXq()))) {
						try {
							dates.add(BaseUtil.strToDateFormat(qd.getData()));
							calendar.addMarks(dates, R.drawable.qiandao);
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}

				}

			}
			break;
		}

	}

	private void initPage() {
		tv_gl.setText(bu.getGl());
		tv_k.setText(bu.getK());
		tv_p.setText(bu.getP());
		// getJr must parse as an integer, or Integer.valueOf throws NumberFormatException.
		complete_view.setProgress(Integer.valueOf(bu.getJr()));

	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult baseResult) {
		BaseHttpInformation httpInformation = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (httpInformation){

		case ZOU:
			HashMap<String, String> params = netTask.getParams();
			String act = params.get("act");
			// Only "z" and "bu" failures are reported; a failed "qdlist" request shows nothing.
			if ("z".equals(act)) {
				showTextDialog(baseResult.getMsg());
			} else if ("bu".equals(act)) {
				showTextDialog(baseResult.getMsg());
			}
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
		BaseHttpInformation httpInformation = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (httpInformation){

		case ZOU:
			HashMap<String, String> params = netTask.getParams();
			String act = params.get("act");
			if ("z".equals(act)) {
				showTextDialog("获取数据失败");
			} else if ("bu".equals(act)) {
				showTextDialog("获取数据失败");
			}
			break;
		}
	}

	@Override
	protected void findView() {

		titleText = (TextView) findViewById(R.id.text_title); // 顶部文字
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);// 左边
		titleRight = (TextView) findViewById(R.id.button_title_right); // 右边
		complete_view = (ArcProgress) findViewById(R.id.complete_view);
		tv_gl = (TextView) findViewById(R.id.tv_gl);
		tv_k = (TextView) findViewById(R.id.tv_k);
		tv_p = (TextView) findViewById(R.id.tv_p);
		ll_pm = (LinearLayout) findViewById(R.id.ll_pm);
		last = (ImageView) findViewById(R.id.last);
		next = (ImageView) findViewById(R.id.next);
		year = (TextView) findViewById(R.id.year);

		// Kept invisible until the "z" response makes it visible.
		titleRight.setVisibility(View.INVISIBLE);
		// init runs inside findView so that calendar is assigned before setListener attaches its
		// click listener, which has no null check.
		init();
	}

	// 初始化日历并请求当天的步数
	public void init() {
		// 获取当前的日期字符串(格式是:yyyy-MM)
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		currentdate = formatter.format(curDate);

		// 获取控件
		calendar = (SignCalendar) findViewById(R.id.popupwindow_calendar);

		// 给控件赋值
		int yearInt = Integer.parseInt(currentdate.substring(0,
				currentdate.indexOf("-")));
		// The string is split at the '-': the part before it is the year and the part after it the
		// month, so a month part of "07" parses to 7.
		int monthInt = Integer.parseInt(currentdate.substring(
				currentdate.indexOf("-") + 1, currentdate.length()));
		year.setText(currentdate);
		// 显示当前月份的日历
		calendar.showCalendar(yearInt, monthInt);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// selectedDate starts as today, so the first zou_bu call and the ranking row use today
		// until a day is clicked.
		selectedDate = format.format(new Date());

		// 请求当天的步数数据
		getNetWorker().zou_bu(selectedDate);

	}

	@Override
	protected void setListener() {
		titleText.setText("职工健步走");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		titleRight.setText("活动简介");
		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (zouZ != null) {
					showJbDialog(zouZ.getJs());
				}
			}
		});
		// 切换到上个月
		last.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (calendar != null) {

					calendar.lastMonth();
					// Rebuilds yyyy-MM from the calendar and zero-pads months below 10: month 3
					// becomes "03", while 11 stays "11".
					currentdate = calendar.getCalendarYear()
							+ "-"
							+ ((calendar.getCalendarMonth() < 10) ? "0"
									+ calendar.getCalendarMonth() : calendar
									.getCalendarMonth());
					year.setText(currentdate);
				}

			}
		});

		// 切换到下个月
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (calendar != null) {

					calendar.nextMonth();
					// Same yyyy-MM rebuild as in the previous-month handler.
					currentdate = calendar.getCalendarYear()
							+ "-"
							+ ((calendar.getCalendarMonth() < 10) ? "0"
									+ calendar.getCalendarMonth() : calendar
									.getCalendarMonth());
					year.setText(currentdate);
				}

			}
		});
		calendar.setOnCalendarClickListener(new SignCalendar.OnCalendarClickListener() {

			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				log_d("dateFormat:" + dateFormat);
				selectedDate = dateFormat;
				// Only the clicked day stays marked, because all marks, including those added from
				// qdlist, are removed first.
				calendar.removeAllMarks();
				calendar.addMark(dateFormat, R.drawable.qiandao);
				getNetWorker().zou_bu(selectedDate);
			}
		});
		// 点击排名
		ll_pm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, JbzPmActivity.class);
				// Sends the currently selected day under the "date" extra.
				intent.putExtra("date", selectedDate);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void getExras() {

	}

	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}
	}

	private void showJbDialog(String text) {
		// Created on first use and reused afterwards; its text is set again on each call.
		if (dialog == null) {
			dialog = new JiBuJSDialog(mContext);
		}
		dialog.setText(text);
		dialog.show();
	}
}
