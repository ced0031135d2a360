package com.daldavel.screenrecored;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	CancelListener(MainActivity p) {
		this.activity = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
