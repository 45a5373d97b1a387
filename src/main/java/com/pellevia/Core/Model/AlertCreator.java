/*
 * Builds lists of Alert objects for one day's DaySchedule. Each alert pairs a salat looked up by
 * name in AlertsDatabase with properties that AlertsDatabase computes from the schedule and the
 * Android Context. Each public method covers one alert kind: per-prayer, pre-prayer, Reveil,
 * Shour, Joumoua and two adkar reminders that carry no salat. The Shour and Joumoua builders
 * return an empty list rather than null when their day check fails, so callers can iterate that
 * result directly.
 */
package com.pellevia.Core.Model;

import android.content.Context;

import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Core.Generic.Alert;
import com.pellevia.Core.Generic.DaySchedule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlertCreator {

    /**
     * Returns five alerts in the order SOBH, DOHR, ASR, MAGHRIB, ISHA, and Shorouk gets none. The
     * same name string feeds both the salat lookup and the property lookup, so it must match what
     * AlertsDatabase expects in both places.
     */
    public static List<Alert> GetSalatAlerts(DaySchedule PrayTimes, Context context){
        List<Alert> Alerts = new ArrayList<>();

        Alert SobhAlert = new Alert();
        SobhAlert.setSalat(AlertsDatabase.GetSalatByName("SOBH"));
        SobhAlert.setProperties(AlertsDatabase.GetSalatAlertPropertiesBySalatName("SOBH", PrayTimes, context));
        Alerts.add(SobhAlert);

        Alert DohrAlert = new Alert();
        DohrAlert.setSalat(AlertsDatabase.GetSalatByName("DOHR"));
        DohrAlert.setProperties(AlertsDatabase.GetSalatAlertPropertiesBySalatName("DOHR", PrayTimes, context));
        Alerts.add(DohrAlert);

        Alert asrAlert = new Alert();
        asrAlert.setSalat(AlertsDatabase.GetSalatByName("ASR"));
        asrAlert.setProperties(AlertsDatabase.GetSalatAlertPropertiesBySalatName("ASR", PrayTimes, context));
        Alerts.add(asrAlert);

        Alert MaghribAlert = new Alert();
        MaghribAlert.setSalat(AlertsDatabase.GetSalatByName("MAGHRIB"));
        MaghribAlert.setProperties(AlertsDatabase.GetSalatAlertPropertiesBySalatName("MAGHRIB", PrayTimes, context));
        Alerts.add(MaghribAlert);

        Alert IshaAlert = new Alert();
        IshaAlert.setSalat(AlertsDatabase.GetSalatByName("ISHA"));
        IshaAlert.setProperties(AlertsDatabase.GetSalatAlertPropertiesBySalatName("ISHA", PrayTimes, context));
        Alerts.add(IshaAlert);

        return Alerts;
    }

    /**
     * Salat objects come from the same name lookup as in GetSalatAlerts, but each alert's
     * properties come from the pre-salat property lookup.
     */
    public static List<Alert> GetPreSalatAlerts(DaySchedule PrayTimes, Context context){
        List<Alert> Alerts = new ArrayList<>();

        Alert SobhAlert = new Alert();
        SobhAlert.setSalat(AlertsDatabase.GetSalatByName("SOBH"));
        SobhAlert.setProperties(AlertsDatabase.GetPreSalatAlertPropertiesBySalatName("SOBH", PrayTimes, context));

        Alert DohrAlert = new Alert();
        DohrAlert.setSalat(AlertsDatabase.GetSalatByName("DOHR"));
        DohrAlert.setProperties(AlertsDatabase.GetPreSalatAlertPropertiesBySalatName("DOHR", PrayTimes, context));
        Alerts.add(DohrAlert);

        Alert asrAlert = new Alert();
        asrAlert.setSalat(AlertsDatabase.GetSalatByName("ASR"));
        asrAlert.setProperties(AlertsDatabase.GetPreSalatAlertPropertiesBySalatName("ASR", PrayTimes, context));
        Alerts.add(asrAlert);

        Alert MaghribAlert = new Alert();
        MaghribAlert.setSalat(AlertsDatabase.GetSalatByName("MAGHRIB"));
        MaghribAlert.setProperties(AlertsDatabase.GetPreSalatAlertPropertiesBySalatName("MAGHRIB", PrayTimes, context));
        Alerts.add(MaghribAlert);

        Alert IshaAlert = new Alert();
        IshaAlert.setSalat(AlertsDatabase.GetSalatByName("ISHA"));
        IshaAlert.setProperties(AlertsDatabase.GetPreSalatAlertPropertiesBySalatName("ISHA", PrayTimes, context));
        Alerts.add(IshaAlert);

        return Alerts;
    }

    /**
     * Always a one-element list; the alert is tied to the SOBH salat, and its properties come from
     * a lookup that takes no salat name.
     */
    public static List<Alert> GetReveilAlert(DaySchedule PrayTimes, Context context){
        List<Alert> Alerts = new ArrayList<>();

        Alert ReveilAlert = new Alert();
        ReveilAlert.setSalat(AlertsDatabase.GetSalatByName("SOBH"));
        ReveilAlert.setProperties(AlertsDatabase.GetReveilAlertProperties(PrayTimes, context));
        Alerts.add(ReveilAlert);

        return Alerts;
    }

    public static List<Alert> GetShourAlert(DaySchedule PrayTimes, Context context){
        List<Alert> Alerts = new ArrayList<>();

        // Gate for the Shour alert: when PrayTimesUtils.isRamadan(context) is false, the method
        // returns an empty list.
        boolean ramadan = PrayTimesUtils.isRamadan(context);

        if(ramadan) {
            Alert shourAlert = new Alert();
            shourAlert.setSalat(AlertsDatabase.GetSalatByName("SOBH"));
            shourAlert.setProperties(AlertsDatabase.GetShourAlertProperties(PrayTimes, context));
            Alerts.add(shourAlert);
        }

        return Alerts;
    }

    public static List<Alert> GetJoumouaAlert(DaySchedule PrayTimes, Context context){
        List<Alert> Alerts = new ArrayList<>();

        // Uses the device's current weekday in the default time zone, not the DaySchedule date.
        // For example, building on a Thursday evening for Friday's schedule yields an empty list.
        boolean isFriday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;

        if(isFriday) {
            Alert joumquaAlert = new Alert();
            // Joumoua is attached to the DOHR salat, so consumers see it as a Dohr alert.
            joumquaAlert.setSalat(AlertsDatabase.GetSalatByName("DOHR"));
            joumquaAlert.setProperties(AlertsDatabase.GetJoumouaAlertProperties(PrayTimes, context));
            Alerts.add(joumquaAlert);
        }

        return Alerts;
    }

    public static List<Alert> GetGoSleepAlert(DaySchedule PrayTimes, Context context){
        return null;
    }

    /**
     * Two alerts, Massae first and then Sabah, both with a null salat, so code that reads
     * getSalat() on them has to handle null.
     */
    public static List<Alert> GetRappelAdkarAlerts(DaySchedule PrayTimes, Context context){
        List<Alert> Alerts = new ArrayList<>();

        Alert massaAlert = new Alert();

        massaAlert.setSalat(null);
        massaAlert.setProperties(AlertsDatabase.GetAdkarMassaeAlertProperties(PrayTimes, context));
        Alerts.add(massaAlert);

        Alert sabahAlert = new Alert();

        sabahAlert.setSalat(null);
        sabahAlert.setProperties(AlertsDatabase.GetAdkarSabahAlertProperties(PrayTimes, context));
        Alerts.add(sabahAlert);

        return Alerts;
    }

}
