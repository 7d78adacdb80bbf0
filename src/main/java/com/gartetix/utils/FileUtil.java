/*
 * Turns a byte count into a readable size string in GB, MB, KB or B, using 1024-based units and
 * one decimal place.
 */
package com.gartetix.utils;

public class FileUtil {
	public static String getSizeStr(long fileLength) {
		try {
			final long SIZE_GB = 1073741824;
			final long SIZE_MB = 1048576;
			final long SIZE_KB = 1024;
			
			String strFileLength;
			if (fileLength >= SIZE_GB) {
				strFileLength = Math
						.round(10 * fileLength / (double) SIZE_GB) / 10.0F
						+ " GB";
			} else if (fileLength >= SIZE_MB) {
				strFileLength = Math
						.round(10 * fileLength / (double) SIZE_MB) / 10.0F
						+ " MB";
			} else if (fileLength >= SIZE_KB) {
				// Rounds to one decimal place: 1536 bytes gives round(10*1536/1024.0)=15, then
				// 15/10.0F, so "1.5 KB".
				strFileLength = Math
						.round(10 * fileLength / (double) SIZE_KB) / 10.0F
						+ " KB";
			} else if (fileLength >= 0) {
				strFileLength = fileLength + " B";
			} else {
				// Negative lengths are reported as "0 B".
				strFileLength = "0 B";
			}
			return strFileLength;
		} catch (Exception e) {
			e.printStackTrace();
			return "0 B";
		}
	}
}
