/*
 * Exercises MainService without the main screen. It starts the service through AppHost, presses
 * buttons of its notification, sends broadcasts from a second package, and seeds RecordSettings to
 * stand for a restart during or after a recording. setUp resets the statics before fetching the
 * settings singleton, so the object the tests seed is the one a later service start reads. The
 * 180-second limit is checked both with the clock advanced while recording and with a start time
 * set in the past.
 */
package com.daldavel.screenrecored;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.FrameLayout;

import com.daldavel.screenrecored.util.RecordSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
    /**
     * The start action, sent here from a foreign package, where it must be ignored.
     */
    private static final Intent START = new Intent("com.screenrecord.boardcast.start");
    private Application app;
    private RecordSettings settings;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        settings = RecordSettings.getInstance(app);
    }

    /** Presses a button of the shown notification, which sends its broadcast as this app. */
    private void press(int button) {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(8215);
        // Applying the remote views to a throwaway parent lets performClick fire the button's
        // intent as this app.
        n.contentView.apply(app, new FrameLayout(app)).findViewById(button).performClick();
        AppHost.idle();
    }

    @Test
    public void notificationStartStopTogglesRecordingAndExitStopsTheService() {
        MainService service = AppHost.startService();
        // The notification must be shown before its buttons can be pressed.
        service.toggleNotification();
        press(R.id.button_startandstop);
        assertTrue(service.isRecording());
        press(R.id.button_startandstop);
        assertFalse(service.isRecording());
        // Exit is pressed while recording, so it must end the recording, clear the running flag
        // and stop the service itself.
        press(R.id.button_startandstop);
        press(R.id.button_exit);
        assertFalse(service.isRecording());
        assertFalse(settings.isRunning());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void anotherAppsBroadcastsNeitherStartNorStop() throws Exception {
        MainService service = AppHost.startService();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // An installed second package gives a context whose broadcasts come from another app;
        // neither the start nor the close must take effect.
        shadowOf(app.getPackageManager()).installPackage(other);
        Context otherApp = app.createPackageContext(other.packageName, 0);
        otherApp.sendBroadcast(START);
        AppHost.idle();
        assertFalse(service.isRecording());
        otherApp.sendBroadcast(new Intent("com.screenrecord.boardcast.close"));
        AppHost.idle();
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationBodyOpensTheMainScreen() {
        AppHost.startService().toggleNotification();
        press(R.id.notification_content);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    @Config(instrumentedPackages = "com.daldavel.screenrecored")
    public void recordingEndsByItselfAfter180Seconds() throws Exception {
        MainService service = AppHost.startService();
        // The instrumented package makes the app read the shadow clock; waiting for a stored start
        // time ensures recording has begun.
        service.toggleRecording();
        assertTrue(AppHost.waitFor(() -> settings.getStartTime() != 0));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(179));
        // At 179 seconds the limit isn't reached; the sleep gives the service time to act before
        // the check.
        Thread.sleep(600);
        assertTrue(service.isRecording());
        // One more second reaches 180, so recording and the running flag must both end.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(AppHost.waitFor(() -> !service.isRecording() && !settings.isRunning()));
    }

    @Test
    public void restartUnder180SecondsKeepsRecordingUntilTheLimit() throws Exception {
        // Seeds a run that began 179 seconds ago, so the started service resumes it and then ends
        // it at the limit.
        settings.setRunning(true);
        settings.setStartTime(System.currentTimeMillis() - 179_000);
        MainService service = AppHost.startService();
        assertTrue(service.isRecording());
        assertTrue(AppHost.waitFor(() -> !service.isRecording() && !settings.isRunning()));
    }

    @Test
    public void restartAfter180SecondsCountsAsStopped() {
        settings.setRunning(true);
        // At exactly 180 seconds the stored run counts as finished, and starting clears the
        // running flag.
        settings.setStartTime(System.currentTimeMillis() - 180_000);
        assertFalse(AppHost.startService().isRecording());
        assertFalse(settings.isRunning());
    }

    @Test
    public void settingsPersistAcrossRestarts() throws Exception {
        MainService service = AppHost.startService();
        service.setRecordSize(3);
        service.setRecordQuality(1);
        service.setRotation(true);
        service.toggleNotification();
        // newProcess drops the singletons, so the values below must come back from storage.
        AppHost.newProcess();
        service = AppHost.startService();
        assertEquals(3, service.getSizeIndex());
        assertEquals(1, service.getQualityIndex());
        assertTrue(service.isRotated());
        assertTrue(service.isNotificationShown());
    }
}
