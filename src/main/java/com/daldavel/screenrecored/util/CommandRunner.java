package com.daldavel.screenrecored.util;

import java.io.IOException;

class CommandRunner implements Runnable {
    final ScreenRecorder recorder;

    CommandRunner(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        try {
            // On IOException, process keeps its previous value, so getPid keeps returning -1, and
            // the recorder no longer counts as recording, so a later start is taken.
            recorder.process = Runtime.getRuntime().exec(this.recorder.command);
        } catch (IOException e) {
            e.printStackTrace();
            recorder.recording = false;
        }
    }
}
