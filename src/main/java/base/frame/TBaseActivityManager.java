// Stand-in for the missing base.frame framework class, written from its callers in this app.
package base.frame;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Keeps the live activities so that finishAll can close them all.
 */
public class TBaseActivityManager {
	/**
	 * Weak references, so an activity that never reaches remove can still be garbage collected.
	 */
	private static final ArrayList<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	/** Called by ThreeActivity/ThreeFragmentActivity in onCreate. */
	public static synchronized void add(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	/** Called by ThreeActivity/ThreeFragmentActivity in onDestroy. */
	public static synchronized void remove(Activity activity) {
		// Walks backwards so removing by index skips no entry; references already cleared are
		// dropped too.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (a == null || a == activity)
				activities.remove(i);
		}
	}

	/** Finishes every registered activity. */
	public static void finishAll() {
		ArrayList<WeakReference<Activity>> copy;
		// Copied and cleared under the lock, so finish() runs without holding it and a remove
		// during the loop cannot change the list being walked.
		synchronized (TBaseActivityManager.class) {
			copy = new ArrayList<WeakReference<Activity>>(activities);
			activities.clear();
		}
		for (WeakReference<Activity> ref : copy) {
			Activity a = ref.get();
			// Activities already finishing are skipped, so finish() is not called twice.
			if (a != null && !a.isFinishing())
				a.finish();
		}
	}
}
