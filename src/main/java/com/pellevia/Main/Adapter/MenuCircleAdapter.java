/*
 * Feeds a list of CircleItem entries to a grid, binding each cell's icon button and title from the
 * item at that position. A click starts the item's intent, or calls the host activity's
 * onBackPressed when the item has no intent. Cells are recycled through a ViewHolder stored in
 * each view's tag.
 */
package com.pellevia.Main.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Main.Model.CircleItem;

import java.util.ArrayList;

public class MenuCircleAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<CircleItem> data;
    /**
     * Static, so every new adapter replaces the inflater used by all instances.
     */
    private static LayoutInflater inflater = null;
    /**
     * Holds only the holder of the cell currently being bound; getView reassigns it on every call.
     */
    private ViewHolder holder;

    public MenuCircleAdapter(Activity activity, ArrayList<CircleItem> categories) {
        this.activity = activity;
        data = categories;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the CircleItem; callers needing the item must read it
        // from the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A new cell is inflated and its holder created only when nothing is recycled; a recycled
        // view gets its holder back from the tag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.circle_item, null);

            holder = new ViewHolder();

            holder.circleItem = (ImageButton) vi.findViewById(R.id.circle_menu_item_icon);
            holder.title = (TextView) vi.findViewById(R.id.circle_menu_item_title);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.circleItem.setImageResource(data.get(position).getIconRes());
        // The listener is replaced on every bind so a recycled button acts on its current
        // position, not the one it was first built for.
        holder.circleItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    if (data.get(position).getIntent() == null) {
                        activity.onBackPressed();
                    } else {
                        activity.startActivity(data.get(position).getIntent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.title.setText(data.get(position).getName());

        return vi;
    }

    static class ViewHolder {
        ImageButton circleItem;
        TextView title;
    }
}
