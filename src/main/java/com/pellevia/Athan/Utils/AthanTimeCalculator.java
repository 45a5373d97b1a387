package com.pellevia.Athan.Utils;

import com.pellevia.Athan.Model.AthanTime;
import com.pellevia.Calendar.Model.HijriCalendar;

import java.util.Calendar;

/**
 * Computes a day's prayer times from the sun's position (declination and equation of time) for a
 * date, a place and the clock's hour offset from UTC.
 */
public class AthanTimeCalculator {

    // Methode du Maroc (Ministere des Habous)
    public static final int MOR = 0;

    // Methode MOR : soleil a 19 degres sous l'horizon pour le Fajr, 17 degres pour l'Icha
    private static final double MOR_FAJR_ANGLE = 19.0;
    private static final double MOR_ISHA_ANGLE = 17.0;

    // Lever et coucher : bord superieur du soleil, refraction comprise
    private static final double SUNRISE_ANGLE = 0.833;

    // Asr : ombre = longueur de l'objet + ombre de midi
    private static final double ASR_SHADOW_FACTOR = 1.0;

    private double fajrAngle = MOR_FAJR_ANGLE;
    private double ishaAngle = MOR_ISHA_ANGLE;

    public void setCalcMethod(int method) {
        if (method == MOR) {
            fajrAngle = MOR_FAJR_ANGLE;
            ishaAngle = MOR_ISHA_ANGLE;
        }
    }

    /**
     * @param date   the day (its year, month and day of month are used)
     * @param lat    latitude in degrees, north positive
     * @param lon    longitude in degrees, east positive
     * @param offset the clock's hours from UTC (1 for GMT+1)
     * @return the six times of that day on the local clock, rounded to the nearest minute
     */
    public AthanTime getPrayerTimes(Calendar date, double lat, double lon, double offset) {
        double jd0 = julianDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH));

        // Les estimations de depart sont en heure solaire locale, puis affinees par iteration
        double fajr = sunAngleTime(jd0, lat, lon, fajrAngle, 5, true);
        double sunrise = sunAngleTime(jd0, lat, lon, SUNRISE_ANGLE, 6, true);
        double dhuhr = solarNoon(jd0, lon, 12);
        double asr = asrTime(jd0, lat, lon, 15);
        double maghrib = sunAngleTime(jd0, lat, lon, SUNRISE_ANGLE, 18, false);
        double isha = sunAngleTime(jd0, lat, lon, ishaAngle, 19, false);

        return new AthanTime(toTime(fajr, offset), toTime(sunrise, offset), toTime(dhuhr, offset),
                toTime(asr, offset), toTime(maghrib, offset), toTime(isha, offset));
    }

    /**
     * Julian day at 0h UT of a Gregorian date; day 0 is the last day of the previous month.
     */
    private static double julianDay(int year, int month, int day) {
        return HijriCalendar.gregorianToJdn(year, month, day) - 0.5;
    }

    /**
     * Sun's declination (degrees) and equation of time (hours) at a Julian day.
     */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;

        double ra = darctan2(dcos(e) * dsin(l), dcos(l)) / 15.0;
        double decl = darcsin(dsin(e) * dsin(l));
        double eqt = q / 15.0 - fixHour(ra);
        // ramene l'equation du temps dans [-12, 12[
        eqt = fixHour(eqt + 12) - 12;
        return new double[]{decl, eqt};
    }

    /**
     * Solar noon in UTC hours, starting from a local solar time estimate.
     */
    private static double solarNoon(double jd0, double lon, double estimate) {
        double utc = estimate - lon / 15.0;
        for (int i = 0; i < 3; i++) {
            double eqt = sunPosition(jd0 + utc / 24.0)[1];
            utc = 12 - eqt - lon / 15.0;
        }
        return utc;
    }

    /**
     * UTC hours at which the sun is {@code angle} degrees below the horizon, before noon when
     * {@code morning}, after it otherwise.
     */
    private static double sunAngleTime(double jd0, double lat, double lon, double angle,
                                       double estimate, boolean morning) {
        double utc = estimate - lon / 15.0;
        for (int i = 0; i < 3; i++) {
            double[] sun = sunPosition(jd0 + utc / 24.0);
            utc = fromNoon(sun, lat, lon, angle, morning);
        }
        return utc;
    }

    /**
     * UTC hours of Asr: the sun's altitude at which a shadow is its object's length plus the noon
     * shadow.
     */
    private static double asrTime(double jd0, double lat, double lon, double estimate) {
        double utc = estimate - lon / 15.0;
        for (int i = 0; i < 3; i++) {
            double[] sun = sunPosition(jd0 + utc / 24.0);
            double altitude = darccot(ASR_SHADOW_FACTOR + dtan(Math.abs(lat - sun[0])));
            utc = fromNoon(sun, lat, lon, -altitude, false);
        }
        return utc;
    }

    private static double fromNoon(double[] sun, double lat, double lon, double angle, boolean morning) {
        double decl = sun[0];
        double noon = 12 - sun[1] - lon / 15.0;
        double hourAngle = darccos((-dsin(angle) - dsin(decl) * dsin(lat))
                / (dcos(decl) * dcos(lat))) / 15.0;
        return morning ? noon - hourAngle : noon + hourAngle;
    }

    private static AthanTime.Time toTime(double utc, double offset) {
        long minutes = Math.round((utc + offset) * 60);
        minutes = ((minutes % 1440) + 1440) % 1440;
        return new AthanTime.Time((int) (minutes / 60), (int) (minutes % 60));
    }

    private static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double dtan(double d) {
        return Math.tan(Math.toRadians(d));
    }

    private static double darcsin(double x) {
        return Math.toDegrees(Math.asin(x));
    }

    private static double darccos(double x) {
        return Math.toDegrees(Math.acos(x));
    }

    private static double darctan2(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    private static double darccot(double x) {
        return Math.toDegrees(Math.atan(1.0 / x));
    }

    private static double fixAngle(double a) {
        return a - 360.0 * Math.floor(a / 360.0);
    }

    private static double fixHour(double h) {
        return h - 24.0 * Math.floor(h / 24.0);
    }
}
