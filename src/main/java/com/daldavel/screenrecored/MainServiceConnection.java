/*
 * Hands the bound service to MainActivity. On connect it installs the activity's handler and
 * redraws the views. On disconnect it clears the handler before the reference, so the service
 * stops posting to the activity.
 */
package com.daldavel.screenrecored;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MainServiceConnection implements ServiceConnection {
	final MainActivity activity;

	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		activity.service = ((ServiceBinder) binder).getService();
		activity.service.setHandler(activity.handler);
		activity.refreshViews();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.service.setHandler(null);
		activity.service = null;
	}
}
