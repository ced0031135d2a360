/*
 * Drives the main screen through AppHost, which resets the app's statics and starts the service
 * and the activity before each test. Each test then clicks views, menu items and dialog buttons,
 * and checks labels, toasts, the notification, started intents and log output. The service's
 * settings object is read directly to see what a click stored. The notification's remote view is
 * inflated to read its button label. The recording tests need a screenrecord program on the PATH,
 * and the start-and-stop test expects the record file to hold the arguments it was run with.
 */
package com.daldavel.screenrecored;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldavel.screenrecored.util.ScreenRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppHost host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // AppHost.start calls newProcess first, so every test begins as a first launch with fresh
        // singletons and mounted external storage.
        host = AppHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the service's notification by id 8215; it is null when none is shown, which the
     * notification toggle test relies on.
     */
    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(8215);
    }

    private String notificationButtonText() {
        // RemoteViews can only be read once applied to a parent, so the content view is inflated
        // into a throwaway FrameLayout to fetch the start/stop button label.
        FrameLayout parent = new FrameLayout(app);
        return ((TextView) notification().contentView.apply(app, parent).findViewById(R.id.btn_startandstop_txt))
                .getText().toString();
    }

    @Test
    public void startShowsTheRecorderStateAndReportsAnalytics() {
        // The activity's start must have recorded a start of MainService on the application.
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("开始录制", host.text(R.id.label));
        assertEquals("点击开始录制屏幕", host.text(R.id.hint));
        assertFalse(((CheckBox) host.activity.findViewById(R.id.toggle_notify)).isChecked());
        // The default output folder is srecords under external storage, which newProcess marks as
        // mounted.
        assertEquals(Environment.getExternalStorageDirectory() + "/srecords", host.text(R.id.path_text));
        assertEquals("竖屏录制", host.text(R.id.direction_text));
        assertEquals("中尺寸", host.text(R.id.snd_label));
        assertEquals("低质量", host.text(R.id.quality_text));
        // screenrecord --help names the display, so no warning opens.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The update agent logs at start; once the activity is paused, exactly two MobclickAgent
        // lines must be logged.
        assertFalse(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());
        host.controller.pause();
        assertEquals(2, ShadowLog.getLogsForTag("MobclickAgent").size());
    }

    @Test
    public void startAndStopRunsScreenrecordWithTheChosenSettings() throws Exception {
        // Size index 1, quality index 0 and rotation on must turn into the flags checked below:
        // --size 720x1280, --bit-rate 8000000 and --rotate.
        host.service.setRecordSize(1);
        host.service.setRecordQuality(0);
        host.service.setRotation(true);
        // The notification is switched on so its button label can be checked along with the screen
        // label.
        host.click(R.id.toggle_notify);
        host.click(R.id.label);
        assertEquals("停止录制", host.text(R.id.label));
        assertEquals("点击停止录屏", notificationButtonText());
        File dir = new File(host.text(R.id.path_text));
        // Recording starts asynchronously, so the main looper is pumped until exactly one
        // non-empty file exists and StartupRecordThread has stored a positive pid.
        assertTrue(AppHost.waitFor(() -> dir.list() != null && dir.list().length == 1
                && dir.listFiles()[0].length() > 0 && host.service.recorderSettings.getPid() > 0));
        File record = dir.listFiles()[0];
        assertTrue(record.getName().matches("record_.*\\.mp4"));
        // The file's text is the exact argument string built from the settings above, trimmed of
        // the trailing newline.
        assertEquals("--size 720x1280 --bit-rate 8000000 --rotate", new String(Files.readAllBytes(record.toPath())).trim());
        assertTrue(host.service.recorderSettings.isRunning());

        // A second click stops the recording, and both labels and the running flag must return to
        // their idle state.
        host.click(R.id.label);
        assertEquals("开始录制", host.text(R.id.label));
        assertEquals("点击开始录屏", notificationButtonText());
        assertFalse(host.service.recorderSettings.isRunning());
    }

    @Test
    public void startRefusedByTheRecorderShowsAnError() {
        // A start issued on the singleton recorder beforehand makes the click's start fail; the
        // test expects the error toast, the start label and no recording.
        ScreenRecorder.getInstance().start("", "");
        host.click(R.id.label);
        assertEquals("系统错误，无法启动录屏进程", ShadowToast.getTextOfLatestToast());
        assertEquals("开始录制", host.text(R.id.label));
        assertFalse(host.service.isRecording());
    }

    @Test
    public void notifyControlShowsAndHidesTheNotification() {
        // Each click flips the stored setting, the checkbox and whether the notification exists.
        host.click(R.id.toggle_notify);
        assertNotNull(notification());
        assertTrue(host.service.recorderSettings.isShowNotify());
        assertTrue(((CheckBox) host.activity.findViewById(R.id.toggle_notify)).isChecked());
        host.click(R.id.toggle_notify);
        assertNull(notification());
        assertFalse(host.service.recorderSettings.isShowNotify());
    }

    /** Picks an item and presses OK, then picks another and presses Cancel. */
    private void assertStoredOnOkAndKeptOnCancel(int view, int item, int other, Supplier<String> stored,
            String value, String shown) {
        // value and shown are what item stores and displays; the Cancel pass with other must leave
        // both unchanged.
        host.choose(view, item, DialogInterface.BUTTON_POSITIVE);
        assertEquals(value, stored.get());
        assertEquals(shown, host.text(view));
        host.choose(view, other, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(value, stored.get());
        assertEquals(shown, host.text(view));
    }

    @Test
    public void sizeIsStoredOnOkAndKeptOnCancel() {
        // Item 4 stores the smallest size; item 0 is only tried under Cancel.
        assertStoredOnOkAndKeptOnCancel(R.id.snd_label, 4, 0, host.service.recorderSettings::getSize, " --size 160x240", "极小尺寸");
    }

    @Test
    public void qualityIsStoredOnOkAndKeptOnCancel() {
        // Item 0 stores the highest quality; item 3 is tried under Cancel here and then confirmed
        // with OK below.
        assertStoredOnOkAndKeptOnCancel(R.id.quality_text, 0, 3, host.service.recorderSettings::getQuality, " --bit-rate 8000000", "高质量");
        // The lowest quality records at a lower bit rate than the low one.
        host.choose(R.id.quality_text, 3, DialogInterface.BUTTON_POSITIVE);
        assertEquals("极低质量", host.text(R.id.quality_text));
        // The stored string has the form " --bit-rate N", so trimming and splitting on the space
        // puts N at index 1.
        assertTrue(Integer.parseInt(host.service.recorderSettings.getQuality().trim().split(" ")[1]) < 4000000);
    }

    @Test
    public void directionIsStoredOnOkAndKeptOnCancel() {
        assertStoredOnOkAndKeptOnCancel(R.id.direction_text, 1, 0, host.service.recorderSettings::getRotate, " --rotate", "横屏录制");
    }

    @Test
    public void recordsListOpensOnTheOutputFolder() {
        // Tapping the path opens the records list and passes the shown folder as the path extra.
        host.click(R.id.path_text);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(RecordViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(host.text(R.id.path_text), intent.getStringExtra("path"));
    }

    @Test
    public void shareSendsTheInstalledApkOrSaysItIsMissing() {
        // Share wraps an ACTION_SEND of the installed APK, taken from sourceDir as a file URI, in
        // a chooser.
        host.click(R.id.share);
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("file://" + app.getApplicationInfo().sourceDir, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // With the app's own package removed, the share can't find its APK and a toast is shown
        // instead.
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        host.click(R.id.share);
        assertEquals("呃...分享功能貌似出现了问题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gifAndGoodShowTheirMessages() {
        host.click(R.id.gif);
        assertEquals("该功能将在下个版本完善", ShadowToast.getTextOfLatestToast());
        host.click(R.id.good);
        assertEquals("呃....还没上架....", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuShowsAboutFeedbackAndUpdates() {
        // Menu items are triggered directly: feedback is checked by one FeedbackAgent log line,
        // and updates by a line starting with forceUpdate.
        shadowOf(host.activity).clickMenuItem(R.id.about);
        assertEquals("关于", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        shadowOf(host.activity).clickMenuItem(R.id.feedback);
        assertEquals(1, ShadowLog.getLogsForTag("FeedbackAgent").size());
        shadowOf(host.activity).clickMenuItem(R.id.updates);
        assertTrue(ShadowLog.getLogsForTag("UmengUpdateAgent").stream().anyMatch(l -> l.msg.startsWith("forceUpdate")));
    }

    @Test
    public void exitIsRefusedWhileRecordingAndElseStopsTheService() {
        // Exit is tried once while recording, when it must be refused with the activity kept, and
        // once after stopping, when it must finish the activity and stop MainService.
        host.click(R.id.label);
        shadowOf(host.activity).clickMenuItem(R.id.exit);
        assertEquals("请先停止录制才能退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(host.activity.isFinishing());

        host.click(R.id.label);
        shadowOf(host.activity).clickMenuItem(R.id.exit);
        assertTrue(host.activity.isFinishing());
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
