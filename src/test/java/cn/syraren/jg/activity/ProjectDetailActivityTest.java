/*
 * Opens the project detail screen for a project id and checks the fields it renders and which
 * controls each logged-in account sees. It also checks that cancelling through the confirm dialog
 * changes the stored project state. open builds the activity and returns only after the title text
 * is filled. The other fields are then read without waits of their own. A second test opens an id
 * the backend does not know and expects the backend's message as a toast.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** Job 2: a project's detail, the court side's entries and cancelling a project. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailActivityTest {
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    static String text(ProjectDetailActivity d, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static ProjectDetailActivity open(String id) {
        ProjectDetailActivity d = Robolectric.buildActivity(ProjectDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        // A non-empty title is taken as the sign that the detail response has been applied.
        // Nothing else is waited for.
        Waits.until(() -> text(d, R.id.title).length() > 0);
        return d;
    }

    @Test
    public void courtSideSeesEntriesAndCancelsOthersDoNot() {
        LoggedIn.as("1002");
        // The count is read before opening because opening the screen raises it by one. A stored
        // 40, for example, must show as 浏览数:41.
        long views = Long.parseLong(Store.find("xm", "id", "6").get("view"));
        ProjectDetailActivity d = open("6");
        assertEquals("宁波市鄞州区首南街道住宅一套", text(d, R.id.title));
        assertEquals("案号：(2023)浙0212执1893号", text(d, R.id.ano));
        assertEquals("浏览数:" + (views + 1), text(d, R.id.view));
        assertEquals("￥1470000", text(d, R.id.tv_sell));
        assertEquals("宁波市鄞州区人民法院", text(d, R.id.tv_court));
        // The expected time uses the JVM's default time zone, the same one the screen's formatting
        // sees, so the check holds in any zone.
        assertEquals("开拍时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1712534400000L)), text(d, R.id.tv_time));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_dksq).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_ywdz_cancel).getVisibility());

        d.findViewById(R.id.bt_cancel).performClick();
        assertTrue(DialogButtons.latestTexts().contains("确定要取消该项目吗？"));
        DialogButtons.click("确定");
        // Confirming must hide the cancel row once the request completes, and the store must then
        // hold state 3 for project 6.
        Waits.until(() -> d.findViewById(R.id.ll_ywdz_cancel).getVisibility() == View.GONE);
        assertEquals("3", Store.find("xm", "id", "6").get("state"));

        // Account 1001 viewing project 5 gets ll_dksq INVISIBLE, which keeps its space, and the
        // cancel row GONE.
        LoggedIn.as("1001");
        ProjectDetailActivity other = open("5");
        assertEquals(View.INVISIBLE, other.findViewById(R.id.ll_dksq).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.ll_ywdz_cancel).getVisibility());
    }

    @Test
    public void unknownProjectShowsServerMessage() {
        LoggedIn.as("1002");
        // No reference is kept. The only check is the toast carrying the backend's text for the
        // unknown id 999.
        Robolectric.buildActivity(ProjectDetailActivity.class, new Intent().putExtra("id", "999")).setup();
        Waits.until(() -> "项目不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
