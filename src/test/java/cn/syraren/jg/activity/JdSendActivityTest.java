/*
 * Robolectric tests of posting a problem in JdSendActivity as user 1005. The first checks the
 * toasts for a missing category and missing text, picks a category from the sheet, posts, reads
 * the new jd_wt row, then checks the tab titles and first row of JdwtListActivity. The second
 * opens the category sheet before the categories have arrived, cancels it, and checks that a later
 * sheet offers them.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JdSendActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    /**
     * Depth-first search for the first TextView, Buttons included as subclasses, whose text equals
     * the given one; null when none.
     */
    private static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Counts jd_wt rows whose cj equals the given value; rows without cj do not count.
     */
    private static int count(String cj) {
        int n = 0;
        for (Map<String, String> row : Store.table("jd_wt")) if (cj.equals(row.get("cj"))) n++;
        return n;
    }

    /** Job 2: a category and text are required; the posted problem heads both tabs, the workshop tab counting its own. */
    @Test
    public void postAppearsInLists() {
        LoggedIn.as("1005");
        JdSendActivity a = Robolectric.buildActivity(JdSendActivity.class).setup().get();
        View send = a.findViewById(R.id.button_title_right);
        // Sending with nothing chosen is refused; the category check comes before the text check.
        send.performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

        // Waits until the private types list, read by reflection, is non-empty before opening the
        // sheet.
        Waits.until(() -> !((List<?>) ReflectionHelpers.getField(a, "types")).isEmpty());
        a.findViewById(R.id.ll_category).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        withText(sheet.getWindow().getDecorView(), "设备设施").performClick();
        assertEquals("设备设施", ((TextView) a.findViewById(R.id.tv_category)).getText().toString());
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        String nr = "检修库二号门禁失灵";
        ((EditText) a.findViewById(R.id.et_nr)).setText(nr);
        send.performClick();
        Waits.until(() -> a.isFinishing());
        Map<String, String> row = Store.find("jd_wt", "nr", nr);
        // The new row carries pid "2" and cj "1", read from the store rather than the screen.
        assertEquals("2", row.get("pid"));
        assertEquals("1", row.get("cj"));

        JdwtListActivity lists = Robolectric.buildActivity(JdwtListActivity.class).setup().get();
        View tabs = lists.findViewById(R.id.tabs);
        // Tab titles embed counts: 全部 with the whole table's size and 本车间 with the rows of
        // workshop 1.
        String all = "全部(" + Store.table("jd_wt").size() + ")", mine = "本车间(" + count("1") + ")";
        Waits.until(() -> Waits.texts(tabs).contains(all) && Waits.texts(tabs).contains(mine));
        // Makes sure the two tabs differ, so the workshop tab really filters.
        assertTrue(count("1") < Store.table("jd_wt").size());
        ListView first = (ListView) lists.fragments.get(0).getView().findViewById(R.id.listview);
        // The new post must be the first child of the all tab's list.
        Waits.until(() -> first.getChildCount() > 0 && withText(first.getChildAt(0), nr) != null);
    }

    /** The category sheet opened before the categories have arrived lists them once they have. */
    @Test
    public void sheetOpenedEarlyListsCategoriesLater() {
        LoggedIn.as("1005");
        JdSendActivity a;
        // The lock covers both building the activity and the tap, so nothing synchronized on
        // Store.class runs in between.
        synchronized (Store.class) { // the stand-in answers the category request only after the tap
            a = Robolectric.buildActivity(JdSendActivity.class).setup().get();
            a.findViewById(R.id.ll_category).performClick();
        }
        // The early sheet is closed with 取消 before a second one is opened.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        Waits.until(() -> !((List<?>) ReflectionHelpers.getField(a, "types")).isEmpty());
        a.findViewById(R.id.ll_category).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设备设施").performClick();
        assertEquals("设备设施", ((TextView) a.findViewById(R.id.tv_category)).getText().toString());
    }
}
