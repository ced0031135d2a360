package com.daldavel.screenrecored;

import android.content.DialogInterface;

class WarningOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	WarningOkListener(MainActivity p) {
		this.activity = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
