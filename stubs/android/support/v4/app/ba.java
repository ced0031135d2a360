// Stand-in for the support library's notification builder under the packed name that MainService
// calls; each member hands on to support-v4's NotificationCompat.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

public class ba {
    private final NotificationCompat.Builder builder;

    public ba(Context context) {
        builder = new NotificationCompat.Builder(context);
    }

    public ba a(RemoteViews contentView) {
        builder.setContent(contentView);
        return this;
    }

    public ba a(long when) {
        builder.setWhen(when);
        return this;
    }

    public ba c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public ba b(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    public ba a(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    public ba a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public Notification a() {
        return builder.getNotification();
    }
}
