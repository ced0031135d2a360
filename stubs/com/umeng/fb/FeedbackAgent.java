// Stand-in for the outside feedback service: it only logs that the feedback screen was asked for.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        Log.i("FeedbackAgent", "startFeedbackActivity from " + context.getClass().getName());
    }
}
