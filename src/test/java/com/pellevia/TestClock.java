package com.pellevia;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Moves the local clock of a test: the default time zone is set so that the local time now reads
 * the given hour and minute, whatever the real time of day.
 */
public final class TestClock {

    private static final TimeZone ORIGINAL = TimeZone.getDefault();

    public static void at(int hour, int minute) {
        long utcMinutes = (System.currentTimeMillis() / 60000) % (24 * 60);
        long offset = hour * 60 + minute - utcMinutes;
        if (offset > 720) offset -= 24 * 60;
        if (offset <= -720) offset += 24 * 60;
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "Test"));
    }

    public static void reset() {
        TimeZone.setDefault(ORIGINAL);
    }
}
