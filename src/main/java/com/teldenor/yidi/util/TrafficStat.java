/*
 * Tracks how many bytes this app's uid has received and sent, and keeps running totals in a
 * TrafficStatInfo stored through SPUtils. enableAutoCollectStat runs collect immediately and then
 * every COLLECT_SPAN milliseconds on a Timer thread. Each run adds the growth since the last
 * stored counter readings to the totals. clearTrafficInfo stores zero totals, with the current
 * counters as the new baseline.
 */
package com.teldenor.yidi.util;

import android.content.Context;
import android.net.TrafficStats;

import com.solvero.mobile.util.DroidPackageUtil;
import com.solvero.mobile.util.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TrafficStat {
	private static TrafficStat trafficStat;
	private Context context;
	private Timer timer;
	/**
	 * 1000 * 10 is 10000 ms, so collection runs every 10 seconds.
	 */
	private static transient int COLLECT_SPAN = 1000 * 10;
	/**
	 * The first context passed is the one kept. Later calls return the same instance and ignore
	 * their argument.
	 */
	public static TrafficStat getInstance(Context context) {
		if (trafficStat == null){
			trafficStat = new TrafficStat(context);
		}
		return trafficStat;
	}

	private TrafficStat(Context context) {
		this.context = context;
	}

	public void enableAutoCollectStat() {
		// Cancelling the previous timer keeps repeated calls from running two collectors at once.
		if(timer != null){
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				collect();
			}
		}, 0, COLLECT_SPAN);
	}

	public TrafficStatInfo getTrafficStatInfo(){
		return SPUtils.get(TrafficStatInfo.class);
	}

	public synchronized void clearTrafficInfo() {
		int uid = DroidPackageUtil.getRunningProcessInfo(context).uid;
		clearTrafficInfo(TrafficStats.getUidRxBytes(uid), TrafficStats.getUidTxBytes(uid));
	}

	/**
	 * The new TrafficStatInfo starts with zero totals, and rx and tx become the baseline that
	 * later deltas are measured from.
	 */
	void clearTrafficInfo(long rx, long tx) {
		TrafficStatInfo i = new TrafficStatInfo();
		i.lastRxByte = rx;
		i.lastTxByte = tx;
		SPUtils.put(i);
	}

	void collect(long receivedBytesFromTrafficStat, long sendBytesFromTrafficStat) {
		// A reading that is zero or negative on either side is skipped. TrafficStats returns -1
		// (UNSUPPORTED) when it cannot report.
		if(!(receivedBytesFromTrafficStat > 0 && sendBytesFromTrafficStat > 0)){
			return;
		}
		TrafficStatInfo lastInfo = SPUtils.get(TrafficStatInfo.class);
		if(lastInfo == null){
			lastInfo = new TrafficStatInfo();
		}

		// 判断重启与否：根据当前的流量比上次记录的小来判定
		if (receivedBytesFromTrafficStat < lastInfo.lastRxByte) {
			lastInfo.lastRxByte = 0;
		}
		if (sendBytesFromTrafficStat < lastInfo.lastTxByte) {
			lastInfo.lastTxByte = 0;
		}

		long deltaRx = receivedBytesFromTrafficStat - lastInfo.lastRxByte;
		long deltaTx = sendBytesFromTrafficStat - lastInfo.lastTxByte;

		lastInfo.totalRxByte += deltaRx;
		lastInfo.totalTxByte += deltaTx;
		lastInfo.lastRxByte = receivedBytesFromTrafficStat;
		lastInfo.lastTxByte = sendBytesFromTrafficStat;
		SPUtils.put(lastInfo);
	}

	/**
	 * Synchronized with clearTrafficInfo, so a timer run and a clear cannot interleave their
	 * read-modify-write of the stored info.
	 */
	synchronized void collect() {
		int uid = DroidPackageUtil.getRunningProcessInfo(context).uid;
		long received = TrafficStats.getUidRxBytes(uid);
		long send = TrafficStats.getUidTxBytes(uid);
		collect(received, send);
	}

	public static class TrafficStatInfo {
		public long totalRxByte;
		public long totalTxByte;
		/**
		 * The last readings are private, but the outer class still reads and writes them directly.
		 */
		private long lastRxByte;
		private long lastTxByte;
	}
}
