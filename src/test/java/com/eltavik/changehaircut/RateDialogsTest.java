/*
 * Shows each RateDialogs dialog on a bare Activity and inspects it through ShadowDialog's latest
 * dialog. The text dialog has a single button, the share dialog with no picture can only be
 * closed, and the try dialog colours every occurrence of the given words, while its positive
 * button opens the editor with useModel set.
 */
package com.eltavik.changehaircut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.eltavik.changehaircut.activities.EditPictureActivity;
import com.eltavik.changehaircut.util.RateDialogs;
import com.eltavik.changehaircut.vivo.wm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

/** RateDialogs (the save-and-leave dialog: HairstyleShowTest's back test). */
@RunWith(RobolectricTestRunner.class)
public class RateDialogsTest {
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    private static TextView view(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Taps a button and tells whether the dialog closed. */
    private static boolean closesOn(int id) {
        view(id).performClick();
        // The latest dialog is read again after the click, so a button that opened a second dialog
        // would be judged by that new one.
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void textDialogHasOneButton() {
        RateDialogs.showTextDialog(a, "说明");
        assertEquals("说明", view(R.id.dialog_message).getText().toString());
        assertEquals(View.GONE, view(R.id.dialog_negative).getVisibility());
        assertEquals("知道了", view(R.id.dialog_positive).getText().toString());
        assertTrue(closesOn(R.id.dialog_positive));
    }

    @Test
    public void shareDialogWithoutPictureOnlyCloses() {
        RateDialogs.showShareDialog(a, "已保存", null);
        // The dialog cannot be cancelled, so the button is its only way out, and with a null
        // picture it starts nothing.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertTrue(closesOn(R.id.dialog_positive));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void tryDialogHighlightsWordsAndOpensModel() {
        RateDialogs.showTryDialog(a, "用模特试发型，模特很美", new String[]{"模特", "发型"});
        Spanned text = (Spanned) view(R.id.dialog_message).getText();
        // A TreeSet of start index plus word ignores span order; the words begin at indices 1, 4
        // and 7, so both occurrences of the repeated word must be marked.
        java.util.Set<String> marked = new java.util.TreeSet<>();
        for (ForegroundColorSpan s : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            // Every span must carry exactly this ARGB value.
            assertEquals(0xFFFA74B1, s.getForegroundColor());
            marked.add(text.getSpanStart(s) + "" + text.subSequence(text.getSpanStart(s), text.getSpanEnd(s)));
        }
        assertEquals("[1模特, 4发型, 7模特]", marked.toString());
        assertTrue(closesOn(R.id.dialog_positive));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EditPictureActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("useModel", false));
    }
}
