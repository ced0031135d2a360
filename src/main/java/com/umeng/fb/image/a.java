package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A loaded bitmap on its way to the view that asked for it: a is the bitmap, b the view, c the path.
 */
class a {
    Bitmap a;
    ImageView b;
    String c;
}
