/*
 * Turns a static image into a single-frame GIF: fetches bytes from a URL or takes them directly,
 * decodes them to a Bitmap and feeds that one frame to AnimatedGifEncoder, returning the encoded
 * bytes, or null on any failure.
 */
package com.solvero.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtil
{
	/**
	 * The network read blocks the calling thread and uses the connection's default timeouts; a
	 * null URL or an I/O error yields null.
	 */
	public static byte[] staticImage2GifByte(String url)
	{
		byte[] gifByteBuffer = null;
		
		if (url != null)
		{
			try
			{
				URL mURL = new URL(url);
				URLConnection mConn = mURL.openConnection();
				InputStream input = mConn.getInputStream();
				
				byte[] imageByteBuffer = StreamUtil.readBytesFromStream(input);
				gifByteBuffer = staticImageByte2GifByte(imageByteBuffer);
				
			}catch (MalformedURLException e){
				e.printStackTrace();
			}catch (IOException e){
				e.printStackTrace();
			}
		}
		
		return gifByteBuffer;
		
	}
	
	
	/**
	 * 将静态图片的byte[]转换成 GIF的二进制
	 * @param imageByteBuffer
	 * @return
	 */
	public static byte[] staticImageByte2GifByte(byte[] imageByteBuffer)
	{
		byte[] gifByteBuffer = null;
		
		if (imageByteBuffer != null )
		{
			try
			{
				AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
				gifEncoder.setRepeat(1);
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// start must precede addFrame, and finish writes the trailer before the stream is
				// read back.
				gifEncoder.start(baos);
				
				Bitmap bmp = BitmapFactory.decodeByteArray(imageByteBuffer, 0, imageByteBuffer.length);
				gifEncoder.addFrame(bmp);
				gifEncoder.finish();
				
				gifByteBuffer = baos.toByteArray();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		
		return gifByteBuffer;
		
	}
	

}
