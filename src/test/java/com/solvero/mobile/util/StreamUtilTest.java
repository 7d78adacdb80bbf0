/*
 * Checks that StreamUtil's copies leave no file behind when they cannot succeed. One case is an
 * asset that the Robolectric application does not have. The other is a target whose parent folder
 * does not exist, where the write must also not throw.
 */
package com.solvero.mobile.util;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StreamUtilTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aMissingAssetLeavesNoEmptyCopy() {
        // Neither the databases folder nor the file exists under the temporary root before the
        // copy.
        File to = new File(dir.getRoot(), "databases/copy.db");
        StreamUtil.copyAssetFile(RuntimeEnvironment.getApplication(), "no-such-asset.db", to.getPath());
        assertFalse(to.exists());
    }

    @Test
    public void aFileInAMissingFolderIsNotWrittenAndNothingThrows() {
        File to = new File(dir.getRoot(), "missing/file");
        // Nothing catches around this call, so the test would fail if writeStream2File let an
        // exception out.
        StreamUtil.writeStream2File(new ByteArrayInputStream(new byte[] {1, 2, 3}), to.getPath());
        assertFalse(to.exists());
    }
}
