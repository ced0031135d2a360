/*
 * Stores the current time as the recording start in recorderSettings, then polls every 500 ms
 * while MainService.recording is set; after 180 seconds it clears the flag and calls
 * onTimeLimitReached.
 */
package com.daldavel.screenrecored;

class ServiceStartTimeWatchdog implements Runnable {
    final MainService service;

    ServiceStartTimeWatchdog(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // ServiceTimeoutWatchdog reads this stored value to enforce the same limit from the same
        // start.
        this.service.recorderSettings.setStartTime(start);
        // Ends the recording once it has run for 180 seconds.
        while (this.service.recording) {
            // Integer division truncates: 179999 ms gives 179 and keeps waiting, 180000 ms gives
            // 180 and ends.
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
