/*
 * Lists hadiths read from a string-array resource, grouped into categories by their type field.
 * onCreate reads an optional "adkar_category" extra. An empty value shows the category list
 * through HadithCategoryAdapter, while an id that matches a category opens HadithDetailsActivity
 * with that category's hadiths. onResume rebuilds the full category list on the UI thread after a
 * short pause. Each call to AfficherHadith parses the resource and groups it again, so parsed data
 * is not kept between calls.
 */
package com.pellevia.Hadith.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Hadith.Adapter.HadithCategoryAdapter;
import com.pellevia.Hadith.Model.Hadith;
import com.pellevia.Hadith.Model.HadithCategory;
import com.pellevia.Main.Activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HadithActivity extends BaseActivity {
	RecyclerView							recyclerView;
	ProgressDialog							dialog;
	Context									context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		initActionBar(R.string.hadith_menu);
		setContentView(R.layout.tab3);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		// A missing extra becomes "", which AfficherHadith treats as a request to show every
		// category.
		String category = getIntent().getStringExtra("adkar_category");
		if (category == null)
			category = "";
		AfficherHadith(category);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (dialog != null)
			dialog.dismiss();
		dialog = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The thread waits 100 ms on its own monitor and then posts to the UI thread, because the
		// RecyclerView may only be changed there. onResume also runs right after onCreate, so the
		// category list is set even when a category extra was given.
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					synchronized (this) {
						wait(100);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AfficherHadith("");
							}
						});
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();

	}

	public boolean AfficherHadith(String category_id) {
		List<Hadith> ahadiths = getAhadiths();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		List<HadithCategory> categories = getCategoriesFromAhadiths(ahadiths);
		// A non-empty id is compared with each category's id, which is the first hadith's id as
		// text, e.g. "3". No adapter is set in this branch, and an id with no match does nothing.
		if (category_id.equals("")) {

			HadithCategoryAdapter adapter = new HadithCategoryAdapter(categories, this);
			recyclerView.setAdapter(adapter);
		} else {
			for (HadithCategory cat : categories) {
				if (cat.getId().equals(category_id)) {
					Intent intent = new Intent(context, HadithDetailsActivity.class);
					Bundle bundle = new Bundle();
					// The cast holds because getCategoriesFromAhadiths builds every group as an
					// ArrayList.
					ArrayList<Hadith> hadiths = (ArrayList<Hadith>) cat.getHadiths();
					bundle.putParcelableArrayList("hadiths", hadiths);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		}
		return true;
	}


	private List<HadithCategory> getCategoriesFromAhadiths(List<Hadith> ahadiths) {
		List<HadithCategory> categories = new ArrayList<HadithCategory>();
		// Each group keeps its hadiths in resource order. Categories come out in HashMap iteration
		// order, which is not fixed.
		Map<String, List<Hadith>> hadithsByType = new HashMap<String, List<Hadith>>();
		for (Hadith h : ahadiths) {
			String type = h.getType();
			if (hadithsByType.containsKey(type)) {
				List<Hadith> hList = hadithsByType.get(type);
				hList.add(h);
				hadithsByType.put(type, hList);
			} else {
				List<Hadith> hList = new ArrayList<Hadith>();
				hList.add(h);
				hadithsByType.put(type, hList);
			}
		}

		Iterator i = hadithsByType.entrySet().iterator();
		try {
			while (i.hasNext()) {
				HadithCategory category = new HadithCategory();
				Map.Entry entry = (Map.Entry) i.next();
				List<Hadith> hadiths = (List<Hadith>) entry.getValue();
				// A group is created only when a hadith is added, so it never has zero elements
				// and get(0) is the first hadith of that type. Hadiths with ids 3 and 7 of one
				// type give the category id "3".
				category.setId("" + hadiths.get(0).getId());
				category.setName(entry.getKey().toString());
				category.setHadiths(hadiths);
				categories.add(category);
			}
		} catch (Exception e) {
		}

		return categories;
	}

	private List<Hadith> getAhadiths() {
		String[] array = context.getResources().getStringArray(R.array.hadiths);
		List<Hadith> toReturn = new ArrayList<Hadith>();
		for (int i = 0; i < array.length; i++) {
			Hadith hadith = new Hadith();
			try {
				// Each entry is split on ";" into id, type, text and repetition count, e.g.
				// "5;A;text;2" gives id 5, type A and count 2. An entry with fewer than four
				// fields, or with a non-numeric id or count, is logged and skipped.
				hadith.setId(Integer.valueOf(array[i].split(";")[0]));
				hadith.setType(array[i].split(";")[1]);
				hadith.setHadith(array[i].split(";")[2]);
				hadith.setRepetition(Integer.valueOf(array[i].split(";")[3]));
				toReturn.add(hadith);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return toReturn;
	}
}
