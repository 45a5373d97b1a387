/*
 * Shows one category's hadiths, passed as the "hadiths" parcelable list extra, in a RecyclerView
 * through HadithAdapter. The activity closes itself at once if the list is missing or empty.
 */
package com.pellevia.Hadith.Activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Hadith.Adapter.HadithAdapter;
import com.pellevia.Hadith.Model.Hadith;
import com.pellevia.Main.Activity.BaseActivity;

import java.util.List;

public class HadithDetailsActivity extends BaseActivity {
	RecyclerView						recyclerView;
	List<Hadith>						ahadiths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hadith_details);
		ahadiths = getIntent().getParcelableArrayListExtra("hadiths");
		if (ahadiths == null || ahadiths.size() == 0) {
			finish();
		} else {
			recyclerView = (RecyclerView) findViewById(R.id.recycler_view_hadiths);
			if (getSupportActionBar() != null) {
				// The title comes from the first hadith's type. Lists built by HadithActivity are
				// grouped by type, so this names the whole category.
				getSupportActionBar().setTitle(ahadiths.get(0).getType());
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
			AfficherHadith();
		}
	}

	private void AfficherHadith() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter receives this activity's own list, so removals made by taps also change this
		// field.
		HadithAdapter adapter = new HadithAdapter(ahadiths, this);
		recyclerView.setAdapter(adapter);
	}
}
