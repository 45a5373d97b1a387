package com.pellevia.Core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * A static cache of user settings from the default SharedPreferences. Until initializePreferences
 * runs in the current process, the fields hold Java defaults: false, 0 and null.
 */
public class Preferences {


        // Affichage de la fenetre athan
        public static boolean iAffiche;
        // Preference souhour
        public static boolean shour;
        // Preference GMT
        public static boolean gmt;
        // Choix du shour
        public static int shour_minutage;
        // Option publicites dans l activity
        public static boolean iPub;
        // Activation de la langue arabe
        public static boolean iArabic;
        // Ville
        public static String Ville;
        // Sonnerie d annonce des horaires
        public static String Alerte;
        // Sonnerie du fajr
        public static String ringFajr;
        // Option de rappel avant sobh
        public static boolean iAvantSobh;
        // Option de rappel avant la sortie du soleil
        public static boolean iDoha;
        // Duree d'avant sobh pour la notification
        public static int AlertSobhMin;
        // Duree d'avant dohr pour la notification
        public static int AlertDohrMin;
        // Duree d'avant asr pour la notification
        public static int AlertAsrMin;
        // Duree d'avant maghrib pour la notification
        public static int AlertMaghribMin;
        // Duree d'avant isha pour la notification
        public static int AlertIshaMin;
        // Option de rappel sommeil
        public static boolean iSommeil;
        // Decalage de l'heure par rapport à l'heure systeme
        public static int athan_hours_difference;
        // Durée d'avant priere pour la notification
        public static int AlertSalatMin;
        // Option de rappel avant la salat
        public static boolean iAvantPriere;
        // Option de programation des priere
        public static boolean iMaghrib;
        // Option de programation des priere
        public static boolean iIsha;
        // Option de programation des priere
        public static boolean iAsr;
        // Option de programation des priere
        public static boolean iDohr;
        // Option de programation des priere
        public static boolean iSobh;
        // Activation du mode silence
        public static boolean iModeSilence;
        // Option soneries sur les priere
        public static boolean iAthan;
        // Option de rappel
        public static boolean iAvantDohr;
        // Option de rappel
        public static boolean iAvantAsr;
        // Option de rappel avant maghrib
        public static boolean iAvantMaghrib;
        // Option de rappel
        public static boolean iAvantIsha;
        // Mouadin des soneries
        public static String Mouadin;
        public static boolean iSMS;
        // Message du SMS
        public static String messageSMS;
        //Activation du mode salat
        public static boolean mode_salat_activated ;
        //Duree mode salat en minutes
        public static int dure_mode_salat;
        public static boolean rappel_adkar_sabah;
        public static boolean rappel_adkar_massae;




    /**
     * Becomes true only after every field has loaded without an exception.
     */
    public static boolean isInitialised;

