package cn.syraren.jg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: takes the device's network away and gives it back, so that the app's next request fails as with no network.
 */
public final class Network {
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
}
