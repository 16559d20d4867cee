/*
 * Robolectric tests of the redeem shop against the stub backend: the item list with the user's
 * points, an item's detail and gallery, confirmed and refused redeems, the user's redeem records,
 * and failed page loads retried. redeem drives DhDetailActivity through its confirm dialog, and
 * the tests then read points, stock and logs back from the stub store's "users", "duihuan" and
 * "duihuan_log" tables. Rows found by title only count if currently laid out.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.Network;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DhListActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list row (header excluded) showing the item with that title. */
    private static View row(ListView list, String title) {
        // Only rows currently laid out are searched. The header has no title view, so the null
        // check skips it. The first match wins, and null means no such row is shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(R.id.title);
            if (v != null && title.equals(((TextView) v).getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static ListView listOnceShown(Activity a, String title) {
        ListView list = (ListView) a.findViewById(R.id.listview);
        Waits.until(() -> row(list, title) != null);
        return list;
    }

    /**
     * True only for the latest dialog, and only while it is showing and some text in its view tree
     * contains the message.
     */
    private static boolean dialogShows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && Waits.texts(dialog.getWindow().getDecorView()).contains(message);
    }

    /**
     * A depth-first search that returns the first Button whose text equals the given text exactly,
     * or null.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Load-more with the network down fails; a tap on the retry footer then loads that page, all rows in the end. */
    private static void failedPageShowsOnRetry(Activity a, ListView list, int all) {
        View layout = a.findViewById(R.id.refreshLoadmoreLayout);
        // Selecting the last row triggers load-more, which the helper makes fail once and then
        // retries.
        Network.failLoadmoreThenRetry(layout, () -> list.setSelection(list.getCount() - 1));
        Waits.until(() -> list.getCount() == all);
    }

    /** Opens the detail of an item, presses redeem and confirms, then waits for the reply's dialog. */
    private static void redeem(String id, String expected) {
        // The detail screen needs only the item id extra.
        DhDetailActivity d = Robolectric.buildActivity(DhDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        // The title fills in once the item has loaded; pressing redeem before that would act on an
        // empty screen.
        Waits.until(() -> !text(d.getWindow().getDecorView(), R.id.tv_title).isEmpty());
        d.findViewById(R.id.confirm).performClick();
        assertTrue(dialogShows("确定要兑换该商品？"));
        // The confirm dialog must be showing, as asserted just above, before its 确定 button can be
        // found.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Waits.until(() -> dialogShows(expected));
    }

    /** Job 1: the items and the user's life points; an item opens with picture, cost, stock and description. */
    @Test
    public void listShowsItemsAndPointsAndOpensAnItem() {
        LoggedIn.as("1001");
        Map<String, String> item = Store.find("duihuan", "id", "2");
        DhListActivity a = Robolectric.buildActivity(DhListActivity.class).setup().get();
        ListView list = listOnceShown(a, "不锈钢保温杯");
        // The points label must match the user's sm in the store.
        Waits.until(() -> ("生命值:" + Store.find("users", "id", "1001").get("sm")).equals(text(list, R.id.tv_1)));
        View row = row(list, "不锈钢保温杯");
        assertEquals("剩余数量：" + item.get("num"), text(row, R.id.num));
        // 80 is the cost the test expects for item 2.
        assertEquals("80生命值", text(row, R.id.f));

        row.findViewById(R.id.allitem).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        DhDetailActivity d = Robolectric.buildActivity(DhDetailActivity.class, open).setup().get();
        Waits.until(() -> "不锈钢保温杯".equals(text(d.getWindow().getDecorView(), R.id.tv_title)));
        assertEquals("80生命值", text(d.getWindow().getDecorView(), R.id.f));
        assertEquals("剩余数量：" + item.get("num"), text(d.getWindow().getDecorView(), R.id.num));
        // The description is loaded as HTML data with a base URL, and must equal the stored nr
        // exactly.
        assertEquals(item.get("nr"), shadowOf((WebView) d.findViewById(R.id.nr)).getLastLoadDataWithBaseURL().data);

        d.findViewById(R.id.iv_pic).performClick();
        Intent gallery = shadowOf(d).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ImageGalleryActivity g = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        // A single picture gives the index 1/1.
        assertEquals("1/1", text(g.getWindow().getDecorView(), R.id.tv_index));
        assertTrue(gallery.getStringArrayExtra("urls")[0].endsWith("/files/dh_2.png"));
    }

    /** Job 2: a confirmed redeem; the list then shows fewer points and stock, and my records list it as not collected. */
    @Test
    public void redeemTakesPointsAndStockAndIsRecorded() {
        LoggedIn.as("1002");
        // Points and stock are read before redeeming, so the expected values below are relative:
        // points drop by 30, the cost of item 1, and stock by 1.
        int sm = Integer.parseInt(Store.find("users", "id", "1002").get("sm"));
        int num = Integer.parseInt(Store.find("duihuan", "id", "1").get("num"));
        redeem("1", "兑换成功");

        DhListActivity a = Robolectric.buildActivity(DhListActivity.class).setup().get();
        ListView list = listOnceShown(a, "晴雨两用伞");
        Waits.until(() -> ("生命值:" + (sm - 30)).equals(text(list, R.id.tv_1)));
        assertEquals("剩余数量：" + (num - 1), text(row(list, "晴雨两用伞"), R.id.num));

        // tv_2 opens the user's redeem records.
        a.findViewById(R.id.tv_2).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        MyDhActivity my = Robolectric.buildActivity(MyDhActivity.class, open).setup().get();
        ListView records = listOnceShown(my, "晴雨两用伞");
        View record = records.getChildAt(0);
        assertEquals("晴雨两用伞", text(record, R.id.title));
        assertEquals("30生命值", text(record, R.id.f));
        assertEquals("未领取", text(record, R.id.zt));
    }

    /** Job 3: too few points, or an item out of stock: the backend's reason is shown and nothing changes. */
    @Test
    public void refusedRedeemShowsReasonAndChangesNothing() {
        LoggedIn.as("1001");
        String sm = Store.find("users", "id", "1001").get("sm");
        int records = Store.table("duihuan_log").size();

        // Item 4 is refused for points, and its stock stays at 3.
        redeem("4", "生命值不足");
        assertEquals("3", Store.find("duihuan", "id", "4").get("num"));
        // Item 3 has no stock left, so it is refused with 0 unchanged.
        redeem("3", "该商品已兑换完");
        assertEquals("0", Store.find("duihuan", "id", "3").get("num"));

        assertEquals(sm, Store.find("users", "id", "1001").get("sm"));
        // A refused redeem adds no record to "duihuan_log".
        assertEquals(records, Store.table("duihuan_log").size());
    }

    /** A page of the items, or of my records, that failed to load shows when its retry footer is tapped. */
    @Test
    public void failedPageLoadsOnRetry() {
        LoggedIn.as("1004");
        DhListActivity a = Robolectric.buildActivity(DhListActivity.class).setup().get();
        // The expected count is every item plus 1, because ListView.getCount includes the header
        // row.
        failedPageShowsOnRetry(a, listOnceShown(a, "晴雨两用伞"), 1 + Store.table("duihuan").size());

        List<Map<String, String>> added = new ArrayList<Map<String, String>>();
        // Eleven records of item 5 for 1004, enough that the records list needs a load-more.
        for (int i = 0; i < 11; i++) {
            Map<String, String> log = new LinkedHashMap<String, String>();
            log.put("uid", "1004");
            log.put("did", "5");
            added.add(Store.insert("duihuan_log", log));
        }
        try {
            MyDhActivity my = Robolectric.buildActivity(MyDhActivity.class).setup().get();
            // The records list has no header, so the expected count is just the eleven added rows.
            failedPageShowsOnRetry(my, listOnceShown(my, "笔记本"), added.size());
        } finally {
            Store.table("duihuan_log").removeAll(added);
        }
    }
}
