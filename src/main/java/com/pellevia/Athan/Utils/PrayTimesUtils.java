/*
 * Turns prayer time calculations into Calendar-based day schedules and display rows.
 * getDayScheduleByCity looks up a city's coordinates in the cities resource array, runs the
 * calculator with the MOR method and converts the result with getDayScheduleFromAthanTime.
 * getMonthAthans repeats that for each day of a month and formats every day through
 * getDayAthanFromDaySchedule. Smaller helpers parse stored "HH:mm" and "dd.MM" strings into
 * Calendars for the current date, and test whether the Hijri date, shifted by a stored day offset,
 * falls in month 9.
 */
package com.pellevia.Athan.Utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elnovel.salatMaroct.R;
import com.pellevia.Athan.Model.AthanTime;
import com.pellevia.Athan.Model.Coordinates;
import com.pellevia.Calendar.Model.DayAthan;
import com.pellevia.Calendar.Model.HijriCalendar;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Hadith.Model.Hadith;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * La classe AthanTime contient l'heure rentrée par la classe AthanTimeCalculator
 * Le getDayScheduleFromAthanTime recoit le AthanTime et le stocke dans une nouvelle instance de DaySchedule
 */

public class PrayTimesUtils {

    public static List<Hadith> hadithsHolder;

    /**
     * @param date normalement au format 00:00
     * @return une date Calendar contenant les valeurs utiles
     */
    public static Calendar getCalendarDateFromDbStringFormat(String date) {
        // Example: "05:30" gives hour 5 and minute 30, read from characters 0-1 and 3-4, on
        // today's date at second 5; milliseconds keep their current value. Input shorter than five
        // characters, or non-digits in those positions, throws.
        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.set(Calendar.HOUR_OF_DAY, Integer.valueOf(date.substring(0, 2)));
        calendarInstance.set(Calendar.MINUTE, Integer.valueOf(date.substring(3, 5)));
        calendarInstance.set(Calendar.SECOND, 5);
        return calendarInstance;
    }

    public static boolean isRamadan(Context context) {
        Calendar date = Calendar.getInstance();
        // The stored offset is a string; with the default "-1" the check uses yesterday's
        // Gregorian date, and a non-numeric value makes Integer.valueOf throw.
        String days_to_add = PreferenceManager.getDefaultSharedPreferences(context).getString("days_difference", "-1");
        date.add(Calendar.DATE, Integer.valueOf(days_to_add));
        int m = date.get(Calendar.MONTH) + 1;
        int y = date.get(Calendar.YEAR);
        int d = date.get(Calendar.DAY_OF_MONTH);
        int hd_code = 0;
        // If the conversion throws, hd_code stays 0 and the method returns false. It returns true
        // only when the conversion reported 1 and HijriCalendar's current month is 9.
        try {
            hd_code = HijriCalendar.getHijriDate(y, m, d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (hd_code == 1) && (HijriCalendar.getMonth() == 9);
    }

    /**
     * @param date normalement au format 00.00
     * @return une date Calendar contenant les valeurs utiles
     */
    public static Calendar getCalendarDayFromDbStringFormat(String date) {
        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.getTimeInMillis();
        // Example: "14.03" sets day 14 and month index 2, since Calendar months start at 0; the
        // year and the time of day stay those of the current moment.
        calendarInstance.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date.substring(0, 2)));
        calendarInstance.set(Calendar.MONTH, Integer.valueOf(date.substring(3, 5)) - 1);
        Log.d("heure", calendarInstance.getTime().toString());
        return calendarInstance;
    }

