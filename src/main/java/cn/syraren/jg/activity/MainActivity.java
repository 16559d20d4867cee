/*
 * Hosts the home screen in a DrawerLayout: HomeFragment fills the content frame and a side
 * ListView opens other screens. onCreate sets the layout, adds the fragment on a fresh start and
 * asks UpGrade to check. findView looks up the drawer and the list; setListener fills the sidebar
 * and wires its clicks. The sidebar keeps two parallel lists, names for display and intents to
 * start, so a row's position picks its Intent.
 */
package cn.syraren.jg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.syraren.BaseConfig;
import cn.syraren.jg.BaseFragmentActivity;
import cn.syraren.jg.R;
import cn.syraren.jg.UpGrade;
import cn.syraren.jg.fragment.HomeFragment;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseResult;

import java.util.ArrayList;

/**
 * The screen after login. Its content is the home page; its sidebar lists the screens that nothing
 * else opens.
 */
public class MainActivity extends BaseFragmentActivity {
    private DrawerLayout drawer;
    private ListView sidebar;
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayList<Intent> intents = new ArrayList<Intent>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that its views already exist if the base
        // class calls findView and setListener from there.
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores HomeFragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new HomeFragment()).commit();
        new UpGrade(this).check();
    }

    /**
     * Each entry appends to names and intents together, keeping their indices equal; running this
     * twice would list every entry twice.
     */
    private void initSidebar() {
        addEntry("设置", SetActivity.class);
        addEntry("签到", SignActivity.class);
        addEntry("成长之树", CzzsActivity.class);
        addEntry("我的帖子", MyBbsActivity.class);
        addEntry("看样验证", KyyzActivity.class);
        addEntry("待处理预约", AppointmentManagementActivity.class);
        addEntry("贷款申请", DksqActivity.class);
        addEntry("项目管理", ProjectManagementActivity.class);
        addEntry("统计", TjActivity.class);
        // The two map entries open the same WebviewActivity, told apart by keytype "1" or "2" and
        // a keyid from BaseConfig.
        addEntry("车间思想地图", new Intent(this, WebviewActivity.class).putExtra("keytype", "1").putExtra("keyid", BaseConfig.CJSXDT));
        addEntry("班组思想地图", new Intent(this, WebviewActivity.class).putExtra("keytype", "2").putExtra("keyid", BaseConfig.BZSXDT));
    }

    private void addEntry(String name, Intent intent) {
        names.add(name);
        intents.add(intent);
    }

    private void addEntry(String name, Class<?> screen) {
        addEntry(name, new Intent(this, screen));
    }

    /**
     * Uses the drawer found in findView, so it works only after that has run.
     */
    public void openSidebar() {
        drawer.openDrawer(Gravity.START);
    }

    @Override
    protected void getExras() {
    }

    @Override
    protected void findView() {
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        sidebar = (ListView) findViewById(R.id.sidebar);
    }

    @Override
    protected void setListener() {
        initSidebar();
        sidebar.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        sidebar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closing first leaves the drawer shut when the user comes back from the started
                // screen.
                drawer.closeDrawers();
                startActivity(intents.get(position));
            }
        });
    }

    /**
     * None of the request callbacks does anything, because this class starts no ThreeNetTask of
     * its own.
     */
    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult) {
    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
    }

    @Override
    protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
    }
}
