package com.syvivo.tuxchannel;

import android.app.Dialog;
import android.widget.TextView;

import com.syvivo.tuxchannel.CustomControls.InputDialog;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/**
 * Answers the InputDialog that the screen has just shown, as a user would.
 */
public final class InputDialogs {
    private InputDialogs() {
    }

    /** Types the text into the showing InputDialog and presses its button. */
    public static void send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputDialog && dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.inputDialogContentEditText)).setText(text);
        dialog.findViewById(R.id.inputDialogLeftButton).performClick();
    }
}
