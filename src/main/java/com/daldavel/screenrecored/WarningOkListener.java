/*
 * Finishes MainActivity when the unsupported-system warning is acknowledged; the service was
 * already stopped before the dialog appeared.
 */
package com.daldavel.screenrecored;

import android.content.DialogInterface;

class WarningOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	WarningOkListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
