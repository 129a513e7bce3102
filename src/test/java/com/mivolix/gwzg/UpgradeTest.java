/*
 * Checks the upgrade prompt shown when the main screen starts, driven by the test server's upgrade
 * record. With a higher version code, an optional prompt can be put off or can download the
 * package and start the system installer. A forced prompt cannot be dismissed and closes the app
 * when cancelled. The record is reset after each test, so tests that follow see no upgrade.
 */
package com.mivolix.gwzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.mivolix.gwzg.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.kasogg.gwzg.R;

public class UpgradeTest extends AppTestCase {
    @After
    public void restoreRecord() {
        // Version code 1 and no forced upgrade are the record's values for which no prompt is
        // shown.
        server.upgrade.put("versionCodeAndroid", 1);
        server.upgrade.put("forcedUpgrade", false);
    }

    @Test
    public void nothingNewerShowsNothing() {
        start(MainActivity.class, null);
        pass(500);
        // With nothing newer, no dialog and no toast appear.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(lastToast());
    }

    @Test
    public void anOptionalUpgradeCanBePutOffOrFetchedAndInstalled() throws Exception {
        // Version code 2 is newer than the app, so the prompt appears.
        server.upgrade.put("versionCodeAndroid", 2);
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString()
                .contains(server.upgrade.getString("upgradeDesc")));
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        MainActivity again = start(MainActivity.class, null);
        // A new launch shows a new dialog; waiting for one other than the dismissed one makes sure
        // it is not the old prompt.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // The installer intent starts only after the download has finished.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent install = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is saved under external storage, and its content is the bytes the server
        // sent.
        assertTrue(install.getData().getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertEquals("stand-in package 1.1", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void aForcedUpgradeCannotBePutOff() {
        server.upgrade.put("versionCodeAndroid", 2);
        server.upgrade.put("forcedUpgrade", true);
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced prompt cannot be cancelled with back, and its cancel button closes the main
        // screen.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertTrue(main.isFinishing());
    }
}
