package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.umeng.fb.util.FileUtils;

public class ImageLoader {
    private static final String TAG = ImageLoader.class.getName();
    private static ImageLoader instance;
    private Handler handler;
    private LruCache<String, Bitmap> cache;

    private ImageLoader() {
        init();
    }

    /**
     * Returns null on a cache miss.
     */
    private Bitmap getCached(String path) {
        return this.cache.get(path);
    }

    private Bitmap decode(String path, int maxWidth) {
        return BitmapDecoder.decode(path, maxWidth);
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private void addToCache(String path, Bitmap bmp) {
        // An existing entry is never overwritten, and a null bitmap is not cached.
        if (getCached(path) == null && bmp != null) {
            this.cache.put(path, bmp);
        }
    }

    private void deliver(String path, ImageView iv, Bitmap bmp) {
        Message message = Message.obtain();
        LoadedImage image = new LoadedImage();
        image.bitmap = bmp;
        image.path = path;
        image.view = iv;
        message.obj = image;
        // Even a cache hit is delivered through the handler instead of being set directly.
        this.handler.sendMessage(message);
    }

    private void init() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Capacity is one eighth of maxMemory in KiB. Each entry weighs its pixel bytes divided by
        // 1024, e.g. a 100x100 ARGB_8888 bitmap with 400 row bytes weighs 39.
        this.cache = new LruCache<String, Bitmap>(maxMemory / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
            }
        };
        // The Handler binds to the looper of the thread that first calls getInstance(), which must
        // therefore have one, and setImageBitmap runs there.
        this.handler = new Handler() {
            public void handleMessage(Message msg) {
                LoadedImage image = (LoadedImage) msg.obj;
                // Only set the bitmap if the view still waits for this path.
                if (image.view.getTag() == image.path) {
                    image.view.setImageBitmap(image.bitmap);
                }
            }
        };
    }

    private void loadInBackground(final String path, final ImageView iv, final int maxWidth) {
        new Thread(new Runnable() {
            public void run() {
                Bitmap bmp = ImageLoader.this.decode(path, maxWidth);
                ImageLoader.this.addToCache(path, bmp);
                ImageLoader.this.deliver(path, iv, bmp);
            }
        }).start();
    }

    /**
     * Does nothing unless path and iv are non-null and a file exists at path.
     */
    public void load(String path, ImageView iv, int maxWidth) {
        if (path != null && FileUtils.exists(path) && iv != null) {
            // The tag is set first, so a later call on the same view makes any earlier pending
            // load skip the view.
            iv.setTag(path);
            Bitmap bmp = getCached(path);
            if (bmp != null) {
                deliver(path, iv, bmp);
            } else {
                loadInBackground(path, iv, maxWidth);
            }
        }
    }
}
