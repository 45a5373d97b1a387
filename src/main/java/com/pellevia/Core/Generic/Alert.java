package com.pellevia.Core.Generic;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.elnovel.salatMaroct.R;
import com.pellevia.Athan.Activity.ReveilActivity;
import com.pellevia.Athan.Receiver.AthanReceiver;
import com.pellevia.Core.Model.AlertProperties;
import com.pellevia.Core.Model.Salat;
import com.pellevia.Core.Service.StartSalatService;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.Main.Activity.SplashScreenActivity;

/**
 * One scheduled alert: its salat (null for the adkar reminders) and its properties. It travels to
 * AthanReceiver inside the alarm's intent, so it is Parcelable; the properties' time is not
 * parcelled.
 */
public class Alert implements Parcelable {

    /**
     * Category ids of the morning and evening adkar in R.array.hadiths (the id of each one's first
     * hadith), sent as "adkar_category" so that the tap opens that category.
     */
    private static final String ADKAR_SABAH_CATEGORY = "1";
    private static final String ADKAR_MASSAE_CATEGORY = "11";

    private Salat salat;

    private AlertProperties properties;

    public Alert() {}

    /**
     * Reads in the order writeToParcel writes: salat (possibly null), then properties.
     */
    public Alert(Parcel in) {
        salat = in.readParcelable(Salat.class.getClassLoader());
        properties = in.readParcelable(AlertProperties.class.getClassLoader());
    }

    public static final Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };

    public Salat getSalat() {
        return salat;
    }

    public void setSalat(Salat salat) {
        this.salat = salat;
    }

    public AlertProperties getProperties() {
        return properties;
    }

    public void setProperties(AlertProperties properties) {
        this.properties = properties;
    }

    /**
     * Sets an RTC_WAKEUP alarm at the alert's time that broadcasts this alert to AthanReceiver. The
     * request code is the alarm id, so each alert keeps its own alarm and a new plan replaces the
     * old one. A time already past is not set (the alarm would fire at once).
     */
    public void programAlert(Context context) {
        long at = properties.getTime().getTimeInMillis();
        if (at <= System.currentTimeMillis()) return;

        Intent intent = new Intent(context, AthanReceiver.class);
        intent.putExtra("alert", this);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, properties.getAlarmId(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = com.pellevia.Core.Singleton.AlarmManager.GetAlarmManager(context);
        // From API 19 set() may be delayed by the system; an athan must ring on time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) am.setExact(AlarmManager.RTC_WAKEUP, at, pendingIntent);
        else am.set(AlarmManager.RTC_WAKEUP, at, pendingIntent);
    }

    /**
     * Fires the alert, each type gated by its own setting (Preferences must be loaded): SALAT posts
     * the athan, opens the athan window (iAffiche) and starts salat mode (mode_salat_activated);
     * PRESALAT, JOUMOUAA and SOUHOUR post their reminder; REVEIL posts the wake-up and opens its
     * window; the adkar reminders open that adkar category when tapped.
     */
    public void Notify(Context context) {
        String type = properties.getAlertType();
        Intent content = new Intent(context, SplashScreenActivity.class);
        boolean window = false;
        boolean salatMode = false;

        if (type.equals(Constants.AlertTypeSalat)) {
            String name = salat.getName();
            boolean enabled = name.equals(Constants.SOBH) ? Preferences.iSobh
                    : name.equals(Constants.DOHR) ? Preferences.iDohr
                    : name.equals(Constants.ASR) ? Preferences.iAsr
                    : name.equals(Constants.MAGHRIB) ? Preferences.iMaghrib
                    : name.equals(Constants.ISHA) && Preferences.iIsha;
            if (!Preferences.iAthan || !enabled) return;
            window = Preferences.iAffiche;
            salatMode = Preferences.mode_salat_activated;
        } else if (type.equals(Constants.AlertTypePreSalat)) {
            // Sobh has no reminder before it; the wake-up alert plays that part.
            String name = salat.getName();
            boolean enabled = name.equals(Constants.DOHR) ? Preferences.iAvantDohr
                    : name.equals(Constants.ASR) ? Preferences.iAvantAsr
                    : name.equals(Constants.MAGHRIB) ? Preferences.iAvantMaghrib
                    : name.equals(Constants.ISHA) && Preferences.iAvantIsha;
            if (!Preferences.iAvantPriere || !enabled) return;
        } else if (type.equals(Constants.AlertTypeReveil)) {
            if (!Preferences.iAvantSobh) return;
            window = true;
        } else if (type.equals(Constants.AlertTypeShour)) {
            if (!Preferences.shour) return;
        } else if (type.equals(Constants.AlertTypeAdkarMassae) || type.equals(Constants.AlertTypeAdkarSabah)) {
            boolean massae = type.equals(Constants.AlertTypeAdkarMassae);
            if (!(massae ? Preferences.rappel_adkar_massae : Preferences.rappel_adkar_sabah)) return;
            content.setAction(Constants.ACTION_START_ADKAR);
            content.putExtra("adkar_category", massae ? ADKAR_MASSAE_CATEGORY : ADKAR_SABAH_CATEGORY);
        } else if (!type.equals(Constants.AlertTypeJoumouaa)) {
            // No other type is ever scheduled.
            return;
        }

        postNotification(context, content);

        if (window) {
            Intent reveil = new Intent(context, ReveilActivity.class);
            reveil.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reveil.putExtra("alert", this);
            context.startActivity(reveil);
        }
        if (salatMode) context.startService(new Intent(context, StartSalatService.class));
    }

    /**
     * Builds the notification from the properties and posts it under their notification id; a tap
     * starts content. "DEFAULT_SOUND" (the wake-up setting's default) is the system alarm sound.
     */
    private void postNotification(Context context, Intent content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentTitle(context.getString(properties.getTitleResource()));
        builder.setContentText(context.getString(properties.getDescriptionResource()));
        if (properties.getInfoResource() != 0) builder.setContentInfo(context.getString(properties.getInfoResource()));

        String sound = properties.getSound();
        if (!TextUtils.isEmpty(sound)) {
            builder.setSound(sound.equals("DEFAULT_SOUND")
                    ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(sound));
        }
        if (properties.getVibrationPattern() != null) builder.setVibrate(properties.getVibrationPattern());
        builder.setAutoCancel(true);
        // One request code per alarm id, so the two adkar reminders keep their own category extra.
        builder.setContentIntent(PendingIntent.getActivity(context, properties.getAlarmId(), content,
                PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(properties.getNotificationId(), builder.build());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(salat, flags);
        parcel.writeParcelable(properties, flags);
    }
}
