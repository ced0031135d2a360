/*
 * Runs the shell screenrecord tool as a separate process, one recording at a time, through a
 * single shared instance. start builds the command line from option fragments and a timestamped
 * file name, launches it on a background thread via CommandRunner, and sets recording. stop sends
 * signal 2 to a given pid and clears both process and recording. getPid recovers the pid by
 * parsing the Process's toString text, and isSupported probes the tool's help output.
 */
package com.daldavel.screenrecored.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScreenRecorder {
    private static ScreenRecorder instance;
    String command;
    private String fileName;
    /**
     * Names look like record_<date>_<hh:mm:ss>.mp4, so two starts within the same second produce
     * the same name.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA);
    /**
     * volatile because CommandRunner assigns it on another thread while getPid reads it.
     */
    volatile Process process;
    private String rawArgs = "";
    boolean recording;

    private ScreenRecorder() {
    }

    public static ScreenRecorder getInstance() {
        if (instance == null) {
            instance = new ScreenRecorder();
        }
        return instance;
    }

    /**
     * True if any line of stdout or stderr contains "display"; an IOException, such as the tool
     * being absent, yields false.
     */
    public static boolean isSupported() {
        boolean result = false;
        try {
            Process p = Runtime.getRuntime().exec("screenrecord --help");
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                } else if (line.contains("display")) {
                    result = true;
                }
            }
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            while (true) {
                String line = errorReader.readLine();
                if (line == null) {
                    break;
                } else if (line.contains("display")) {
                    result = true;
                }
            }
            p.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    // Extracts the pid from a Process description of the form "...pid=123]" or
    // "...pid=123, exitValue=0]".
    private static int parsePid(String description) {
        try {
            // A description with no "]" makes substring throw, giving 0, which differs from
            // getPid's -1 for no process.
            return Integer.parseInt(description.substring(description.indexOf("=") + 1, description.indexOf("]")).split(",")[0].trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public void stop(int pid) {
        // Signal 2 is SIGINT; the pid is not checked against the current process, so a -1 from
        // getPid is sent as is.
        android.os.Process.sendSignal(pid, 2);
        this.process = null;
        this.recording = false;
    }

    public boolean start(String rotate, String options) {
        // A second start while recording returns false without building a command or touching
        // fileName.
        if (this.recording) {
            return false;
        }
        this.fileName = "record_" + this.format.format(new Date(System.currentTimeMillis())) + ".mp4";
        // Each fragment must start with a space. rotate comes directly before storageDir, and the
        // output path is storageDir + "/" + fileName.
        this.command = "screenrecord" + options + this.rawArgs + rotate + RecordSettings.storageDir + "/" + this.fileName;
        Log.e("runCmd", this.command);
        // process is assigned later on that thread, so getPid may return -1 right after start
        // returns true.
        new Thread(new CommandRunner(this)).start();
        this.recording = true;
        return true;
    }

    public int getPid() {
        if (this.process == null) {
            return -1;
        }
        return parsePid(this.process.toString());
    }
}
