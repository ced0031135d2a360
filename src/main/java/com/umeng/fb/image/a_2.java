package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.umeng.fb.util.c;

public class a_2 {
    private static final String a = a_2.class.getName();
    private static a_2 b_2;
    private Handler d;
    private LruCache c_2;

    private a_2() {
        b();
    }

    /**
     * Returns null on a cache miss.
     */
    private Bitmap a(String path) {
        return (Bitmap) this.c_2.get(path);
    }

    private Bitmap a(String path, int maxWidth) {
        return b.a(path, maxWidth);
    }

    public static a_2 a() {
        if (b_2 == null) {
            synchronized (a_2.class) {
                if (b_2 == null) {
                    b_2 = new a_2();
                }
            }
        }
        return b_2;
    }

    private void a(String path, Bitmap bmp) {
        // An existing entry is never overwritten, and a null bitmap is not cached.
        if (a(path) == null && bmp != null) {
            this.c_2.put(path, bmp);
        }
    }

    private void a(String path, ImageView iv, Bitmap bmp) {
        Message message = Message.obtain();
        a aa = new a();
        aa.a = bmp;
        aa.c = path;
        aa.b = iv;
        message.obj = aa;
        // Even a cache hit is delivered through the handler instead of being set directly.
        this.d.sendMessage(message);
    }

    private void b() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Capacity is one eighth of maxMemory in KiB. Each entry weighs its pixel bytes divided by
        // 1024, e.g. a 100x100 ARGB_8888 bitmap with 400 row bytes weighs 39.
        this.c_2 = new LruCache<String, Bitmap>(maxMemory / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
            }
        };
        // The Handler binds to the looper of the thread that first calls a(), which must therefore
        // have one, and setImageBitmap runs there.
        this.d = new Handler() {
            public void handleMessage(Message msg) {
                a aa = (a) msg.obj;
                Bitmap bmp = aa.a;
                // Only set the bitmap if the view still waits for this path.
                if (aa.b.getTag() == aa.c) {
                    aa.b.setImageBitmap(bmp);
                }
            }
        };
    }

    private void b(final String path, final ImageView iv, final int maxWidth) {
        new Thread(new Runnable() {
            public void run() {
                Bitmap bmp = a_2.this.a(path, maxWidth);
                a_2.this.a(path, bmp);
                a_2.this.a(path, iv, bmp);
            }
        }).start();
    }

    /**
     * Does nothing unless path and iv are non-null and c.c(path) returns true.
     */
    public void a(String path, ImageView iv, int maxWidth) {
        if (path != null && c.c(path) && iv != null) {
            // The tag is set first, so a later call on the same view makes any earlier pending
            // load skip the view.
            iv.setTag(path);
            Bitmap bmp = a(path);
            if (bmp != null) {
                a(path, iv, bmp);
            } else {
                b(path, iv, maxWidth);
            }
        }
    }
}
