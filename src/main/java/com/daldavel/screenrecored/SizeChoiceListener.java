/*
 * Stores each size pick in MainActivity.selectedOption; nothing reaches the service until
 * SizeConfirmListener runs on confirm.
 */
package com.daldavel.screenrecored;

import android.content.DialogInterface;

class SizeChoiceListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	SizeChoiceListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.selectedOption = which;
	}
}
