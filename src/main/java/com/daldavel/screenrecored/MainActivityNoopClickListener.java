/*
 * Click listener for MainActivity dialogs whose onClick is empty, so pressing the button runs no
 * code of its own.
 */
package com.daldavel.screenrecored;

import android.content.DialogInterface;

class MainActivityNoopClickListener implements DialogInterface.OnClickListener  {
    final MainActivity activity;

    MainActivityNoopClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
