/*
 * Shows a sign-in screen that lists the user's sign-in records for one date, page by page, and
 * lets the user sign in with the current location. Every request goes through getNetWorker(), and
 * its answer comes back to the callBefore/callAfter/callBack methods. Those methods branch on the
 * request's "act" parameter: "qd_list" for record pages and "qd_save" for a sign-in. The shared
 * fields currentPage, startDate and qds tie paging, date choice and list contents together. A
 * sign-in first needs location permission (bPermission), then a location fix (isShow, lat, lng),
 * then a confirm dialog; a successful save reloads page 1. A calendar panel, opened from the title
 * bar, picks another date whose records are listed instead.
 */
package cn.syraren.jg.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.frame.util.BaseLogger;
import base.frame.util.BaseToastUtil;
import base.frame.view.BaseRefreshLoadmoreLayout;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.R;
import cn.syraren.jg.adapter.SignAdapter;
import cn.syraren.jg.model.Qd;
import cn.syraren.jg.result.QdResult;
import cn.syraren.jg.widget.calendar.OnCalendarClickListener;
import cn.syraren.jg.widget.calendar.month.MonthCalendarView;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Both permission callbacks are left empty; the permission result is read in
 * onRequestPermissionsResult instead. Of the calendar callbacks, only date clicks are used.
 */
public class SignActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,OnCalendarClickListener {

    private TextView titleText;
    private ImageButton titleLeft;
    private ImageButton titleRight;
    private View header;
    private ImageView avatar;
    private TextView nickname;
    private TextView department;
    private TextView sign_status;
    private TextView hd_left;
    private TextView hd_right;
    private BaseRefreshLoadmoreLayout layout;
    private ProgressBar progressBar;
    private ListView listView;
    private SignAdapter adapter;
    /**
     * The adapter keeps this same list object, so later loads refill it in place with clear and
     * addAll rather than replacing it.
     */
    private ArrayList<Qd> qds = new ArrayList();
    /**
     * Starts at 1 and is sent as a string, so the callbacks tell a refresh from a load-more by
     * comparing the page parameter with "1".
     */
    private Integer currentPage = 1;
    /**
     * True only once both location permissions are known to be granted; the sign button checks it
     * before locating.
     */
    private boolean bPermission = false;
    /**
     * Request code shared by checkLocationPermission and onRequestPermissionsResult, so only this
     * prompt's answer updates bPermission.
     */
    private final int LOCATION_PERMISSION_REQ_CODE = 100;
    /**
     * Latitude and longitude of the last fix, stored as strings and sent by qd_save.
     */
    private String lat;
    private String lng;
    /**
     * True while the "locating" dialog is up, so that only the first fix to arrive is used.
     */
    private boolean isShow = false;
    /**
     * Last successful list result; freshData reads the server time from it for the header labels.
     */
    private QdResult qdResult;
    /**
     * Built on first use and reused for later sign-ins.
     */
    private ThreeButtonDialog signDialog;
    private MonthCalendarView mcvCalendar;
    private TextView calendar_title;
    private LinearLayout ll_calendar;
    private TextView tv_sign;

