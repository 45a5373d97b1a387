/*
 * Shows one card per hadith category, labelled with the category's name and hadith count. Tapping
 * a card opens HadithDetailsActivity with that category's hadiths. Each view holder remembers
 * which category it currently shows. Its click listener is set once, when the holder is created,
 * and reads that category at tap time.
 */
package com.pellevia.Hadith.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Hadith.Activity.HadithDetailsActivity;
import com.pellevia.Hadith.Model.Hadith;
import com.pellevia.Hadith.Model.HadithCategory;

import java.util.ArrayList;
import java.util.List;

public class HadithCategoryAdapter extends RecyclerView.Adapter<HadithCategoryAdapter.HadithCategoryViewHolder> {
	List<HadithCategory> hadithsCategories;
	/**
	 * The context this adapter was created with. A tap starts the details from the tapped view's
	 * own context, never from an older, closed screen's.
	 */
	public Context context;
	AdapterView.OnItemClickListener	onItemClickListener;

	@Override
	public int getItemCount() {
		return hadithsCategories.size();
	}

	public static class HadithCategoryViewHolder extends RecyclerView.ViewHolder {
		CardView cardView;
		TextView hadithCategory;
		/**
		 * onBindViewHolder sets this whenever the holder is bound or recycled for another row,
		 * which keeps each tap matched to the category on screen.
		 */
		public HadithCategory currentCat;
		public HadithCategoryViewHolder(View itemView) {
			super(itemView);
			cardView = (CardView) itemView.findViewById(R.id.hadith_category_card_view);
			hadithCategory = (TextView) itemView.findViewById(R.id.hadithCategory);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("test", "item " + currentCat.getName() + " clicked");
					Intent intent = new Intent(v.getContext(), HadithDetailsActivity.class);
					Bundle bundle = new Bundle();
					// putParcelableArrayList accepts only an ArrayList, so this cast needs the
					// category's list to be one, as the lists built by HadithActivity are.
					ArrayList<Hadith> hadiths = (ArrayList<Hadith>) currentCat.getHadiths();
					bundle.putParcelableArrayList("hadiths", hadiths);
					intent.putExtras(bundle);
					v.getContext().startActivity(intent);
				}
			});
		}
	}

	public HadithCategoryAdapter(List<HadithCategory> categories, Context context) {
		this.hadithsCategories = categories;
		this.context = context;
	}

	@Override
	public HadithCategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hadith_category_card_view, viewGroup, false);
		return new HadithCategoryViewHolder(v);
	}

	@Override
	public void onBindViewHolder(HadithCategoryViewHolder holder, final int position) {
		// The label is the name followed by the count in parentheses, e.g. a category named A with
		// 4 hadiths shows "A ( 4 )".
		holder.hadithCategory.setText(hadithsCategories.get(position).getName() + " ( " + hadithsCategories.get(position).getHadiths().size() + " )");
		holder.currentCat = hadithsCategories.get(position);
	}
}
