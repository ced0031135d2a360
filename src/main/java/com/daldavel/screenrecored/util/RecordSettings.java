/*
 * Keeps recorder settings in the private SharedPreferences file ScreenRecordSetting and works out
 * the output folder. getInstance creates one shared instance on its first call, bound to the
 * Context passed then, and refreshes the static storageDir and storagePath on every call. Each
 * setter commits its single key at once; each getter returns a fixed default when the key is
 * absent. Several string values, including size, quality and storageDir, begin with a space so
 * ScreenRecorder can append them straight onto the screenrecord command line.
 */
package com.daldavel.screenrecored.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class RecordSettings {
    private static RecordSettings instance;
    /**
     * The leading space separates the path from the argument before it; this initial value applies
     * until getInstance first runs.
     */
    public static String storageDir = " /sdcard/srecords";
    /**
     * Same folder as storageDir without the space when storage is mounted; the unmounted fallback
     * keeps the space.
     */
    public static String storagePath = "";
    private SharedPreferences prefs;

    private RecordSettings(Context c) {
        this.prefs = c.getSharedPreferences("ScreenRecordSetting", Context.MODE_PRIVATE);
    }

    public static RecordSettings getInstance(Context c) {
        // The paths are recomputed on every call, even when an instance already exists. When
        // storage is mounted, both point at its srecords folder. The mkdirs result is ignored.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String recordPath = rootPath + "/srecords";
            File f = new File(recordPath);
            if (!f.isDirectory()) {
                f.mkdirs();
            }
            storageDir = " " + recordPath;
            storagePath = recordPath;
        } else {
            // Fallback when external storage is not mounted; no folder is created here.
            storageDir = " /sdcard";
            storagePath = " /sdcard";
        }
        // Created once, so later calls with a different Context still get the instance tied to the
        // first one.
        if (instance == null) {
            init(c);
        }
        return instance;
    }

    /**
     * Replaces the instance unconditionally, so calling init directly discards any earlier one.
     */
    public static void init(Context context) {
        instance = new RecordSettings(context);
    }

    public String getSize() {
        return this.prefs.getString("size", " --size 640x960");
    }

    public void setPid(int pid) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("pid", pid);
        // commit writes synchronously and its boolean result is ignored, as in every setter here.
        edit.commit();
    }

    public void setStartTime(long time) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong("startTime", time);
        edit.commit();
    }

    public void setSize(String size) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("size", size);
        edit.commit();
    }

    public void setRunning(boolean isRun) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("isRun", isRun);
        edit.commit();
    }

    public String getQuality() {
        return this.prefs.getString("quality", " --bit-rate 4000000");
    }

    public void setQuality(String quality) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("quality", quality);
        edit.commit();
    }

    public void setShowNotify(boolean val) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("showNotify", val);
        edit.commit();
    }

    public String getRotate() {
        return this.prefs.getString("rotate", "");
    }

    public void setRotate(String rotate) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("rotate", rotate);
        edit.commit();
    }

    public long getStartTime() {
        return this.prefs.getLong("startTime", 0);
    }

    public boolean isRunning() {
        return this.prefs.getBoolean("isRun", false);
    }

    public boolean isShowNotify() {
        return this.prefs.getBoolean("showNotify", false);
    }

    /**
     * Returns -1 when no pid has been stored.
     */
    public int getPid() {
        return this.prefs.getInt("pid", -1);
    }
}
