/*
 * Shows one month of prayer times in a list, with the month picked from a spinner. onCreate fills
 * the spinner with a prompt followed by the twelve month names and preselects the current month.
 * It also creates monthRows with a header row and attaches a first adapter. onItemSelected
 * rebuilds that same monthRows list on every selection: the header first, then the days from
 * PrayTimesUtils for the chosen month and the city in Preferences.Ville. It then attaches a new
 * adapter over the list.
 */
package com.pellevia.Calendar.Activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.elnovel.salatMaroct.R;
import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Calendar.Adapter.MonthPrayersAdapter;
import com.pellevia.Calendar.Model.DayAthan;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.Main.Activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AthanCalendarActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {
	Spinner spinner;
	ListView athanMonth;
	ProgressDialog dialog;
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
	Typeface type;
	TableLayout gridView;
	TableRow tableRow;
	List<DayAthan> monthRows;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initActionBar(R.string.holares_priere);

		// Preferences.Ville is read in onItemSelected, so preferences are initialized before the
		// spinner can report a selection.
		Preferences.initializePreferences(this);

		setContentView(R.layout.tab7);
		spinner = (Spinner) findViewById(R.id.monthSpinner);
		spinner.setOnItemSelectedListener(this);

		athanMonth = (ListView) findViewById(R.id.monthPrayerListView);

		// The spinner index maps to the month: 0 is the prompt and 1 to 12 are January to
		// December.
		ArrayList<String> months = getArrayOfMonths();

		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
				R.layout.months_item, months);
		spinner.setAdapter(spinnerAdapter);
		// Calendar.MONTH counts from zero and spinner index 0 is the prompt, so add 1. For
		// example, March is 2 and lands on index 3. The selection callback runs after layout, when
		// monthRows already exists, and fills in the days.
		spinner.setSelection(Calendar.getInstance().get(
				Calendar.MONTH) + 1);

		// The header row holds the column titles from string resources and always sits at index 0,
		// where the adapter gives it the per-prayer colours.
		monthRows = new ArrayList<DayAthan>();
		DayAthan headerDay = new DayAthan();
		headerDay.setDay(getResources().getString(R.string.jour));
		headerDay.setSobh(getResources().getString(R.string.sobh));
		headerDay.setDohr(getResources().getString(R.string.dohr));
		headerDay.setAsr(getResources().getString(R.string.asr));
		headerDay.setMaghrib(getResources().getString(R.string.maghrib));
		headerDay.setIsha(getResources().getString(R.string.isha));
		headerDay.setTag("header");
		monthRows.add(headerDay);
		
		MonthPrayersAdapter adapter = new MonthPrayersAdapter(this, R.id.list_item,
				monthRows);
		athanMonth.setAdapter(adapter);

	}

	/**
	 * Builds 13 labels with the prompt first and the months in calendar order, so the spinner
	 * position minus one equals the Calendar.MONTH value.
	 */
	private ArrayList<String> getArrayOfMonths() {
		ArrayList<String> array = new ArrayList<String>();
		array.add(getResources().getString(R.string.click_to_select_month));
		array.add(getResources().getString(R.string.janvier));
		array.add(getResources().getString(R.string.fevrier));
		array.add(getResources().getString(R.string.mars));
		array.add(getResources().getString(R.string.avril));
		array.add(getResources().getString(R.string.mais));
		array.add(getResources().getString(R.string.juin));
		array.add(getResources().getString(R.string.juillet));
		array.add(getResources().getString(R.string.aout));
		array.add(getResources().getString(R.string.septembre));
		array.add(getResources().getString(R.string.octobre));
		array.add(getResources().getString(R.string.novembre));
		array.add(getResources().getString(R.string.decembre));

		return array;
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Runs for the initial selection made in onCreate and for every later user choice, rebuilding
	 * the rows from scratch each time.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// The list is cleared in place because it is the same object the previously attached
		// adapter holds.
		monthRows.clear();
		
		DayAthan headerDay = new DayAthan();
		headerDay.setDay(getResources().getString(R.string.jour));
		headerDay.setSobh(getResources().getString(R.string.sobh));
		headerDay.setDohr(getResources().getString(R.string.dohr));
		headerDay.setAsr(getResources().getString(R.string.asr));
		headerDay.setMaghrib(getResources().getString(R.string.maghrib));
		headerDay.setIsha(getResources().getString(R.string.isha));
		headerDay.setTag("header");
		monthRows.add(headerDay);
		
		// position 0 is the "select a month" prompt
		if (position != 0) {
			// position - 1 turns the spinner index into a zero-based month: position 3 (March)
			// becomes 2.
			List<DayAthan> athans = PrayTimesUtils.getMonthAthans(this,
					Preferences.Ville, position - 1, 1.0);
			monthRows.addAll(athans);
		}
		// A new adapter is needed because its view type count equals its item count. ListView
		// reads that count only when an adapter is set, so an adapter reused after the row count
		// changes would report stale types.
		MonthPrayersAdapter adapter = new MonthPrayersAdapter(this,
				R.id.monthPrayerListView, monthRows);

		// Rows without a date are skipped, and only the day of month is logged for the others.
		for (DayAthan athan : monthRows) {
			if (athan.getDate() != null) {
				Log.e("test", "day : " + athan.getDate().get(Calendar.DAY_OF_MONTH));
			}
		}

		athanMonth.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

}
