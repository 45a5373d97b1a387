/*
 * Recomputes today's prayer schedule for the saved city and programs every alert derived from it,
 * each time the service is started. onStartCommand resets the static list, then
 * planifierAlarmAthan builds the schedule and collects the salat, pre-salat, Friday, wake-up,
 * shour and adkar alerts in that order. It then programs each alert. The schedule and the alert
 * list are kept in static fields.
 */
package com.pellevia.Athan.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Core.Generic.Alert;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Model.AlertCreator;
import com.pellevia.Core.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Service qui planifie les alertes
 * Démarré notamment par l'AthanReceiver et par l'AthanReboot après un reboot du téléphone
 */
public class AthanService extends Service {

    static DaySchedule daySchedule;
    public static List<Alert> programmedAlerts;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        programmedAlerts = new ArrayList<>();
        planifierAlarmAthan();
        // With START_NOT_STICKY, the system does not recreate the service if it kills it; new
        // starts come from AthanReboot's repeating alarm or from AthanReceiver.
        return START_NOT_STICKY;
    }

    /**
     * Calcule les horaires du jour et programme toutes les alertes
     */
    public void planifierAlarmAthan() {

        // Preferences must be loaded before Ville and gmt are read for the schedule.
        Preferences.initializePreferences(this);
        daySchedule = PrayTimesUtils.getDayScheduleByCity(this, Preferences.Ville, Preferences.gmt);

        // The list returned here receives every other alert group through addAll, so it must
        // accept additions.
        programmedAlerts = AlertCreator.GetSalatAlerts(daySchedule, this);
        programmedAlerts.addAll(AlertCreator.GetPreSalatAlerts(daySchedule, this));
        programmedAlerts.addAll(AlertCreator.GetJoumouaAlert(daySchedule, this));
        programmedAlerts.addAll(AlertCreator.GetReveilAlert(daySchedule, this));
        programmedAlerts.addAll(AlertCreator.GetShourAlert(daySchedule, this));
        programmedAlerts.addAll(AlertCreator.GetRappelAdkarAlerts(daySchedule, this));

        for (Alert a : programmedAlerts) a.programAlert(this);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
