package com.pelvelor.frameWork;

/**
 * Framework stand-in written from its callers: base screen for activities that host fragments. It
 * shares all of ThreeActivity (a FragmentActivity already): context, worker, callbacks, dialogs.
 */
public abstract class ThreeFragmentActivity extends ThreeActivity {
}
