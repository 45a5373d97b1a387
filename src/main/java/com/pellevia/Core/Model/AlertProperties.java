/*
 * Holds the settings for one alert: vibration pattern, sound string, resource ids for title,
 * description and info, trigger time, alarm id, alert type and notification id. It implements
 * Android's Parcelable so it can be passed through Intents and Bundles. CREATOR rebuilds instances
 * through the Parcel constructor, which must read fields in exactly the order and types that
 * writeToParcel writes them.
 */
package com.pellevia.Core.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class AlertProperties implements Parcelable {

    /**
     * Held by reference: the setter and getter share the caller's array rather than copying it.
     */
    private long[] vibrationPattern;

    private String sound;

    /**
     * Android resource ids, like the two fields below; each stays 0 if never set.
     */
    private int titleResource;

    private int descriptionResource;

    private int infoResource;

    private Calendar time;

    private int alarmId;

    private String alertType;

    private int notificationId;

    public void buildAlertProperties(String alertName) { }

    public AlertProperties(){}

    /**
     * Read order must mirror writeToParcel: long array, string, four ints, string, int. A new
     * field has to go into the same position in both methods, or every later value is read from
     * the wrong place.
     */
    public AlertProperties(Parcel in) {
        vibrationPattern = in.createLongArray();
        sound = in.readString();
        titleResource = in.readInt();
        descriptionResource = in.readInt();
        infoResource = in.readInt();
        alarmId = in.readInt();
        alertType = in.readString();
        notificationId = in.readInt();
    }

    /**
     * Android finds this field by the exact name CREATOR; newArray returns an array of the given
     * size filled with nulls.
     */
    public static final Creator<AlertProperties> CREATOR = new Creator<AlertProperties>() {
        @Override
        public AlertProperties createFromParcel(Parcel in) {
            return new AlertProperties(in);
        }

        @Override
        public AlertProperties[] newArray(int size) {
            return new AlertProperties[size];
        }
    };

    public long[] getVibrationPattern() {
        return vibrationPattern;
    }

    public void setVibrationPattern(long[] vibrationPattern) {
        this.vibrationPattern = vibrationPattern;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public int getTitleResource() {
        return titleResource;
    }

    public void setTitleResource(int titleResource) {
        this.titleResource = titleResource;
    }

    public int getDescriptionResource() {
        return descriptionResource;
    }

    public void setDescriptionResource(int descriptionResource) {
        this.descriptionResource = descriptionResource;
    }

    public int getInfoResource() {
        return infoResource;
    }

    public void setInfoResource(int infoResource) {
        this.infoResource = infoResource;
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLongArray(vibrationPattern);
        parcel.writeString(sound);
        parcel.writeInt(titleResource);
        parcel.writeInt(descriptionResource);
        parcel.writeInt(infoResource);
        parcel.writeInt(alarmId);
        parcel.writeString(alertType);
        parcel.writeInt(notificationId);
    }
}