    public static void initializePreferences(Context c)
    {

        // Cleared first, so every call rereads all values from storage.
        isInitialised = false;
        if (isInitialised) {
            Log.d("Preferences", "prefs are already initialized");
            return;
        }
        // Numeric settings are stored as strings and parsed here. An unparsable one throws
        // NumberFormatException, which skips every assignment after it and falls back to
        // restore(). Booleans and strings after the failing line keep their previous values, and
        // isInitialised stays false.
        try {
            // Chargement des valeurs ou des valeurs par defaut
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(c);

            iAffiche = prefs.getBoolean("checkboxFenetreAthan", true);
            shour = prefs.getBoolean("shour", true);
            gmt = prefs. getBoolean("checkboxGMT",false);
            shour_minutage = Integer.parseInt(prefs.getString("shour_minutage","60"));
            // Permission du pub
            iPub = prefs.getBoolean("checkboxPub", true);
            // Langue Arabe de l'application
            iArabic = prefs.getBoolean("checkboxArabe", false);
            // Choix de la ville
            Ville = prefs.getString("listVille", "Casablanca");
            // Sonnerie des alertes
            Alerte = prefs.getString("listAlerte", "beep");

            iAvantSobh = prefs.getBoolean("checkboxAvantFajr", true);

            // The "0" prefix turns an empty edit box into 0 instead of an exception: "" becomes
            // "0", which is 0, and "5" becomes "05", which is 5. Non-digits, including a leading
            // minus ("0-5"), still throw.
            AlertSobhMin = Integer.parseInt("0" + prefs.getString("EditboxFajr", "5"));
            // get fajr sound from shared preference
            ringFajr = prefs.getString("RingFajr", "DEFAULT_SOUND");
            iSommeil = prefs.getBoolean("checkboxSommeil", true);
            //get stored value if it exists or the default string "0"
            //by default differnce is 0
            // This is an hour offset, and parseInt accepts a sign, so "-1" gives -1.
            athan_hours_difference = Integer.parseInt(prefs.getString("athan_hours_difference", "0"));

            mode_salat_activated = prefs.getBoolean("mode_salat_activated", false);
            AlertSalatMin = Integer.parseInt("0" + prefs.getString("EditboxSalatMin", "5"));
            // Option de rappel avant les priere
            iAvantPriere = prefs.getBoolean("checkboxAlerteAvantPriere", true);
            // Option de rappel avant Dohr
            iAvantDohr = prefs.getBoolean("checkboxAvantDohr", true);

            iAvantAsr = prefs.getBoolean("checkboxAvantAsr", true);

            iAvantMaghrib = prefs.getBoolean("checkboxAvantMaghrib", true);

            iAvantIsha = prefs.getBoolean("checkboxAvantIsha", true);
            // Option doha
            iDoha = prefs.getBoolean("checkboxDoha", true);
            AlertDohrMin = Integer.parseInt("0" + prefs.getString("EditboxDohr", "5"));


            AlertAsrMin = Integer.parseInt("0" + prefs.getString("EditboxAsr", "5"));


            AlertMaghribMin = Integer.parseInt("0" + prefs.getString("EditboxMaghrib", "5"));

            AlertIshaMin = Integer.parseInt("0" + prefs.getString("EditboxIsha", "5"));
            // Option Alerte sonnerie
            iAthan = prefs.getBoolean("checkboxAlertPriere", true);
            // Choix du mouadin
            Mouadin = prefs.getString("listMouadin", "abd");
            // Option de rappel - programation sobh
            iSobh = prefs.getBoolean("checkboxFajr", true);
            // Option de rappel - programation dohr
            iDohr = prefs.getBoolean("checkboxDohr", true);
            // Option de rappel - programation asr
            iAsr = prefs.getBoolean("checkboxAsr", true);
            // Option de rappel - programation maghrib
            iMaghrib = prefs.getBoolean("checkboxMaghrib", true);
            // Option de rappel - programation isha
            iIsha = prefs.getBoolean("checkboxIsha", true);
            // Salat mode duration in minutes; StartSalatService multiplies it by 60000 to get the
            // alarm delay.
            dure_mode_salat = Integer.parseInt(prefs.getString("dure_mode_salat", "10"));
            rappel_adkar_sabah = prefs.getBoolean("checkbox_adkar_sabah", true);
            rappel_adkar_massae = prefs.getBoolean("checkbox_adkar_massae", true);
            isInitialised = true;
        }
        catch(RuntimeException re)
        {
            // restore reloads only the numeric fields.
            restore(c);
        }
    }

    /**
     * Re-parses each numeric setting separately so that one bad value does not block the others. A
     * value that fails is rewritten in storage as its default string, so the next
     * initializePreferences succeeds. The field keeps its old value for the rest of this call.
     * apply() writes asynchronously.
     */
    public static void restore(Context c)
    {

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(c);
       try {
           dure_mode_salat = Integer.parseInt(prefs.getString("dure_mode_salat", "10"));
        }catch (RuntimeException e)
        {
            prefs.edit().putString("dure_mode_salat","10").apply();
        }
        try {
            athan_hours_difference = Integer.parseInt(prefs.getString("athan_hours_difference", "0"));
        }catch (RuntimeException e)
        {
            prefs.edit().putString("athan_hours_difference","0").apply();
        }
        try {
            AlertSalatMin = Integer.parseInt("0" + prefs.getString("EditboxSalatMin", "5"));
        }catch (RuntimeException e)
        {
            prefs.edit().putString("EditboxSalatMin","5").apply();
        }
        try {
            shour_minutage = Integer.parseInt(prefs.getString("shour_minutage","60"));
        }catch (RuntimeException e)
        {
            prefs.edit().putString("shour_minutage","60").apply();
        }
        try {
            // Because of the "0" prefix, an empty box parses as 0 here, and only non-digit content
            // reaches the reset below.
            AlertSobhMin = Integer.parseInt("0" + prefs.getString("EditboxFajr", "5"));
        }catch (RuntimeException e)
        {
            prefs.edit().putString("EditboxFajr","5").apply();
        }
        try {
            AlertDohrMin = Integer.parseInt("0" + prefs.getString("EditboxDohr", "5"));
        }catch (RuntimeException e)
        {
            prefs.edit().putString("EditboxDohr","5").apply();
        }
        try {
            AlertAsrMin = Integer.parseInt("0" + prefs.getString("EditboxAsr", "5"));
        }catch (RuntimeException e)
        {
            prefs.edit().putString("EditboxAsr","5").apply();
        }
        try {
            AlertMaghribMin = Integer.parseInt("0" + prefs.getString("EditboxMaghrib", "5"));
        }catch (RuntimeException e)
        {
            prefs.edit().putString("EditboxMaghrib","5").apply();
        }
        try {
            AlertIshaMin = Integer.parseInt("0" + prefs.getString("EditboxIsha", "5"));
        }catch (RuntimeException e)
        {
            prefs.edit().putString("EditboxIsha","5").apply();
        }

    }

}
