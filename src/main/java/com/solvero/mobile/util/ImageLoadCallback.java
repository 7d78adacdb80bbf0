/*
 * Receives a loaded image with its URL, target view and raw bytes.
 */
package com.solvero.mobile.util;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadCallback {
	public void onLoadImageComplete(String url, View view, Bitmap bitmap, byte[] imgBuff);
}
