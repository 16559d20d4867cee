/*
 * Shows a grid of photos for one project and uploads new ones. The upload button opens a
 * multi-select gallery picker limited to nine images, onActivityResult queues the chosen paths in
 * mSelectPath, and fileUpload sends them one at a time. Each successful "up_pic" reply sends the
 * next queued path, and once the queue is empty the "pic" list is reloaded so the grid shows the
 * new photos. Replies are routed by the task's "act" parameter, and a progress dialog is shown
 * before each upload and cancelled after it.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.ProjectPicAdapter;
import cn.syraren.jg.model.Pic;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BasePageArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

public class ProjectPicActivity extends BaseActivity {

    /**
     * Request codes; only IMAGE_REQUEST is handled in onActivityResult.
     */
    public static final int PHOTO_REQUEST = 1100;
    public static final int IMAGE_REQUEST = 1101;
    /**
     * Static, and also saved to and restored from the instance state under "cameraPath".
     */
    private static String cameraPath = "";
    private String id;
    private TextView tv_ano;
    private TextView tv_title;
    private String ano;
    private String title;
    private TextView titleText;
    private ImageButton titleLeft;
    private Button titleRight;
    private GridView gridview;
    private ProjectPicAdapter adapter;
    private ArrayList<Pic> pics = new ArrayList<>();
    private Button upload;
    private boolean bPermission = false;
    private final int WRITE_PERMISSION_REQ_CODE = 100;
    private String type;
    /**
     * Queue of local image paths waiting to upload, consumed from the front by fileUpload.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private String imagePathCamera;
    private String lat;
    private String lng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_project_pic);
        super.onCreate(savedInstanceState);
        getList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results from the gallery request are handled; a cancelled pick leaves
        // the queue as it was.
        if (resultCode == RESULT_OK && requestCode == IMAGE_REQUEST) {
            // Paths are appended, so a new selection queues behind any paths already waiting.
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                mSelectPath.add(media.getPath());
            }
            // Starts the chain with the first path; each later upload is sent only after the
            // previous one succeeds.
            fileUpload();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // getString returns null if the saved state has no "cameraPath" key.
        cameraPath = savedInstanceState.getString("cameraPath");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("cameraPath", cameraPath);
        super.onSaveInstanceState(outState);
    }

    private void getList() {
        getNetWorker().pic(id);
    }

    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "pic":
                break;
            case "up_pic":
                showProgressDialog("正在上传");
                break;
            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "pic":
                break;
            case "up_pic":
                cancelProgressDialog();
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
            case "pic":
            {
                BasePageArrayResult<Pic> picResult = (BasePageArrayResult<Pic>) baseResult;
                ArrayList<Pic> pics = picResult.getObjects();
                this.pics.clear();
                this.pics.addAll(pics);
                freshData();
            }
            break;
            case "up_pic":
            // The upload chain continues while paths remain; after the last one, the photo list is
            // reloaded.
            if (mSelectPath.size() > 0) {
                fileUpload();
            } else {
                getList();
            }
            break;
            default:
                break;
        }
    }

    private void freshData() {
        if (adapter == null) {
            adapter = new ProjectPicAdapter(mContext,pics);
            gridview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask,
                                           BaseResult baseResult) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "pic":
            showTextDialog(baseResult.getMsg());
            break;
            case "up_pic":
            // A failure ends the chain: the remaining paths are not sent and stay in mSelectPath,
            // ahead of any later selection.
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
            case "pic":
            showTextDialog("获取数据失败");
            break;
            case "up_pic":
            // A transport failure on an upload shows "上传失败" and, like a server failure, leaves the
            // rest of the queue unsent.
            showTextDialog("上传失败");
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
        gridview = (GridView) findViewById(R.id.gridview);
        upload = (Button) findViewById(R.id.upload);
        // String concatenation prints "null" after the label if the "ano" extra was absent.
        tv_ano.setText("案号：" + ano);
        tv_title.setText(title);
    }

    @Override
    protected void setListener() {
        titleText.setText("看样照片");
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRight.setVisibility(View.GONE);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery in image-only multi-select mode, up to 9 images; the result
                // returns under IMAGE_REQUEST.
                PictureSelector.create(ProjectPicActivity.this).openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9).selectionMode(PictureConfig.MULTIPLE).forResult(IMAGE_REQUEST);
            }
        });
    }

    @Override
    protected void getExras() {
        id = mIntent.getStringExtra("id");
        ano = mIntent.getStringExtra("ano");
        title = mIntent.getStringExtra("title");
    }

    private void fileUpload() {
        // Takes the next queued path off the list
        if (mSelectPath.size() > 0) {
            // remove(Object) drops the first equal string, which is the head just read. For
            // example, the queue [a, b, c] sends a and leaves [b, c]; two more successes send b
            // and then c, and the next success finds the queue empty and reloads the list.
            String path = mSelectPath.get(0);
            mSelectPath.remove(path);
            getNetWorker().up_pic(id, path);
        }
    }
}
