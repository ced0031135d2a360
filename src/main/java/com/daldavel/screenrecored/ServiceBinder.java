/*
 * Binder that hands the MainService it was built with back to a bound client.
 */
package com.daldavel.screenrecored;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final MainService service;

    public ServiceBinder(MainService service) {
        this.service = service;
    }

    MainService getService() {
        return this.service;
    }
}
