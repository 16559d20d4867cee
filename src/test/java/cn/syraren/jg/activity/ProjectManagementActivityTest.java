/*
 * Drives the project list screen through its views. The tests wait on the RecyclerView adapter's
 * count, scroll to the last row so a second page loads, enter a keyword with an Enter key press,
 * and pick options from the drop-down menu's popups. find and popup both walk the view tree depth
 * first: find looks for a text label, popup for the visible list or grid. choose fires an item
 * click the way a tap would. Each test logs in as a given account first, because the filters
 * offered and the rows returned depend on it.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.Network;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** Job 1: the project list, its load-more, keyword search and the two drop-down filters. */
@RunWith(RobolectricTestRunner.class)
public class ProjectManagementActivityTest {
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitRows(final RecyclerView list, final int n) {
        // A RecyclerView lays out only the rows that fit, so the child count may be below n. The
        // wait therefore needs exactly n adapter items and between 1 and n attached rows. For
        // example, waitRows(list, 12) after a load-more passes with 12 items even if only 8 rows
        // are on screen.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n && list.getChildCount() > 0
                && list.getChildCount() <= n);
    }

    /** Taps the drop-down tab labelled name and returns its open popup list or grid. */
    private static AbsListView openTab(View menu, String name) {
        find(menu, name).performClick();
        // popup searches from the menu root, so the popup that this tab opened must be the only
        // visible AbsListView under the menu.
        return popup(menu);
    }

    private static View find(View v, String text) {
        // Depth-first search for the first TextView whose whole text equals the label. It returns
        // null if none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // AbsListView subtrees are skipped so that option rows inside a popup never match a tab
        // label such as 法院.
        if (v instanceof ViewGroup && !(v instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static AbsListView popup(View v) {
        // An invisible AbsListView is not returned, but its children are still visited because it
        // is also a ViewGroup.
        if (v instanceof AbsListView && v.getVisibility() == View.VISIBLE) return (AbsListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView f = popup(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void choose(AbsListView options, int position) {
        // Builds a fresh row view for the position from the adapter. The position is passed as the
        // id too, so the item listener runs as for a tap on that row.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
    }

    private static void enter(Activity a, EditText et) {
        // Focus goes to the field before a DOWN and UP pair for Enter is dispatched, so a listener
        // acting on either half of the press fires.
        shadowOf(a).setCurrentFocus(et);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void courtSideListSearchFiltersAndLoadMore() {
        LoggedIn.as("1002");
        ProjectManagementActivity a = Robolectric.buildActivity(ProjectManagementActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        // The first page has 10 rows. Scrolling to index 9, the last one, must load more, bringing
        // the total to 12.
        waitRows(list, 10);
        assertEquals("绍兴市越城区解放路商铺", text(list.getChildAt(0), R.id.name));
        assertEquals("已成交", text(list.getChildAt(0), R.id.state));
        list.scrollToPosition(9);
        waitRows(list, 12);

        EditText et = (EditText) a.findViewById(R.id.et_search);
        et.setText("车位");
        enter(a, et);
        waitRows(list, 2);
        View row = list.getChildAt(1);
        assertEquals("温州市鹿城区车站大道地下车位", text(row, R.id.name));
        // The view count is read from the store instead of written in, because opening detail
        // screens raises it.
        assertEquals(Store.find("xm", "id", "3").get("view") + "人围观", text(row, R.id.view));
        assertEquals("3人预约", text(row, R.id.ord));
        assertEquals("公告中", text(row, R.id.state));
        et.setText("  ");
        // A whitespace-only keyword is checked through the toast right after the key press, with
        // no wait.
        enter(a, et);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        View menu = a.findViewById(R.id.dropDownMenu);
        AbsListView courts = openTab(menu, "法院");
        // The court options come from the backend, so the test waits for all 5. Choosing position
        // 1 must put that court's name on the tab, which find then locates.
        Waits.until(() -> courts.getAdapter().getCount() == 5);
        choose(courts, 1);
        assertNotNull(find(menu, "杭州市西湖区人民法院"));
        waitRows(list, 3);
        // Position 5 of the state tab narrows the 3 rows from the court filter to 1, so the two
        // filters combine.
        choose(openTab(menu, "状态"), 5);
        waitRows(list, 1);
        assertEquals("杭州市拱墅区莫干山路工业用地使用权", text(list.getChildAt(0), R.id.name));
    }

    /** A load-more that fails (no network) asks for the same page again when its footer is tapped. */
    @Test
    public void failedLoadmoreRetriesTheSamePage() {
        LoggedIn.as("1001");
        ProjectManagementActivity a = Robolectric.buildActivity(ProjectManagementActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        ViewGroup layout = (ViewGroup) a.findViewById(R.id.refreshLoadmoreLayout);
        waitRows(list, 10);
        // failLoadmoreThenRetry is handed the scroll that triggers load-more. Reaching 12 rows
        // afterwards shows the retry fetched page two again, not page three.
        Network.failLoadmoreThenRetry(layout, () -> list.scrollToPosition(9));
        waitRows(list, 12);
    }

    /** Other accounts filter by project type, from a grid. */
    @Test
    public void otherAccountsFilterByType() {
        LoggedIn.as("1001");
        ProjectManagementActivity a = Robolectric.buildActivity(ProjectManagementActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        waitRows(list, 10);
        AbsListView types = openTab(a.findViewById(R.id.dropDownMenu), "类型");
        // For account 1001 the type tab must offer 7 options in its grid. Choosing position 3
        // leaves 2 projects.
        Waits.until(() -> types.getAdapter().getCount() == 7);
        choose(types, 3);
        waitRows(list, 2);
        assertEquals("杭州市西湖区文一路地下车位两个", text(list.getChildAt(0), R.id.name));
    }
}
