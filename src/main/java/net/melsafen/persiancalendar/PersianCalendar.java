/*
 * Converts between epoch milliseconds and Persian solar calendar fields. computeFields shifts the
 * instant to local time and walks forward one day at a time from 1300/1/1; computeTime goes back
 * by summing 365-day years, leap days, month lengths and the time of day, then removes the zone
 * offset. Leap years come from a year-mod-33 table, and the month-length array picked by that test
 * also drives day clamping in add and the DAY_OF_MONTH maximum. add changes era, year and month
 * through the fields and smaller units through the instant.
 */
package net.melsafen.persiancalendar;

import java.util.TimeZone;

public class PersianCalendar extends java.util.Calendar {

	// A year is a leap year when its remainder modulo 33 is one of these
	public static final int LEAP_REMAINDERS[] = { 30, 26, 22, 17, 13, 9, 5, 1 };

	/**
	 * Common-year month lengths, first month at index 0; getMonthDays returns this array and the
	 * leap one directly, so a write to either changes later results.
	 */
	public static final short MONTH_DAYS[] = { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29 };

	public static final short MONTH_DAYS_LEAP[] = { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 30 };

	/**
	 * Starts at the current time in the default zone.
	 */
	public PersianCalendar() {
		super(TimeZone.getDefault(), java.util.Locale.getDefault());
		setTimeInMillis(System.currentTimeMillis());
	}

	private int getEra() {
		// An unset ERA counts as 1, the era in which add counts years upward.
		return (isSet(ERA)) ? internalGet(ERA) : 1;
	}

	private short[] getMonthDays(int year) {
		// Example: 1399 % 33 = 13, which is in the table, so its last month has 30 days; 1400 % 33
		// = 14 gives 29.
		int rem = year % 33;
		for (int i = 0; i < LEAP_REMAINDERS.length; i++) {
			if (rem == LEAP_REMAINDERS[i]) {
				return MONTH_DAYS_LEAP;
			}
		}

		return MONTH_DAYS;
	}

	private void clampDayOfMonth() {
		int year = internalGet(YEAR);
		int month = internalGet(MONTH);

		short[] monthDays = getMonthDays(year);

		int dayOfMonth = internalGet(DAY_OF_MONTH);

		// Example: month 11, day 30 of 1399 plus one year lands in 1400, whose last month has 29
		// days, so the day becomes 29.
		if (dayOfMonth > monthDays[month]) {
			set(DAY_OF_MONTH, monthDays[month]);
		}
	}

