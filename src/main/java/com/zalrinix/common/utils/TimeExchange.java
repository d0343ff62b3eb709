package com.zalrinix.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.zalrinix.model.vo.ClassSettingDateVo;

public class TimeExchange {

	/**
	 * Formats the date with the given SimpleDateFormat pattern in the JVM default zone; a null date gives null.
	 */
	public static String DateToString(Date date, String format) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * Formats the date as "yyyy-MM-dd HH:mm:ss"; a null date gives null.
	 */
	public static String DateToString(Date date) {
		return DateToString(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Parses the string with the given pattern in the JVM default zone. A time-only pattern such as "HH:mm"
	 * (no year, month, day or week field) is read as that time of today, so "17:30" becomes today 17:30.
	 * A string that does not match throws IllegalArgumentException, a null string NullPointerException.
	 */
	public static Date StringToDate(String dateStr, String format) {
		// 去掉引号中的字面量后，不含任何日期字段的格式视为仅有时间
		String fields = format.replaceAll("'[^']*'", "");
		boolean timeOnly = !fields.matches(".*[GyYMLwWDdFEu].*");
		try {
			if (timeOnly) {
				String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				return new SimpleDateFormat("yyyy-MM-dd " + format).parse(today + " " + dateStr);
			}
			return new SimpleDateFormat(format).parse(dateStr);
		} catch (ParseException e) {
			throw new IllegalArgumentException("时间[" + dateStr + "]与格式[" + format + "]不匹配", e);
		}
	}

	/**
	 * Parses both strings with the pattern and returns true only if the first is strictly earlier than the
	 * second; equal times give false. Unparseable input throws IllegalArgumentException.
	 */
	public static boolean CompareDate(String date1, String date2, String format) {
		return StringToDate(date1, format).before(StringToDate(date2, format));
	}

	/**
	 * Returns true if the "HH:mm" ranges start1-end1 and start2-end2 share some time; ranges that only touch
	 * (one ends when the other starts) do not overlap. Unparseable input throws IllegalArgumentException.
	 */
	public static boolean overlapping(String start1, String end1, String start2, String end2) {
		Date s1 = StringToDate(start1, "HH:mm");
		Date e1 = StringToDate(end1, "HH:mm");
		Date s2 = StringToDate(start2, "HH:mm");
		Date e2 = StringToDate(end2, "HH:mm");
		return s1.before(e2) && s2.before(e1);
	}

	/**
	 * Whole minutes from start to end, truncated toward zero; negative when end is before start.
	 */
	public static int getOffsetMinutes(Date start, Date end) {
		return (int) ((end.getTime() - start.getTime()) / (60 * 1000L));
	}

	/**
	 * The last millisecond (23:59:59.999) of the day that is the given number of days from today; -1 is yesterday.
	 */
	public static Date getEndOfDay(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, days);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		return cal.getTime();
	}

	/**
	 * The start of the date's day as "yyyy-MM-dd 00:00:00".
	 */
	public static String getStartOfDayStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date) + " 00:00:00";
	}

	/**
	 * The end of the date's day as "yyyy-MM-dd 23:59:59".
	 */
	public static String getEndOfDayStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date) + " 23:59:59";
	}

	/**
	 * Moves the date by the given hours (negative goes back) and formats the result with the pattern.
	 */
	public static String TimeRangeHour(Date date, int hours, String format) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.HOUR_OF_DAY, hours);
		return new SimpleDateFormat(format).format(cal.getTime());
	}

	/**
	 * The date minus the given hours, as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String TimeDesH(Date date, int hours) {
		return TimeRangeHour(date, -hours, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * The current time as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getTime() {
		return DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Monday and Sunday of the current week as "yyyy-MM-dd", in that order.
	 */
	public static String[] getCurrentWeekTimeFrame() {
		LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		LocalDate sunday = monday.plusDays(6);
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		return new String[] { monday.format(formatter), sunday.format(formatter) };
	}

	/**
	 * One entry per day from start to end, both included: week is 1 (Monday) to 7 (Sunday), weekStr
	 * "星期一" to "星期日" and dateStr "yyyy-MM-dd". An end before the start gives an empty list.
	 */
	public static List<ClassSettingDateVo> getDatesBetween(LocalDate start, LocalDate end) {
		String[] weekNames = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		List<ClassSettingDateVo> dates = new ArrayList<>();
		for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
			int week = d.getDayOfWeek().getValue();
			ClassSettingDateVo vo = new ClassSettingDateVo();
			vo.setWeek(week);
			vo.setWeekStr(weekNames[week - 1]);
			vo.setDateStr(d.format(formatter));
			dates.add(vo);
		}
		return dates;
	}
}
