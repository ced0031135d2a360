/*
 * Handles service messages on the activity's thread. Message 0 refreshes the views and -1 shows
 * the unsupported warning. Any other code shows an error toast containing that code.
 */
package com.daldavel.screenrecored;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.refreshViews();
			break;
		case -1:
			activity.showUnsupportedWarning();
			break;
		default:
			Toast.makeText(activity.getApplicationContext(), "系统错误:" + msg.what,
					Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(msg);
	}
}
