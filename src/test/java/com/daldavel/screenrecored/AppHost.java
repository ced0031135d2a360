package com.daldavel.screenrecored;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.daldavel.screenrecored.util.RecordSettings;
import com.daldavel.screenrecored.util.ScreenRecorder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Does the host's part of the start: what Android does on a phone when the app is launched. */
public class AppHost {
    MainService service;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** A new process: the app's statics as the first start finds them. */
    static void newProcess() throws Exception {
        for (Object[] f : new Object[][] { { MainActivity.class, "verified", false },
                { ScreenRecorder.class, "instance", null }, { RecordSettings.class, "instance", null } }) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, f[2]);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Creates and starts MainService as Android would, and returns it. */
    static MainService startService() {
        return Robolectric.buildService(MainService.class).create().startCommand(0, 1).get();
    }

    /** Starts the service, hands its binder to bindService and opens the main screen. */
    static AppHost start() throws Exception {
        newProcess();
        AppHost host = new AppHost();
        host.service = startService();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class),
                host.service.onBind(null));
        host.controller = Robolectric.buildActivity(MainActivity.class).setup();
        host.activity = host.controller.get();
        idle();
        return host;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for up to five seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Opens a settings dialog by its view, picks an item and presses a button. */
    void choose(int id, int item, int button) {
        click(id);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(button).performClick();
        idle();
    }
}
