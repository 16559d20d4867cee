/*
 * Shows the call recordings for one project. getExras reads the "id", "ano" and "title" extras,
 * onCreate requests the "mp3" list for that id, and the reply replaces mp3s and hands it to a
 * ProjectMp3Adapter on the list view. Replies are routed by the task's "act" parameter, failures
 * appear as a text dialog, and the adapter is released in onDestroy.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.ProjectMp3Adapter;
import cn.syraren.jg.model.Mp3;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class ProjectMp3Activity extends BaseActivity {

    /**
     * Project id sent with the "mp3" request.
     */
    private String id;
    private TextView tv_ano;
    private TextView tv_title;
    private String ano;
    private String title;
    private TextView titleText;
    private ImageButton titleLeft;
    private Button titleRight;
    private ListView listView;
    private ProjectMp3Adapter adapter;
    private ProgressBar progressBar;
    /**
     * Recordings shown in the list, replaced on every successful "mp3" reply.
     */
    private ArrayList<Mp3> mp3s = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_project_mp3);
        super.onCreate(savedInstanceState);
        // getList sends id, so it must already have been read from the intent at this point.
        getList();
    }

    private void getList() {
        getNetWorker().mp3(id);
    }

    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "mp3":
                break;
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "mp3":
                // On an "mp3" reply the progress bar is hidden.
                progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask netTask,
                                            BaseResult baseResult) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "mp3":
            {
                BasePageArrayResult<Mp3> mp3Result = (BasePageArrayResult<Mp3>) baseResult;
                // This local shadows the field; the field is cleared and refilled so the adapter's
                // list changes in place.
                ArrayList<Mp3> mp3s = mp3Result.getObjects();
                this.mp3s.clear();
                this.mp3s.addAll(mp3s);
                freshData();
            }
            break;
            case "up_pic":
            // A successful "up_pic" reply triggers a reload of the recording list.
            getList();
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter exists only after the first successful reply, hence the null check; it is
        // released before the base class is destroyed.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    private void freshData() {
        if (adapter == null) {
            adapter = new ProjectMp3Adapter(mContext,mp3s);
            // The empty-list text is set on both paths, so an empty reply shows "没有录音信息".
            adapter.setEmptyString("没有录音信息");
            listView.setAdapter(adapter);
        } else {
            adapter.setEmptyString("没有录音信息");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask,
                                           BaseResult baseResult) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "mp3":
            // The server's own message is shown when the request is rejected.
            showTextDialog(baseResult.getMsg());
            break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "mp3":
            showTextDialog("获取数据失败");
            break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        titleText = (TextView) this.findViewById(R.id.text_title);
        titleLeft = (ImageButton) this.findViewById(R.id.button_title_left);
        titleRight = (Button) this.findViewById(R.id.button_title_right);
        tv_ano = (TextView) findViewById(R.id.ano);
        tv_title = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (ListView) findViewById(R.id.listview);
        // String concatenation prints "null" after the label if the "ano" extra was absent.
        tv_ano.setText("案号：" + ano);
        tv_title.setText(title);
    }

    @Override
    protected void setListener() {
        titleText.setText("通话记录");
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRight.setVisibility(View.GONE);
    }

    @Override
    protected void getExras() {
        id = mIntent.getStringExtra("id");
        ano = mIntent.getStringExtra("ano");
        title = mIntent.getStringExtra("title");
    }
}
