/*
 * A background service owns the recording state, starts and stops the recorder through
 * ScreenRecorder, and saves its settings in RecordSettings. Size, quality and rotation are stored
 * as command-line fragments such as " --size 640x960". The index getters and setters translate
 * these fragments to and from the dialog positions. Each state change calls updateNotification,
 * which posts message 0 to the activity's handler and refreshes the ongoing notification's button
 * text. onStartCommand registers the notification's broadcast receivers and restores the
 * notification and running state from the saved settings.
 */
package com.daldavel.screenrecored;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.daldavel.screenrecored.util.RecordSettings;
import com.daldavel.screenrecored.util.ScreenRecorder;

public class MainService extends Service {
	// Only apps signed like this one, and so the notification's own buttons, may send the start
	// and close broadcasts.
	private static final String CONTROL_PERMISSION = "com.daldavel.screenrecored.permission.CONTROL";
	/**
	 * Built once in onCreate and reused; its contentView is edited in place and reposted under ID
	 * 8215.
	 */
	private Notification notification;
	/**
	 * In-memory flag; RecordSettings' running flag mirrors it so onStartCommand can restore it.
	 */
	boolean recording;
	private boolean notificationShown;
	/**
	 * The last watchdog thread started; onStartCommand starts another only while this is null.
	 */
	private Thread timerThread;
	/**
	 * The activity's handler, or null while unbound; updateNotification skips posting when it is
	 * null.
	 */
	private Handler handler;
	private IBinder binder = new ServiceBinder(this);
	RecordSettings recorderSettings;
	private ServiceStartReceiver startReceiver;
	private ServiceStopReceiver closeReceiver;

