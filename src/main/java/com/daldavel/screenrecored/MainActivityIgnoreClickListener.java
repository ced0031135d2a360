/*
 * Dialog click listener that ignores every click; it keeps a MainActivity reference but never
 * reads it.
 */
package com.daldavel.screenrecored;

import android.content.DialogInterface;

class MainActivityIgnoreClickListener implements DialogInterface.OnClickListener  {
    final MainActivity activity;

    MainActivityIgnoreClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
