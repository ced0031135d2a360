package com.daldavel.screenrecored;

import android.content.DialogInterface;

class RecordMenuClickListener implements DialogInterface.OnClickListener {
    final RecordViewActivity activity;

    RecordMenuClickListener(RecordViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the item's position, in the dialog's item order: play, rename, convert to GIF,
        // share, delete. Any other position does nothing.
        switch (which) {
            case 0:
                this.activity.playFile();
                return;
            case 1:
                this.activity.showRenameDialog();
                return;
            case 2:
                this.activity.showComingSoon();
                return;
            case 3:
                this.activity.shareFile();
                return;
            case 4:
                this.activity.showDeleteDialog();
                return;
            default:
                return;
        }
    }
}
