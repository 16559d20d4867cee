/*
 * Shows a web page or a ranking-rule text in a WebView, with the mode chosen by the "keytype"
 * extra. Types "1" and "2" load the "keyid" extra as a URL under a map title and show a half-width
 * bottom image; type "3" loads it with zoomed-out settings under a detail title. Any other
 * keytype, including a missing one, titles the screen with ranking rules and asks the server for
 * them with a JD request whose act is "gz". The title's back button steps back through the
 * WebView's history before it closes the screen.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import base.frame.util.BaseWindowSize;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;
import cn.syraren.jg.model.Pmgz;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

public class WebviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the "keytype" extra; setListener's else branch handles every other value.
     */
    private static final String KEYTYPE_WORKSHOP_MAP = "1";
    private static final String KEYTYPE_TEAM_MAP = "2";
    private static final String KEYTYPE_DETAIL = "3";

    private TextView titleText;
    private ImageButton titleLeft;
    private WebView webView;
    private String keytype;
    private String keyid;
    /**
     * Screen width in pixels, read in onCreate before initPage uses it.
     */
    private int width;
    private ImageView iv_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        super.onCreate(savedInstanceState);
        width = BaseWindowSize.getWidth(mContext);
        // initPage reads keytype and iv_bottom, which only getExras and findView assign.
        initPage();
    }

    private void initPage() {
        if (KEYTYPE_WORKSHOP_MAP.equals(keytype) || KEYTYPE_TEAM_MAP.equals(keytype)) {
            iv_bottom.setVisibility(View.VISIBLE);
            // The cast needs iv_bottom's parent to be a FrameLayout; a 1080 px wide screen gives a
            // 540 px wide image.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_bottom.getLayoutParams();
            params.width = width / 2;
            iv_bottom.setLayoutParams(params);
        }
    }

    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case JD:

                break;
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case JD:

                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case JD:
                String act = netTask.getParams().get("act");
                if ("gz".equals(act)) {
                    BaseArrayResult<Pmgz> pmgzResult = (BaseArrayResult<Pmgz>) baseResult;
                    Pmgz rankingRule = pmgzResult.getObjects().get(0);
                    // The rule's HTML is rendered from a string with a null base URL, so relative
                    // links in it have no page to resolve against.
                    webView.loadDataWithBaseURL(null, rankingRule.getNr(), "text/html", "utf-8", null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case JD:
                String act = netTask.getParams().get("act");
                if ("gz".equals(act)) {
                    // Only the gz request reports errors; the server's message appears in a dialog
                    // and the screen stays open.
                    showTextDialog(baseResult.getMsg());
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
            case JD:
                String act = netTask.getParams().get("act");
                if ("gz".equals(act)) {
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

        webView = (WebView) findViewById(R.id.webview);
        iv_bottom = (ImageView) findViewById(R.id.iv_bottom);
    }

    @Override
    protected void getExras() {
        // keyid is loaded as the URL for types 1 to 3 and is not used otherwise.
        keytype = mIntent.getStringExtra("keytype");
        keyid = mIntent.getStringExtra("keyid");
    }

    @Override
    protected void setListener() {
        titleLeft.setOnClickListener(this);

        // Calling equals on the constant keeps a missing keytype from throwing; it falls through
        // to the ranking-rules branch.
        if (KEYTYPE_WORKSHOP_MAP.equals(keytype)) {
            titleText.setText("车间思想地图");
            webView.loadUrl(keyid);
        } else if (KEYTYPE_TEAM_MAP.equals(keytype)) {
            titleText.setText("班组思想地图");
            webView.loadUrl(keyid);
        } else if (KEYTYPE_DETAIL.equals(keytype)) {
            // These settings come before loadUrl so the first load uses them: overview fit, DOM
            // storage, narrow columns, a wide viewport and a 25 percent initial scale.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setUseWideViewPort(true);
            webView.setInitialScale(25);
            titleText.setText("详情");
            webView.loadUrl(keyid);
        } else {
            titleText.setText("排名规则");
            // The HTML arrives in callBackForServerSuccess and is rendered there.
            getNetWorker().jd_pmgz();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                // Back moves through the page history first and finishes only when there is none
                // left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }
}
