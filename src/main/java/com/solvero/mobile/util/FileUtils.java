package com.solvero.mobile.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers on plain paths.
 */
public class FileUtils {

    /**
     * Whether external storage is mounted for reading and writing.
     */
    public static boolean isSDReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getParentFolder(String path) {
        return new File(path).getParent();
    }

    /**
     * The file's bytes, or null when it cannot be read.
     */
    public static byte[] readByte(Context context, String path) {
        try {
            return StreamUtil.readBytesFromStream(new FileInputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bytes to path, creating its folders; failures are only printed.
     */
    public static void writeFile(byte[] bytes, String path) {
        createParentFile(path);
        try {
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(bytes);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the folders above path.
     */
    public static void createParentFile(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    public static boolean checkFileExists(String path) {
        return path != null && new File(path).exists();
    }
}
