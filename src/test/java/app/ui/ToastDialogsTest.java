/*
 * Shows a confirm dialog on a fully started Activity and finds it through Robolectric's
 * ShadowDialog, which tracks the most recent dialog. The test checks the title text, and that
 * clicking confirm runs only the confirm listener and then dismisses the dialog.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToastDialogsTest {

    @Test
    public void confirmDialogShowsTitleAndRunsTheChosenButtonThenCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records which listener ran. A list equal to just "confirm" proves the cancel listener
        // did not run as well.
        List<String> clicks = new ArrayList<>();

        ToastDialogs.showConfirmDialog(activity, "Leave the app?", v -> clicks.add("cancel"), v -> clicks.add("confirm"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Leave the app?", ((TextView) dialog.findViewById(ViewIds.title)).getText().toString());

        // performClick returns true only when the view has a click listener, so this also checks
        // that the button was wired up.
        assertTrue(dialog.findViewById(ViewIds.confirm_btn).performClick());
        assertEquals(List.of("confirm"), clicks);
        assertFalse(dialog.isShowing());
    }
}
