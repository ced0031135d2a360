/*
 * The main screen starts and binds MainService, then reads and changes recording settings through
 * the bound service object. Each settings dialog seeds the shared selectedOption from the service.
 * The dialog's listener classes overwrite it on every pick and apply it to the service only on
 * confirm. The service posts messages to MainHandler, which calls refreshViews or
 * showUnsupportedWarning. The service field stays null until MainServiceConnection fills it, so
 * every method that touches service depends on binding having completed.
 */
package com.daldavel.screenrecored;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavel.screenrecored.util.ScreenRecorder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

public class MainActivity extends Activity {
	/**
	 * Set by MainServiceConnection when binding completes and cleared on disconnect; null before
	 * the first connection.
	 */
	MainService service;
	/**
	 * Static, so once support is confirmed later instances in the same process skip the check;
	 * while it stays false, every resume checks again.
	 */
	private static boolean verified = false;
	/**
	 * Index currently picked in whichever settings dialog is open; the size, quality and rotation
	 * dialogs and their listeners all share this one field.
	 */
	int selectedOption;

	private void showAbout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("关于");
		builder.setMessage("真正的免root屏幕录制~~~");
		builder.setPositiveButton("确定", new AboutOkListener(this));
		builder.show();
	}

	/**
	 * Handed to the service by the connection so the service can post message 0 (refresh) and -1
	 * (unsupported) to this activity's thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new MainHandler(this);

	private ServiceConnection connection = new MainServiceConnection(this);

	private void checkForUpdate() {
		UmengUpdateAgent.forceUpdate(this);
	}

	private void openFeedback() {
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.startFeedbackActivity();
	}

	/**
	 * Preselects the service's current size index. A pick only updates selectedOption, so cancel
	 * leaves the size unchanged. The item order must match the 0-4 indices used by
	 * MainService.setRecordSize and getSizeIndex.
	 */
	private void showSizeDialog() {
		selectedOption = service.getSizeIndex();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("录制尺寸");
		builder.setSingleChoiceItems(new String[] { "实际尺寸", "大尺寸", "中尺寸", "小尺寸",
				"极小尺寸" }, selectedOption, new SizeChoiceListener(this));
		builder.setPositiveButton("确定", new SizeConfirmListener(this));
		builder.setNegativeButton("取消", new MainActivityNoopClickListener(this));
		builder.show();

	}

	/**
	 * The item order must match the 0-3 indices of MainService.setRecordQuality and
	 * getQualityIndex; the value reaches the service only through the confirm listener.
	 */
	private void showQualityDialog() {
		selectedOption = service.getQualityIndex();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("录制质量");
		builder.setSingleChoiceItems(new String[] { "高质量", "中质量", "低质量", "极低质量" },
				selectedOption, new MainQualityChoiceListener(this));
		builder.setPositiveButton("确定", new MainQualityApplyListener(this));
		builder.setNegativeButton("取消", new MainActivityIgnoreClickListener(this));
		builder.show();

	}

	/**
	 * Encodes rotation as 0 (off) or 1 (on), the same encoding RotationConfirmListener reads back.
	 */
	private void showRotationDialog() {
		if (service.isRotated()) {
			selectedOption = 1;
		} else {
			selectedOption = 0;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("是否旋转（Beta功能）");
		builder.setSingleChoiceItems(new String[] { "竖屏录制", "横屏录制" }, selectedOption,
				new RotationChoiceListener(this));
		builder.setPositiveButton("确定", new RotationConfirmListener(this));
		builder.setNegativeButton("取消", new CancelListener(this));
		builder.show();
	}

	/**
	 * Stops the service before warning. The dialog cannot be cancelled with back or an outside
	 * tap, so its button, which finishes the activity, is how it closes.
	 */
	final void showUnsupportedWarning() {
		stopService(new Intent(this, MainService.class));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("警告");
		builder.setMessage("系统不支持视频录制，目前只支持4.4+机型");
		builder.setPositiveButton("了解", new WarningOkListener(this));
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Redraws every status view from the service's current state; runs after binding and whenever
	 * the service posts message 0. An index outside the listed cases shows the index-0 text.
	 */
	final void refreshViews() {
		TextView label = findViewById(R.id.label);
		TextView hint = findViewById(R.id.hint);
		if (service.isRecording()) {
			label.setText(R.string.stop_label);
			hint.setText(R.string.stop_hint);
		} else {
			label.setText(R.string.start_label);
			hint.setText(R.string.start_hint);
		}

		CheckBox notifyBox = findViewById(R.id.toggle_notify);
		notifyBox.setChecked(service.isNotificationShown());

		TextView pathView = findViewById(R.id.path_text);
		pathView.setText(service.getOutputPath());

		TextView directionView = findViewById(R.id.direction_text);
		if (service.isRotated()) {
			directionView.setText(R.string.direction_hor);
		} else {
			directionView.setText(R.string.direction_vec);
		}

		TextView sizeView = findViewById(R.id.snd_label);
		switch (service.getSizeIndex()) {
		case 0:
			sizeView.setText(R.string.size_0);
			break;
		case 1:
			sizeView.setText(R.string.size_1);
			break;
		case 2:
			sizeView.setText(R.string.size_2);
			break;
		case 3:
			sizeView.setText(R.string.size_3);
			break;
		case 4:
			sizeView.setText(R.string.size_4);
			break;
		default:
			sizeView.setText(R.string.size_0);
			break;
		}

		TextView qualityView = findViewById(R.id.quality_text);
		switch (service.getQualityIndex()) {
		case 0:
			qualityView.setText(R.string.quality_0);
			break;
		case 1:
			qualityView.setText(R.string.quality_1);
			break;
		case 2:
			qualityView.setText(R.string.quality_2);
			break;
		case 3:
			qualityView.setText(R.string.quality_3);
			break;
		default:
			qualityView.setText(R.string.quality_0);
			break;
		}

	}

	/**
	 * Starting before binding keeps the service running after onDestroy unbinds; the bind delivers
	 * the service object through MainServiceConnection.
	 */
	private void startAndBindService() {
		Intent i = new Intent(this, MainService.class);
		startService(i);
		bindService(i, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Exit is refused while recording. Otherwise stopping the service makes its onDestroy remove
	 * the notification and receivers, and then the screen closes.
	 */
	private void exitApp() {
		if (service.isRecording()) {
			Toast.makeText(getApplicationContext(), "请先停止录制才能退出程序",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent i = new Intent(this, MainService.class);
			stopService(i);
			finish();
		}

	}

	public void directionControl(View v) {
		showRotationDialog();
	}

	/**
	 * The checkbox is redrawn by refreshViews once the service posts message 0 from
	 * updateNotification.
	 */
	public void notifyControl(View v) {
		service.toggleNotification();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Binding completes asynchronously, so service is still null when onCreate returns.
		startAndBindService();
		// 设置增量更新
		UmengUpdateAgent.setDeltaUpdate(true);
		// 自动更新
		UmengUpdateAgent.update(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Only unbinds; the started service keeps running until exitApp, the warning path or the
		// notification's close action stops it.
		unbindService(connection);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.about:
			showAbout();
			break;
		case R.id.feedback:
			openFeedback();
			break;
		case R.id.updates:
			checkForUpdate();
			break;
		case R.id.exit:
			exitApp();
			break;
		default:
			break;
		}
		// Every item, including the handled ones, still returns the superclass result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A failed check is repeated on the next resume because verified stays false.
		if (!verified) {
			verified = ScreenRecorder.isSupported();
			if (!verified) {
				showUnsupportedWarning();
			}
		}
	}

	public void setRecordQuality(View v) {
		showQualityDialog();
	}

	public void setRecordSize(View v) {
		showSizeDialog();
	}

	public void showGIF(View v) {
		Toast.makeText(getApplicationContext(), "该功能将在下个版本完善",
				Toast.LENGTH_SHORT).show();
	}

	public void showGOOD(View v) {
		Toast.makeText(getApplicationContext(), "呃....还没上架....",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Passes the service's output directory as the path extra that RecordViewActivity reads in
	 * onCreate.
	 */
	public void showRecordListActivity(View v) {
		Intent i = new Intent(this, RecordViewActivity.class);
		i.putExtra("path", service.getOutputPath());
		startActivity(i);
	}

	/**
	 * Scans installed packages for one whose package name ends with this app's package name and
	 * shares its APK path through a chooser. If several match, the last one wins; if none matches,
	 * an error toast is shown.
	 */
	public void showShareDialog(View v) {
		String filePath = null;
		// Look up the installed APK of this app to share it
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.applicationInfo.packageName.endsWith(getPackageName())) {
				filePath = packageInfo.applicationInfo.sourceDir;
			}
		}
		if (null == filePath) {
			Toast.makeText(getApplicationContext(), "呃...分享功能貌似出现了问题",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
			intent.setType("*/*");
			startActivity(Intent.createChooser(intent, "分享程序"));
		}
	}

	/**
	 * The service toggles recording and posts message 0, which redraws the start/stop labels here.
	 */
	public void startAndStop(View v) {
		service.toggleRecording();
	}
}
