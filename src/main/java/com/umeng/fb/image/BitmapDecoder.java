package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class BitmapDecoder {
    /**
     * Decodes the image file at path, sampled down by powers of two until it is at most maxWidth
     * wide. Returns null when the file can't be decoded.
     */
    static Bitmap decode(String path, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > maxWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
