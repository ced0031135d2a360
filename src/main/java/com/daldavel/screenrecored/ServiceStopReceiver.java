/*
 * Broadcast receiver that forwards every broadcast it gets to MainService.handleStopBroadcast,
 * ignoring the intent's contents.
 */
package com.daldavel.screenrecored;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceStopReceiver extends BroadcastReceiver {
    final MainService service;

    ServiceStopReceiver(MainService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.service.handleStopBroadcast();
    }
}
