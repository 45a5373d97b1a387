/*
 * Shows today's prayer times for the chosen city, highlights the next prayer and counts down to
 * it. onCreate loads the animations, may launch the start wizard and binds the views through
 * initViews. onResume then reloads preferences, applies the Arabic or French locale and calls
 * AfficherAthan, which fetches the DaySchedule, fills the five time rows and Shourouk, and starts
 * a CountDownTimer that ends by showing the prayer name. The schedule, the next prayer and the
 * timer live in fields shared by these methods. onPause cancels the timer and starts AthanService.
 */
package com.pellevia.Athan.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnovel.salatMaroct.R;
import com.google.firebase.crash.FirebaseCrash;
import com.pellevia.Athan.Service.AthanReboot;
import com.pellevia.Athan.Service.AthanService;
import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Calendar.Model.HijriCalendar;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Core.Model.Salat;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.Main.Activity.BaseActivity;
import com.pellevia.Main.Activity.StartWizard;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class AthanActivity extends BaseActivity {
  private static final String TAG = AthanActivity.class.getSimpleName();
  /**
   * Request code matched in onActivityResult to recognise the start wizard's result.
   */
  private static final int START_WIZARD_REQUEST_CODE = 20254;

  private Intent smartManagerIntent;

  TextView textViewVille;

  ImageView imageSobh, imageDohr, imageAsr, imageMaghrib, imageIshaa;

  TextView textViewDateHijri;
  TextView textViewSobh, textViewShourouk, textViewDohr, textViewAsr, textViewMaghrib, textViewIshaa;
  TextView textViewTextSobh, textViewTextDohr, textViewTextAsr, textViewTextMaghrib, textViewTextIshaa;
  TextView textViewTextTempsRestant;
  LinearLayout frameTextSobh, frameTextDohr, frameTextAsr, frameTextMaghrib, frameTextIshaa, frameTextTempsRestant;

  TextView textViewNextTime;

  /**
   * Wake-up time, derived in AfficherAthan as Sobh minus Preferences.AlertSobhMin minutes.
   */
  public Calendar TimeReveil;

  private ImageView ImageViewReveil;
  TextView textViewAlarm;
  private Animation animationRightIn;
  private Animation animationLeftIn;
  private Animation animationLeftOut;

  private BroadcastReceiver mLangaugeChangedReceiver;
  ProgressDialog dialog;
  /**
   * Set by AfficherAthan. If the lookup throws, it keeps the schedule from the previous call, or
   * stays null on the first call.
   */
  DaySchedule daySchedule = null;
  /**
   * Upcoming prayer picked from daySchedule. updateSalatText reads it when the countdown ends.
   */
  Salat nextSalat = null;
  /**
   * At most one countdown runs at a time: AfficherAthan cancels any earlier one before creating a
   * new one, and onPause cancels it.
   */
  CountDownTimer nexSalatCountDownTimer;
  RelativeLayout imageNextSalat;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    animationRightIn = AnimationUtils.loadAnimation(this, R.anim.right_in);

    animationLeftIn = AnimationUtils.loadAnimation(this, R.anim.left_in);

    animationLeftOut = AnimationUtils.loadAnimation(this, R.anim.left_out);

    // "intro11" defaults to true, so the wizard opens until something stores false under that key.
    // This activity keeps building underneath the wizard.
    boolean isFirstStart = PreferenceManager.getDefaultSharedPreferences(AthanActivity.this).getBoolean("intro11", true);
    if (isFirstStart) {
      final Intent intentWizardActivity = new Intent(AthanActivity.this, StartWizard.class);
      startActivityForResult(intentWizardActivity, START_WIZARD_REQUEST_CODE);
    }

    // Explicit broadcast to AthanReboot
    try {
      sendBroadcast(new Intent(this, AthanReboot.class));
    } catch (Exception e) {
      // A failed broadcast is only reported, so the screen still opens.
      FirebaseCrash.report(new Exception("couldn't start athanreboot from athanactivity"));
    }

    registerReceiver(mLangaugeChangedReceiver, new IntentFilter("Language.changed"));
    // Preferences must be loaded here, before Preferences.iArabic is read below and before
    // initViews picks its view mapping.
    Preferences.initializePreferences(this);

    Resources res = getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    Configuration conf = res.getConfiguration();
    if (Preferences.iArabic)
      conf.locale = new Locale("ar");
    else
      conf.locale = new Locale("fr");

    // The layout must be set before initViews, since every findViewById there resolves against it.
    setContentView(R.layout.activity_athan);
    initMainActionBar();

    initViews();
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  private void initViews() {

    textViewNextTime = (TextView) findViewById(R.id.textNextAthan);
    textViewTextTempsRestant = (TextView) findViewById(R.id.textTempsRestant);

    // The view binding depends on the language. In French each field gets the view with the
    // matching id. In Arabic the five rows are bound in reverse (Sobh to the Isha ids, Isha to the
    // Sobh ids, Asr unchanged), so the same layout reads right to left.
    if (!Preferences.iArabic) {
      imageSobh = (ImageView) findViewById(R.id.imgSobh);
      imageDohr = (ImageView) findViewById(R.id.imgDohr);
      imageAsr = (ImageView) findViewById(R.id.imgAsr);
      imageMaghrib = (ImageView) findViewById(R.id.imgMaghrib);
      imageIshaa = (ImageView) findViewById(R.id.imgIsha);

      textViewVille = (TextView) findViewById(R.id.textVille);
      textViewShourouk = (TextView) findViewById(R.id.textShourouq);
      textViewDateHijri = (TextView) findViewById(R.id.arabic_date);

      textViewSobh = (TextView) findViewById(R.id.sobhTime);
      textViewDohr = (TextView) findViewById(R.id.dohrTime);
      textViewAsr = (TextView) findViewById(R.id.asrTime);
      textViewMaghrib = (TextView) findViewById(R.id.maghribTime);
      textViewIshaa = (TextView) findViewById(R.id.ishaaTime);

      textViewTextSobh = (TextView) findViewById(R.id.col1);
      textViewTextDohr = (TextView) findViewById(R.id.col3);
      textViewTextAsr = (TextView) findViewById(R.id.col4);
      textViewTextMaghrib = (TextView) findViewById(R.id.col5);
      textViewTextIshaa = (TextView) findViewById(R.id.col6);

      frameTextSobh = (LinearLayout) findViewById(R.id.frameSobh);
      frameTextDohr = (LinearLayout) findViewById(R.id.frameDohr);
      frameTextAsr = (LinearLayout) findViewById(R.id.frameAsr);
      frameTextMaghrib = (LinearLayout) findViewById(R.id.frameMaghrib);
      frameTextIshaa = (LinearLayout) findViewById(R.id.frameIsha);

      imageSobh.setImageResource(R.drawable.sobh);
      imageDohr.setImageResource(R.drawable.dohr);
      imageAsr.setImageResource(R.drawable.asr);
      imageMaghrib.setImageResource(R.drawable.maghrib);
      imageIshaa.setImageResource(R.drawable.ishaa);
    } else {
      imageSobh = (ImageView) findViewById(R.id.imgIsha);
      imageDohr = (ImageView) findViewById(R.id.imgMaghrib);
      imageAsr = (ImageView) findViewById(R.id.imgAsr);
      imageMaghrib = (ImageView) findViewById(R.id.imgDohr);
      imageIshaa = (ImageView) findViewById(R.id.imgSobh);

      textViewSobh = (TextView) findViewById(R.id.ishaaTime);
      textViewDohr = (TextView) findViewById(R.id.maghribTime);
      textViewAsr = (TextView) findViewById(R.id.asrTime);
      textViewMaghrib = (TextView) findViewById(R.id.dohrTime);
      textViewIshaa = (TextView) findViewById(R.id.sobhTime);

      textViewShourouk = (TextView) findViewById(R.id.textShourouq);
      // In Arabic the city and Hijri date also trade places: the city goes into the arabic_date
      // view and the date into textVille.
      textViewVille = (TextView) findViewById(R.id.arabic_date);
      textViewDateHijri = (TextView) findViewById(R.id.textVille);


      textViewTextSobh = (TextView) findViewById(R.id.col6);
      textViewTextDohr = (TextView) findViewById(R.id.col5);
      textViewTextAsr = (TextView) findViewById(R.id.col4);
      textViewTextMaghrib = (TextView) findViewById(R.id.col3);
      textViewTextIshaa = (TextView) findViewById(R.id.col1);

      frameTextSobh = (LinearLayout) findViewById(R.id.frameIsha);
      frameTextDohr = (LinearLayout) findViewById(R.id.frameMaghrib);
      frameTextAsr = (LinearLayout) findViewById(R.id.frameAsr);
      frameTextMaghrib = (LinearLayout) findViewById(R.id.frameDohr);
      frameTextIshaa = (LinearLayout) findViewById(R.id.frameSobh);

      imageSobh.setImageResource(R.drawable.sobh);
      imageDohr.setImageResource(R.drawable.dohr);
      imageAsr.setImageResource(R.drawable.asr);
      imageMaghrib.setImageResource(R.drawable.maghrib);
      imageIshaa.setImageResource(R.drawable.ishaa);

      // getDimension returns pixels, and dividing by density gives the value setTextSize expects
      // in sp. For example, 36px at density 3 becomes 12.
      textViewVille.setTextSize((int) (getResources().getDimension(R.dimen.villeTextSize) / getResources().getDisplayMetrics().density));
      textViewDateHijri.setTextSize((int) (getResources().getDimension(R.dimen.hijri_date_text_size) / getResources().getDisplayMetrics().density));
    }

    imageNextSalat = (RelativeLayout) findViewById(R.id.imgNextSalat);

    // Pictures slide in from the right while the labels and times below slide in from the left.
    // One Animation object per direction is shared by all views.
    imageSobh.startAnimation(animationRightIn);
    imageDohr.startAnimation(animationRightIn);
    imageAsr.startAnimation(animationRightIn);
    imageMaghrib.startAnimation(animationRightIn);
    imageIshaa.startAnimation(animationRightIn);

    textViewTextSobh.startAnimation(animationLeftIn);
    textViewTextDohr.startAnimation(animationLeftIn);
    textViewTextAsr.startAnimation(animationLeftIn);
    textViewTextMaghrib.startAnimation(animationLeftIn);
    textViewTextIshaa.startAnimation(animationLeftIn);

    textViewSobh.startAnimation(animationLeftIn);
    textViewDohr.startAnimation(animationLeftIn);
    textViewAsr.startAnimation(animationLeftIn);
    textViewMaghrib.startAnimation(animationLeftIn);
    textViewIshaa.startAnimation(animationLeftIn);
  }

  /**
   * Reports whether a package is present: getPackageInfo succeeding means yes, and
   * NameNotFoundException means no.
   */
  private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
    try {
      packageManager.getPackageInfo(packagename, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Builds a non-cancelable dialog with a single yes button. That button launches the battery
   * screen named by the explicit ComponentName. If no such activity exists, the exception is
   * swallowed and the dialog is still closed.
   */
  private void buildAlertMessageSmartManagerExists() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getString(R.string.do_you_want_to_desactivate_smart_manager)).setCancelable(false).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(final DialogInterface dialog, final int id) {

        smartManagerIntent = new Intent();
        smartManagerIntent.setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity"));
        try {
          startActivity(smartManagerIntent);
        } catch (ActivityNotFoundException e) {

        }
        dialog.cancel();
      }
    });
    final AlertDialog alert = builder.create();
    alert.show();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // AthanService is started every time the screen goes to the background.
    Intent intent = new Intent(getApplicationContext(), AthanService.class);
    getApplicationContext().startService(intent);

    // The progress dialog is dismissed and dropped, so it cannot outlive the paused screen.
    if (dialog != null)
      dialog.dismiss();

    dialog = null;

    // The countdown stops with the screen; onResume's AfficherAthan starts a new one.
    if (nexSalatCountDownTimer != null)
      nexSalatCountDownTimer.cancel();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a RESULT_OK from the start wizard triggers a refresh. Other results leave the screen
    // until onResume refreshes it anyway.
    if (requestCode == START_WIZARD_REQUEST_CODE) {
      if (resultCode == RESULT_OK) {
        AfficherAthan();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    Resources res = getResources();
    // Clearing isInitialised before initializePreferences is done the same way in AfficherAthan.
    Preferences.isInitialised = false;
    Preferences.initializePreferences(this);

    DisplayMetrics dm = res.getDisplayMetrics();
    Configuration conf = res.getConfiguration();
    if (Preferences.iArabic)
      conf.locale = new Locale("ar");
    else
      conf.locale = new Locale("fr");

    // Applying the locale to these Resources makes the getString and getStringArray lookups in
    // AfficherAthan return Arabic or French text.
    res.updateConfiguration(conf, dm);
    AfficherAthan();
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Refreshes the whole table from the current preferences and always returns true. When no
   * schedule is available it shows a toast instead. When there is no next prayer, the times,
   * highlight and countdown are left as they were.
   */
  public boolean AfficherAthan() {
    Preferences.isInitialised = false;
    Preferences.initializePreferences(this);

    // The wake-up row is only toggled when both of its views are present, and it is shown only
    // when iAvantSobh is set.
    if (textViewAlarm != null && ImageViewReveil != null) {
      if (Preferences.iAvantSobh) {
        ImageViewReveil.setVisibility(View.VISIBLE);
        textViewAlarm.setVisibility(View.VISIBLE);
      } else {
        ImageViewReveil.setVisibility(View.INVISIBLE);
        textViewAlarm.setVisibility(View.INVISIBLE);
      }
    }

    try {
      daySchedule = PrayTimesUtils.getDayScheduleByCity(AthanActivity.this, Preferences.Ville, Preferences.gmt);
      if (daySchedule != null) {
        // Sobh is cloned, so subtracting the alert minutes does not move the schedule's own Sobh.
        // For example, Sobh 05:40 with AlertSobhMin 15 gives 05:25.
        TimeReveil = (Calendar) daySchedule.getSobh().clone();
        TimeReveil.add(Calendar.MINUTE, Preferences.AlertSobhMin * -1);
      }
      // getDate runs inside the same try, so a bad days_difference value only leaves the date
      // unset and is printed.
      textViewDateHijri.setText(getDate());
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (daySchedule != null) {
      if (textViewAlarm != null)
        textViewAlarm.setText(Constants.dateFormat.format(TimeReveil.getTime()));

      setVilleText();
      setMosqueImg();

      // The next prayer is chosen before the hour shift applied below, so it and the countdown use
      // the unshifted times.
      nextSalat = AlertsDatabase.getNextSalat(daySchedule);

      if (nextSalat != null) {

        imageNextSalat.setBackgroundResource(nextSalat.getImageResource());
        textViewTextTempsRestant.setText(getResources().getString(R.string.temps_restant) + " " + getResources().getString(R.string.pour) + " " + getResources().getString(nextSalat.getTextResource()));

        // A highlight left by an earlier resume is cleared first, back to the row's own text colour.
        for (LinearLayout frame : new LinearLayout[]{frameTextSobh, frameTextDohr, frameTextAsr, frameTextMaghrib, frameTextIshaa})
          frame.setBackgroundResource(0);
        for (TextView time : new TextView[]{textViewSobh, textViewDohr, textViewAsr, textViewMaghrib, textViewIshaa})
          time.setTextColor(textViewTextSobh.getTextColors());

        // The row to highlight is found by comparing the next prayer's localized name with each
        // row's name. Exactly one row matches when the strings are distinct.
        if (getResources().getString(nextSalat.getTextResource()).equals(getResources().getString(R.string.sobh))) {
          frameTextSobh.setBackgroundResource(R.color.prayers_menu_background_isha);
          textViewSobh.setTextColor(Color.WHITE);
        }

        if (getResources().getString(nextSalat.getTextResource()).equals(getResources().getString(R.string.dohr))) {
          frameTextDohr.setBackgroundResource(R.color.prayers_menu_background_isha);
          textViewDohr.setTextColor(Color.WHITE);
        }

        if (getResources().getString(nextSalat.getTextResource()).equals(getResources().getString(R.string.asr))) {
          frameTextAsr.setBackgroundResource(R.color.prayers_menu_background_isha);
          textViewAsr.setTextColor(Color.WHITE);
        }

        if (getResources().getString(nextSalat.getTextResource()).equals(getResources().getString(R.string.maghrib))) {
          frameTextMaghrib.setBackgroundResource(R.color.prayers_menu_background_isha);
          textViewMaghrib.setTextColor(Color.WHITE);
        }

        if (getResources().getString(nextSalat.getTextResource()).equals(getResources().getString(R.string.isha))) {
          frameTextIshaa.setBackgroundResource(R.color.prayers_menu_background_isha);
          textViewIshaa.setTextColor(Color.WHITE);
        }

        if (nexSalatCountDownTimer != null)
          nexSalatCountDownTimer.cancel();

        // The remaining time gets one extra minute. For example, a prayer at 13:30 viewed at 13:00
        // gives 31 minutes, 1,860,000 ms.
        Calendar now = Calendar.getInstance();
        Calendar nextSalatCalendar = Calendar.getInstance();
        nextSalatCalendar.setTimeInMillis(nextSalat.getTime());

        int salatHours = nextSalatCalendar.get(Calendar.HOUR_OF_DAY);
        int salatMinutes = nextSalatCalendar.get(Calendar.MINUTE);
        long nextSalatRemaining = nextSalatCalendar.getTimeInMillis() - now.getTimeInMillis() + (1 * 60 * 1000);

        // The timer ticks every 10 seconds. When it finishes, the next-time view shows the prayer
        // name instead of a countdown.
        nexSalatCountDownTimer = new CountDownTimer(nextSalatRemaining, 10000) {
          @Override
          public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are read as a GMT date so that the hour and minute fields
            // give elapsed time. For example, 1,860,000 ms gives hour 0 and minute 31, shown as
            // "0:31".
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            c.setTimeInMillis(millisUntilFinished);
            String h = "" + c.get(Calendar.MINUTE);
            if (c.get(Calendar.MINUTE) < 10)
              h = "0" + h;

            // Calendar.HOUR runs from 0 to 11, and the minutes are zero-padded to two digits.
            h = c.get(Calendar.HOUR) + ":" + h;

            SpannableString countdownText = new SpannableString(h);
            // The span doubles the size of the first character only, which is the leading hour
            // digit.
            countdownText.setSpan(new RelativeSizeSpan(2f), 0, 1, 0);
            textViewNextTime.setText(countdownText);
          }

          @Override
          public void onFinish() {
            updateSalatText();
          }
        };

        if (nexSalatCountDownTimer != null)
          nexSalatCountDownTimer.start();

        // Each displayed time is shifted by athan_hours_difference hours. This changes the
        // Calendars returned by the schedule getters, after the next prayer and the countdown have
        // already been computed.
        daySchedule.getSobh().add(Calendar.HOUR, Preferences.athan_hours_difference);
        daySchedule.getShorouk().add(Calendar.HOUR, Preferences.athan_hours_difference);
        daySchedule.getDohr().add(Calendar.HOUR, Preferences.athan_hours_difference);
        daySchedule.getAsr().add(Calendar.HOUR, Preferences.athan_hours_difference);
        daySchedule.getMaghrib().add(Calendar.HOUR, Preferences.athan_hours_difference);
        daySchedule.getIsha().add(Calendar.HOUR, Preferences.athan_hours_difference);

        textViewSobh.setText(showFormattedTime(daySchedule.getSobh().get(Calendar.HOUR_OF_DAY)) + ":" + showFormattedTime(daySchedule.getSobh().get(Calendar.MINUTE)));
        // Shourouk is formatted with the shared Constants.dateFormat. The five prayer times are
        // padded by showFormattedTime instead.
        textViewShourouk.setText(getResources().getString(R.string.Shourouk) + " " + Constants.dateFormat.format(daySchedule.getShorouk().getTime()));
        textViewDohr.setText(showFormattedTime(daySchedule.getDohr().get(Calendar.HOUR_OF_DAY)) + ":" + showFormattedTime(daySchedule.getDohr().get(Calendar.MINUTE)));
        textViewAsr.setText(showFormattedTime(daySchedule.getAsr().get(Calendar.HOUR_OF_DAY)) + ":" + showFormattedTime(daySchedule.getAsr().get(Calendar.MINUTE)));
        textViewMaghrib.setText(showFormattedTime(daySchedule.getMaghrib().get(Calendar.HOUR_OF_DAY)) + ":" + showFormattedTime(daySchedule.getMaghrib().get(Calendar.MINUTE)));
        textViewIshaa.setText(showFormattedTime(daySchedule.getIsha().get(Calendar.HOUR_OF_DAY)) + ":" + showFormattedTime(daySchedule.getIsha().get(Calendar.MINUTE)));
      }
    } else {
      Toast.makeText(AthanActivity.this, "Veuillez reinstaller l'application !", Toast.LENGTH_LONG).show();
    }

    return true;
  }

  /**
   * Left-pads a one-character number with "0", so 7 becomes "07" while 12 and -5 stay unchanged.
   */
  public static String showFormattedTime(int temps) {
    String tempsStr = String.valueOf(temps);

    if (tempsStr.length() == 1)
      tempsStr = "0" + tempsStr;

    return tempsStr;
  }

  private void updateSalatText() {
    // The int overload of setText treats the value as a string resource id, so the prayer name is
    // shown.
    textViewNextTime.setText(nextSalat.getTextResource());
  }


  /***
   * Cette fonction permet de mettre à jour le nom de la ville, a partir du fichier
   * Resource pour beneficier du support multilingue!
   */
  private void setVilleText() {
    if (textViewVille != null) {
      // "ville_pos" defaults to 25 and indexes both city arrays, so Ville_arabic and Ville_Values
      // must list the cities in the same order.
      int which = PreferenceManager.getDefaultSharedPreferences(AthanActivity.this).getInt("ville_pos", 25);
      if (Preferences.iArabic)
        textViewVille.setText(getResources().getStringArray(R.array.Ville_arabic)[which]);
      else
        textViewVille.setText(getResources().getStringArray(R.array.Ville_Values)[which]);
    }

    // The row labels and the remaining-time caption are reset from resources, so they follow the
    // locale set in onResume.
    textViewTextSobh.setText(getResources().getString(R.string.sobh));
    textViewTextDohr.setText(getResources().getString(R.string.dohr));
    textViewTextAsr.setText(getResources().getString(R.string.asr));
    textViewTextMaghrib.setText(getResources().getString(R.string.maghrib));
    textViewTextIshaa.setText(getResources().getString(R.string.isha));
    textViewTextTempsRestant.setText(getResources().getString(R.string.temps_restant));
  }

  private void setMosqueImg() {
    if (textViewVille != null) {
      // Only logs the stored city position. No image is changed here.
      int which = PreferenceManager.getDefaultSharedPreferences(AthanActivity.this).getInt("ville_pos", 25);
      Log.d("MAROC ATHAN", "VILLE" + which);
    }
  }

  @Override
  public String getDate() throws Exception {
    String date = "";
    Calendar hjCal = Calendar.getInstance();
    // The Gregorian date is first moved by days_difference days, which defaults to "-1", one day
    // back. A non-numeric value makes Integer.valueOf throw to the caller.
    hjCal.add(Calendar.DATE, Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("days_difference", "-1")));

    int Year = hjCal.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, so one is added before the conversion.
    int Month = hjCal.get(Calendar.MONTH) + 1;
    int Day = hjCal.get(Calendar.DAY_OF_MONTH);

    int ok = HijriCalendar.getHijriDate(Year, Month, Day);
    // The Hijri day, month name and year are read only when getHijriDate returns 1. Any other
    // result yields an empty string.
    if (ok == 1)
      date = HijriCalendar.getDay() + " " + HijriCalendar.getMonthS(this) + " " + HijriCalendar.getYear();

    return date;
  }
}
