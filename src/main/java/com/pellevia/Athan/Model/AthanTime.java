package com.pellevia.Athan.Model;

/**
 * The six times of one day (Fajr, sunrise, Dhuhr, Asr, Maghrib, Isha) as returned by
 * AthanTimeCalculator, each an hour and a minute of the local clock.
 */
public class AthanTime {

    /**
     * One clock time: hour 0-23 and minute 0-59.
     */
    public static class Time {
        private final int hour;
        private final int minute;

        public Time(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }
    }

    private final Time fajr;
    private final Time sunrise;
    private final Time dhuhr;
    private final Time asr;
    private final Time maghrib;
    private final Time isha;

    public AthanTime(Time fajr, Time sunrise, Time dhuhr, Time asr, Time maghrib, Time isha) {
        this.fajr = fajr;
        this.sunrise = sunrise;
        this.dhuhr = dhuhr;
        this.asr = asr;
        this.maghrib = maghrib;
        this.isha = isha;
    }

    public Time getFajr() {
        return fajr;
    }

    public Time getSunrise() {
        return sunrise;
    }

    public Time getDhuhr() {
        return dhuhr;
    }

    public Time getAsr() {
        return asr;
    }

    public Time getMaghrib() {
        return maghrib;
    }

    public Time getIsha() {
        return isha;
    }
}
