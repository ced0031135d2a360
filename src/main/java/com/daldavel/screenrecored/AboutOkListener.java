/*
 * Click handler for the about dialog's confirm button; its empty onClick means the click just
 * closes the dialog.
 */
package com.daldavel.screenrecored;

import android.content.DialogInterface;

class AboutOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	AboutOkListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
