/*
 * Renders DayAthan rows as six text columns: the day and five prayer times. Every position has its
 * own view type, so a recycled row view only comes back for the same position. Text is set only
 * when a view is first inflated. Row 0 gets one colour per prayer column, and the row whose date
 * matches today's day and month gets a single highlight colour. Even positions are shown bold
 * italic.
 */
package com.pellevia.Calendar.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Calendar.Model.DayAthan;

import java.util.Calendar;
import java.util.List;

public class MonthPrayersAdapter extends ArrayAdapter<DayAthan> {

	Context context;
	/**
	 * This is the same list passed to super, so changes the caller makes to it are seen here and
	 * by getCount.
	 */
	List<DayAthan> dayAthans;

	
	
	public MonthPrayersAdapter(Context context, int resource,
			List<DayAthan> objects) {
		super(context, resource, objects);
		this.context = context;
		this.dayAthans = objects;
	}

	/**
	 * Gives each position a distinct type; a 31-day month plus the header yields 32 types.
	 */
	public int getViewTypeCount() {
		return getCount();
	}
	
	@Override
    public int getItemViewType(int position) {
        // position always unique, each view is of it's own type
        return position;
    }
	
	/**
	 * Cached in the row view's tag so a recycled row can reach its six TextViews without calling
	 * findViewById again.
	 */
	static class ViewHolder {
		protected TextView dayTextView;
		protected TextView sobhTextView;
		protected TextView dohrTextView;
		protected TextView asrTextView;
		protected TextView maghribTextView;
		protected TextView ishaTextView;		
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DayAthan dayAthan = dayAthans.get(position);

		ViewHolder holder = new ViewHolder();

		// Text is filled only on inflation. That works because a recycled view always belongs to
		// the same position, but only while the list contents stay unchanged under this adapter.
		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.item_month_prayers, null);

			holder.dayTextView = (TextView) convertView.findViewById(R.id.day);
			holder.sobhTextView = (TextView) convertView.findViewById(R.id.sobh);
			holder.dohrTextView = (TextView) convertView.findViewById(R.id.dohr);
			holder.asrTextView = (TextView) convertView.findViewById(R.id.asr);
			holder.maghribTextView = (TextView) convertView.findViewById(R.id.maghrib);
			holder.ishaTextView = (TextView) convertView.findViewById(R.id.isha);
			
			holder.dayTextView.setText(dayAthan.getDay());
			holder.sobhTextView.setText(dayAthan.getSobh());
			holder.dohrTextView.setText(dayAthan.getDohr());
			holder.asrTextView.setText(dayAthan.getAsr());
			holder.maghribTextView.setText(dayAthan.getMaghrib());
			holder.ishaTextView.setText(dayAthan.getIsha());
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Position 0 is the header row, and each prayer column gets its own colour.
		if(position==0){
			
			holder.sobhTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_sobh));
			holder.dohrTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_dohr));
			holder.asrTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_asr));
			holder.maghribTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_maghrib));
			holder.ishaTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_isha));
		}
		
		// highlight today's row
		if(dayAthans!= null && dayAthans.get(position).getDate() != null && dayAthans.get(position).getDate().get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH) && 
				dayAthans.get(position).getDate().get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)){
			
			// Only the day of month and the month are compared, not the year, so the row dated
			// March 5 is highlighted whenever the device date is March 5. Rows with no date never
			// match.
			holder.sobhTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_maghrib));
			holder.dohrTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_maghrib));
			holder.asrTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_maghrib));
			holder.maghribTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_maghrib));
			holder.ishaTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_maghrib));
		}
		
		
		
		// Even positions, such as 0, 2 and 4, switch to the default family in bold italic; the
		// header at 0 is included.
		if(position%2==0){
			holder.sobhTextView.setTypeface(null, Typeface.BOLD_ITALIC);
			holder.dayTextView.setTypeface(null, Typeface.BOLD_ITALIC);
			holder.dohrTextView.setTypeface(null, Typeface.BOLD_ITALIC);
			holder.asrTextView.setTypeface(null, Typeface.BOLD_ITALIC);
			holder.maghribTextView.setTypeface(null, Typeface.BOLD_ITALIC);
			holder.ishaTextView.setTypeface(null, Typeface.BOLD_ITALIC);
		}
			
		return convertView;
	}
}