	/**
	 * Wires three pending intents into the custom layout. The body opens MainActivity, and the two
	 * buttons send the start and close broadcasts that onStartCommand's receivers listen for. The
	 * notification is not posted here.
	 */
	private void buildNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.notification_view);

		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		PendingIntent pi = PendingIntent.getActivity(getApplicationContext(),
				0, i, 0);

		contentView.setOnClickPendingIntent(R.id.notification_content, pi);

		Intent startIntent = new Intent();
		startIntent.setAction("com.screenrecord.boardcast.start");
		PendingIntent start = PendingIntent.getBroadcast(this, 0,
				startIntent, 0);
		contentView.setOnClickPendingIntent(R.id.button_startandstop, start);

		Intent stopIntent = new Intent();
		stopIntent.setAction("com.screenrecord.boardcast.close");
		PendingIntent stop = PendingIntent.getBroadcast(this, 0, stopIntent,
				0);
		contentView.setOnClickPendingIntent(R.id.button_exit, stop);

		builder.setContent(contentView).setWhen(System.currentTimeMillis())
				.setTicker("通知栏控制已启用").setDefaults(0).setOngoing(true).setSmallIcon(R.drawable.icon);

		notification = builder.getNotification();
		// Plain assignment replaces any flags the builder set, leaving only the ongoing flag.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
	}

	/**
	 * Joins the size and quality fragments into one string, e.g. " --size 640x960" + " --bit-rate
	 * 4000000". StartupRecordThread is started whatever start returns; the result only decides
	 * whether toggleRecording marks the recording as running.
	 */
	private boolean startRecording() {
		boolean valid = ScreenRecorder.getInstance().start(recorderSettings.getRotate(),
				recorderSettings.getSize() + recorderSettings.getQuality());
		new Thread(new StartupRecordThread(this)).start();
		return valid;
	}

	private void stopRecording() {
		// A pid of -1 is skipped; any other stored pid is passed to ScreenRecorder.stop.
		int pid = recorderSettings.getPid();
		if (pid != -1) {
			ScreenRecorder.getInstance().stop(pid);
		}
	}

	/**
	 * Uses ID 8215, the same as hideNotification and updateNotification, so all three act on one
	 * notification.
	 */
	private void showNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(8215, notification);
	}

	private void hideNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(8215);
	}

	/**
	 * Skips the notification if it was not built and reposts it only while notificationShown is
	 * set. Otherwise the changed button text appears the next time it is posted.
	 */
	final void updateNotification() {
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}

		if (notification != null) {
			if (recording) {
				notification.contentView.setTextViewText(
						R.id.btn_startandstop_txt, "点击停止录屏");
			} else {
				notification.contentView.setTextViewText(
						R.id.btn_startandstop_txt, "点击开始录屏");
			}

			if (notificationShown) {
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.notify(8215, notification);
			}
		}
	}

	/**
	 * Stops the recorder, clears the saved running flag, and refreshes the notification and the
	 * activity.
	 */
	final void onTimeLimitReached() {
		stopRecording();
		recorderSettings.setRunning(false);
		updateNotification();
	}

	final void handleStartBroadcast() {
		toggleRecording();
	}

	/**
	 * Stops any recording first, then stops the service, whose onDestroy hides the notification
	 * and unregisters both receivers.
	 */
	final void handleStopBroadcast() {
		if (recording) {
			toggleRecording();
		}
		stopSelf();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * An empty rotate fragment means no rotation, which is exactly what isRotated tests for.
	 */
	public void setRotation(boolean rotate) {
		if (rotate) {
			recorderSettings.setRotate(" --rotate");
		} else {
			recorderSettings.setRotate("");
		}
		updateNotification();
	}

	public boolean isRecording() {
		return recording;
	}

	public boolean isNotificationShown() {
		return notificationShown;
	}

	public String getOutputPath() {
		return RecordSettings.storagePath.trim();
	}

	/**
	 * A failed start returns before updateNotification and setRunning, so neither the field nor
	 * the saved state changes. A successful start launches the start-time watchdog, and the saved
	 * running flag is written after the refresh.
	 */
	public void toggleRecording() {
		if (recording) {
			recording = false;
			stopRecording();
		} else {
			if (!startRecording()) {
				Toast.makeText(getApplicationContext(), "系统错误，无法启动录屏进程",
						Toast.LENGTH_SHORT).show();
				return;
			}
			recording = true;
			timerThread = new Thread(new ServiceStartTimeWatchdog(this));
			timerThread.start();
		}
		updateNotification();
		recorderSettings.setRunning(recording);
	}

	/**
	 * Persists the new visibility so the next onStartCommand restores it.
	 */
	public void toggleNotification() {
		if (notificationShown) {
			notificationShown = false;
			hideNotification();
		} else {
			notificationShown = true;
			showNotification();
		}
		updateNotification();
		recorderSettings.setShowNotify(notificationShown);
	}

	/**
	 * Any non-empty rotate fragment counts as rotated.
	 */
	public boolean isRotated() {
		return !recorderSettings.getRotate().equalsIgnoreCase("");
	}

	/**
	 * An unknown fragment yields 0, the same index as the empty full-size fragment; the cases must
	 * stay in step with setRecordSize.
	 */
	public int getSizeIndex() {
		int result = 0;

		switch (recorderSettings.getSize()) {
		case "":
			result = 0;
			break;
		case " --size 720x1280":
			result = 1;
			break;
		case " --size 640x960":
			result = 2;
			break;
		case " --size 320x480":
			result = 3;
			break;
		case " --size 160x240":
			result = 4;
			break;
		}

		return result;
	}

	/**
	 * An unknown fragment yields 0, the 8000000 bit rate; the cases must stay in step with
	 * setRecordQuality.
	 */
	public int getQualityIndex() {
		int result = 0;

		switch (recorderSettings.getQuality()) {
		case " --bit-rate 8000000":
			result = 0;
			break;
		case " --bit-rate 6000000":
			result = 1;
			break;
		case " --bit-rate 4000000":
			result = 2;
			break;
		case " --bit-rate 2000000":
			result = 3;
			break;
		}

		return result;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * The receivers are created here but registered only in onStartCommand, and onDestroy
	 * unregisters both.
	 */
	@Override
	public void onCreate() {
		recorderSettings = RecordSettings
				.getInstance(getApplicationContext());
		startReceiver = new ServiceStartReceiver(this);
		closeReceiver = new ServiceStopReceiver(this);
		buildNotification();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		hideNotification();
		unregisterReceiver(closeReceiver);
		unregisterReceiver(startReceiver);
		Toast.makeText(getApplicationContext(), "视频录制程序已完全退出",
				Toast.LENGTH_SHORT).show();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start request, including each startService from MainActivity.onCreate;
		// because of CONTROL_PERMISSION, the receivers accept only senders holding that
		// permission.
		IntentFilter startFilter = new IntentFilter();
		startFilter.addAction("com.screenrecord.boardcast.start");
		registerReceiver(startReceiver, startFilter, CONTROL_PERMISSION, null);

		IntentFilter closeFilter = new IntentFilter();
		closeFilter.addAction("com.screenrecord.boardcast.close");
		registerReceiver(closeReceiver, closeFilter, CONTROL_PERMISSION, null);

		// Restores the saved notification preference and makes the visible state match it.
		notificationShown = recorderSettings.isShowNotify();
		if (notificationShown) {
			showNotification();
		} else {
			hideNotification();
		}

		// A recording started less than 180 seconds ago is treated as still running
		if (recorderSettings.isRunning()) {
			long lastStartTime = recorderSettings.getStartTime();
			// For example, a start saved 200000 ms ago gives 200 s, which ends the recording; 90 s
			// keeps it running.
			long time = (System.currentTimeMillis() - lastStartTime) / 1000;
			if (time >= 180) {
				recording = false;
			} else {
				// Set before the watchdog starts, which stops at once if it finds no recording.
				recording = true;
				// Skips starting a watchdog when this service instance already created one.
				if (timerThread == null) {
					timerThread = new Thread(new ServiceTimeoutWatchdog(this));
					timerThread.start();
				}
			}
			// Writes the decision back so an expired run is no longer reported as running on the
			// next start.
			recorderSettings.setRunning(recording);
		}

		updateNotification();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Index 0 and any out-of-range index both store the 8000000 bit rate.
	 */
	public void setRecordQuality(int qualityIndex) {
		switch (qualityIndex) {
		case 0:
			recorderSettings.setQuality(" --bit-rate 8000000");
			break;
		case 1:
			recorderSettings.setQuality(" --bit-rate 6000000");
			break;
		case 2:
			recorderSettings.setQuality(" --bit-rate 4000000");
			break;
		case 3:
			recorderSettings.setQuality(" --bit-rate 2000000");
			break;
		default:
			recorderSettings.setQuality(" --bit-rate 8000000");
			break;
		}
		updateNotification();
	}

	/**
	 * Index 0 and any out-of-range index both store the empty fragment, which adds no size option.
	 */
	public void setRecordSize(int sizeIndex) {
		switch (sizeIndex) {
		case 0:
			recorderSettings.setSize("");
			break;
		case 1:
			recorderSettings.setSize(" --size 720x1280");
			break;
		case 2:
			recorderSettings.setSize(" --size 640x960");
			break;
		case 3:
			recorderSettings.setSize(" --size 320x480");
			break;
		case 4:
			recorderSettings.setSize(" --size 160x240");
			break;
		default:
			recorderSettings.setSize("");
			break;
		}
		updateNotification();
	}
}
