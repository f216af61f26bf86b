/*
 * Converts between date strings, Date and Calendar values, and turns a timestamp's age into a
 * localized phrase. Server strings are read as GMT and chatting strings in the device time zone.
 * getTimeStringFromNow picks the parser, measures seconds to the current time, then divides
 * through the unit divisors. Parse failures are printed and mapped to null, 0, false or an empty
 * string instead of being thrown. Each call builds its own SimpleDateFormat, so calls share no
 * formatter state.
 */
package net.fennovik.youke.framework.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.fennovik.youke.R;

public class TimeUtils {

	/**
	 * The kk pattern gives hours 1 to 24, so midnight prints as 24.
	 */
	public static final String TIME_FORMAT_DEFAULT = "yyyy-MM-dd kk:mm:ss";
	public static final String TIME_FORMAT_TAXI = "yyyy-MM-dd kk:mm";
	
	/**
	 * Divisors for the age cascade in getTimeStringFromNow; a month is counted as 30 days.
	 */
	private static class TIME_MAXIMUM {
		public static final int SEC = 60;
		public static final int MIN = 60;
		public static final int HOUR = 24;
		public static final int DAY = 30;
		public static final int MONTH = 12;
	}

	private static long one_minute_from_seconds = 60;
	private static long one_hour_from_seconds = one_minute_from_seconds * TIME_MAXIMUM.MIN;
	private static long twelve_hour_from_seconds = one_hour_from_seconds * 12;

