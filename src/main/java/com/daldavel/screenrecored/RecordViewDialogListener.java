/*
 * Dialog click listener that calls RecordViewActivity.deleteFile on any press; which is ignored,
 * so every button it is attached to deletes.
 */
package com.daldavel.screenrecored;

import android.content.DialogInterface;

class RecordViewDialogListener implements DialogInterface.OnClickListener {
    final RecordViewActivity activity;

    RecordViewDialogListener(RecordViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.deleteFile();
    }
}
