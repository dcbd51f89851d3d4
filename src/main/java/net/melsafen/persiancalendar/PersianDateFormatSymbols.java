package net.melsafen.persiancalendar;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Persian texts for PersianDateFormat: the solar months in PersianCalendar's month order; the
 * rest comes from the Persian locale.
 */
public class PersianDateFormatSymbols extends DateFormatSymbols {

	private static final String MONTHS[] = { "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان",
			"آذر", "دی", "بهمن", "اسفند", "" };

	public PersianDateFormatSymbols() {
		super(new Locale("fa"));
		setMonths(MONTHS);
		setShortMonths(MONTHS);
	}
}
