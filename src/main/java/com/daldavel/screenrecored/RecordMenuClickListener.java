package com.daldavel.screenrecored;

import android.content.DialogInterface;

class RecordMenuClickListener implements DialogInterface.OnClickListener {
    final RecordViewActivity activity;

    RecordMenuClickListener(RecordViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the item's position, so the dialog's item order must be play, share, rename,
        // delete, details. Any other position does nothing.
        switch (which) {
            case 0:
                this.activity.playRecord();
                return;
            case 1:
                this.activity.shareRecord();
                return;
            case 2:
                this.activity.showRenameDialog();
                return;
            case 3:
                this.activity.showDeleteDialog();
                return;
            case 4:
                this.activity.showRecordDetails();
                return;
            default:
                return;
        }
    }
}
