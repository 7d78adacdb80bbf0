/*
 * Loads images asynchronously on a three-thread pool, looking first in a shared RAM cache of soft
 * references, then in a file on external storage no older than an hour, then over HTTP. A found
 * image is posted as an ImageLoaderInfo message to a static Handler, whose onFindImage scales it
 * to the static height and calls the callback on the handler's thread. Images fetched from the
 * network are cached in RAM and written to the given file path.
 */
package com.solvero.mobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private int nThreads = 3;
	private ExecutorService mExecutorSrv;
	private Context mContext;
	// 消息
	private static final int MSG_FIND_IMAGE = 201;

	// 自动更新时间
	private static final int mRefreshTime = 60; // 60 minutes
	private static final int mConnTimeout = 5000;
	private static final int mReadTimeout = 7000;
	/**
	 * Static, so every ImageLoader instance shares it; keys are image URLs, and soft references
	 * let the VM reclaim bitmaps under memory pressure.
	 */
	private static ConcurrentHashMap<String, SoftReference<Bitmap>> mRamCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FIND_IMAGE:
				onFindImage(msg);
				break;
			}
		}
	};

	/**
	 * Target height in pixels for scaling in onFindImage; zero leaves bitmaps unscaled. Shared by
	 * all instances.
	 */
	public static float height=0;

	public ImageLoader(Context context) {
		mContext = context;
		mExecutorSrv = Executors.newFixedThreadPool(nThreads);
		// Constructing any loader empties the cache for all loaders.
		mRamCache.clear();
	}

	public void loadImage(String url, String fileName, View view,
			ImageLoadCallback callback) {
		// Returns at once; the callback fires later only if the image is found in RAM, in a fresh
		// file or in a 200 response.
		mExecutorSrv.submit(new LoadTask(url, fileName, view, callback));
	}

	public void cancel() {
	}

	/**
	 * RAM
	 * 
	 * @param filePath
	 * @return
	 */
	private Bitmap checkInRam(String filePath) {
		Bitmap mBmp = null;
		if (mRamCache.containsKey(filePath)) {
			SoftReference<Bitmap> sfBmp = mRamCache.get(filePath);
			mBmp = sfBmp.get();
			// The referent was collected, so the stale entry is dropped and the caller falls back
			// to disk or network.
			if (mBmp == null) {
				mRamCache.remove(filePath);
				mBmp = null;
			}
		}
		return mBmp;
	}

	/**
	 * 写入文件
	 * 
	 * @param mPath
	 *            文件全路径
	 * @param bmp
	 * @param format
	 *            Bitmap.CompressFormat.JPEG
	 */
	private class WriteBitmapToFile implements Runnable {
		private String mPath;
		private Bitmap mBmp;
		private Bitmap.CompressFormat mFormat;

		public WriteBitmapToFile(String path, Bitmap bmp,
				Bitmap.CompressFormat format) {
			mPath = path;
			mBmp = bmp;
			mFormat = format;
		}

		@Override
		public void run() {
			try {
				FileOutputStream fos = new FileOutputStream(mPath);
				mBmp.compress(mFormat, 100, fos);
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载图像的任务
	 */
	private class LoadTask implements Runnable {
		private String m_url;
		private String m_filePath;
		private View m_view;
		private ImageLoadCallback m_callback;
		private byte[] mImageBuffer;

		public LoadTask(String url, String fileName, View view,
				ImageLoadCallback callback) {
			m_url = url;
			m_view = view;
			m_callback = callback;
			m_filePath = fileName;
		}

		/**
		 * SD
		 * 
		 * @param filePath
		 * @return
		 */
		private Bitmap checkInSD(String filePath) {
			Bitmap mBmp = null;

			// 可能挂在未就绪
			if (!FileUtils.isSDReady()) {
				return null;
			}
			if (m_filePath == null) {
				return null;
			}
			try {
				if (FileUtils.isSDReady() || m_filePath != null) {
					// 确保父目录存在
					File fp = new File(FileUtils.getParentFolder(m_filePath));
					if (!fp.exists()) {
						fp.mkdirs();
					}
				}
				File fp = new File(m_filePath);
				if (fp.exists()) {
					// 获取文件日期
					long fileTime = fp.lastModified();
					long curTime = System.currentTimeMillis();

					long diffMillis = curTime - fileTime;
					// Age in whole minutes, absolute so a future timestamp also counts; e.g. a
					// file written 90 minutes ago gives 90, above mRefreshTime 60, so it is
					// deleted and the null result sends run to the network.
					long diffMinutes = Math.abs(diffMillis / 1000 / 60);
					if (diffMinutes > mRefreshTime) {
						// 删除无效文件
						fp.delete();
					} else {
						// A file that fails to decode yields null, which also falls through to the
						// network.
						mBmp = BitmapFactory.decodeFile(fp.getPath());
						if (mBmp != null) {
							return mBmp;
						}
					}
				}
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		public void run() {
			// A URL rejected by checkURL gets no callback at all.
			if (NetworkUtils.checkURL(m_url)) {
				Bitmap mBmp = checkInRam(m_url);
				if (mBmp != null) {
					Message msg = mHandler.obtainMessage(MSG_FIND_IMAGE,
							new ImageLoaderInfo(m_url, m_view, mBmp,
									m_callback, mImageBuffer));
					mHandler.sendMessage(msg);
				} else {
					mBmp = checkInSD(m_filePath);
					if (mBmp != null) {
						if (!mRamCache.containsKey(m_url)) {
							mRamCache.put(m_url, new SoftReference<Bitmap>(mBmp));
						}
						// mImageBuffer belongs to this task, so it holds this image's file.
						if (mImageBuffer == null) {
							mImageBuffer = FileUtils
									.readByte(mContext, m_filePath);
						}
						Message msg = mHandler.obtainMessage(MSG_FIND_IMAGE,
								new ImageLoaderInfo(m_url, m_view, mBmp,
										m_callback, mImageBuffer));
						mHandler.sendMessage(msg);
					} else {
						try {
							URL mURL = new URL(m_url);
							HttpURLConnection mConn = (HttpURLConnection) mURL
									.openConnection();
							mConn.setConnectTimeout(mConnTimeout);
							mConn.setReadTimeout(mReadTimeout);
							mConn.connect();
							// Any status other than 200, or an I/O error, ends the task without a
							// callback.
							if (mConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
								mImageBuffer = StreamUtil
										.readBytesFromStream(mConn
												.getInputStream());
								mBmp = BitmapFactory.decodeByteArray(
										mImageBuffer, 0, mImageBuffer.length);
								if (!mRamCache.containsKey(m_url)) {
									mRamCache.put(m_url,
											new SoftReference<Bitmap>(mBmp));
								}
								// A null or blank file path skips the disk copy; the image is
								// still cached and delivered.
								if (m_filePath != null && !m_filePath.trim().isEmpty()) {
									FileUtils.writeFile(mImageBuffer,
											m_filePath);
								}
								Message msg = mHandler.obtainMessage(
										MSG_FIND_IMAGE, new ImageLoaderInfo(m_url,
												m_view, mBmp, m_callback,
												mImageBuffer));
								mHandler.sendMessage(msg);
								mConn.disconnect();
							} else {
								mConn.disconnect();
							}
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}


	private static Bitmap bitmapMatrix(Bitmap bmp){
		if (height!=0 && bmp!=null) {
			// Scales width and height by the same factor to reach the target height; e.g. height
			// 200 and a bitmap 300 wide by 400 high give scale 0.5 and a 150 by 200 copy.
			float scale = height/bmp.getHeight();
			Matrix matrix = new Matrix();  
	        matrix.postScale(scale,scale); //长和宽放大缩小的比例  
	        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true); 
		}
		return bmp;
	}
	private static void onFindImage(Message msg) {
		if (msg != null) {
			ImageLoaderInfo info = (ImageLoaderInfo) msg.obj;
			// Scaling happens only when a callback is present, on the handler's thread.
			if (info.m_callback != null) {
				info.m_bmp=bitmapMatrix(info.m_bmp);
				info.m_callback.onLoadImageComplete(info.m_url, info.m_view,
						info.m_bmp, info.m_buffer);
			}
		}
	}
	
	/**
	 * 加载类销毁的,回收bitmap
	 */
	public void onDestory(Bitmap bmp){
		// recycle frees the pixel memory; a recycled bitmap can no longer be drawn.
		if(bmp!=null){
			bmp.recycle();
		}
	}
}
