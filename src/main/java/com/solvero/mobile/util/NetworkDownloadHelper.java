/*
 * Downloads one URL into a file, resuming from downloadedCount with an HTTP Range request and
 * writing through a RandomAccessFile at that offset. run() does blocking network I/O; other
 * threads stop it by setting volatile flags that the read loop checks after every chunk. A Timer
 * reports progress and speed every interval milliseconds, and compeleteDownLoadHelper finishes
 * every run by cancelling the timer, firing callbacks for the set flags and closing the streams.
 */
package com.solvero.mobile.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkDownloadHelper implements Runnable{

    /** 下载地址*/
    private String downloadUrl;
    
    /** 保存地址*/
    private String savePath;
    
    /** 下载的文件大小*/
    private int contentLength;
    
    /** 下载的标记*/
    private String tag;
    
    /** 是否下载中*/
    private volatile boolean isDownloading;
    /**是否中断下载*/
    private volatile boolean isIntercept;
    /** 等待下载*/
    private volatile boolean isWait;
    /**是否关闭下载*/
    private volatile boolean isClose=false;
    /** 断线下载*/
    private volatile boolean isDisconnexion;
    
    /** 下载回调*/
    private DownloadProgressListener onDownloadProgressListener;
    
    /**下载间隔毫秒时间*/
	private long interval = 1000;
	
	/**已经下载了的长度*/
	volatile long downloadedCount;
	
	/**已经下载的临时长度*/
	long downloadedTempCount = 0;
	
	/**区间下载长度*/
	private long downloadedSizeInInterval;
	
	/**区间开始时间*/
	private long intervalStartTimeMillis;
	
	/**下载完成百分比*/
	int progress;
	
	/**下载速度(每秒)*/
	double speed;
	
    
    
    
    public String getDownloadUrl(){
    	return downloadUrl;
    }
    public void setDownloadUrl(String downloadUrl){
    	this.downloadUrl=downloadUrl;
    }
	public boolean isDownloading(){
    	return isDownloading;
    }
    public String getTag(){
    	return tag;
    }
    public void setTag(String tag){
    	this.tag=tag;
    }
    public String getSavePath(){
    	return savePath;
    }
    public void setOnDownloadProgressListener(DownloadProgressListener onDownloadProgressListener){
    	this.onDownloadProgressListener=onDownloadProgressListener;
    }
    public DownloadProgressListener getOnDownloadProgressListener(){
    	return onDownloadProgressListener;
    }
    public void setSavePath(String savePath){
    	this.savePath=savePath;
    }
    
    public int getContentLength(){
    	return contentLength;
    }
    public void setContentLength(int contentLength){
    	this.contentLength = contentLength;
    }
    
    public long getDownloadedCount() {
    	return downloadedCount;
    }
    /**
     * Set before run() to resume: the value is both the Range start and the file offset written
     * from.
     */
    public void setDownloadedCount(long downloadedCount) {
    	this.downloadedCount = downloadedCount;
    }
    
    public long getInterval(){
    	return interval;
    }
    
    /**
     * Period of the progress Timer in milliseconds; read when run() schedules it, so later changes
     * have no effect on that run.
     */
    public void setInterval(long interval){
    	this.interval = interval;
    }
    
    /**
     * Runs on the Timer thread. Progress is downloadedCount as a percentage of contentLength, and
     * speed is the bytes counted this interval per elapsed second; e.g. 250,000 of 1,000,000 bytes
     * gives 25, and 50,000 bytes in 500 ms gives 100,000 bytes/s.
     */
    private TimerTask intervalNotificationTask = new TimerTask() {
        
        @Override
        public void run() {
            if(isDownloading){
                if(contentLength!=0){
                    if(onDownloadProgressListener!=null){
                        // Once the count reaches the total no more progress is sent; completion
                        // comes from run() instead.
                        if(downloadedCount<contentLength){
                            progress=(int)(downloadedCount*1.0/contentLength*100);
                            speed=downloadedSizeInInterval*1.0/(System.currentTimeMillis()-intervalStartTimeMillis)*1000;
                            onDownloadProgressListener.onDownloadIntervalElapse(tag,speed, progress, downloadedCount, contentLength);
                            onDownloadProgressListener.onDownloadProgress(tag,speed, progress, downloadedCount, contentLength);
                        }                        
                    }
                    // Resetting the window here means each tick's speed covers only bytes since
                    // the previous tick, even when no listener is set.
                    downloadedSizeInInterval = 0;
                    intervalStartTimeMillis = System.currentTimeMillis();                    
                }
            }            
        }
    };

    @Override
    public void run() {
    	InputStream is=null;
    	RandomAccessFile accessFile=null;
    	Timer timer=null;
		try {
			isDownloading=true;
			URL url=new URL(downloadUrl);
			HttpURLConnection conn=(HttpURLConnection) url.openConnection();
			// Asks the server only for bytes from downloadedCount onward. A server that honours it
			// returns the remaining length below; one that answers 200 sends the whole file, which
			// is then written from the start.
			conn.setRequestProperty("RANGE", "bytes=" + downloadedCount + "-");
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				downloadedCount = 0;
			}
			// getContentLength gives the bytes in this response, or -1 if the server sent no
			// length.
			contentLength=conn.getContentLength();
			if(onDownloadProgressListener!=null){	
				// A true answer lets the download proceed; false reports full storage and writes
				// nothing.
				if (onDownloadProgressListener.isStorageSpaceFullHelper(contentLength)) {
					is=conn.getInputStream();
		            File file = new File(savePath);
		            File parent = file.getParentFile();
		            if(parent != null && !parent.exists()){
		        		parent.mkdirs();
		            }
		            if (!file.exists()) {
		        		file.createNewFile();
		    		}
		            accessFile = new RandomAccessFile(file, "rw");
		            accessFile.seek(downloadedCount);
		            progress=0;
		            byte[] buffer = new byte[1024];
		            int readnum=0;
		            intervalStartTimeMillis = System.currentTimeMillis();
		            // Turns the response length into the whole file's length; e.g. resuming at
		            // 400,000 with 600,000 bytes remaining gives 1,000,000 and a starting progress
		            // of 40.
		            contentLength=(int) (contentLength+downloadedCount);
		            progress=(int)((1.0*downloadedCount)/contentLength*100);
		            onDownloadProgressListener.onDownloadStart(tag,0,progress, downloadedCount, contentLength);
		    		timer=new Timer();		    			
		    		// The task is a single field object that cleanup cancels, and Timer refuses a
		    		// task already scheduled or cancelled, so one helper object can start only one
		    		// download.
		    		timer.schedule(intervalNotificationTask, 0, interval);
		            //循环下载
					while((readnum = is.read(buffer)) > 0){
						/* 增加下载计数*/
						downloadedSizeInInterval += readnum;
						downloadedCount += readnum;
						/* 判断手机内存状态*/
						try {								
							// A failed write reports full storage and sets isClose, which stops
							// the loop after this chunk.
							accessFile.write(buffer, 0, readnum);
						} catch (IOException e) {
							onDownloadProgressListener.onStorageSpaceFullHelper(tag);
							isClose = true;
						}
				        //等待，销毁，关闭，断线
						if (isIntercept || isWait || isDisconnexion || isClose) {
							// Breaking leaves readnum positive, so the completion callback below
							// is skipped and the download can later resume from downloadedCount.
							break;
						}
					}
					// 只有读到流末尾才算下载完成
					// downloadedCount is then the whole length, also when the server sent none.
					if (readnum <= 0) {
						isDownloading=false;
						onDownloadProgressListener.onDownloadComplete(tag, downloadedCount);
					}
				}
				else{
					onDownloadProgressListener.onStorageSpaceFullHelper(tag);
				}
		            }
		} catch (Exception e) {
			// Cleanup runs here before the exception callback and again in finally.
			compeleteDownLoadHelper(timer,is,accessFile);
			onDownloadProgressListener.onDownloadException(tag,0,progress, downloadedCount, contentLength,e);
		}finally{
			compeleteDownLoadHelper(timer,is,accessFile);
		}        
    }
    /**
     * Acts only while a download is running; isClose ends the loop without any pause, cancel or
     * disconnection callback.
     */
    public void closeDownLoadHelper()
	{
		if (isDownloading)
		{
			isDownloading = false;
			isClose = true;
		}
	}
    /**
     * Acts only while running; isIntercept makes cleanup fire onCancelHelper.
     */
    public void destroyDownLoadHelper()
	{
		if (isDownloading)
		{
			isDownloading = false;
			isIntercept = true;
		}
	}

	/**
	 * Sets its flag even when idle, so a later run() also stops after its first chunk until
	 * setWait(false) clears it; cleanup then fires onDownloadPauseHelper.
	 */
	public void waitDownLoadHelper()
	{
		isDownloading = false;
		isWait = true;
	}
	public void disconnetionDownLoadHelper()
	{
		isDownloading = false;
		isDisconnexion = true;
	}
	
	
    
    /**
     * Can fire more than one callback when several flags are set; isClose fires none. Stream close
     * errors are only printed.
     */
    public void compeleteDownLoadHelper(Timer timer,InputStream is,RandomAccessFile accessFile)
	{

		if(timer != null)
		{
			// purge drops cancelled tasks from the queue, and cancel stops the timer so no further
			// tick starts after cleanup.
			timer.purge();
			timer.cancel();
		}

		if (intervalNotificationTask != null)
		{
			intervalNotificationTask.cancel();
		}
		
		
		isDownloading = false;
		if (isWait)
		{
			onDownloadProgressListener.onDownloadPauseHelper(tag);
		}

		if (isIntercept)
		{
			onDownloadProgressListener.onCancelHelper(tag);
		}
		
		if (isDisconnexion)
		{
			onDownloadProgressListener.disconnectionDownloadPauseHelper(tag);
		}

		try
		{
			/** 释放资源*/
			if (is != null)
			{
				is.close();
			}

			if (accessFile != null)
			{
				accessFile.close();
			}
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	

    
    /** 下载进度回调*/
    public static interface DownloadProgressListener{
    	
    	/**
    	 * Asked with the response's length before anything is written; returning true means there
    	 * is room to download.
    	 */
    	public boolean isStorageSpaceFullHelper(int conentLength);
    	
    	public void onStorageSpaceFullHelper(String tag);
    	
    	/**下载暂停*/
    	public void onDownloadPauseHelper(String tag);
    	
    	/**下载销毁*/
    	public void onCancelHelper(String tag);
    	
    	/**开始延迟等待启动下载*/
    	public void onDownloadDelayStartHelper(String tag);
    	/**
         * 下载开始事件的回调
         * @param tag 下载的标记
         * @param speed 平均时速
         * @param progress 下载的百分比
         * @param downloadedCount 已经下载的大小
         * @param contentLength 需要下载的总大小
         */
        public void onDownloadStart(String tag,double speed,int progress,long downloadedCount,long contentLength) ;
        
        public void onDownloadIntervalElapse(String tag,double speed,int progress,long downloadedCount,long contentLength);
        
        public void onDownloadProgress(String tag,double speed,int progress,long downloadedCount,long contentLength);
       
        
        
        public void disconnectionDownloadPauseHelper(String tag);
        
        
    	public void onDownloadComplete(String tag,long length);
    	
    	public void onDownloadException(String tag,double speed,int progress,long downloadedCount,long contentLength,Exception e);
    	
    }
	public boolean isIntercept() {
        return isIntercept;
    }
    /**
     * A stop flag stays set until a setter like this clears it; the loop reads it after every
     * chunk.
     */
    public void setIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }
    public boolean isWait() {
        return isWait;
    }
    public void setWait(boolean isWait) {
        this.isWait = isWait;
    }
    public boolean isClose() {
        return isClose;
    }
    public void setClose(boolean isClose) {
        this.isClose = isClose;
    }
    public boolean isDisconnexion() {
        return isDisconnexion;
    }
    public void setDisconnexion(boolean isDisconnexion) {
        this.isDisconnexion = isDisconnexion;
    }
    /**
     * Changes only the flag read by the Timer task and isDownloading(); it does not stop the read
     * loop.
     */
    public void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }
    
    
}
