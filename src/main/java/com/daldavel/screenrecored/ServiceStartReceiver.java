/*
 * Broadcast receiver that lets MainService handle a start broadcast, then may collapse the status
 * bar.
 */
package com.daldavel.screenrecored;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldavel.screenrecored.util.StatusBarCollapser;

class ServiceStartReceiver extends BroadcastReceiver {
    final MainService service;

    ServiceStartReceiver(MainService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.service.handleStartBroadcast();
        // Checked after handleStartBroadcast, so the status bar collapses only when that call
        // leaves recording set.
        if (this.service.recording) {
            StatusBarCollapser.collapseStatusBar(context);
        }
    }
}
