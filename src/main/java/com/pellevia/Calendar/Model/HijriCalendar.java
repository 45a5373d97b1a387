package com.pellevia.Calendar.Model;

import android.content.Context;

import com.elnovel.salatMaroct.R;

/**
 * Converts a Gregorian date to the arithmetic (tabular) Islamic calendar, civil epoch, and keeps
 * the last result for getDay, getMonth (1-12, 9 is Ramadan) and getYear.
 */
public class HijriCalendar {

	// Jour julien (JDN) du 1 Muharram 1 AH, epoque civile : 16 juillet 622 (julien)
	private static final long EPOCH = 1948440;

	private static int day;
	private static int month;
	private static int year;

	/**
	 * @param year   Gregorian year
	 * @param month  1 to 12
	 * @param day    day of month; 0 is the last day of the previous month, 32 the first of the next
	 * @return 1, the result being kept for the getters
	 */
	public static int getHijriDate(int year, int month, int day) {
		long jdn = gregorianToJdn(year, month, day);
		int y = (int) Math.floor((30.0 * (jdn - EPOCH) + 10646) / 10631.0);
		int m = (int) Math.min(12, Math.ceil((jdn - (29 + hijriToJdn(y, 1, 1))) / 29.5) + 1);
		HijriCalendar.year = y;
		HijriCalendar.month = m;
		HijriCalendar.day = (int) (jdn - hijriToJdn(y, m, 1) + 1);
		return 1;
	}

	public static int getDay() {
		return day;
	}

	public static int getMonth() {
		return month;
	}

	public static int getYear() {
		return year;
	}

	/**
	 * Name of the month of the last conversion, in the resources' language.
	 */
	public static String getMonthS(Context context) {
		return context.getResources().getStringArray(R.array.hijri_months)[month - 1];
	}

	// Jour julien d'une date gregorienne, lineaire en jour (le jour 0 reste valable)
	public static long gregorianToJdn(int year, int month, int day) {
		int a = (14 - month) / 12;
		long y = year + 4800 - a;
		int m = month + 12 * a - 3;
		return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
	}

	// Jour julien d'une date hijri : mois alternes de 30 et 29 jours, 11 annees abondantes sur 30
	private static long hijriToJdn(int year, int month, int day) {
		return day + (59 * (month - 1) + 1) / 2 + (year - 1) * 354L
				+ (3 + 11 * year) / 30 + EPOCH - 1;
	}
}
