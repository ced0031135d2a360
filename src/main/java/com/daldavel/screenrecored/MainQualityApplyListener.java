package com.daldavel.screenrecored;

import android.content.DialogInterface;

class MainQualityApplyListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainQualityApplyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the last picked index; if nothing was picked, selectedQuality keeps its earlier
        // value.
        this.activity.recordService.setRecordQuality(this.activity.selectedQuality);
    }
}
