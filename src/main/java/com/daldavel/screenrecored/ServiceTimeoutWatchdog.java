/*
 * Enforces the same 180-second limit as ServiceStartTimeWatchdog but measures from the start time
 * already saved in recorderSettings, polling every 500 ms while recording is set.
 */
package com.daldavel.screenrecored;

class ServiceTimeoutWatchdog implements Runnable {
    final MainService service;

    ServiceTimeoutWatchdog(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // With no saved start, getStartTime returns 0, so elapsed seconds are huge and the limit
        // fires on the first check.
        long start = this.service.recorderSettings.getStartTime();
        // Ends the recording once it has run for 180 seconds since the stored start time.
        while (this.service.recording) {
            if (((System.currentTimeMillis() - start) / 1000) < 180) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                this.service.recording = false;
                this.service.onTimeLimitReached();
                return;
            }
        }
    }
}