    /**
     * Calcul l'horaire upour une ville
     *
     * @param ville La ville où l'on doit calculer
     * @return Le DaySchedule calculé pour la ville
     */
    public static DaySchedule getDayScheduleByCity(Context context, String ville, boolean gmt) {
        //Time Methode MOR (Le Maroc)
        AthanTimeCalculator calculator = new AthanTimeCalculator();
        calculator.setCalcMethod(AthanTimeCalculator.MOR);

        AthanTime prayTimes;
        // When gmt is true the calculator receives 1 as its dst argument, otherwise 0.
        double dst = 0;
        if (gmt) dst = 1;

        Coordinates villeCoordinates = getVilleCoordinates(context, ville);
        DaySchedule daySchedule;
        // An unknown city resets the saved city preferences to Casablanca and its list position,
        // then calculates with the fixed coordinates given here, so callers still get a schedule.
        if (villeCoordinates == null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("listVille", "Casablanca").apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ville_pos", 25).apply();
            prayTimes = calculator.getPrayerTimes(Calendar.getInstance(), 33.544828, -7.582047, dst);
            daySchedule = getDayScheduleFromAthanTime(prayTimes);
        } else {
            prayTimes = calculator.getPrayerTimes(Calendar.getInstance(), villeCoordinates.getLat(), villeCoordinates.getLon(),
                    dst);
            daySchedule = getDayScheduleFromAthanTime(prayTimes);
        }
        return daySchedule;
    }

    public static Coordinates getVilleCoordinates(Context context, String villeName) {
        // Each cities entry has the form "name;latitude;longitude". The first entry whose name
        // equals villeName exactly, with case counting, wins; null means no entry matched.
        String[] villes = context.getResources().getStringArray(R.array.cities);
        Coordinates coordinates;
        for (int i = 0; i < villes.length; i++) {
            String nom = villes[i].split(";")[0];
            if (nom.equals(villeName)) {
                coordinates = new Coordinates();
                coordinates.setLat(Double.valueOf(villes[i].split(";")[1]));
                coordinates.setLon(Double.valueOf(villes[i].split(";")[2]));
                return coordinates;
            }
        }
        return null;
    }

    /**
     * Crée un DaySchedule à partir d'un AthanTime
     * Mets aussi l'heure actuelle
     *
     * @param prayTimes la classe recu de l'AthanTimeCalculator
     * @return Le DaySchedule formaté
     */
    public static DaySchedule getDayScheduleFromAthanTime(AthanTime prayTimes) {
        // Each prayer Calendar starts at the current moment, so the schedule carries the current
        // date whatever day the calculator used. Only hour, minute and second are replaced, with
        // second fixed at 5, and dateAthan is not set here.
        DaySchedule daySchedule = new DaySchedule();
        Calendar sobh = Calendar.getInstance();

        Log.e("test", "date is " + sobh);

        Calendar shorouk = Calendar.getInstance();
        Calendar dohr = Calendar.getInstance();
        Calendar asr = Calendar.getInstance();
        Calendar maghrib = Calendar.getInstance();
        Calendar isha = Calendar.getInstance();

        sobh.set(Calendar.HOUR_OF_DAY, prayTimes.getFajr().getHour());
        sobh.set(Calendar.MINUTE, prayTimes.getFajr().getMinute());
        Log.e("test", "athan date is: " + sobh);
        sobh.set(Calendar.SECOND, 5);

        dohr.set(Calendar.HOUR_OF_DAY, prayTimes.getDhuhr().getHour());
        dohr.set(Calendar.MINUTE, prayTimes.getDhuhr().getMinute());
        dohr.set(Calendar.SECOND, 5);

        asr.set(Calendar.HOUR_OF_DAY, prayTimes.getAsr().getHour());
        asr.set(Calendar.MINUTE, prayTimes.getAsr().getMinute());
        asr.set(Calendar.SECOND, 5);

        maghrib.set(Calendar.HOUR_OF_DAY, prayTimes.getMaghrib().getHour());
        maghrib.set(Calendar.MINUTE, prayTimes.getMaghrib().getMinute());
        maghrib.set(Calendar.SECOND, 5);

        isha.set(Calendar.HOUR_OF_DAY, prayTimes.getIsha().getHour());
        isha.set(Calendar.MINUTE, prayTimes.getIsha().getMinute());
        isha.set(Calendar.SECOND, 5);

        shorouk.set(Calendar.HOUR_OF_DAY, prayTimes.getSunrise().getHour());
        shorouk.set(Calendar.MINUTE, prayTimes.getSunrise().getMinute());
        shorouk.set(Calendar.SECOND, 5);

        daySchedule.setShorouk(shorouk);
        daySchedule.setSobh(sobh);
        daySchedule.setDohr(dohr);
        daySchedule.setAsr(asr);
        daySchedule.setMaghrib(maghrib);
        daySchedule.setIsha(isha);


        return daySchedule;
    }

