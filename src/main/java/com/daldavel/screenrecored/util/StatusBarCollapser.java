/*
 * Collapses the notification shade through reflection on the statusbar system service, calling
 * collapse up to Jelly Bean and collapsePanels on later versions.
 */
package com.daldavel.screenrecored.util;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class StatusBarCollapser {
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method collapseStatusBar = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN ? statusBarService.getClass().getMethod("collapse") : statusBarService.getClass().getMethod("collapsePanels");
            collapseStatusBar.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
