package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A loaded bitmap on its way to the view that asked for it.
 */
class LoadedImage {
    Bitmap bitmap;
    ImageView view;
    String path;
}
