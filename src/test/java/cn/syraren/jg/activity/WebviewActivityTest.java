/*
 * Checks that the web view screen loads the right address or content for each way it is opened. It
 * can be opened from two sidebar entries of the main screen, or directly with keytype 3 or 4. The
 * backend's base address comes from the jg.host system property.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import base.frame.util.BaseWindowSize;

import cn.syraren.BaseConfig;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    private static String title(WebviewActivity w) {
        return ((TextView) w.findViewById(R.id.text_title)).getText().toString();
    }

    /** Job 2: the sidebar's two map entries open the backend's map pages under their titles. */
    @Test
    public void sidebarMapEntries() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView sidebar = (ListView) main.findViewById(R.id.sidebar);
        String[][] maps = {{"车间思想地图", BaseConfig.CJSXDT}, {"班组思想地图", BaseConfig.BZSXDT}};
        for (String[] map : maps) {
            // The last entry whose item equals the title wins, and position stays -1 if none
            // matches.
            int position = -1;
            for (int i = 0; i < sidebar.getCount(); i++) {
                if (map[0].equals(sidebar.getItemAtPosition(i))) position = i;
            }
            sidebar.performItemClick(null, position, position);
            // The intent the sidebar started is used to build the web view screen itself.
            Intent open = shadowOf(main).getNextStartedActivity();
            WebviewActivity w = Robolectric.buildActivity(WebviewActivity.class, open).setup().get();
            assertEquals(map[0], title(w));
            // Both configured map addresses must point at the stub backend host.
            assertTrue(map[1].startsWith(System.getProperty("jg.host")));
            assertEquals(map[1], shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
            View bottom = w.findViewById(R.id.iv_bottom);
            assertEquals(View.VISIBLE, bottom.getVisibility());
            // The bottom image is half the window width.
            assertEquals(BaseWindowSize.getWidth(w) / 2, bottom.getLayoutParams().width);
        }
    }

    /** Job 2: keytype "3" loads the address given; keytype "4" shows the ranking rules from jd.php act=gz. */
    @Test
    public void addressAndRankingRules() {
        String address = System.getProperty("jg.host") + "gq_map.php";
        // keyid carries the address to load for keytype 3.
        Intent three = new Intent().putExtra("keytype", "3").putExtra("keyid", address);
        WebviewActivity w = Robolectric.buildActivity(WebviewActivity.class, three).setup().get();
        assertEquals("详情", title(w));
        assertEquals(address, shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());

        Intent four = new Intent().putExtra("keytype", "4");
        WebviewActivity rules = Robolectric.buildActivity(WebviewActivity.class, four).setup().get();
        assertEquals("排名规则", title(rules));
        WebView web = (WebView) rules.findViewById(R.id.webview);
        // The rules are loaded asynchronously, so the test waits until loadDataWithBaseURL has
        // been called. It then compares that call's data with nr of the first pmgz row.
        Waits.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(Store.table("pmgz").get(0).get("nr"), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
