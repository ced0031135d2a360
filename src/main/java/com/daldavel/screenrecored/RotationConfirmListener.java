/*
 * Applies the rotation choice: index 0 turns rotation off and any other index turns it on, through
 * MainService.setRotation, which then refreshes the notification and the activity.
 */
package com.daldavel.screenrecored;

import android.content.DialogInterface;

class RotationConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	RotationConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.selectedOption == 0) {
			activity.service.setRotation(false);
		} else {
			activity.service.setRotation(true);
		}
	}
}
