package com.daldavel.screenrecored;

import android.content.DialogInterface;

class AboutOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	AboutOkListener(MainActivity p) {
		this.activity = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
