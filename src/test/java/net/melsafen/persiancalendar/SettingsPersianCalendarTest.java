/*
 * Robolectric tests of PersianCalendar against fixed instants: a known new year converted both
 * ways and formatted with PersianDateFormat, a fresh calendar reading the current clock, and
 * leap-year lengths with month arithmetic. Each calendar built by calendar() is set to UTC, so the
 * whole-day millisecond constants fall on midnight whatever the machine's zone.
 */
package net.melsafen.persiancalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsPersianCalendarTest {

	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
	private static final long DAY = 86400000L;
	// 2024-03-20T00:00Z
	private static final long NOWRUZ_1403 = 19802 * DAY;

	private static PersianCalendar calendar() {
		PersianCalendar c = new PersianCalendar();
		c.setTimeZone(UTC);
		return c;
	}

	private static long millis(int year, int month, int day) {
		PersianCalendar c = calendar();
		c.clear();
		c.set(year, month, day);
		return c.getTimeInMillis();
	}

	@Test
	public void convertsKnownDatesBothWaysAndFormats() {
		PersianCalendar c = calendar();
		c.setTimeInMillis(NOWRUZ_1403);
		assertEquals(1403, c.get(Calendar.YEAR));
		// Months are zero-based, so 0 is the first month.
		assertEquals(0, c.get(Calendar.MONTH));
		assertEquals(1, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.WEDNESDAY, c.get(Calendar.DAY_OF_WEEK));
		// millis clears every field before set, so the result has no time of day and equals the
		// midnight constant.
		assertEquals(NOWRUZ_1403, millis(1403, 0, 1));

		PersianDateFormat f = new PersianDateFormat("yyyy/MM/dd d MMMM");
		f.setTimeZone(UTC);
		// "d" prints the day unpadded while "dd" pads it to two digits; the month name comes from
		// PersianDateFormatSymbols.
		assertEquals("1403/01/01 1 فروردین", f.format(new Date(NOWRUZ_1403)));
	}

	@Test
	public void newCalendarShowsNow() {
		long before = System.currentTimeMillis();
		PersianCalendar now = new PersianCalendar();
		// The calendar must read a time between the two clock reads.
		assertTrue(now.getTimeInMillis() >= before && now.getTimeInMillis() <= System.currentTimeMillis());
		PersianCalendar c = new PersianCalendar();
		c.setTimeInMillis(now.getTimeInMillis());
		assertEquals(c.get(Calendar.YEAR), now.get(Calendar.YEAR));
		assertEquals(c.get(Calendar.DAY_OF_YEAR), now.get(Calendar.DAY_OF_YEAR));
	}

	@Test
	public void leapYearsAndMonthArithmetic() {
		// 1403 is leap: Esfand has 30 days, so 1404 starts on 21 March 2025; 1402 is not.
		assertEquals(NOWRUZ_1403 + 365 * DAY, millis(1403, 11, 30));
		// Day 30 of month 11 is day 366 of 1403, that is 365 days after its first day; the next
		// year begins one day later at 366.
		assertEquals(NOWRUZ_1403 + 366 * DAY, millis(1404, 0, 1));
		// 1402 has 365 days, so its last day is 29 of month 11, one day before the constant.
		assertEquals(NOWRUZ_1403 - DAY, millis(1402, 11, 29));
		// 31 Shahrivar plus one month is clamped to 30 Mehr; minus seven months goes back a year.
		PersianCalendar c = calendar();
		c.setTimeInMillis(millis(1403, 5, 31));
		c.add(Calendar.MONTH, 1);
		assertEquals(30, c.get(Calendar.DAY_OF_MONTH));
		// From month 6 of 1403, going back seven months passes the year start and lands on month
		// 11 of 1402.
		c.add(Calendar.MONTH, -7);
		assertEquals(1402, c.get(Calendar.YEAR));
		assertEquals(11, c.get(Calendar.MONTH));
	}
}
