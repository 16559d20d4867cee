package cn.syraren.jg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: takes the device's network away and gives it back, so that the app's next request fails as with no network.
 */
public final class Network {
    /**
     * Static, so down and up must come in pairs; a second down would save null over the first
     * network.
     */
    private static NetworkInfo saved;

    private Network() {
    }

    private static ConnectivityManager manager() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** No active network until {@link #up()}. */
    public static void down() {
        saved = manager().getActiveNetworkInfo();
        shadowOf(manager()).setActiveNetworkInfo(null);
    }

    /** The network that {@link #down()} took away is back. */
    public static void up() {
        shadowOf(manager()).setActiveNetworkInfo(saved);
    }

    /**
     * A load-more that fails: with the network down, toLastRow scrolls the list to its end (which starts a load-more)
     * until the footer of the BaseRefreshLoadmoreLayout shows its retry text; then, with the network back, a tap on that
     * footer loads again.
     */
    public static void failLoadmoreThenRetry(View layout, Runnable toLastRow) {
        // The tap on the footer comes after up(), so the retry goes out with the network back.
        // loadmoreNormal is read by reflection, so renaming that field breaks this helper.
        down();
        try {
            toLastRow.run();
            Waits.until(() -> Waits.texts(layout).contains("加载失败，点击重试"));
        } finally {
            up();
        }
        ((View) ReflectionHelpers.getField(layout, "loadmoreNormal")).performClick();
    }
}
