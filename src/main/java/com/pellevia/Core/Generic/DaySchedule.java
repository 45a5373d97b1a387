/*
 * Holds one day's prayer schedule as Calendar values: a day field plus six instants (Sobh,
 * Shorouk, Dohr, Asr, Maghrib, Isha). The string constructor parses stored text through
 * PrayTimesUtils and leaves Shorouk null, while the no-argument constructor sets every field to
 * the current instant. Getters and setters pass the same Calendar objects in and out, so changing
 * a returned Calendar changes this schedule too.
 */
package com.pellevia.Core.Generic;

import com.pellevia.Athan.Utils.PrayTimesUtils;

import java.util.Calendar;

public class DaySchedule {

    /**
     * Parsed with the day-format helper, not the one used for the prayer times, and left out of
     * equals.
     */
    private Calendar DateAthan;

    private Calendar Sobh;
    private Calendar Shorouk;
    private Calendar Dohr;
    private Calendar Asr;
    private Calendar Maghrib;
    private Calendar Isha;

    /**
     * Takes no Shorouk string, so Shorouk stays null until setShorouk is called; how a malformed
     * string is handled is up to PrayTimesUtils.
     */
    public DaySchedule(String dateAthan, String sobh, String dohr, String asr,
                       String maghrib, String isha)
    {
        DateAthan = PrayTimesUtils.getCalendarDayFromDbStringFormat(dateAthan);
        Sobh = PrayTimesUtils.getCalendarDateFromDbStringFormat(sobh);
        Dohr = PrayTimesUtils.getCalendarDateFromDbStringFormat(dohr);
        Asr = PrayTimesUtils.getCalendarDateFromDbStringFormat(asr);
        Maghrib = PrayTimesUtils.getCalendarDateFromDbStringFormat(maghrib);
        Isha = PrayTimesUtils.getCalendarDateFromDbStringFormat(isha);
    }

    /**
     * Each field gets its own Calendar.getInstance(), so all are separate objects near the current
     * instant; two instances built this way can be unequal if the clock ticks between calls.
     */
    public DaySchedule()
    {
        DateAthan = Calendar.getInstance();
        Sobh = Calendar.getInstance();
        Shorouk = Calendar.getInstance();
        Dohr = Calendar.getInstance();
        Asr = Calendar.getInstance();
        Maghrib = Calendar.getInstance();
        Isha = Calendar.getInstance();
    }

    /**
     * Only the six prayer instants are compared, by epoch millis; DateAthan is ignored. A time not
     * set (Shorouk from the string constructor) equals only a time not set; anything that is not
     * a DaySchedule is unequal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof DaySchedule)) return false;
        DaySchedule cal = (DaySchedule)o;
        return same(Shorouk, cal.getShorouk())
                && same(Sobh, cal.getSobh())
                && same(Dohr, cal.getDohr())
                && same(Asr, cal.getAsr())
                && same(Maghrib, cal.getMaghrib())
                && same(Isha, cal.getIsha());
    }

    /**
     * Null-aware instant comparison: null with null gives true, null with a set time gives false,
     * and two Calendars with the same epoch millis give true even if their time zones differ.
     */
    private static boolean same(Calendar a, Calendar b)
    {
        return a == null ? b == null : b != null && a.getTimeInMillis() == b.getTimeInMillis();
    }

    public Calendar getDateAthan() {
        return DateAthan;
    }

    public void setDateAthan(Calendar dateAthan) {
        DateAthan = dateAthan;
    }

    public Calendar getDohr() {
        return Dohr;
    }

    public void setDohr(Calendar dohr) {
        Dohr = dohr;
    }

    public Calendar getSobh() {
        return Sobh;
    }

    public void setSobh(Calendar sobh) {
        Sobh = sobh;
    }

    public Calendar getAsr() {
        return Asr;
    }

    public void setAsr(Calendar asr) {
        Asr = asr;
    }

    public Calendar getMaghrib() {
        return Maghrib;
    }

    public void setMaghrib(Calendar maghrib) {
        Maghrib = maghrib;
    }

    public Calendar getIsha() {
        return Isha;
    }

    public void setIsha(Calendar isha) {
        Isha = isha;
    }

    public Calendar getShorouk() {
        return Shorouk;
    }

    public void setShorouk(Calendar shorouk) {
        Shorouk = shorouk;
    }
}
