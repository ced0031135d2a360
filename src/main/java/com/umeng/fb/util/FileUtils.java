package com.umeng.fb.util;

import java.io.File;

public class FileUtils {
    /**
     * True when a file exists at path.
     */
    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
