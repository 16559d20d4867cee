/*
 * Shows the Type items returned by the bs_class request in a grid. onCreate sends the request, and
 * a success reply on the BS type with act "class" replaces the shared types list and refreshes the
 * adapter. A server error shows the server's message in a dialog, and a failure to get data shows
 * a fixed text. The header text is fixed, the right title button is hidden, and the left one
 * closes the screen.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.CgsTypeAdapter;
import cn.syraren.jg.model.Type;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class CgsTypeActivity extends BaseActivity implements OnClickListener {
	private ImageButton titleLeft;
	private TextView titleText, titleRight;
	/**
	 * Once freshData creates the adapter, the adapter holds this list, so replies refill it in
	 * place instead of replacing it.
	 */
	private ArrayList<Type> types = new ArrayList<Type>();
	private GridView gridview;
	private CgsTypeAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cgs_type);
		super.onCreate(savedInstanceState);
		// The only request this screen sends; there is no refresh, so the grid is filled once per
		// creation.
		getNetWorker().bs_class();
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask netTask) {
		BaseHttpInformation bhi = (BaseHttpInformation) netTask.getHttpInformation();
		switch (bhi) {
		case BS:
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask netTask) {
		BaseHttpInformation bhi = (BaseHttpInformation) netTask.getHttpInformation();
		switch (bhi) {
		case BS:
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(ThreeNetTask netTask,BaseResult result) {
		BaseHttpInformation bhi = (BaseHttpInformation) netTask.getHttpInformation();
		switch (bhi) {
		case BS:
			String act = netTask.getParams().get("act");
			// BS replies with other acts, such as "list" used by BsListActivity, are ignored here.
			if ("class".equals(act)) {
				@SuppressWarnings("unchecked")
				BaseArrayResult<Type> typeResult = (BaseArrayResult<Type>) result;
				types.clear();
				// A repeated reply replaces the earlier items instead of appending to them.
				types.addAll(typeResult.getObjects());
				freshData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Creates and attaches the adapter on the first successful reply, and later only notifies it
	 * of the changed list.
	 */
	private void freshData() {
		if (adapter == null) {
			adapter = new CgsTypeAdapter(mContext, types);
			gridview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask netTask,BaseResult result) {
		BaseHttpInformation bhi = (BaseHttpInformation) netTask.getHttpInformation();
		switch (bhi) {
		case BS:
			String act = netTask.getParams().get("act");
			if ("class".equals(act)) {
				// result.getMsg carries the server's own error text, unlike the fixed message used
				// when no data arrives.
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
		case BS:
			String act = netTask.getParams().get("act");
			if ("class".equals(act)) {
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
		gridview = (GridView) findViewById(R.id.gridview);
	}

	@Override
	protected void setListener() {
		titleText.setText("闯关赛");
		titleLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
	}

	@Override
	protected void getExras() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
		}
	}

}
