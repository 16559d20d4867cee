/*
 * Finds controls in the dialog Robolectric most recently showed: latestTexts returns what
 * Waits.texts collects from its decor view, and click searches that view tree for a Button
 * labelled with the given text and clicks it. Both read ShadowDialog's latest dialog, so call them
 * only after the dialog has opened.
 */
package cn.syraren.jg.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.syraren.jg.Waits;

import org.robolectric.shadows.ShadowDialog;

/** Test helper: the texts of the latest dialog, and a click on its button labelled with a text. */
final class DialogButtons {
    private DialogButtons() {
    }

    static String latestTexts() {
        return Waits.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static void click(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Button b = find(root, text);
        // A missing button fails the test with the dialog's texts, so the message shows which
        // labels were there.
        if (b == null) throw new AssertionError("no button " + text + " in " + Waits.texts(root));
        b.performClick();
    }

    /**
     * Pre-order search, so the first matching Button in child order wins and later duplicates are
     * never reached; returns null when nothing matches.
     */
    private static Button find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
