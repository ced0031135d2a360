// Stand-in for the outside update service: it logs what it is asked, and every check answers that
// there is no update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";

    public static void setDeltaUpdate(boolean delta) {
        Log.i(TAG, "setDeltaUpdate " + delta);
    }

    public static void update(Context context) {
        Log.i(TAG, "update: no update");
    }

    public static void forceUpdate(Context context) {
        Log.i(TAG, "forceUpdate: no update");
    }
}
