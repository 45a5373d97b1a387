/*
 * Binds each hadith to a card that shows its text, its type and a button with its remaining
 * repetition count. Tapping the button lowers the count by one, and tapping on the last repetition
 * removes the hadith. Both changes are made on the list passed in by the caller.
 */
package com.pellevia.Hadith.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Hadith.Model.Hadith;

import java.util.List;

public class HadithAdapter extends RecyclerView.Adapter<HadithAdapter.HadithViewHolder> {
	Context									context;
	List<Hadith>							hadiths;
	AdapterView.OnItemClickListener			onItemClickListener;

	@Override
	public int getItemCount() {
		return hadiths.size();
	}

	public static class HadithViewHolder extends RecyclerView.ViewHolder {
		CardView	cardView;
		TextView	hadith;
		Button		repetition;
		TextView	hadithType;

		public HadithViewHolder(View itemView) {
			super(itemView);
			cardView = (CardView) itemView.findViewById(R.id.card_view);
			hadith = (TextView) itemView.findViewById(R.id.hadithText);
			hadithType = (TextView) itemView.findViewById(R.id.hadithType);
			repetition = (Button) itemView.findViewById(R.id.repetition);
		}
	}

	public HadithAdapter(List<Hadith> hadiths, Context context) {
		this.hadiths = hadiths;
		this.context = context;
	}

	@Override
	public HadithViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hadith_card_view, viewGroup, false);
		return new HadithViewHolder(v);
	}

	@Override
	public void onBindViewHolder(HadithViewHolder holder, final int position) {
		holder.hadith.setText(hadiths.get(position).getHadith());
		// The count is shown with an "x" prefix, e.g. a count of 3 shows "x3".
		holder.repetition.setText("x" + hadiths.get(position).getRepetition());
		holder.hadithType.setText(hadiths.get(position).getType());
		holder.repetition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the value captured when this row was bound. notifyDataSetChanged
				// rebinds every visible row, so after each tap the listeners are replaced with
				// current positions.
				int currentRepetitions = hadiths.get(position).getRepetition();
				// Example: a count of 2 becomes 1 and the button then reads "x1", and a further
				// tap removes the hadith from the list. A count of 0 or less changes nothing but
				// still triggers a refresh.
				if (currentRepetitions == 1) {
					hadiths.remove(position);
				} else if (currentRepetitions > 1) {
					hadiths.get(position).setRepetition(currentRepetitions - 1);
				}
				notifyDataSetChanged();
			}
		});
	}
}
