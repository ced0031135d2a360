/*
 * Stores the index of the item a user taps in a dialog into MainActivity.selectedOption, where a
 * later step reads it.
 */
package com.daldavel.screenrecored;

import android.content.DialogInterface;

class MainQualityChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainQualityChoiceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's position and is stored without any range check.
        this.activity.selectedOption = which;
    }
}
