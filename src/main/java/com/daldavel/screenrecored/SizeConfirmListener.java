/*
 * Writes the picked size index to the service on confirm; setRecordSize maps indices 0 to 4 to
 * size fragments and anything else to the index-0 value.
 */
package com.daldavel.screenrecored;

import android.content.DialogInterface;

class SizeConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	SizeConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.service.setRecordSize(activity.selectedOption);
	}
}
