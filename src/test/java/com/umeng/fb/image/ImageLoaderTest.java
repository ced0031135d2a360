/*
 * Loads a real PNG file through ImageLoader and checks that it arrives downscaled and that a
 * second load of the same path yields the same cached Bitmap. AppHost.waitFor pumps the main
 * looper, where the loader's handler sets the bitmap on the view. A path with no file must leave
 * the view untouched.
 */
package com.umeng.fb.image;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.daldavel.screenrecored.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Bitmap shown(ImageView view) throws InterruptedException {
        assertTrue(AppHost.waitFor(() -> view.getDrawable() != null));
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void loadsTheImageScaledDownAndCachesIt() throws Exception {
        File file = folder.newFile("shot.png");
        // BitmapDecoder doubles the sample while 200 divided by it exceeds 60: 200 and then 100
        // are too wide, and a sample of 4 gives 50.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().load(file.getPath(), view, 60);
        Bitmap bitmap = shown(view);
        assertTrue(bitmap.getWidth() > 0 && bitmap.getWidth() <= 60);

        ImageView other = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().load(file.getPath(), other, 60);
        // The second view gets the cache hit, delivered through the handler, so the very same
        // Bitmap object is shown.
        assertSame(bitmap, shown(other));
    }

    @Test
    public void missingFileLeavesTheViewAlone() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // No file exists there, so load returns before tagging the view or starting a thread; the
        // wait and idle give any stray delivery a chance to show.
        ImageLoader.getInstance().load(new File(folder.getRoot(), "none.png").getPath(), view, 60);
        Thread.sleep(200);
        AppHost.idle();
        assertNull(view.getTag());
        assertNull(view.getDrawable());
    }
}
