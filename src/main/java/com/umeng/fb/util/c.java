package com.umeng.fb.util;

import java.io.File;

public class c {
    /**
     * True when a file exists at path.
     */
    public static boolean c(String path) {
        return new File(path).exists();
    }
}
