/*
 * Records each rotation pick in MainActivity.selectedOption; RotationConfirmListener applies it to
 * the service only when the dialog is confirmed.
 */
package com.daldavel.screenrecored;

import android.content.DialogInterface;

class RotationChoiceListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	RotationChoiceListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.selectedOption = which;
	}
}