    /**
     * Date picked in the calendar, with a 1-based month; confirm turns it into startDate.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private TextView confirm;
    /**
     * Today's date, set once in setListener; checkPage compares it with startDate.
     */
    private String currentDate;
    /**
     * Date whose records are requested by qd_list.
     */
    private String startDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign);
        super.onCreate(savedInstanceState);
        getList(currentPage.toString());
        bPermission = checkLocationPermission();
    }

    /**
     * Results come back asynchronously through the callbacks, keyed by act "qd_list".
     */
    private void getList(String page) {
        getNetWorker().qd_list(startDate, page);
    }

    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "qd_list":
                break;
            case "qd_save":
                this.showProgressDialog("正在保存");
                break;
        }
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "qd_list":
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                break;
            case "qd_save":
                this.cancelProgressDialog();
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "qd_list":
                // The page parameter is read back from the request itself, so each reply is
                // handled as the page it was asked for.
                String page = netTask.getParams().get("page");
                qdResult = (QdResult) baseResult;
                ArrayList<Qd> qds = qdResult.getObjects();
                if ("1".equals(page)) {
                    layout.refreshSuccess();
                    this.qds.clear();
                    this.qds.addAll(qds);
                    // If fewer items arrive than getPagenum() reports, load-more is turned off.
                    // For example, with getPagenum() 10, 7 items disable it and 10 items keep it
                    // on.
                    if (qds.size() < qdResult.getPagenum()) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }
                } else {
                    layout.loadmoreSuccess();
                    // An empty later page ends paging and tells the user they reached the end.
                    if (qds.size() > 0) {
                        this.qds.addAll(qds);
                    } else {
                        layout.setLoadmoreable(false);
                        BaseToastUtil.showShortToast(mContext, "已经到最后啦");
                    }
                }
                freshData();
                break;
            case "qd_save":
                this.showTextDialog("签到成功");
                // After a save, the list restarts at page 1 so the new record is shown.
                currentPage = 1;
                getList(currentPage.toString());
                break;
        }
    }

    /**
     * Writes the server time into the header, then either builds the adapter or refreshes it. The
     * header is added together with the first adapter, so later calls do not add it again.
     */
    private void freshData() {
        // qdResult is still null when the first load fails
        if (qdResult != null) {
            hd_left.setText(BaseUtil.timeStamp2Week(Long.valueOf(qdResult.getTime())) + " ："
                    + BaseUtil.timeStamp2Date(Long.valueOf(qdResult.getTime()), "yyyy-MM-dd"));
            hd_right.setText("当前时间 ："
                    + BaseUtil.timeStamp2Date(Long.valueOf(qdResult.getTime()), "HH:mm"));
        }
        if (adapter == null) {
            adapter = new SignAdapter(this, qds);
            adapter.setEmptyString("没有签到信息");
            listView.addHeaderView(header);
            listView.setAdapter(adapter);
        } else {
            adapter.setEmptyString("没有签到信息");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "qd_list":
                BaseToastUtil.showShortToast(mContext, baseResult.getMsg());
                String page = netTask.getParams().get("page");
                // A failed refresh still calls freshData, so the header and the empty-list text
                // appear even when no page has loaded.
                if ("1".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    currentPage--;
                    layout.loadmoreFailed();
                }
                break;
            case "qd_save":
                this.showTextDialog(baseResult.getMsg());
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
        String act = netTask.getParams().get("act");
        switch (act) {
            case "qd_list":
                BaseToastUtil.showShortToast(mContext, "获取数据失败");
                String page = netTask.getParams().get("page");
                if ("1".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    currentPage--;
                    layout.loadmoreFailed();
                }
                break;
            case "qd_save":
                this.showTextDialog("保存失败");
                break;
        }
    }

    @Override
    protected void findView() {
        titleText = (TextView) this.findViewById(R.id.text_title);
        titleLeft = (ImageButton) this.findViewById(R.id.button_title_left);
        titleRight = (ImageButton) this.findViewById(R.id.button_title_right);
        // The header is inflated without a parent and only joins the list in freshData; hd_left
        // and hd_right below live inside it.
        header = this.getLayoutInflater().inflate(R.layout.header_sign, null, false);
        avatar = (ImageView) header.findViewById(R.id.avatar);
        nickname = (TextView) header.findViewById(R.id.nickname);
        department = (TextView) header.findViewById(R.id.department);
        sign_status = (TextView) header.findViewById(R.id.sign_status);
        hd_left = (TextView) header.findViewById(R.id.hd_left);
        hd_right = (TextView) header.findViewById(R.id.hd_right);
        ll_calendar = (LinearLayout) this.findViewById(R.id.ll_calendar);
        calendar_title = (TextView) this.findViewById(R.id.calendar_title);
        confirm = (TextView) this.findViewById(R.id.confirm);
        mcvCalendar = (MonthCalendarView) this.findViewById(R.id.mcvCalendar);
        tv_sign = (TextView) this.findViewById(R.id.tv_sign);
        layout = (BaseRefreshLoadmoreLayout) this.findViewById(R.id.refreshLoadmoreLayout);
        progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
        listView = (ListView) this.findViewById(R.id.listview);
        listView.setDividerHeight(0);
    }

    @Override
    protected void setListener() {
        titleText.setText("签到");
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without permission the user is sent toward the app's system settings page; with
                // permission the "locating" progress dialog is shown until a location arrives.
                if (!bPermission) {
                    BaseToastUtil.showShortToast(mContext, "请先允许定位所需要的权限");
                    AskForPermission();
                } else {
                    isShow = true;
                    showProgressDialog("定位中");
                    getLocation();
                }
            }
        });
        layout.setOnStartListener(new BaseRefreshLoadmoreLayout.OnStartListener() {
            @Override
            public void onStartRefresh(BaseRefreshLoadmoreLayout v) {
                currentPage = 1;
                getList(currentPage.toString());
            }

            @Override
            public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
                // currentPage is advanced before the request is sent; a failed load-more moves it
                // back, so the retry asks for the same page.
                currentPage++;
                getList(currentPage.toString());
            }
        });
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens or closes the calendar panel and updates the title and sign button for the
                // current startDate.
                checkCalendar();
                checkPage();
            }
        });
        mcvCalendar.setOnCalendarClickListener(this);
        BaseLogger.d("SignActivity","mcvCalendar1"+mcvCalendar.getY());
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero-pads month and day before formatting; for example, month 3 and day 5 become
                // "03" and "05". This date becomes the list filter, and the list restarts at page
                // 1.
                startDate = BaseUtil.formatStringToString(currentYear + "-" + (currentMonth < 10 ? ("0" + currentMonth) : currentMonth) + "-" + (currentDay < 10 ? ("0" + currentDay) : currentDay), "yyyy-MM-dd");
                checkCalendar();
                checkPage();
                currentPage = 1;
                getList(currentPage.toString());
            }
        });
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the month number people use.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        startDate = BaseUtil.formatStringToString(currentYear + "-" + (currentMonth < 10 ? ("0" + currentMonth) : currentMonth) + "-" + (currentDay < 10 ? ("0" + currentDay) : currentDay), "yyyy-MM-dd");
        // currentDate is not updated later, so it keeps this setup-time date while the activity
        // lives.
        currentDate = startDate;
        calendar_title.setText(startDate);
    }

    /**
     * Keeps the calendar panel and the list header in opposite states: one visible, the other
     * gone.
     */
    private void checkCalendar() {
        if (ll_calendar.getVisibility() == View.GONE) {
            ll_calendar.setVisibility(View.VISIBLE);
            header.setVisibility(View.GONE);
        } else {
            ll_calendar.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sign button is shown only while today's records are listed; for any other date the title
     * shows that date.
     */
    private void checkPage() {
        if (currentDate.equals(startDate)) {
            tv_sign.setVisibility(View.VISIBLE);
            titleText.setText("签到");
        } else {
            tv_sign.setVisibility(View.GONE);
            titleText.setText(startDate);
        }
    }
    @Override
    protected void getExras() {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer to the prompt of checkLocationPermission: every permission asked for granted.
        if (requestCode == LOCATION_PERMISSION_REQ_CODE) {
            // An empty result array counts as not granted.
            bPermission = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED)
                    bPermission = false;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The permission is checked again on return to the activity, for example from the settings
        // screen opened by AskForPermission, where it may have been granted by hand.
        if (!bPermission)
            bPermission = checkLocationPermission();
    }

    /**
     * Returns true when both location permissions are already held or the API level is below 23,
     * where they are granted at install. Otherwise it asks for the missing ones and returns false;
     * onRequestPermissionsResult then sets bPermission from the answer.
     */
    private boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        LOCATION_PERMISSION_REQ_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Only explains and links to settings; it does not ask for the permission itself. The negative
     * button just closes the dialog.
     */
    private void AskForPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限设置");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent localIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI picks this app's details page in system settings.
                localIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(localIntent);
            }
        });
        builder.create().show();
    }

    /**
     * Asks every enabled provider for a location; the first one that arrives ends the "locating"
     * progress, is kept in lat and lng, and the sign-in is confirmed with the dialog.
     */
    private void getLocation() {
        final LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Removes this listener from every provider it was registered with, so the first
                // fix stops all further updates.
                locationManager.removeUpdates(this);
                // Another provider's fix may already be on its way; isShow makes sure only one fix
                // is used.
                if (isShow) {
                    isShow = false;
                    cancelProgressDialog();
                    lat = String.valueOf(location.getLatitude());
                    lng = String.valueOf(location.getLongitude());
                    showSignDialog();
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Only enabled providers are listed. If none is enabled, nothing is registered and no fix
        // arrives.
        for (String provider : locationManager.getProviders(true)) {
            // A minimum time and distance of 0 ask for updates as often as the provider gives
            // them.
            locationManager.requestLocationUpdates(provider, 0, 0, listener);
        }
    }

    private void showSignDialog() {
        if (signDialog == null) {
            signDialog = new ThreeButtonDialog(mContext);
            signDialog.setText("确定要签到吗？");
            signDialog.setLeftButtonText("取消");
            signDialog.setRightButtonText("确定");
            signDialog.setRightButtonTextColor(this.getResources().getColor(R.color.t_a));
            signDialog.setButtonListener(new ButtonListener());
        }
        signDialog.show();
    }

    /**
     * The right button sends the save with the stored lat and lng. Progress and outcome then come
     * through the "qd_save" callbacks.
     */
    private class ButtonListener implements ThreeButtonDialog.OnButtonListener {
        @Override
        public void onLeftButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
        }

        @Override
        public void onRightButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
            getNetWorker().qd_save(lat, lng);
        }
    }

    @Override
    public void onClickDate(int year, int month, int day) {
        BaseLogger.d("SignActivity", "clickDate: year:" + year + ",month:" + month + ",day:" + day);
        currentYear = year;
        // The month passed in is 0-based here, as the plus one shows. For example, 2 becomes 3,
        // shown without padding as ".../3/5" for day 5.
        currentMonth = month + 1;
        currentDay = day;
        calendar_title.setText(currentYear + "/" + currentMonth + "/" + currentDay);
    }

    @Override
    public void onPageChange(int year, int month, int day) {

    }
}
