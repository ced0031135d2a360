/*
 * Checks a start with no screenrecord program available: the activity must warn that recording is
 * unsupported, the service must be stopped, and the warning's OK button must finish the screen.
 */
package com.daldavel.screenrecored;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs with no screenrecord program on the PATH (its own surefire execution). */
@RunWith(RobolectricTestRunner.class)
public class UnsupportedTest {
    @Test
    public void missingScreenrecordWarnsStopsTheServiceAndItsButtonClosesTheScreen() throws Exception {
        AppHost host = AppHost.start();
        // The warning is the latest dialog after start; its message and the stopped service are
        // checked before its button is pressed.
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统不支持视频录制，目前只支持4.4+机型", shadowOf(warning).getMessage());
        assertEquals(MainService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(host.activity.isFinishing());
    }
}
