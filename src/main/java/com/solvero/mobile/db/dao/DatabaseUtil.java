/*
 * Copies a database file bundled as a raw resource into the app's databases folder under the given
 * name. Each call overwrites any file already there, since the output stream is opened without
 * append. Errors at any step are printed and the method returns normally, so callers cannot tell
 * whether the copy succeeded.
 */
package com.solvero.mobile.db.dao;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.solvero.mobile.util.DroidPackageUtil;
import com.solvero.mobile.util.TogglableLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseUtil {

    public static void copyDatabase(Context context, int databaseSrcId, String targetName) {
        try {
            long start = System.currentTimeMillis();

            PackageInfo pkgInfo = DroidPackageUtil.getPackageInfo(context);
            String packageName = pkgInfo.packageName;
            // The path is built from the package name, giving data/data/<package>/databases/.
            String destPath = "data/data/" + packageName + "/databases/";

            String destFilename = destPath + targetName;
            File dir = new File(destPath);

            if (!dir.exists()) {

                // mkdir creates only the last directory, so the parent folders must already exist.
                dir.mkdir();
                TogglableLog.i("ReleaseDataBaseActivity", "dir made:" + destPath);
            } else {

                TogglableLog.i("ReleaseDataBaseActivity", "dir exist:" + destPath);
            }

            try {
                TogglableLog.i("ReleaseDataBaseActivity", "file not exist:" + destFilename);
                InputStream is = context.getResources().openRawResource(
                        databaseSrcId);

                int size = is.available();
                TogglableLog.i("ReleaseDataBaseActivity", "DATABASE_SIZE:" + 1);
                TogglableLog.i("ReleaseDataBaseActivity", "count:" + 0);
                int count = 0;

                FileOutputStream fos = new FileOutputStream(destFilename);
                byte[] buffer = new byte[1024];
                TogglableLog.i("ReleaseDataBaseActivity", "count:" + count);
                // read returns -1 at end of stream, ending the loop; each pass writes only the
                // count bytes just read, so a 2500-byte file is copied as 1024, 1024 and 452.
                while ((count = is.read(buffer)) > 0) {

                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
