/*
 * Builds the display data and alert settings for each prayer and reminder from a DaySchedule and
 * the static fields of Preferences. No state is kept in the class, and each method returns a new
 * object. Prayers are chosen by exact, case-sensitive names ("SOBH", "DOHR", "ASR", "MAGHRIB",
 * "ISHA"). Reminder times come from cloning a prayer's Calendar and shifting it by a fixed or
 * configured number of minutes. Preferences must already hold its values when these methods run,
 * because they are read on every call. getNextSalat compares the schedule with the current clock
 * and uses GetSalatByName for the chosen prayer's resources.
 */
package com.pellevia.Core.Model;

import android.content.Context;
import android.net.Uri;

import com.elnovel.salatMaroct.R;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Core.utils.Preferences;

import java.io.File;
import java.util.Calendar;

public class AlertsDatabase {
    
    /**
     * Fills a new Salat with the drawables, color, string resource and part count that belong to
     * the given prayer name. Any other name returns a Salat with default fields: a null name and
     * zero resources and parts. A null name throws NullPointerException from equals. Time and
     * remaining are not set here; getNextSalat sets the time afterwards.
     */
    public static Salat GetSalatByName(String name){
        
        Salat toReturnSalat= new Salat();
        if(name.equals("SOBH")){
            toReturnSalat.setImageResource(R.drawable.back_sobh);
            toReturnSalat.setAthanImageResource(R.drawable.sobh);
            toReturnSalat.setMenuBackgroundResource(R.color.prayers_menu_background_sobh);
            toReturnSalat.setParts(2);
            toReturnSalat.setTextResource(R.string.sobh);
            toReturnSalat.setName("SOBH");
        }else if(name.equals("DOHR")){
            toReturnSalat.setImageResource(R.drawable.back_dohr);
            toReturnSalat.setMenuBackgroundResource(R.color.prayers_menu_background_dohr);
            toReturnSalat.setAthanImageResource(R.drawable.dohr);
            toReturnSalat.setParts(4);
            toReturnSalat.setTextResource(R.string.dohr);
            toReturnSalat.setName("DOHR");
        }else if(name.equals("ASR")){
            toReturnSalat.setImageResource(R.drawable.back_asr);
            toReturnSalat.setAthanImageResource(R.drawable.asr);
            toReturnSalat.setMenuBackgroundResource(R.color.prayers_menu_background_asr);
            toReturnSalat.setParts(4);
            toReturnSalat.setTextResource(R.string.asr);
            toReturnSalat.setName("ASR");
        }else if(name.equals("MAGHRIB")){
            toReturnSalat.setImageResource(R.drawable.back_maghrib);
            toReturnSalat.setAthanImageResource(R.drawable.maghrib);
            toReturnSalat.setMenuBackgroundResource(R.color.prayers_menu_background_maghrib);
            toReturnSalat.setParts(3);
            toReturnSalat.setTextResource(R.string.maghrib);
            toReturnSalat.setName("MAGHRIB");
        }else if(name.equals("ISHA")){
            toReturnSalat.setImageResource(R.drawable.back_isha);
            toReturnSalat.setAthanImageResource(R.drawable.ishaa);
            toReturnSalat.setMenuBackgroundResource(R.color.prayers_menu_background_isha);
            toReturnSalat.setName("ISHA");
            toReturnSalat.setTextResource(R.string.isha);
            toReturnSalat.setParts(4);
        }
        
        return toReturnSalat;
        
        
    }

    
    /**
     * Builds the athan alert for one prayer. Title, description and notification id are the same
     * for all five prayers, and the sound is resolved from Preferences.Mouadin. The branch for the
     * name then sets the prayer's own time from daySchedule with no offset, its name string and
     * its alarm id. A name outside the five leaves the time, info resource and alarm id unset.
     */
    public static AlertProperties GetSalatAlertPropertiesBySalatName(String name, DaySchedule daySchedule, Context context){

          AlertProperties toReturnAlertProperties= new AlertProperties();
        
          toReturnAlertProperties.setAlertType(Constants.AlertTypeSalat);
          toReturnAlertProperties.setNotificationId(Constants.AthanNotificationID);
          toReturnAlertProperties.setTitleResource(R.string.app_name);
          toReturnAlertProperties.setDescriptionResource(R.string.AthanNotificationText);
          
          // The sound comes from Preferences.Mouadin in one of three forms: an absolute file path,
          // a bundled raw resource name, or a value starting with "content" used as is. A file
          // path that no longer exists, or a content address that no longer opens, falls back to
          // raw/abd.
          if(Preferences.Mouadin.startsWith("/")){
              toReturnAlertProperties.setSound(Preferences.Mouadin);
              File file = new File(Preferences.Mouadin);
              if(! file.exists()) toReturnAlertProperties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/abd");
          }else if(!Preferences.Mouadin.startsWith("content")){
              toReturnAlertProperties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/" + Preferences.Mouadin);
              // fall back to the default athan when the raw resource is missing
              if(context.getResources().getIdentifier(Preferences.Mouadin, "raw", context.getApplicationContext().getPackageName()) == 0) toReturnAlertProperties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/abd");
          }else{  
	          toReturnAlertProperties.setSound(Preferences.Mouadin);
	          // A content address is no file path: it falls back when the resolver can't open it.
	          try { context.getContentResolver().openInputStream(Uri.parse(Preferences.Mouadin)).close(); }
	          catch(Exception e) { toReturnAlertProperties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/abd"); }
          }
          
          if(name.equals("SOBH")){
              toReturnAlertProperties.setTime(daySchedule.getSobh()); 
              toReturnAlertProperties.setInfoResource(R.string.sobh);
              toReturnAlertProperties.setAlarmId(Constants.sobhSalatAlarmIdentifier);
          }else if(name.equals("DOHR")){
              toReturnAlertProperties.setTime(daySchedule.getDohr()); 
              toReturnAlertProperties.setInfoResource(R.string.dohr);
              toReturnAlertProperties.setAlarmId(Constants.dohrSalatAlarmIdentifier);
          }else if(name.equals("ASR")){
              toReturnAlertProperties.setTime(daySchedule.getAsr()); 
              toReturnAlertProperties.setInfoResource(R.string.asr);
              toReturnAlertProperties.setAlarmId(Constants.asrSalatAlarmIdentifier);
          }else if(name.equals("MAGHRIB")){
              toReturnAlertProperties.setTime(daySchedule.getMaghrib()); 
              toReturnAlertProperties.setInfoResource(R.string.maghrib);
              toReturnAlertProperties.setAlarmId(Constants.maghribSalatAlarmIdentifier);
          }else if(name.equals("ISHA")){
              toReturnAlertProperties.setTime(daySchedule.getIsha()); 
              toReturnAlertProperties.setInfoResource(R.string.isha);
              toReturnAlertProperties.setAlarmId(Constants.ishaSalatAlarmIdentifier);
          }
          
          return toReturnAlertProperties;
    }
    
    /**
     * Builds the reminder that comes before a prayer, using the minutes for that prayer from
     * Preferences. Only DOHR, ASR, MAGHRIB and ISHA have branches. SOBH or any other name returns
     * properties whose time, info resource and alarm id stay unset.
     */
    public static AlertProperties GetPreSalatAlertPropertiesBySalatName(String name, DaySchedule daySchedule, Context context) {
        AlertProperties toReturnAlertProperties= new AlertProperties();
        
        toReturnAlertProperties.setAlertType(Constants.AlertTypePreSalat);
        toReturnAlertProperties.setNotificationId(Constants.RappelSalatNotificationID);
        toReturnAlertProperties.setTitleResource(R.string.app_name);
        toReturnAlertProperties.setDescriptionResource(R.string.alert_avant_priere);
        // The value "beep" maps to the bundled raw/beep. Any other value of Preferences.Alerte is
        // passed on unchanged, with no existence check or fallback.
        if(Preferences.Alerte.compareTo("beep") == 0){
          toReturnAlertProperties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/beep");
         }else{
          toReturnAlertProperties.setSound(Preferences.Alerte);  
         }
          
        if(name.equals("DOHR")){
            // The clone keeps the minute shift off the schedule's own Dohr Calendar, which the
            // athan alert and getNextSalat also read. For example, Dohr at 12:30 with AlertDohrMin
            // at 10 gives 12:20.
            Calendar avantPriereDohrTime = (Calendar) daySchedule.getDohr().clone();
            avantPriereDohrTime.add(Calendar.MINUTE, - Preferences.AlertDohrMin);
            toReturnAlertProperties.setTime(avantPriereDohrTime); 
            toReturnAlertProperties.setInfoResource(R.string.dohr);
            toReturnAlertProperties.setAlarmId(Constants.dohrPreSalatAlarmIdentifier);
        }else if(name.equals("ASR")){
            Calendar avantPriereAsrTime = (Calendar) daySchedule.getAsr().clone();
            avantPriereAsrTime.add(Calendar.MINUTE, - Preferences.AlertAsrMin);
            toReturnAlertProperties.setTime(avantPriereAsrTime); 
            toReturnAlertProperties.setInfoResource(R.string.asr);
            toReturnAlertProperties.setAlarmId(Constants.asrPreSalatAlarmIdentifier);
        }else if(name.equals("MAGHRIB")){
            Calendar avantPriereMaghribTime = (Calendar) daySchedule.getMaghrib().clone();
            avantPriereMaghribTime.add(Calendar.MINUTE, - Preferences.AlertMaghribMin);
            toReturnAlertProperties.setTime(avantPriereMaghribTime); 
            toReturnAlertProperties.setInfoResource(R.string.maghrib);
            toReturnAlertProperties.setAlarmId(Constants.maghribPreSalatAlarmIdentifier);
        }else if(name.equals("ISHA")){
            Calendar avantPriereIshaTime = (Calendar) daySchedule.getIsha().clone();
            avantPriereIshaTime.add(Calendar.MINUTE, - Preferences.AlertIshaMin);
            toReturnAlertProperties.setTime(avantPriereIshaTime); 
            toReturnAlertProperties.setInfoResource(R.string.isha);
            // Only the ISHA branch sets a vibration pattern; the other three branches leave it
            // unset.
            toReturnAlertProperties.setVibrationPattern (new long[] { 100, 200} );
            toReturnAlertProperties.setAlarmId(Constants.ishaPreSalatAlarmIdentifier);
        }
    
        return toReturnAlertProperties;
        
    }
    
    // Alarm Notification de Joumouaa
    public static AlertProperties GetJoumouaAlertProperties(DaySchedule daySchedule, Context context) {
        // The Joumoua reminder sits a fixed 60 minutes before that day's Dohr, so Dohr at 13:20
        // gives 12:20. The weekday is not checked in this method.
        AlertProperties toReturnAlertProperties= new AlertProperties();
        
        toReturnAlertProperties.setAlertType(Constants.AlertTypeJoumouaa);
        toReturnAlertProperties.setNotificationId(Constants.RappelJoumouaNotificationID);
        toReturnAlertProperties.setTitleResource(R.string.app_name);
        toReturnAlertProperties.setDescriptionResource(R.string.rappelJoumoua);
        
        Calendar joumouaTime = (Calendar) daySchedule.getDohr().clone();
        joumouaTime.add(Calendar.MINUTE, -60);
        
        toReturnAlertProperties.setTime(joumouaTime);
        // This is the same three-way sound resolution, with the raw/abd fallback, as in the athan
        // alert. A change to one copy should be made in the other as well.
        if(Preferences.Mouadin.startsWith("/")){
            toReturnAlertProperties.setSound(Preferences.Mouadin);
            File file = new File(Preferences.Mouadin);
            if(! file.exists()) toReturnAlertProperties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/abd");
        }else if(!Preferences.Mouadin.startsWith("content")){
            toReturnAlertProperties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/" + Preferences.Mouadin);
            // fall back to the default athan when the raw resource is missing
            if(context.getResources().getIdentifier(Preferences.Mouadin, "raw", context.getApplicationContext().getPackageName()) == 0) toReturnAlertProperties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/abd");
        }else{  
          toReturnAlertProperties.setSound(Preferences.Mouadin);
          // A content address is no file path: it falls back when the resolver can't open it.
          try { context.getContentResolver().openInputStream(Uri.parse(Preferences.Mouadin)).close(); }
          catch(Exception e) { toReturnAlertProperties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/abd"); }
        }
         
        toReturnAlertProperties.setInfoResource(R.string.dohr);
        toReturnAlertProperties.setAlarmId(Constants.joumouaAlarmIdentifier);
         
        return toReturnAlertProperties;
    }
    
    // Alarm Notification de shour
    public static AlertProperties GetShourAlertProperties(DaySchedule daySchedule, Context context) {
        // The Shour reminder is Sobh minus Preferences.shour_minutage minutes, so Sobh at 05:40
        // with a setting of 30 gives 05:10. The clone keeps the schedule's Sobh unchanged.
        AlertProperties toReturnAlertProperties= new AlertProperties();
        
        toReturnAlertProperties.setAlertType(Constants.AlertTypeShour);
        toReturnAlertProperties.setNotificationId(Constants.RappelShourNotificationId);
        toReturnAlertProperties.setTitleResource(R.string.app_name);
        toReturnAlertProperties.setDescriptionResource(R.string.rappelShourSummary);
        
        Calendar shourTime = (Calendar) daySchedule.getSobh().clone();
        shourTime.add(Calendar.MINUTE, - Preferences.shour_minutage);
        toReturnAlertProperties.setTime(shourTime);
        
        toReturnAlertProperties.setSound("");
         
        toReturnAlertProperties.setInfoResource(R.string.rappelShour);
        toReturnAlertProperties.setAlarmId(Constants.shourAlert);
         
        return toReturnAlertProperties;
    }
    
    // Alarm Notification de reveil avant sobh
    public static AlertProperties GetReveilAlertProperties(DaySchedule daySchedule, Context context) {
        // The wake-up alert is Sobh minus Preferences.AlertSobhMin minutes, so Sobh at 05:40 with
        // 45 gives 04:55. Preferences.ringFajr is used as the sound unchanged, without the
        // existence check and raw/abd fallback that the athan sound gets.
        AlertProperties toReturnAlertProperties= new AlertProperties();
        
        toReturnAlertProperties.setAlertType(Constants.AlertTypeReveil);
        toReturnAlertProperties.setNotificationId(Constants.ReveilFajrNotificationId);
        toReturnAlertProperties.setTitleResource(R.string.app_name);
        toReturnAlertProperties.setDescriptionResource(R.string.reveilSobhNotification);
        
        Calendar reveilTime = (Calendar) daySchedule.getSobh().clone();
        reveilTime.add(Calendar.MINUTE, -Preferences.AlertSobhMin);
        toReturnAlertProperties.setTime(reveilTime);
        
        toReturnAlertProperties.setSound(Preferences.ringFajr);
        toReturnAlertProperties.setInfoResource(R.string.sobh);
        toReturnAlertProperties.setAlarmId(Constants.reveilAlertIdentifier);
        
        return toReturnAlertProperties;
    }
    
    /**
     * Returns the first prayer whose time is still ahead, checking them in day order, with its
     * resources from GetSalatByName and its time in epoch milliseconds. The result depends on the
     * five schedule times falling in that order on the same day. The Salat created first is
     * replaced in every branch.
     */
    public static Salat getNextSalat(DaySchedule daySchedule){
  
        Calendar timeNow= Calendar.getInstance();
        
        Salat toReturnSalat= new Salat();
        
        // after() is strict, so a prayer set to exactly the current instant counts as passed and
        // the search moves on to the next one.
        if(daySchedule.getSobh().after(timeNow)){
            toReturnSalat=GetSalatByName("SOBH");
            toReturnSalat.setTime(daySchedule.getSobh().getTimeInMillis());
        }else if(daySchedule.getDohr().after(timeNow)){
            toReturnSalat=GetSalatByName("DOHR");
            toReturnSalat.setTime(daySchedule.getDohr().getTimeInMillis());
        }else if(daySchedule.getAsr().after(timeNow)){
            toReturnSalat=GetSalatByName("ASR");
            toReturnSalat.setTime(daySchedule.getAsr().getTimeInMillis());
        }else if(daySchedule.getMaghrib().after(timeNow)){
            toReturnSalat=GetSalatByName("MAGHRIB");
            toReturnSalat.setTime(daySchedule.getMaghrib().getTimeInMillis());
        }else if(daySchedule.getIsha().after(timeNow)){
            toReturnSalat=GetSalatByName("ISHA");
            toReturnSalat.setTime(daySchedule.getIsha().getTimeInMillis());
        }else{
            // All five prayers have passed, so the time becomes today's Sobh shifted by one day.
            // With the clock at 22:00 and Sobh at 05:40, the result is 05:40 tomorrow; tomorrow's
            // own schedule is not consulted.
            toReturnSalat=GetSalatByName("SOBH");
            Calendar sobh = (Calendar) daySchedule.getSobh().clone();
            sobh.add(Calendar.DAY_OF_MONTH, +1);
            toReturnSalat.setTime(sobh.getTimeInMillis());
        }
        
        return toReturnSalat;

    }

    
    // Alarm Notification d'adkar massae
    public static AlertProperties GetAdkarMassaeAlertProperties(DaySchedule daySchedule, Context context) {
        // The evening reminder is 40 minutes after Isha, so Isha at 20:15 gives 20:55.
        // Calendar.add carries into the next day, so Isha at 23:40 gives 00:20 the day after.
        AlertProperties toReturnAlertProperties= new AlertProperties();
        
        toReturnAlertProperties.setAlertType(Constants.AlertTypeAdkarMassae);
        toReturnAlertProperties.setNotificationId(Constants.AdkarMassaeNotificationId);
        toReturnAlertProperties.setTitleResource(R.string.app_name);
        toReturnAlertProperties.setDescriptionResource(R.string.adkarMassaeNotification);
        
        Calendar adkarTime = (Calendar) daySchedule.getIsha().clone();
        adkarTime.add(Calendar.MINUTE, 40);
        toReturnAlertProperties.setTime(adkarTime);
        
        toReturnAlertProperties.setSound("");
        
       
        toReturnAlertProperties.setInfoResource(R.string.hadith_menu);
        toReturnAlertProperties.setAlarmId(Constants.adkarMassaeAlarmIdentifier);
        
        return toReturnAlertProperties;
    }
    
    // Alarm Notification d'adkar sabah
    public static AlertProperties GetAdkarSabahAlertProperties(DaySchedule daySchedule, Context context) {
        // The morning reminder is 240 minutes before Dohr, so Dohr at 12:30 gives 08:30. The clone
        // keeps the schedule's Dohr unchanged.
        AlertProperties toReturnAlertProperties= new AlertProperties();
        
        toReturnAlertProperties.setAlertType(Constants.AlertTypeAdkarSabah);
        toReturnAlertProperties.setNotificationId(Constants.AdkarMassaeNotificationId);
        toReturnAlertProperties.setTitleResource(R.string.app_name);
        toReturnAlertProperties.setDescriptionResource(R.string.adkarSabahNotification);
        
        Calendar adkarTime = (Calendar) daySchedule.getDohr().clone();
        adkarTime.add(Calendar.MINUTE, -240);
        toReturnAlertProperties.setTime(adkarTime);
        
        toReturnAlertProperties.setSound("");
        toReturnAlertProperties.setInfoResource(R.string.hadith_menu);
        toReturnAlertProperties.setAlarmId(Constants.adkarSabahAlarmIdentifier);
        
        return toReturnAlertProperties;
    }
    

}
