/*
 * Holds the keys, identifiers and date formats shared by the app's services and screens. Intent
 * actions and the push data key link PushNotificationsService to the screen that opens a channel.
 * Alarm and request codes tell PendingIntents apart, and notification ids decide which posted
 * notifications replace each other.
 */
package com.pellevia.Core.Singleton;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constants {

    //intent actions
    public final static String ACTION_START_CHANNELS = "ACTION_START_CHANNEL";
    /**
     * Serves both as the key PushNotificationsService looks for in a message's data map and as the
     * extra name that holds the channel URL.
     */
    public final static String ACTION_START_CHANNELS_KEY = "channel_url";
    public final static String ACTION_START_ADKAR = "ACTION_START_ADKAR";

    /**
     * These are not final, so any code can reassign them at run time.
     */
    public static String AlertTypeSalat = "SALAT";
    public static String AlertTypePreSalat = "PRESALAT";
    public static String AlertTypeJoumouaa = "JOUMOUAA";
    public static String AlertTypeShour = "SOUHOUR";
    public static String AlertTypeReveil = "REVEIL";
    public static String AlertTypeGOSleep = "GOSLEEP";
    public static String AlertTypeAdkarMassae = "ADKAR_MASSAE";
    public static String AlertTypeAdkarSabah = "ADKAR_SABAH";

    //salat types
    public final static String SOBH = "SOBH";
    public final static String DOHR = "DOHR";
    public final static String ASR = "ASR";
    public final static String MAGHRIB = "MAGHRIB";
    public final static String ISHA = "ISHA";
    public final static String PRESOBH = "PRESOBH";
    public final static String PREDOHR = "PREDOHR";
    public final static String PREASR = "PREASR";
    public final static String PREMAGHRIB = "PREMAGHRIB";
    public final static String PREISHA = "PREISHA";
    public final static String JOUMOUA = "JOUMOUA";

    //Identifiers for pendingintents that will be triggered with alarm
    public final static int sobhSalatAlarmIdentifier = 400;
    /**
     * Request codes for alarm PendingIntents; two PendingIntents with equal intents and equal
     * codes are treated as one, so each scheduled alert needs its own code to avoid replacing
     * another.
     */
    public final static int dohrSalatAlarmIdentifier = 401;
    public final static int asrSalatAlarmIdentifier = 402;
    public final static int maghribSalatAlarmIdentifier = 403;
    public final static int ishaSalatAlarmIdentifier = 404;
    public final static int sobhPreSalatAlarmIdentifier = 405;
    public final static int dohrPreSalatAlarmIdentifier = 406;
    public final static int asrPreSalatAlarmIdentifier = 407;
    public final static int maghribPreSalatAlarmIdentifier = 708;
    public final static int ishaPreSalatAlarmIdentifier = 409;
    public final static int joumouaAlarmIdentifier = 410;
    public final static int goSleepAlarmIdentifier = 411;
    public final static int shourAlert = 412;
    public final static int reveilAlertIdentifier = 413;
    public final static int adkarMassaeAlarmIdentifier = 414;
    public final static int adkarSabahAlarmIdentifier = 415;

    /**
     * Notifications posted with the same id replace each other, so these three ids of 1 share one
     * slot, as do the two ids of 3 below.
     */
    public static final int AthanNotificationID = 1;
    public static final int RappelSalatNotificationID = 1;
    public static final int RappelJoumouaNotificationID = 1;
    public static final int ReveilFajrNotificationId = 3;
    public static final int RappelShourNotificationId = 3;
    public static int AdkarMassaeNotificationId = 4;
    /**
     * StartSalatService posts the salat-mode notification under this id, and CancelSalatService
     * removes it.
     */
    public static final int ModeSalatNotificationId = 2;

    /**
     * Request codes for PendingIntents that start or stop the salat services; StartSalatService
     * uses StopSalatServiceRequestCode for its notification tap.
     */
    public static int StartSalatServiceRequestCode = 54;
    public static int StopSalatServiceRequestCode = 58;
    public static int DelayStartSalatServiceRequestCode = 59;
    public static int AthanRebootReceiverPendingIntentId = 1002548;
    public static int StartReveilActivityRequestCode = 66;
    public static int StartReveilActivityResultCode = 67;

    /**
     * HH gives 24-hour hours, so a quarter past six in the evening prints as 18:15.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.FRENCH); //24h system
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    /**
     * MMMM prints the full month name, in French.
     */
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.FRENCH);
    public static SimpleDateFormat dayFormatList = new SimpleDateFormat("dd/MM", Locale.ENGLISH);

    public static final String TEST_DEVICE_ID ="6E8C9F47E7BAA135A3A888C5C25F3218";

}
