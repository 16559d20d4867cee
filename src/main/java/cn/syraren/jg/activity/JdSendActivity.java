/*
 * Lets the user pick a category, write a text and publish it through a JD request with act "post".
 * On start the category list is fetched with act "class". Every JD callback reads the task's "act"
 * parameter to tell the two requests apart. The category row opens an action sheet built from the
 * loaded list, and picking an item sets typeId and the shown title. The publish button checks that
 * a category is chosen and the trimmed text is not empty before sending, and a successful post
 * closes the screen one second later.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.frame.util.BaseToastUtil;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Type;
import cn.syraren.jg.view.ActionSheetDialog;
import cn.syraren.jg.view.ActionSheetDialog.OnSheetItemClickListener;
import cn.syraren.jg.view.ActionSheetDialog.SheetItemColor;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JdSendActivity extends BaseActivity implements OnClickListener{
	private TextView titleText;
	private TextView titleLeft;
	private Button titleRight;
	private LinearLayout ll_category;
	private TextView tv_category;
	private ActionSheetDialog typeDialog;
	/**
	 * 内容填写
	 */
	private EditText et_nr;
	
	/**
	 * Id of the chosen category; it stays null until a sheet item is picked, and the publish
	 * button refuses to send while isNull reports it empty.
	 */
	private String typeId;
	
	/**
	 * Categories from the last successful "class" response; the sheet's item listener reads this
	 * list at tap time, and it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<Type> types =new ArrayList<Type>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jd_send);
		super.onCreate(savedInstanceState);
		// Only the category list is requested on start; nothing can be posted until it arrives and
		// one category is chosen.
		getNetWorker().jd_class();
	}

	@Override
	protected void callBeforeDataBack(ThreeNetTask task) {
		BaseHttpInformation information = (BaseHttpInformation) task.getHttpInformation();
		switch (information) {
		case JD:
			String act=task.getParams().get("act");
			// Only the post gets a progress dialog; the category load runs without one, and
			// callAfterDataBack closes it under the same test.
			if("post".equals(act)){
				showProgressDialog("正在保存");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(ThreeNetTask task) {
		BaseHttpInformation information = (BaseHttpInformation) task.getHttpInformation();
		switch (information) {
		case JD:
			String act=task.getParams().get("act");
			if("post".equals(act)){
				cancelProgressDialog();			
			}
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(ThreeNetTask task, BaseResult result) {
		BaseHttpInformation information = (BaseHttpInformation) task.getHttpInformation();
		switch (information) {
		case JD:
			String act=task.getParams().get("act");
			if("class".equals(act)){
				BaseArrayResult<Type> typeResult=(BaseArrayResult<Type>) result;
				types.clear();
				types.addAll(typeResult.getObjects());
				// A sheet opened before the categories arrived is built again with them.
				typeDialog = null;
			}else if("post".equals(act)){
				showTextDialog("保存成功");
				// finish is posted to run 1000 ms later through the title view, so the success
				// message stays visible briefly before the screen closes.
				titleLeft.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						finish();
					}
				}, 1*1000);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(ThreeNetTask task, BaseResult result) {
		BaseHttpInformation information = (BaseHttpInformation) task.getHttpInformation();
		switch (information) {
		case JD:
			String act=task.getParams().get("act");
			// A server-side failure shows the message the server returned, for either request.
			if("class".equals(act)){
				showTextDialog(result.getMsg());
			}else if("post".equals(act)){
				showTextDialog(result.getMsg());
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(ThreeNetTask task, int failedType) {
		BaseHttpInformation information = (BaseHttpInformation) task.getHttpInformation();
		switch (information) {
		case JD:
			String act=task.getParams().get("act");
			// When no server result is available, a fixed text per request is shown; failedType is
			// not looked at.
			if("class".equals(act)){
				showTextDialog("获取分类数据失败");
			}else if("post".equals(act)){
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
		titleLeft = (TextView) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		ll_category=(LinearLayout) findViewById(R.id.ll_category);
		tv_category=(TextView) findViewById(R.id.tv_category);
		et_nr=(EditText) findViewById(R.id.et_nr);
		// Caps the text at 100 units, with each CJK ideograph counting as two.
		InputFilter[] filters = { new NameLengthFilter(100) };
		et_nr.setFilters(filters);
	}
	
	 /**
	  * InputFilter that keeps the weighted length of the field within MAX_EN, where a character in
	  * U+4E00 to U+9FA5 weighs two and any other weighs one; returning source accepts the
	  * insertion, while a shorter string or "" trims it.
	  */
	 public class NameLengthFilter implements InputFilter {
	  int MAX_EN;// 最大长度，一个汉字按两个字符计
	  String regEx = "[\\u4e00-\\u9fa5]";// 中文正则
	  
	  public NameLengthFilter(int maxEn) {
	   this.MAX_EN = maxEn;
	  }

	  @Override
	  public CharSequence filter(CharSequence source, int start, int end,
	    Spanned dest, int dstart, int dend) {
	   // 原本内容和要添加内容的长度，汉字按两个字符计
	   int destCount = dest.toString().length() + getChineseCount(dest.toString());
	   // Weighted lengths of the whole current text and the whole inserted text; for example "ab中"
	   // weighs 4.
	   int sourceCount = source.toString().length() + getChineseCount(source.toString());
	   int count = 0;
	   int i = 0;

	   if (destCount + sourceCount > MAX_EN) {
	    // Trace with MAX_EN 100, destCount 99 and source "中a": i becomes 1, "中" weighs 2, 101
	    // exceeds 100, so i falls back to 0 and "" is returned; with destCount 98 the same prefix
	    // reaches exactly 100 and "中" is returned.
	    if (destCount < MAX_EN) {
	     // 逐个增加字符，找出最多能加到哪儿
	     while (destCount + count < MAX_EN) {
	      i++;
	      String name = source.subSequence(0, i).toString();
	      count = name.length() + getChineseCount(name);
	      // Stepping back leaves destCount + count above MAX_EN, which ends the loop; because the
	      // whole source overflows, i never runs past its length.
	      if (destCount + count > MAX_EN) {
	       i--;
	      }
	     }
	     return i == 0 ? "" : source.subSequence(0, i).toString();
	    } else {
	     // 原本的串已经达到最大长度，直接赋空串
	     return "";
	    }
	   }
	   return source;
	  }

	  /**
	   * 计算这个字符串中中文的个数
	   */
	  private int getChineseCount(String str) {
	   int count = 0;
	   // Each match of the single-character pattern adds one; the pattern is compiled anew on
	   // every call.
	   Pattern p = Pattern.compile(regEx);
	   Matcher m = p.matcher(str);
	   while (m.find()) {
	    count++;
	   }
	   return count;
	  }
	 }


	@Override
	protected void setListener() {
		titleLeft.setOnClickListener(this);
		// The right title button becomes the publish button and gets its own listener, so the
		// activity's onClick is registered only for titleLeft.
		titleRight.setText("发表");
		ll_category.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		titleRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isNull(typeId)){
					BaseToastUtil.showShortToast(mContext, "请选择分类");
				}else{
					// Text is trimmed before the empty check, so whitespace-only input is refused.
					String nr =et_nr.getText().toString().trim();
					if(isNull(nr)){
						BaseToastUtil.showShortToast(mContext, "请输入内容");
					}else{
						getNetWorker().jd_post(typeId, nr);
					}
				}
			}
		});
	}

	 @Override
	 protected void getExras() {
	 }

	 @Override
	 public void onClick(View v) {
		 switch(v.getId()){
		 case R.id.button_title_left:
			 finish();
			 break;
		 case R.id.button_title_right:			
			 break;
		 }
	 }
	 
	 /**
	  * The dialog is built from the categories loaded at that moment; later openings show the same
	  * items again, until the categories arrive and it is built anew.
	  */
	 private void showDialog(){
			if (typeDialog == null) {
				typeDialog = new ActionSheetDialog(mContext).builder()
						.setCancelable(false).setCanceledOnTouchOutside(false);
				// An empty types list, before the load finishes or after a failed one, yields a
				// sheet with no items.
				for (Type type : types) {
					typeDialog.addSheetItem(type.getTitle(), SheetItemColor.Custom,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// which is one higher than the list index here, hence which-1.
									Type type =types.get(which-1);
									typeId =type.getId();
									tv_category.setText(type.getTitle());
								}

							});
				}
				typeDialog.show();
			} else {
				typeDialog.showNoDataChange();
			}
		
	}

}
