/*
 * Opens the records list on a temporary folder of empty files and drives the menu of one file,
 * whose items are play, rename, convert, share and delete at indexes 0 to 4. open creates the
 * files before launching the activity with the folder as its path extra. Rows are found by their
 * text, because the order in which a folder lists its files is not fixed.
 */
package com.daldavel.screenrecored;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordViewActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private RecordViewActivity activity;
    private LinearLayout list;

    private void open(String... names) throws Exception {
        // The files are made before the activity starts, so its list includes them.
        for (String name : names) {
            folder.newFile(name);
        }
        Intent intent = new Intent().putExtra("path", folder.getRoot().getPath());
        activity = Robolectric.buildActivity(RecordViewActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.list);
    }

    private String row(int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.list_item_text)).getText().toString();
    }

    /** Taps the first record and picks an item of its menu. */
    private void pick(int item) throws Exception {
        open("a.mp4", "b.mp4");
        // The row showing a.mp4 is looked up first, as it may be at either position.
        list.getChildAt(row(0).equals("a.mp4") ? 0 : 1).performClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("a.mp4", shadowOf(menu).getTitle());
        shadowOf(menu).clickOnItem(item);
        AppHost.idle();
    }

    /**
     * Types the new name into the latest dialog's EditText and confirms with OK.
     */
    private void rename(String name) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void listsTheMp4FilesOfTheFolder() throws Exception {
        open("a.mp4", "notes.txt", "b.mp4");
        assertEquals(folder.getRoot().getPath(), ((TextView) activity.findViewById(R.id.record_dir)).getText().toString());
        // Only the .mp4 files are listed, so notes.txt is skipped and two rows remain.
        assertEquals(2, list.getChildCount());
        assertTrue(row(0).endsWith(".mp4") && row(1).endsWith(".mp4"));
    }

    @Test
    public void emptyFolderSaysSo() throws Exception {
        open("notes.txt");
        // With no mp4 files the list holds a single text row instead of file rows.
        assertEquals(1, list.getChildCount());
        assertEquals("文件夹为空", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void playOpensTheVideo() throws Exception {
        pick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/mp4", intent.getType());
        // The video is opened by its file URI with the video/mp4 type.
        assertEquals("file://" + folder.getRoot() + "/a.mp4", intent.getData().toString());
    }

    @Test
    public void renameAddsMp4AndRefusesATakenName() throws Exception {
        pick(1);
        // b is completed to b.mp4, which exists, so the rename is refused and a.mp4 stays.
        rename("b");
        assertEquals("该名称已存在，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder.getRoot(), "a.mp4").exists());

        // c is free, so a.mp4 becomes c.mp4 and its row shows the new name.
        rename("c");
        assertFalse(new File(folder.getRoot(), "a.mp4").exists());
        assertTrue(new File(folder.getRoot(), "c.mp4").exists());
        assertTrue(row(0).equals("c.mp4") || row(1).equals("c.mp4"));
    }

    @Test
    public void convertToGifIsComingSoon() throws Exception {
        pick(2);
        assertEquals("该功能将在下个版本完善", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheVideo() throws Exception {
        pick(3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals("file://" + folder.getRoot() + "/a.mp4", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        pick(4);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertFalse(new File(folder.getRoot(), "a.mp4").exists());
        assertEquals(1, list.getChildCount());
        assertEquals("b.mp4", row(0));
    }
}
