/*
 * Shows one announcement. The id passed in the launching intent is sent in a tz_info request when
 * the screen is created, and the server's reply comes back through the callback methods, each of
 * which acts only on TZ requests whose "act" parameter is "info". A successful reply stores the
 * first Tz of the array result and fills the title, date and HTML body views. A server error shows
 * the server's message in a dialog, and a transport failure shows a fixed text. The back button in
 * the header closes the screen.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Tz;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

public class NoticeDetailActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Announcement id read from the intent extra "id"; it must already be set when getList sends
	 * the request.
	 */
	private String id;
	private TextView title;
	private TextView regdate;
	private WebView content;
	private Tz tz;

	// --------------------------------------------------head{
	private TextView titleText;
	private ImageButton titleLeft;

	// }--------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so findView can find these widgets if the base
		// class calls it during its own creation.
		setContentView(R.layout.activity_noticedetail);
		super.onCreate(savedInstanceState);
		// The request is sent once per creation; the page stays empty until
		// callBackForServerSuccess arrives.
		getList();
	}

	// =============================request

	/** 获取公告详情 */
	private void getList() {
		getNetWorker().tz_info(id);
	}

	// =============================implem
	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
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
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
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
	protected void callBackForServerSuccess(ThreeNetTask netTask,
			BaseResult result) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case TZ:
			String act = netTask.getParams().get("act");
			if ("info".equals(act)) {
				@SuppressWarnings("unchecked")
				BaseArrayResult<Tz> tzResult = (BaseArrayResult<Tz>) result;
				// Only the first object of the array result is used; any further ones are ignored.
				this.tz = tzResult.getObjects().get(0);
				initPage();
			}
			break;

		default:
			break;
		}
	}

	private void initPage() {
		title.setText(tz.getTitle());
		// The date view is filled from the Tz field getA.
		regdate.setText(tz.getA());
		// With a null base URL and a null history URL, the content string is loaded as UTF-8 HTML
		// directly into the WebView.
		content.loadDataWithBaseURL(null, tz.getNr(), "text/html", "utf-8",
				null);
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,
			BaseResult result) {
		BaseHttpInformation info = (BaseHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case TZ:
			String act = netTask.getParams().get("act");
			if ("info".equals(act)) {
				// Shows the message text the server returned with its failure result.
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
		case TZ:
			String act = netTask.getParams().get("act");
			if ("info".equals(act)) {
				// The failure type is not examined, so every transport failure of the detail
				// request gets the same text.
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

		title = (TextView) findViewById(R.id.title);
		regdate = (TextView) findViewById(R.id.regdate);
		content = (WebView) findViewById(R.id.content);
	}

	@Override
	protected void getExras() {
		id = getIntent().getStringExtra("id");
	}

	@Override
	protected void setListener() {

		titleLeft.setOnClickListener(this);

		titleText.setText("公告详情");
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
