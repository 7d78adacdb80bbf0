package com.solvero.mobile.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utilities for stream.
 * 
 */
public class StreamUtil
{
    /**
     * Read bytes from stream.
     * 
     * @param is
     *            Input stream.
     * @return The byte array.
     */
    public static byte[] readBytesFromStream(InputStream is) {
	// Returns null for a null stream and when a read fails; an empty stream gives an empty array,
	// not null.
	byte[] resultBytes = null;

	if (null == is) {
	    return resultBytes;
	}
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	int i;
	try {
	    // read() returns -1 only at end of stream, so every byte value from 0 to 255 is copied.
	    while ((i = is.read()) != -1) {
		baos.write(i);
	    }
	    resultBytes = baos.toByteArray();
	    baos.close();
	    // Closes the caller's stream after a full read, so it cannot be reused afterwards.
	    is.close();
	} catch (IOException e) {
	    e.printStackTrace();
	    resultBytes = null;
	}

	return resultBytes;
    }
    
    /**
     * Write data in the input stream to the specified file.
     * 
     * @param is input stream.
     * @param filePath File path.
     */
    public static void writeStream2File(InputStream is, String filePath)
    {
        // Both streams are closed in the finally block, so the caller hands over ownership of is.
        OutputStream myOutput = null;
        try
        {
            myOutput = new FileOutputStream(filePath);
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }

        byte[] buffer = new byte[1024];
        int length;
        try
        {
            // read(byte[]) returns 0 only for a zero-length buffer, so with this 1024-byte buffer
            // the loop ends only at end of stream. Nothing is copied when the file did not open.
            while(myOutput != null && (length = is.read(buffer)) > 0)
            {
                myOutput.write(buffer, 0, length);
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(myOutput != null)
                {
                    myOutput.flush();
                    myOutput.close();
                }
                is.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Copy file from asset directory to the given path.
     * 
     * @param context
     *            Application context.
     * @param srcPath
     *            Source file path in asset directory.
     * @param destPath
     *            Destination file path.
     */
    public static void copyAssetFile(Context context, String srcPath, String destPath)
    {
        // Keeps any existing destination file instead of overwriting it.
        copyAssetFile(context, srcPath, destPath, false);
    }

    /**
     * Copy file from asset directory to the given path.
     * 
     * @param context
     *            Application context.
     * @param srcPath
     *            Source file path in asset directory.
     * @param destPath
     *            Destination file path.
     * @param isCover
     *            Cover the destination file.
     */
    public static void copyAssetFile(Context context, String srcPath, String destPath, boolean isCover)
    {
        // A null argument makes the call do nothing.
        if(context == null || srcPath == null || destPath == null)
        {
            return;
        }

        AssetManager am = context.getAssets();
        
        File targetFile = new File(destPath);
        
        // A missing destination gets its parent path through FileUtils and then an empty file; an
        // existing one is kept unless isCover is true.
        if(!targetFile.exists())
        {
            try
            {
                FileUtils.createParentFile(targetFile.getAbsolutePath());
                targetFile.createNewFile();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        else if(!isCover)// Target file exists and not need to cover it.
        {
            return;
        }

        OutputStream os = null;
        try
        {
            // FileOutputStream truncates an existing file, so with isCover the old contents are
            // replaced, not appended to.
            os = new FileOutputStream(targetFile);
        }
        catch(FileNotFoundException e1)
        {
            e1.printStackTrace();
        }
        byte[] b = new byte[1024];
        int r;

        InputStream is = null;
        try
        {
            is = am.open(srcPath);
        }
        catch(IOException e1)
        {
            e1.printStackTrace();
            // No such asset: the target is not left empty for later calls to keep.
            targetFile.delete();
        }

        try
        {
            while(is != null && os != null && (r = is.read(b)) != -1)
            {
                os.write(b, 0, r);
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Closes the file stream and the asset stream, which were both opened by this
                // method.
                if(os != null)
                {
                    os.close();
                }
                if(is != null)
                {
                    is.close();
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
