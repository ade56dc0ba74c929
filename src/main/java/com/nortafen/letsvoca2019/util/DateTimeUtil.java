/*
 * Formats epoch milliseconds as text using the default locale and time zone. It also tells whether
 * a timestamp fell on a calendar day earlier than today.
 */
package com.nortafen.letsvoca2019.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
	private static final String TAG = DateTimeUtil.class.getSimpleName();
	
	public static String simpleDateFormat(long milliseconds) {
		return toDateFormat(milliseconds, "yyyy.MM.dd");
	}
	
	public static String toDateFormat(long milliseconds) {
		return toDateFormat(milliseconds, "yyyy.MM.dd HH:mm:ss");
	}
	
	/**
	 * A new SimpleDateFormat is built on every call, so no formatter instance is shared between
	 * callers.
	 */
	public static String toDateFormat(long milliseconds, String format) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sf = new SimpleDateFormat(format);
		return sf.format(date);
	}
	
	/**
	 * Both the timestamp and today are cut to local midnight before comparing. A time of 23:59
	 * yesterday gives yesterday's midnight, which is earlier than today's, so the result is true.
	 * Any time today gives equal midnights, so the result is false. A future day also gives false.
	 */
	public static boolean isOldDay(long beforeMilliseconds) {
		ULog.i(null, TAG, "isOldDay beforeMilliseconds = " + toDateFormat(beforeMilliseconds));
		
		Calendar beforeCal = Calendar.getInstance();
		beforeCal.setTimeInMillis(beforeMilliseconds);
		beforeCal.set(Calendar.HOUR_OF_DAY, 0);
		beforeCal.set(Calendar.MINUTE, 0);
		beforeCal.set(Calendar.SECOND, 0);
		beforeCal.set(Calendar.MILLISECOND, 0);
		
		Calendar todayCal = Calendar.getInstance();
		todayCal.set(Calendar.HOUR_OF_DAY, 0);
		todayCal.set(Calendar.MINUTE, 0);
		todayCal.set(Calendar.SECOND, 0);
		todayCal.set(Calendar.MILLISECOND, 0);

		ULog.d(null, TAG, "beforeCal = " + toDateFormat(beforeCal.getTimeInMillis()));
		ULog.d(null, TAG, "todayCal = " + toDateFormat(todayCal.getTimeInMillis()));
		
		boolean result = false;
		// Calendar.after is strict, so equal days give false.
		if(todayCal.after(beforeCal)) {
			result = true;
			beforeCal.add(Calendar.DAY_OF_MONTH, 1);
			ULog.d(null, TAG, "new beforeCal = " + toDateFormat(beforeCal.getTimeInMillis()));
		}
		return result;
	}
}
