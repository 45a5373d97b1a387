/*
 * Common base for the app's screens. It wraps the context for the Calligraphy font library and
 * offers two action bar setups: a plain titled bar with an up arrow, or the main screen's custom
 * bar, whose background follows the next prayer. It handles that custom bar's four buttons, which
 * toggle a menu fragment over the content, start StartSalatService, share a screenshot or a
 * bundled picture, and open settings. Back is intercepted while the "fullscreen" preference is on,
 * and getDate formats today's Hijri date for subclasses.
 */
package com.pellevia.Main.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.elnovel.salatMaroct.R;
import com.google.android.gms.ads.InterstitialAd;
import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Calendar.Model.HijriCalendar;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Core.Model.Salat;
import com.pellevia.Core.Service.StartSalatService;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.Main.Fragment.MenuFragment;
import com.pellevia.Settings.Activity.CompatibilityPreferenceActivity;
import com.pellevia.Settings.Activity.PreferenceActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends ActionBarActivity implements View.OnClickListener {
	private boolean							fromNotification	= false;
	/**
	 * initMainActionBar fills this in, and it stays null if the schedule lookup throws.
	 */
	DaySchedule								daySchedule			= null;
	Salat									nextSalat			= null;
	private InterstitialAd					interstitial;
	/**
	 * Created on the first menu tap and reused for every later show and hide.
	 */
	private MenuFragment					menuFragment;
	/**
	 * Holds the image to share, passing it from shareImage to its background task.
	 */
	private Bitmap							bitmap;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the context at attach time, before onCreate runs, lets Calligraphy act on every
		// view this activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	public AlertDialog.Builder showAlert(String message) {
		// The dialog is shown right away, so the returned builder is useful only for building
		// another dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("");
		alert.setMessage(message);
		alert.setPositiveButton("Ok", null);
		alert.show();
		return alert;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up arrow goes through onBackPressed, so it also leaves fullscreen mode
				// before leaving the screen.
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void initActionBar(int title) {
		// Needs a theme that provides a support action bar, because getSupportActionBar() is used
		// without a null check. title is a string resource id.
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getString(title));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public void initMainActionBar() {
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setHomeButtonEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View actionBar = inflater.inflate(R.layout.actionbar_main, null);
		try {
            // The schedule is computed for the city and GMT offset held in Preferences. If this
            // throws, the error is logged and the bar keeps its layout's default background.
            daySchedule = PrayTimesUtils.getDayScheduleByCity(this, Preferences.Ville, Preferences.gmt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (daySchedule != null) {
			nextSalat = AlertsDatabase.getNextSalat(daySchedule);
			if (nextSalat != null) {
				actionBar.setBackgroundResource(nextSalat.getMenuBackgroundResource());
			}

		}
		((Button) actionBar.findViewById(R.id.actionbar_menu)).setText(getString(R.string.menu));
		// All four buttons send their clicks to this activity's onClick, which tells them apart by
		// view id.
		actionBar.findViewById(R.id.actionbar_menu).setOnClickListener(this);
		actionBar.findViewById(R.id.actionbar_silent).setOnClickListener(this);
		actionBar.findViewById(R.id.actionbar_share).setOnClickListener(this);
		actionBar.findViewById(R.id.actionbar_params).setOnClickListener(this);
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(actionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		// The custom view's parent is cast to a Toolbar, and its content insets are set to zero so
		// the custom layout spans the full width. This assumes the support action bar is backed by
		// a Toolbar.
		Toolbar parent = (Toolbar) actionBar.getParent();
		parent.setContentInsetsAbsolute(0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_menu:
				// The first tap creates and shows the fragment. Later taps show or hide it
				// depending on whether it is visible.
				if (menuFragment != null) {
					if (!menuFragment.isVisible()) {
						showMenuFrag();
					} else {
						unshowMenuFrag();
					}
				} else {
					menuFragment = new MenuFragment();
					showMenuFrag();
				}
				break;
			case R.id.actionbar_silent:
                Intent notificationIntent = new Intent(getApplicationContext(), StartSalatService.class);
                getApplicationContext().startService(notificationIntent);
				break;
			case (R.id.actionbar_share):
				View rootView = getWindow().getDecorView().getRootView();
				shareImage(rootView, false);
				break;
			case (R.id.actionbar_params):
				// API levels above 10 get PreferenceActivity, and level 10 and below get the
				// compatibility version.
				if (Build.VERSION.SDK_INT > 10) {
					Intent preferenceIntent = new Intent(getApplicationContext(), PreferenceActivity.class);
					// The activity is started from the application context rather than from this
					// activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
					preferenceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(preferenceIntent);
				} else {
					Intent preferenceIntent = new Intent(getApplicationContext(), CompatibilityPreferenceActivity.class);
					preferenceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(preferenceIntent);
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		if (menuFragment != null && menuFragment.isVisible()) {
		}
		// While "fullscreen" is set, back restores the action bar and clears the flag instead of
		// leaving. The next back press takes the default path, which also pops a shown menu
		// fragment off the back stack.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("fullscreen", false)) {
			getSupportActionBar().show();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("fullscreen", false).apply();
		} else {
			super.onBackPressed();
		}
	}

	private void showMenuFrag() {

		// Running pending transactions first brings the fragment manager's state up to date before
		// the new transaction is built.
		getSupportFragmentManager().executePendingTransactions();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.add(android.R.id.content, menuFragment);
		// Adding to the back stack lets the back key remove the menu again.
		transaction.addToBackStack(null);
		transaction.commit();

	}

	private void unshowMenuFrag() {
		getSupportFragmentManager().executePendingTransactions();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		if (menuFragment != null) {
			transaction.remove(menuFragment);
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	protected void shareImage(final View view, final boolean appShare) {
		// Reset here so that a failed asset load leaves no image from an earlier share.
		bitmap = null;
		if (appShare)
			try {
				Drawable d = Drawable.createFromStream(getAssets().open("share_pic.png"), null);
				bitmap = drawableToBitmap(d);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		else {
			// With appShare false, the view's drawing cache is used as the image, so the picture
			// is whatever the view currently shows.
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache(true);
			bitmap = view.getDrawingCache();
		}
		// The indeterminate, cancelable dialog stays up until onPostExecute dismisses it.
		final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "", "", true);
		ringProgressDialog.setCancelable(true);
		new AsyncTask<Void, Void, Void>() {
			Intent shareInt;
			Uri uri;
			OutputStream output;

			@Override
			protected void onPostExecute(Void result) {
				ringProgressDialog.dismiss();
			}

			@Override
			protected Void doInBackground(Void... params) {
				File filepath = Environment.getExternalStorageDirectory();
				// The file goes into a folder named after app_name on external storage, and each
				// share overwrites it.
				File dir = new File(filepath.getAbsolutePath() + "/" + getString(R.string.app_name) + "/");
				dir.mkdirs();
				File file = new File(dir, "share_main_screen.png");
				try {
					output = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 80, output);
					output.flush();
					output.close();
					// If writing fails, uri stays null and the chooser is still started with no
					// stream attached.
					uri = Uri.fromFile(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				shareInt = new Intent(Intent.ACTION_SEND);
				shareInt.setType("image/png");
				shareInt.putExtra(Intent.EXTRA_STREAM, uri);

				if (PreferenceManager.getDefaultSharedPreferences(BaseActivity.this).getBoolean("checkboxArabe", false))
					shareInt.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg)
							+ getString(R.string.play_store_link));
				else
					shareInt.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg)
							+ getString(R.string.play_store_link));
				startActivity(Intent.createChooser(shareInt, "Share with"));
				return null;
			}
		}.execute();
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		// A BitmapDrawable's own bitmap is returned as it is. Any other drawable is drawn at its
		// intrinsic size onto a new ARGB_8888 bitmap, so it needs a positive intrinsic width and
		// height.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	// Today's Hijri date, with the day shifted by the "days_difference" preference
	public String getDate() throws Exception {
		Calendar civCal;
		civCal = Calendar.getInstance();
		String sy;
		String sm;
		String sd;

		sy = "" + civCal.get(civCal.YEAR);
		// Calendar.MONTH counts from 0, so one is added, e.g. 0 becomes 1.
		sm = "" + (civCal.get(civCal.MONTH) + 1);
		// The "days_difference" preference is parsed as an integer here and again below. A value
		// that does not parse makes getDate throw NumberFormatException.
		Log.d("DATE", "arabic difference is " + Integer.valueOf (PreferenceManager.getDefaultSharedPreferences(this).getString("days_difference", "-1")));
		// The day is today's date plus that preference, which defaults to "-1", so day 15 becomes
		// 14.
		sd = "" + (civCal.get(civCal.DATE) + (Integer.valueOf (PreferenceManager.getDefaultSharedPreferences(this).getString("days_difference", "-1"))));

		int y_ = 0;
		int m_ = 0;
		int d_ = 0;

		if (sy.length() == 0 || sm.length() == 0 || sd.length() == 0) {
			Log.e("arabicDate", "-8 error");
		}

		try {
			y_ = Integer.valueOf(sy).intValue();
			m_ = Integer.valueOf(sm).intValue();
			d_ = Integer.valueOf(sd).intValue();


		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		String arabicDate=null;
		// The year, day and month name are read back and joined as "day month year" only when
		// getHijriDate returns 1. In any other case null is returned.
		if (HijriCalendar.getHijriDate(y_, m_, d_) == 1) {
			int y = HijriCalendar.getYear();
			int d = HijriCalendar.getDay();
			arabicDate = d + " " + HijriCalendar.getMonthS(this) + " "
					+ y;
		}
		return arabicDate;
	}
}