	private boolean isLeapYear(int year) {
		int rem = year % 33;
		boolean leap = false;

		for (int i = 0; i < LEAP_REMAINDERS.length; i++) {
			if (rem == LEAP_REMAINDERS[i]) {
				leap = true;
				break;
			}
		}

		return leap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void add(int field, int value) {
		// Zero returns before the field check, so an out-of-range field is accepted when the
		// amount is zero.
		if (value == 0) { // do nothing!
			return;
		}

		if (field < 0 || field >= ZONE_OFFSET) {
			throw new IllegalArgumentException();
		}

		// complete() brings the fields up to date with the current time so the internalGet reads
		// below see it.
		complete();

		switch (field) {
		case ERA:
			int t = internalGet(ERA) + value;
			if (t < 0) {
				t = 0;
			}
			if (t > 1) {
				t = 1;
			}
			set(ERA, t);
			break;

		case MONTH: // add month
		{
			int month = internalGet(MONTH) + value;

			// We can't use a simple modulus computation for the
			// month value, since negative values and values >=12
			// need to modify the year.

			int year = internalGet(YEAR);
			// Floor division by 12: 13 gives 1, -1 gives -1, -12 gives -1, -13 gives -2.
			int newYear = ((month >= 0) ? month / 12 : (month + 1) / 12 - 1);
			if (newYear != 0) {
				// Example: era 1, year 1, month 0, add -1: month -1 and newYear 0, so YEAR becomes
				// 1, ERA 0 and MONTH 11.
				if (getEra() == 1) {
					newYear = year + newYear;
					if (newYear > 0)
						set(YEAR, newYear);
					else {
						set(YEAR, 1 - newYear);
						set(ERA, 0);
					}
				} else {
					newYear = year - newYear;
					if (newYear > 0)
						set(YEAR, newYear);
					else {
						set(YEAR, 1 - newYear);
						set(ERA, 1);
					}
				}

			}

			if (month >= 0) {
				set(MONTH, month % 12);
			} else {
				// Keep in mind that -12 % 12 is zero in Java.
				month = month % 12;
				if (month < 0) {
					month += 12;
				}

				set(MONTH, month);
			}

			// Keep the day of month in range. We don't want to spill over
			// into the next month; e.g., we don't want jan31 + 1 mo -> mar3.
			clampDayOfMonth();
			break;
		}

		case YEAR:
			int year = internalGet(YEAR);

			if (getEra() == 1) {
				int newYear = year + value;
				if (newYear > 0)
					set(YEAR, newYear);
				else {
					set(YEAR, 1 - newYear);
					set(ERA, 0);
				}
			} else {
				int newYear = year - value;
				if (newYear > 0)
					set(YEAR, newYear);
				else {
					set(YEAR, 1 - newYear);
					set(ERA, 1);
				}

			}

			// Keep the day of month in range.
			clampDayOfMonth();
			break;

		case HOUR:
		case HOUR_OF_DAY:
			// Smaller units move the instant itself, so carries into days, months and years come
			// from recomputing the fields.
			setTimeInMillis(getTimeInMillis() + (3600000L * value));
			break;

		case MINUTE:
			setTimeInMillis(getTimeInMillis() + (60000L * value));
			break;

		case SECOND:
			setTimeInMillis(getTimeInMillis() + (1000L * value));
			break;

		case MILLISECOND:
			setTimeInMillis(getTimeInMillis() + value);
			break;

		case DAY_OF_MONTH:
		case DAY_OF_YEAR:
		case DAY_OF_WEEK:
			setTimeInMillis(getTimeInMillis() + (86400000L * value));
			break;

		case WEEK_OF_MONTH:
		case WEEK_OF_YEAR:
			throw new RuntimeException("Unimplemented Operation for PersianCalendar.add(...)");

		default:
			throw new RuntimeException("Unimplemented Operation for PersianCalendar.add(...)");
		}
	}

	public int getActualMaximum(int field) {
		int day = -1;
		switch (field) {
		case DAY_OF_MONTH:
			int year = get(YEAR);
			int month = get(MONTH);
			day = getMonthDays(year)[month];
			break;

		default:
			day = super.getActualMaximum(field);
			break;
		}
		return day;

	}

	@Override
	public int getGreatestMinimum(int field) {
		return 0;
	}

	@Override
	public int getLeastMaximum(int field) {
		return 0;
	}

	@Override
	public int getMaximum(int field) {
		return 0;
	}

	@Override
	public int getMinimum(int field) {
		return 0;
	}

	@Override
	protected void computeFields() {
		int jy = 1300;
		long time = this.time - (-1539475200000L); // Start of 1300/1/1 is
													// 1921-03-21 00:00:00 GMT
		int offset = getTimeZone().getOffset(this.time);
		time += offset;

		int dayOfMonth = 1;
		int month = 0;
		int dayOfYear = 1;
		int dayCount = 0;

		short md[] = getMonthDays(jy);
		while (time >= 86400000L) {
			time -= 86400000L;

			dayOfMonth += 1;

			dayCount += 1;
			dayOfYear += 1;

			if (dayOfMonth > md[month]) {
				dayOfMonth = 1;
				month += 1;

				if (month > 11) {
					month = 0;
					jy += 1;
					dayOfYear = 1;
					md = getMonthDays(jy);
				}
			}

		}

		fields[DAY_OF_MONTH] = dayOfMonth;
		fields[DAY_OF_YEAR] = dayOfYear;
		fields[MONTH] = month;
		fields[YEAR] = jy;
		// dayCount counts days since 1300/1/1: day 0 gives (0+1)%7+1 = 2, Calendar.MONDAY.
		fields[DAY_OF_WEEK] = ((dayCount + 1) % 7) + 1;
		// time now holds the milliseconds into the local day; e.g. 45296789 gives 12:34:56.789.
		fields[HOUR_OF_DAY] = (int) (time / 3600000);
		fields[MINUTE] = (int) ((time % 3600000) / 60000);
		fields[SECOND] = (int) ((((time % 3600000) % 60000)) / 1000);
		fields[MILLISECOND] = (int) time % 1000;
	}

	@Override
	protected void computeTime() {

		int day = fields[DAY_OF_MONTH];
		int month = fields[MONTH];
		int year = fields[YEAR];

		if (day > getMonthDays(year)[month]) {
			day = getMonthDays(year)[month];
		}

		long time = -1539475200000L;
		// Example for year 1302: 730 days here plus one leap day for 1300, since 1301 % 33 = 14 is
		// not in the table; only DAY_OF_MONTH, MONTH, YEAR and the four time-of-day fields feed
		// this sum.
		time += 86400000L * 365L * (year - 1300);

		for (int i = 1300; i < year; i++) {
			if (isLeapYear(i)) {
				time += 86400000L;
			}
		}

		short md[] = getMonthDays(year);
		for (int i = 0; i < month; i++) {
			time += 86400000L * md[i];
		}

		time += 86400000L * (day - 1);
		time += fields[HOUR_OF_DAY] * 3600000;
		time += fields[MINUTE] * 60000;
		time += fields[SECOND] * 1000;
		time += fields[MILLISECOND];

		this.time = time;

		// The fields are local wall time; the zone offset is probed at the naive instant and again
		// one offset earlier, and the smaller of the two is subtracted.
		long offset1 = getTimeZone().getOffset(time);
		long offset2 = getTimeZone().getOffset(time - offset1);

		time -= Math.min(offset1, offset2);

		this.time = time;

	}

	@Override
	public void roll(int field, boolean up) {
	}

}
