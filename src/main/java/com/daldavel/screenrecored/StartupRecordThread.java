package com.daldavel.screenrecored;

import com.daldavel.screenrecored.util.ScreenRecorder;

class StartupRecordThread implements Runnable {
    final MainService service;

    StartupRecordThread(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The recorder's process is assigned on CommandRunner's thread, so poll for its pid for up
        // to five seconds and store it for stopRecording.
        int pid = ScreenRecorder.getInstance().getPid();
        for (int i = 0; pid == -1 && i < 50; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            pid = ScreenRecorder.getInstance().getPid();
        }
        this.service.recorderSettings.setPid(pid);
    }
}
