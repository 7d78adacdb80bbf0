/*
 * Formats an order's order_time (seconds since the epoch) as a day label plus a clock time, for
 * display.
 */
package com.teldenor.yidi.util;

import com.teldenor.yidi.model.OrderInfo;
import com.solvero.mobile.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;

public class StringUtil {
	/**
	 * <p>
	 * 获取订单开始时间string
	 * </p>
	 * 
	 * @param order
	 * @return
	 */
	public static String getStartTimeStr(OrderInfo order) {
		DateTime todayZero = new DateTime(TimeUtil.getZeroTimeMillis());
		DateTime tomorrowZero = new DateTime(todayZero).plusDays(1);
		DateTime theDayAfterTommorrowZero = new DateTime(todayZero).plusDays(2);

		// The seconds go through Integer.parseInt and are then multiplied by the long literal
		// 1000l. The int value is therefore capped at 2147483647 seconds, but the millisecond
		// product cannot overflow.
		Date serviceStartTime = new Date(Integer.parseInt(order.order_time) * 1000l);

		// 日期 "明天15点50"
		String dateString;
		// Both comparisons are strict, so a time exactly at one of the zero points falls through
		// to the month-and-day label. For example, 15:50 on the day after todayZero gives
		// "明天15点50分".
		if (serviceStartTime.after(todayZero.toDate()) && serviceStartTime.before(tomorrowZero.toDate())) {
			dateString = "今天";
		} else if (serviceStartTime.after(tomorrowZero.toDate()) && serviceStartTime.before(theDayAfterTommorrowZero.toDate())) {
			dateString = "明天";
		} else {
			dateString = new SimpleDateFormat("M月d日").format(serviceStartTime);
		}
		// "H点m分" does not pad the minutes, so 9:05 becomes "9点5分".
		return dateString + new SimpleDateFormat("H点m分").format(serviceStartTime);
	}
	/**
	 * Uses the same day labels as getStartTimeStr, but puts the clock time first.
	 */
	public static String getStartTimeStrWithNewLine(OrderInfo order) {
		DateTime todayZero = new DateTime(TimeUtil.getZeroTimeMillis());
		DateTime tomorrowZero = new DateTime(todayZero).plusDays(1);
		DateTime theDayAfterTommorrowZero = new DateTime(todayZero).plusDays(2);

		Date serviceStartTime = new Date(Integer.parseInt(order.order_time) * 1000l);

		String dateString;
		if (serviceStartTime.after(todayZero.toDate()) && serviceStartTime.before(tomorrowZero.toDate())) {
			dateString = "今天";
		} else if (serviceStartTime.after(tomorrowZero.toDate()) && serviceStartTime.before(theDayAfterTommorrowZero.toDate())) {
			dateString = "明天";
		} else {
			dateString = new SimpleDateFormat("M月d日").format(serviceStartTime);
		}
		// "H:mm" pads the minutes, so 9:05 gives "9:05", with the day label on a second line.
		return new SimpleDateFormat("H:mm").format(serviceStartTime) + "\n" + dateString;
	}
}
