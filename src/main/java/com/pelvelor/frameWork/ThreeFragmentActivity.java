// Stand-in for the missing com.pelvelor framework class, written from its callers in this app.
package com.pelvelor.frameWork;

/**
 * Base screen for activities that host fragments. It
 * shares all of ThreeActivity (a FragmentActivity already): context, worker, callbacks, dialogs.
 */
public abstract class ThreeFragmentActivity extends ThreeActivity {
}
