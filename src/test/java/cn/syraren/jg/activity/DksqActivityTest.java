package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class DksqActivityTest {
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    /** Job 4: loan applications by project, a project's applicants, and one handled after confirming. */
    @Test
    public void applicationsByProjectAndHandleOne() {
        LoggedIn.as("1002");
        DksqActivity a = Robolectric.buildActivity(DksqActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        Waits.until(() -> list.getChildCount() == 2);
        assertEquals("宁波市鄞州区天童南路商铺一间\n申请数1\n杭州市西湖区文三路88号2幢301室住宅\n申请数3\n", Waits.texts(list));

        list.getChildAt(1).findViewById(R.id.allitem).performClick();
        DksqDetailActivity d = Robolectric.buildActivity(DksqDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        final ListView rows = (ListView) d.findViewById(R.id.listview);
        Waits.until(() -> rows.getChildCount() == 4);
        String shown = Waits.texts(rows);
        assertTrue(shown, shown.startsWith("案号：(2024)浙0106执1021号\n杭州市西湖区文三路88号2幢301室住宅\n朱三   13800000003\n"));
        assertTrue(shown, shown.contains("杨二   13800000002\n"));
        final View first = rows.getChildAt(3);
        assertEquals("韩一   13800000001", ((TextView) first.findViewById(R.id.name)).getText().toString());
        first.findViewById(R.id.operate).performClick();
        assertTrue(DialogButtons.latestTexts().contains("确定处理？"));
        DialogButtons.click("确定");
        Waits.until(() -> "1".equals(Store.find("dk", "id", "1").get("state")) && first.findViewById(R.id.state).getVisibility() == View.VISIBLE);
        assertEquals("已处理", ((TextView) first.findViewById(R.id.state)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.operate).getVisibility());
    }
}
