/*
 * Carries one load result from a worker thread to the handler in ImageLoader, which may replace
 * m_bmp with a scaled copy.
 */
package com.solvero.mobile.util;

import android.graphics.Bitmap;
import android.view.View;

public class ImageLoaderInfo {
	public String m_url;
	public Bitmap m_bmp;
	public View m_view;
	public byte[] m_buffer;
	public ImageLoadCallback m_callback;
	
	public ImageLoaderInfo(
			String url,
			View view,
			Bitmap bmp,
			ImageLoadCallback callback,
			byte[] buff){
		
		m_url = url;
		m_view = view;
		m_bmp = bmp;
		m_buffer = buff;
		m_callback = callback;
	}

}
