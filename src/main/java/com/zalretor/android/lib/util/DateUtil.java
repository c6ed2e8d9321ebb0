/*
 * Static helpers that turn Unix timestamps into display strings, parse date strings back into
 * numbers, and describe elapsed or remaining time. Most methods take seconds, but getDate also
 * accepts milliseconds, and getDateStr takes milliseconds only. Methods that take seconds mostly
 * pass them through getDate, which scales them to milliseconds. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between calls or threads.
 */
package com.zalretor.android.lib.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static int DATE_LONG_SECOND = 1;
	public static int DATE_LONG_MILLSECOND = 2;

	public static String DATE_FORMAT_Y_M_D = "yyyy-MM-dd";
	public static String DATE_FORMAT_Y_M_D_H_M_S_24 = "yyyy-MM-dd HH:mm:ss";
	public static String DATE_FORMAT_M_D_H_M_S_24 = "MM-dd HH:mm:ss";
	public static String DATE_FORMAT_M_D = "MM-dd";
	public static String DATE_FORMAT_Y_M_D_H_M_S_12 = "yyyy-MM-dd hh:mm:ss";
	public static String DATE_FORMAT_H_M_S_24 = "HH:mm:ss";

	private static final int MINUTE_SECOND = 60;
	private static final int HOUR_SECOND = 60 * 60;


	static String format = "yyyy-MM-dd HH:mm:ss";

	public static String getDateFormatYYMMDDHHMMSS(long timestamp, int longType) {
		Date date = getDate(timestamp, longType);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_Y_M_D_H_M_S_24);
		return simpleDateFormat.format(date);
	}

	/**
	 * Treats timestamp as seconds; the output holds only the date, as yyyy-MM-dd.
	 */
	public static String getDateFormatYYMMDDHH(long timestamp) {
		Date date = new Date(timestamp * 1000l);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_Y_M_D);
		return simpleDateFormat.format(date);
	}

	/**
	 * Scales to milliseconds only when longType equals DATE_LONG_SECOND; any other value,
	 * including DATE_LONG_MILLSECOND, is used as milliseconds unchanged.
	 */
	public static Date getDate(long timestamp, int longType) {
		if (longType == DATE_LONG_SECOND) {
			timestamp *= 1000;
		}

		return new Date(timestamp);
	}

	/**
	 * Seconds in; an earlier year yields just the year, an earlier day this year yields MM-dd,
	 * today yields HH:mm:ss, and a later date keeps the initial just-now label.
	 */
	public static String getDateFormat(long timestamp) {
		Date date = getDate(timestamp, DATE_LONG_SECOND);
		Date nowDate = new Date(System.currentTimeMillis());

		String strValue = "刚刚";
		// getYear counts years since 1900, hence the added 1900 when printing it.
		if (date.getYear() < nowDate.getYear()) {
			strValue = String.valueOf(date.getYear() + 1900);
		} else if (date.getYear() == nowDate.getYear()
				&& (date.getMonth() < nowDate.getMonth() || (date.getMonth() == nowDate.getMonth() && date.getDate() < nowDate
						.getDate()))) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_M_D);
			strValue = simpleDateFormat.format(date);
		} else if (date.getYear() == nowDate.getYear() &&
				date.getMonth() == nowDate.getMonth() &&
				date.getDate() == nowDate.getDate()) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_H_M_S_24);
			strValue = simpleDateFormat.format(date);
		}
		return strValue;
	}

	/**
	 * @param millsecond 毫秒
	 * @return mm:ss
	 */
	public static String getTimeStrByMillsecond(int millsecond) {
		// Example: 125000 ms gives 125 s, split into 2 min 5 s and printed as 02:05; under one
		// second returns 00:00, and minutes above 99 print unpadded.
		int second = millsecond / 1000;
		if (second <= 0) {
			return "00:00";
		}

		int minSecond = 0;

		if (second >= MINUTE_SECOND) {
			minSecond = second / MINUTE_SECOND;
			second = second - minSecond * MINUTE_SECOND;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(minSecond > 9 ? minSecond + "" : "0" + minSecond).append(":")
				.append(second > 9 ? second + "" : "0" + second);

		return sb.toString();
	}

	/**
	 * Seconds in; the gap to now picks minutes-ago under an hour, hours-ago under a day, then
	 * MM-dd within this year or yyyy-MM-dd otherwise; a future time gives a negative gap and so
	 * the just-now label.
	 */
	public static String getCommentTime(long timestamp) {
		long currentTime = System.currentTimeMillis();
		Date date = getDate(timestamp, DATE_LONG_SECOND);
		Date nowDate = new Date(System.currentTimeMillis());

		long intervalMill = currentTime - timestamp * 1000;
		if (intervalMill < 60 * 1000) {
			return "刚刚";
		} else if (intervalMill >= 60 * 1000 && intervalMill < 60 * 60 * 1000) {
			// Integer division truncates, so a 150000 ms gap reports 2 minutes.
			return intervalMill / (60 * 1000) + "分钟前";
		} else if (intervalMill >= 60 * 60 * 1000 && intervalMill < 60 * 24 * 60 * 1000) {
			return intervalMill / (60 * 60 * 1000) + "小时前";
		} else if (intervalMill >= 24 * 60 * 60 * 1000 && date.getYear() == nowDate.getYear()) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_M_D);
			return simpleDateFormat.format(date);
		} else {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_Y_M_D);
			return simpleDateFormat.format(date);
		}
	}

	/**
	 * Parses with the static format field and returns seconds; a null or unparsable string falls
	 * back to the current time in seconds instead of failing.
	 */
	public static long date2TimeStamp(String date) {
	 	long timestamp=0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			timestamp = sdf.parse(date).getTime() / 1000;
			return timestamp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * @param remainTime 单位秒
	 * @return 剩余时间描述
	 */
	public static String getRemainTime(int remainTime) {
		// remainTime is in seconds; minSencond holds total minutes, hour the leftover minutes,
		// hourSencond total hours, day the leftover hours and daySencond whole days. Example: 3725
		// s gives 1 hour 2 minutes, 90000 s gives 1 day 1 hour.
		StringBuilder sb = new StringBuilder();
		sb.append("剩余");
		int second = remainTime % 60;
		int minSencond = remainTime / 60;

		// 不满1分钟
		if (minSencond <= 0) {
			sb.append("1分钟结束");
			return sb.toString();
		}

		int hour = minSencond % 60;
		int hourSencond = minSencond / 60;

		// 不满1小时
		if (hourSencond <= 0) {
			// Under an hour, leftover seconds round the minutes up: 125 s reports 3 minutes while
			// 120 s reports 2.
			if (second > 0) {
				sb.append("0小时").append(hour + 1).append("分钟");
			} else {
				sb.append("0小时").append(hour).append("分钟");
			}
			return sb.toString();
		}

		int day = hourSencond % 24;
		int daySencond = hourSencond / 24;

		// 不满一天
		if (daySencond <= 0) {
			sb.append(day).append("小时").append(hour).append("分钟结束");
			return sb.toString();
		}

		sb.append(daySencond).append("天").append(day).append("小时结束");

		return sb.toString();
	}

	/**
	 * Returns milliseconds, unlike date2TimeStamp which returns seconds; empty input or a parse
	 * failure yields 0.
	 */
	public static long getTimeFromStr(String dateStr) {
		if ( TextUtils.isEmpty(dateStr) ) {
			return 0L;
		}

		Date oldDate;
		long oldTime = 0L;
		Calendar calendar = Calendar.getInstance();
		 try {
			 oldDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);
			 calendar.setTime(oldDate);
			 oldTime = calendar.getTimeInMillis();
		} catch (ParseException e) {
			 e.printStackTrace();
		}
		 return oldTime;
	 }

	/**
	 * @param dataStr yyyyMMddHHmmss 格式的时间
	 * @return 返回天数
	 */
	public static int compareTime(String dataStr) {
		// Empty or "0" counts as a year old (365). Otherwise the result is the day-of-year
		// difference, so day 40 now against day 35 gives 5; any later current year forces 365, and
		// a parse failure gives -1.
		if (TextUtils.isEmpty(dataStr) || "0".equals(dataStr)) {
			return 365;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		int dt = 0;
		try {
			Date date = sdf.parse(dataStr);
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			calendar.setTime(date);
			Calendar currentCalendar = Calendar.getInstance();
			int diffYear = currentCalendar.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
			int currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
			int otherDay = calendar.get(Calendar.DAY_OF_YEAR);
			dt = currentDay - otherDay;
			if (diffYear > 0) {
				dt = 365;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			dt = -1;
		}
		return dt;
	}

	public static String getDateStr(long timeStamp) {
		// Takes milliseconds, not seconds; zero or negative returns an empty string.
		if (timeStamp <= 0) {
			return "";
		}

		Date date = new Date(timeStamp);
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		return sdf2.format(date);
	}

	/**
	 * 当前时间是否在startTime 与 endTime之间
	 * @param startHour 开始时间
	 * @param endHour 结束时间
	 * @return
	 */
	public static boolean hourMinuteBetween(int startHour, int endHour) {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		// The OR treats the window as crossing midnight: with 22 and 6, hours 23 and 3 pass while
		// hour 7 does not.
		return hour >= startHour || hour < endHour;
	}
}
