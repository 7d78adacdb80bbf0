/*
 * Checks ImageLoader's two shortcuts through the bitmap and bytes its callback hands over. Loading
 * the same URL and save path again must give back the very Bitmap object of the first load. With
 * external storage mounted, a file already at the save path must come back as its own bytes.
 */
package com.solvero.mobile.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import com.solvero.driver.DriverTestBase;

public class ImageLoaderTest extends DriverTestBase {

    @Test
    public void aLoadAgainComesFromMemoryAndAFileOnSdGivesItsOwnBytes() throws Exception {
        // Images come from the test server under /download/. The server.ip system property names
        // the host, with loopback as the default.
        String images = "http://" + System.getProperty("server.ip", "127.0.0.1") + "/download/";
        File dir = phone.app().getCacheDir();
        List<Object[]> got = new ArrayList<>(); // bitmap and bytes of each callback
        ImageLoadCallback callback = (url, view, bitmap, bytes) -> got.add(new Object[] {bitmap, bytes});
        ImageLoader loader = new ImageLoader(phone.app());
        loader.loadImage(images + "a.png", new File(dir, "a.png").getPath(), null, callback);
        assertTrue(phone.until(3000, () -> got.size() == 1));
        loader.loadImage(images + "a.png", new File(dir, "a.png").getPath(), null, callback);
        assertTrue(phone.until(3000, () -> got.size() == 2));
        // assertSame compares identity. The second callback must therefore carry the first load's
        // Bitmap object itself, not a second decode of the same image.
        assertSame(got.get(0)[0], got.get(1)[0]);

        // Mounted is set only now, so that b.png's load takes the branch that reads an existing
        // file from storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] b = "b's image".getBytes();
        // These bytes are plain text, not a PNG. Getting them back unchanged shows that they came
        // from this file and not from the server.
        Files.write(new File(dir, "b.png").toPath(), b);
        loader.loadImage(images + "b.png", new File(dir, "b.png").getPath(), null, callback);
        assertTrue(phone.until(3000, () -> got.size() == 3));
        assertArrayEquals(b, (byte[]) got.get(2)[1]);
    }
}
