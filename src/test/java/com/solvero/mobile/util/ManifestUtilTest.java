/*
 * Checks that ManifestUtil.readMeta gives null for a key when the package's manifest, here
 * Robolectric's test application, declares no meta-data.
 */
package com.solvero.mobile.util;

import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestUtilTest {

    @Test
    public void aPackageWithoutMetaDataGivesNull() {
        Application app = RuntimeEnvironment.getApplication(); // its manifest declares no meta-data
        assertNull(ManifestUtil.readMeta(app, app.getPackageName(), "channel"));
    }
}
