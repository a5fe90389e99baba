/*
 * Draws a row of page-indicator dots, one for each slot up to size, giving the slot at pos the
 * highlight drawable and every other slot the disabled drawable. Both values are fixed by the
 * constructor and no member changes them, so showing a different highlighted slot takes a new
 * adapter instance.
 */
package com.telnero.hajiimranattari.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnero.hajiimranattari.R;

public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.ViewHolder> {

    private static final String LOG_TAG = IndicatorAdapter.class.getSimpleName();
    private Context context;
    private int pos;
    private int size;

    public IndicatorAdapter(Context context, int pos, int size) {
        this.context = context;
        this.pos = pos;
        this.size = size;
    }

    @Override
    public int getItemCount() {
        return size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the slot whose position equals pos is highlighted; if pos lies outside 0 to size -
        // 1, every dot shows as disabled.
        if (pos == position) {
            holder.indicator.setImageResource(R.drawable.navigation_highlight);
        } else {
            holder.indicator.setImageResource(R.drawable.navigation_disable);
        }
    }

    @Override
    public IndicatorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_indicator, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView indicator;
        public ViewHolder(View itemView) {
            super(itemView);

            indicator = (ImageView) itemView.findViewById(R.id.indicator);
        }

    }
}
