/*
 * Converts between epoch timestamps and date or time text, formatting through shared static
 * SimpleDateFormat patterns in the default time zone. Overloads taking int read seconds, those
 * taking long read milliseconds. The parsing methods print a ParseException and return null
 * instead of throwing. The remaining helpers derive local midnight, whole days from milliseconds,
 * and seconds from days or hours.
 */
package com.solvero.mobile.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	private static DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private static DateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
	private static DateFormat sdfDateTime = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static DateFormat sdfChineseDateTime = new SimpleDateFormat(
	        "yyyy年MM月dd日 HH:mm:ss");
	private static DateFormat sdfChineseShortDateTime = new SimpleDateFormat(
        "MM月dd日 HH:mm");

	/**
	 * Local midnight of today: the hour, minute, second and millisecond fields of the current
	 * calendar are zeroed while the date is kept.
	 */
	public static long getZeroTimeMillis() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	public static String getDateString(Date date) {
		if (date == null) {
			return null;
		}
		return sdf.format(date);
	}

	public static int getDayByMilliSecond(long millis) {
		// Integer division truncates toward zero: 90,000,000 ms is about 1.04 days and yields 1.
		long days = millis / (1000 * 60 * 60 * 24);
		return (int) days;
	}

	public static String getDateString(long time) {
		Date date = new Date(time);
		return sdf.format(date);
	}

	public static String getDateString(int time) {

		// Multiplying by 1000L widens to long first; int arithmetic would overflow for any seconds
		// value above about 2,147,483.
		Date date = new Date(time * 1000L);
		return sdf.format(date);
	}

	public static String getDateTimeString(int time) {

		Date date = new Date((long) time * 1000);
		return sdfDateTime.format(date);
	}
	
	public static String getChineseDateTimeString(int time) {
        Date date = new Date((long) time * 1000);
        return sdfChineseDateTime.format(date);
    }

	public static String getChineseShortDateTimeString(int time) {
		Date date = new Date((long) time * 1000);
		return sdfChineseShortDateTime.format(date);
	}
	
	public static String getChineseDateTimeString(Date date) {
        return sdfChineseDateTime.format(date);
	}

	public static String getDateTimeString(Date date) {
		if (date == null) {
			return null;
		}
		return sdfDateTime.format(date);
	}

	public static String getTimeString(long time) {

		Date date = new Date(time);
		return sdfTime.format(date);
	}

	public static String getTimeString(int time) {

		Date date = new Date(time * 1000L);
		return sdfTime.format(date);
	}

	/**
	 * 将日期格式的字符串转换成长整型的字符串
	 * 
	 * @param user_time
	 * @return
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		// This local pattern shadows the static field and expects slashes, so "yyyy-MM-dd" text
		// fails to parse; the result is seconds since the epoch, as a string.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			re_time = String.valueOf(l / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return re_time;
	}

	/**
	 * 将日期格式的字符串转换成日期
	 * 
	 * @param format
	 *            如"yyyy/MM/dd HH:mm:ss"
	 * @param timeStr
	 *            如 "2009/7/17 13:30:10"
	 * @return
	 */
	public static Date getTime(String format, String timeStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date d;
		Date date = null;
		try {
			d = sdf.parse(timeStr);
			long l = d.getTime();
			date = new Date(l);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * 
	 * @param cc_time
	 * @return
	 */
	public static String getStrTime(String cc_time) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		// 例如：ccc_time=1291778220
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L)); // 时间戳乘1000，并传入
		// java.util.Date()构造函数

		return re_StrTime;
	}

	// Result is in seconds.
	public static long getMilliByDay(int days) {
		// One day is 86400 seconds; the long literal keeps large day counts from overflowing int.
		return 86400L * days;
	}

	// Result is in seconds.
	public static long getMilliByHour(int hours) {
		return 3600L * hours;
	}
}
