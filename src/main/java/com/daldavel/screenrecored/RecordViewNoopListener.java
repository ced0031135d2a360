package com.daldavel.screenrecored;

import android.content.DialogInterface;

/**
 * RecordViewActivity dialog listener that does nothing on click and never reads the activity
 * reference it holds.
 */
class RecordViewNoopListener implements DialogInterface.OnClickListener {
    final RecordViewActivity activity;

    RecordViewNoopListener(RecordViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
