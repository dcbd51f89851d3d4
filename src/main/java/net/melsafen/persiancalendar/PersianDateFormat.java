/*
 * SimpleDateFormat whose calendar is a PersianCalendar and whose symbols are
 * PersianDateFormatSymbols.
 */
package net.melsafen.persiancalendar;

import java.text.SimpleDateFormat;

public class PersianDateFormat extends SimpleDateFormat {

	public PersianDateFormat(String pattern) {
		super(pattern, new PersianDateFormatSymbols());
		setCalendar(new PersianCalendar());
	}
}
