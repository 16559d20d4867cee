/*
 * Checks a server for a newer app version and, if one is flagged, walks the user through download
 * and install. check sends a request at most once a day. The success callback stores the newest
 * record in latest and shows a non-cancelable dialog whose confirm button passes latest to
 * upGrade. upGrade downloads the APK to savePath, and DownLoadListener shows progress and, once
 * the file arrives, launches the system installer on that same path.
 */
package cn.syraren.jg;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import base.frame.TBaseObject;
import base.frame.fileload.BaseFileDownLoader;
import base.frame.fileload.FileInfo;
import base.frame.util.BaseToastUtil;

import cn.syraren.jg.model.Base;
import cn.syraren.jg.util.SdCardUtil;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.ThreeNetWorker;
import com.pelvelor.frameWork.ThreeUtil;
import com.pelvelor.frameWork.result.BaseArrayResult;
import com.pelvelor.frameWork.result.BaseResult;

import java.io.File;

/**
 * 更新处理类
 */
public class UpGrade extends TBaseObject {
    private BaseNetWorker netWorker;
    private Context mContext;
    /**
     * Zero until the first successful check; only the success callback updates it, so a failed
     * request leaves the next check free to retry.
     */
    private long checkTime = 0;//上次检测时间
    private String savePath;//apk保存路径
    /**
     * Newest version record from the last successful check; the upgrade button reads it, so alert
     * relies on a check having succeeded first.
     */
    private Base latest;

    public UpGrade(Context context) {
        mContext = context;
        netWorker = new BaseNetWorker(context);
        netWorker.setOnTaskExecuteListener(new TaskExecuteListener(mContext));
    }

    public void check() {
        long now = System.currentTimeMillis();
        // 1000*60*60*24 is 86,400,000 ms, one day: a call 25 hours after the last success sends a
        // request, while a call after 3 hours does nothing.
        boolean check = checkTime == 0 || now - checkTime > 1000 * 60 * 60 * 24;
        if (check) {
            netWorker.base_get();
        }
    }

    private boolean isMust() {
        return false;

    }

    /**
     * 更新回调
     */
    private class TaskExecuteListener extends BaseNetTaskExecuteListener {

        public TaskExecuteListener(Context context) {
            super(context);
        }

        public void onPreExecute(ThreeNetWorker th, ThreeNetTask t) {

        }

        public void onPostExecute(ThreeNetWorker th, ThreeNetTask t) {


        }

        public void onServerSuccess(ThreeNetWorker th, ThreeNetTask t, BaseResult result) {
            checkTime = System.currentTimeMillis();
            BaseArrayResult<Base> arrayResult = (BaseArrayResult<Base>) result;
            // Only the first returned record is used, and it is treated as the latest release.
            latest = arrayResult.getObjects().get(0);
            String sysVersion = latest.getV();
            String version = ThreeUtil.getAppVersionForSever(mContext);
            // The prompt needs both the record's S field to equal "1" and ThreeUtil.isNeedUpDate
            // to judge the installed version against the server's V value.
            boolean showAlert = "1".equals(latest.getS()) && ThreeUtil.isNeedUpDate(version, sysVersion);
            if (showAlert) alert();
        }

        public void onServerFailed(ThreeNetWorker th, ThreeNetTask t, BaseResult result) {

        }

        public void onExecuteFailed(ThreeNetWorker th,
                                    ThreeNetTask t, int failedType) {

        }
    }

    /**
     * 更新信息提示
     */
    public void alert() {
        AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
        ab.setTitle("软件更新");
        ab.setMessage("有最新的软件版本，是否升级？");
        ab.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                upGrade(latest);
            }
        });
        ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (isMust())
                    BaseUtil.clientLoginout(mContext);
            }
        });
        // With cancel disabled, back presses and outside taps don't close the dialog, so the user
        // must choose one of the two buttons.
        ab.setCancelable(false);
        ab.show();
    }

    public void upGrade(Base o) {
        // apk下载地址
        String downPath = o.getUrl();
        // The file goes under the SD path with the version in its name, so a V of 2.1 gives
        // .../ehome/img/ehome_2.1.apk; it is stored in the field because install reads it after
        // the download ends.
        savePath = SdCardUtil.getSdPath() + "/ehome/img/ehome_" + o.getV() + ".apk";
        BaseFileDownLoader downLoader = new BaseFileDownLoader(mContext, downPath,
                savePath);
        downLoader.setThreadCount(3);
        downLoader.setBaseDownLoadListener(new DownLoadListener());
        downLoader.start();
    }

    /**
     * apk下载进度条监听
     */
    private class DownLoadListener implements BaseFileDownLoader.BaseDownLoadListener {
        private ProgressDialog pBar;

        @Override
        public void onStart(final BaseFileDownLoader loader) {
            // Back presses on the dialog stop the download instead of dismissing it, since the
            // dialog itself is not cancelable.
            pBar = new ProgressDialog(mContext) {
                @Override
                public void onBackPressed() {
                    loader.stop();
                }
            };
            pBar.setTitle("正在下载");
            pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pBar.setMax(100);
            pBar.setCancelable(false);
            pBar.show();
        }

        @Override
        public void onSuccess(BaseFileDownLoader loader) {
            if (pBar != null) pBar.cancel();
            // 安装新版本
            install();
        }

        void install() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            log_i("------------ savePath = " + savePath);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 24 the file is shared as a content URI through the FileProvider authority
            // with a read grant; older versions pass a plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                //判读版本是否在7.0以上
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(mContext, "cn.syraren.jg.fileprovider", new File(savePath));
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(savePath)),
                        "application/vnd.android.package-archive");
            }
            mContext.startActivity(intent);
        }

        @Override
        public void onFailed(BaseFileDownLoader loader) {
            if (pBar != null) pBar.cancel();
            BaseToastUtil.showShortToast(mContext, "下载失败了");
        }

        @Override
        public void onLoading(BaseFileDownLoader loader) {
            FileInfo fileInfo = loader.getFileInfo();
            int curr = fileInfo.getCurrentLength();
            int cont = fileInfo.getContentLength();
            // The float cast keeps the ratio from truncating to zero before scaling: 512 of 2048
            // bytes gives 0.25 * 100 = 25 percent, matching setMax(100).
            int per = (int) ((float) curr / cont * 100);
            if (pBar != null) pBar.setProgress(per);
        }

        @Override
        public void onStop(BaseFileDownLoader loader) {
            if (pBar != null) pBar.cancel();
            BaseToastUtil.showShortToast(mContext, "下载停止");
            if (isMust()) {
                BaseUtil.clientLoginout(mContext);
            }
        }
    }
}