    //renvoie un DayAthan à partir d'un DaySchedule en extrayant uniquement le jour et formatant les heures
    public static DayAthan getDayAthanFromDaySchedule(DaySchedule daySchedule) {
        // dateAthan must already be set, as getMonthAthans does, because the day string and date
        // come from it; the prayer times contribute only their hour and minute.
        DayAthan dayAthan = new DayAthan();
        dayAthan.setDay(formatDate(daySchedule.getDateAthan().get(Calendar.DAY_OF_MONTH), daySchedule.getDateAthan().get(Calendar.MONTH) + 1));
        dayAthan.setSobh(formatHour(daySchedule.getSobh().get(Calendar.HOUR_OF_DAY), daySchedule.getSobh().get(Calendar.MINUTE)));
        dayAthan.setDohr(formatHour(daySchedule.getDohr().get(Calendar.HOUR_OF_DAY), daySchedule.getDohr().get(Calendar.MINUTE)));
        dayAthan.setAsr(formatHour(daySchedule.getAsr().get(Calendar.HOUR_OF_DAY), daySchedule.getAsr().get(Calendar.MINUTE)));
        dayAthan.setMaghrib(formatHour(daySchedule.getMaghrib().get(Calendar.HOUR_OF_DAY), daySchedule.getMaghrib().get(Calendar.MINUTE)));
        dayAthan.setIsha(formatHour(daySchedule.getIsha().get(Calendar.HOUR_OF_DAY), daySchedule.getIsha().get(Calendar.MINUTE)));
        dayAthan.setDate(daySchedule.getDateAthan());
        return dayAthan;
    }

    /**
     * Zero-pads both parts: formatDate(3, 7) returns "03/07".
     */
    private static String formatDate(int j, int m) {
        String jour;
        String mois;
        if (j < 10) jour = "0" + j;
        else jour = j + "";

        if (m < 10) mois = "0" + m;
        else mois = m + "";
        return jour + "/" + mois;
    }

    /**
     * Uses the same padding for times: formatHour(5, 9) returns "05:09"; callers pass HOUR_OF_DAY,
     * so hours run from 0 to 23.
     */
    private static String formatHour(int h, int m) {
        String hour;
        String min;
        if (h < 10) hour = "0" + h;
        else hour = h + "";

        if (m < 10) min = "0" + m;
        else min = m + "";
        return hour + ":" + min;
    }

    //renvoie la liste des Athans d'un mois

    public static List<DayAthan> getMonthAthans(Context context, String city, int amonth, double dst) {
        // amonth is zero-based like Calendar.MONTH, and the year is the current one. The city must
        // be found in the cities array, because the returned coordinates are used directly in the
        // loop.
        Coordinates villeCoordinates = getVilleCoordinates(context, city);
        AthanTimeCalculator calculator = new AthanTimeCalculator();
        calculator.setCalcMethod(AthanTimeCalculator.MOR);
        Calendar date = Calendar.getInstance();
        AthanTime prayTimes;
        date.set(Calendar.MONTH, amonth);
        date.set(Calendar.DAY_OF_MONTH, 1);
        List<DayAthan> monthSchedule = new ArrayList<>();
        DayAthan dayAthan;
        // The loop steps one day at a time until the month rolls over; for example, amonth 1 in a
        // non-leap year yields 28 rows.
        while (date.get(Calendar.MONTH) == amonth) {
            DaySchedule daySchedule;
            prayTimes = calculator.getPrayerTimes(date, villeCoordinates.getLat(), villeCoordinates.getLon(),
                    dst);
            daySchedule = getDayScheduleFromAthanTime(prayTimes);
            // The date is cloned because the loop keeps advancing the same date object; storing it
            // directly would make every row share the final value.
            daySchedule.setDateAthan((Calendar) date.clone());
            dayAthan = getDayAthanFromDaySchedule(daySchedule);
            monthSchedule.add(dayAthan);
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        return monthSchedule;
    }
}
