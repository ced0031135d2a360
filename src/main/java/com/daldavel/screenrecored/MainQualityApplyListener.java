package com.daldavel.screenrecored;

import android.content.DialogInterface;

class MainQualityApplyListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainQualityApplyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the last picked index; if nothing was picked, selectedOption keeps the stored
        // quality that showQualityDialog seeded.
        this.activity.service.setRecordQuality(this.activity.selectedOption);
    }
}
