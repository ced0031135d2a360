/*
 * Cancel-button handler for the rotation dialog; its empty onClick leaves the rotation setting
 * unchanged while the dialog closes.
 */
package com.daldavel.screenrecored;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	CancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