	/**
	 * Parses minute-precision text in the device time zone; returns null when the text does not
	 * match.
	 */
	public static Date getStringToDate(String date) {

		SimpleDateFormat sdFormat = new SimpleDateFormat(TIME_FORMAT_TAXI);

		Date date1 = null;

		try {
			date1 = sdFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date1;
	}

	public static String dateToString(String format, Date date) {
		String s;

		if (date == null) {
			s = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(format);

			s = sdf.format(date);
		}

		return s;
	}

	public static int getDay(String format, String date) {
		int retDay = 0;

		if (date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);

			try {
				Date newDate = sdf.parse(date);
				// Formatting the parsed date leaves the formatter's calendar set to it, so
				// getCalendar below reads this date; returns 0 on null or unparsable input.
				sdf.format(newDate);

				retDay = sdf.getCalendar().get(Calendar.DAY_OF_MONTH);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return retDay;
	}

	public static int getMonth(String format, String date) {
		int retMonth = 0;

		if (date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);

			try {
				Date newDate = sdf.parse(date);
				sdf.format(newDate);

				// Calendar months count from 0, so March parses to 2 and is returned as 3; 0 means
				// failure.
				retMonth = sdf.getCalendar().get(Calendar.MONTH) + 1;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return retMonth;
	}

	public static long getDurationSeconds(String format, String start, String end) {
		// Separate formatters are needed because getCalendar hands back the formatter's own
		// calendar; one shared formatter would leave both calendars on the end date.
		SimpleDateFormat startSdf = new SimpleDateFormat(format);
		SimpleDateFormat endSdf = new SimpleDateFormat(format);
		long duration = 0;

		try {
			Date startDate = startSdf.parse(start);
			startSdf.format(startDate);
			Calendar startCalendar = startSdf.getCalendar();

			Date endDate = endSdf.parse(end);
			endSdf.format(endDate);
			Calendar endCalendar = endSdf.getCalendar();

			duration = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
			// Integer division truncates toward zero: 10:00:00 to 10:01:30 gives 90, and a parse
			// failure also yields 0.
			duration /= 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return duration;
	}

	public static long getDurationSecondsFromNow(String format, String start, boolean isChatting) {
		long duration = 0;

		try {
			Calendar startCalendar = null;

			// A null calendar from a failed parse raises NullPointerException below, which the
			// broad catch turns into 0.
			if (isChatting == true) {
				startCalendar = getTimeStringToCalendarWithChatting(format, start);
			} else {
				startCalendar = getTimeStringToCalendarWithServer(format, start);
			}

			Calendar endCalendar = Calendar.getInstance();
			duration = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
			duration /= 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return duration;
	}

	public static boolean isNew(String format, String start, String end) {

		long diff = TimeUtils.getDurationSeconds(format, start, end);

		// True only when end is at least one whole second after start; a parse failure gives 0 and
		// so false.
		if (diff > 0) {
			return true;
		}
		return false;
	}

	public static String getTimeStringFromNow(Context context, String start, boolean isChatting) {

		long diffSeconds = TimeUtils.getDurationSecondsFromNow(TIME_FORMAT_DEFAULT, start, isChatting);

		// Zero covers both a just-now time and any parse failure; a future time is negative and
		// falls into the under-one-minute text.
		if (diffSeconds == 0) {
			return "";
		} else if (diffSeconds < one_minute_from_seconds) {
			return context.getString(R.string.time_under_one_minute);
		} else {
			// Each step divides by the next unit: 7500 s gives 125 minutes, then 2 hours, so the
			// hours text is shown with 2.
			diffSeconds = diffSeconds / TIME_MAXIMUM.SEC;
			if (diffSeconds < TIME_MAXIMUM.MIN) {
				return String.format(context.getString(R.string.time_under_one_hour), diffSeconds);
			} else {
				diffSeconds = diffSeconds / TIME_MAXIMUM.MIN;
				if (diffSeconds < TIME_MAXIMUM.HOUR) {
					return String.format(context.getString(R.string.time_under_twelve_hours), diffSeconds);
				} else {
					diffSeconds = diffSeconds / TIME_MAXIMUM.HOUR;
					if (diffSeconds < TIME_MAXIMUM.DAY) {
						return String.format(context.getString(R.string.time_under_twelve_day), diffSeconds);
					} else {
						diffSeconds = diffSeconds / TIME_MAXIMUM.DAY;
						if (diffSeconds < TIME_MAXIMUM.MONTH) {
							return String.format(context.getString(R.string.time_under_twelve_month), diffSeconds);
						} else {
							return String.format(context.getString(R.string.time_under_twelve_year), diffSeconds / TIME_MAXIMUM.MONTH);
						}
					}
				}
			}
		}
	}

	public static String getTimeStringFromNow(Context context, Date date, boolean isChatting) {

		String sDate = TimeUtils.dateToString(TimeUtils.TIME_FORMAT_DEFAULT, date);
		// Server times are re-rendered in GMT so that the GMT parse in
		// getTimeStringToCalendarWithServer recovers the same instant; a null date becomes an
		// empty string and so an empty result.
		if (date != null && !isChatting) {
			SimpleDateFormat gmtSdf = new SimpleDateFormat(TimeUtils.TIME_FORMAT_DEFAULT);
			gmtSdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			sDate = gmtSdf.format(date);
		}

		return getTimeStringFromNow(context, sDate, isChatting);
	}

	private static Calendar getTimeStringToCalendarWithServer(String format, String start) {
		SimpleDateFormat startSdf = new SimpleDateFormat(format);

		Calendar calendar = null;
		try {
			// 서버에서 GMT로 값이 온다고 가정하고 로컬로 타임존 변경
			startSdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date startDate = startSdf.parse(start);
			// The Calendar is in the device zone but holds the GMT-parsed instant; null on
			// failure.
			calendar = Calendar.getInstance();
			calendar.setTime(startDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return calendar;
	}

	private static Calendar getTimeStringToCalendarWithChatting(String format, String start) {
		SimpleDateFormat startSdf = new SimpleDateFormat(format);
		Calendar startCalendar = null;

		try {
			Date startDate = startSdf.parse(start);
			startSdf.format(startDate);
			startCalendar = startSdf.getCalendar();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return startCalendar;
	}

	public static String getServerDateToString(String type, String date) {
		// Reformats a GMT server string with the given pattern in the device zone, or returns
		// empty on parse failure.
		Calendar calendar = getTimeStringToCalendarWithServer(TIME_FORMAT_DEFAULT, date);
		if (calendar == null) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat(type);
		return format.format(calendar.getTime());
	}

	/**
	 * True only when sdate1 is strictly later than sdate2 in dotted year.month.day form; equal,
	 * earlier or unparsable input gives false.
	 */
	public static boolean getDateCompare(String sdate1, String sdate2) {
		SimpleDateFormat dateFormat =
				new SimpleDateFormat("yyyy.MM.dd kk:mm:ss", Locale.getDefault());
		Date date1 = null;
		Date date2 = null;
		try {
			date1 = dateFormat.parse(sdate1);
			date2 = dateFormat.parse(sdate2);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}


		// date1 == date2 - false
		if(date1.equals(date2)) {
			return false;
		}

		// date1 > date2 - true
		if(date1.after(date2)) {
			return true;
		}

		return false;
	}

}
