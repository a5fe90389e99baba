/*
 * Shows media entries in a RecyclerView, with a one-pixel separator after each entry and one
 * caller-supplied footer view at the end. getItemCount and getItemViewType lay out the rows,
 * onCreateViewHolder builds the view for each type, and onBindViewHolder fills only the media rows
 * with thumbnail, category, duration and title. Taps on a row or its delete label pass the media
 * index to their listeners, and changeDataset swaps the list and refreshes every row.
 */
package com.telnero.hajiimranattari.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.callback.RecyclerViewClickListener;
import com.telnero.hajiimranattari.serverbeans.Media;
import com.telnero.hajiimranattari.volley.Thumbnail;

import java.util.List;

public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.ViewHolder> {

    private static final String LOG_TAG = MediaListAdapter.class.getSimpleName();

    private List<Media> list;
    private View lastItemView;
    private RecyclerViewClickListener listener;
    private Context context;
    /**
     * Set only by the seven-argument constructor; when true, titles are shown in full instead of
     * being cut to 35 characters.
     */
    private boolean istab = false;
    /**
     * When true, each bound media row shows its delete label and wires that label to
     * deleteListener.
     */
    private boolean deleteOption;

    private RecyclerViewClickListener deleteListener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View parent;
        private ImageView image;
        private TextView title;
        private TextView duration;
        private TextView category;
        private TextView delete;

        /**
         * For separator and footer types every field stays null, so the getters return null for
         * those holders.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            // Only regular media items (view type 0) have child views to bind
            if (viewType == 0) {
                parent = itemView;

                image = (ImageView) itemView.findViewById(R.id.ivImage);
                title = (TextView) itemView.findViewById(R.id.tvTitle);
                duration = (TextView) itemView.findViewById(R.id.tvDuration);
                category = (TextView) itemView.findViewById(R.id.tvCategory);

                delete = (TextView) itemView.findViewById(R.id.tvDelete);
            }
        }

        public TextView getCategory() {
            return category;
        }

        public TextView getDelete() {
            return delete;
        }

        public TextView getDuration() {
            return duration;
        }

        public ImageView getImage() {
            return image;
        }

        public View getParent() {
            return parent;
        }

        public TextView getTitle() {
            return title;
        }

        /**
         * Replaces the delete label reference that onBindViewHolder reads through getDelete when
         * deleteOption is set.
         */
        public void setDelete(TextView delete) {
            this.delete = delete;
        }
    }


    /**
     * Leaves istab false, so titles longer than 35 characters are shortened.
     */
    public MediaListAdapter(List<Media> list, RecyclerViewClickListener listener, Context context, View lastItemView, boolean deleteOption, RecyclerViewClickListener deleteListener) {
        this.list = list;
        this.listener = listener;
        this.context = context;
        this.lastItemView = lastItemView;
        this.deleteOption = deleteOption;
        this.deleteListener = deleteListener;
    }

    public MediaListAdapter(List<Media> list, RecyclerViewClickListener listener, Context context, View lastItemView, boolean deleteOption, RecyclerViewClickListener deleteListener, boolean istab) {
        this.list = list;
        this.listener = listener;
        this.context = context;
        this.lastItemView = lastItemView;
        this.deleteOption = deleteOption;
        this.deleteListener = deleteListener;
        this.istab = istab;
    }

    public void changeDataset(List<Media> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // n entries produce n media rows, n separators and one footer: 4 entries give 9 rows, and
        // an empty list gives only the footer.
        return list.size() * 2 + 1;
    }

    // 0 = media item, 1 = trailing last item, 2 = separator between items
    @Override
    public int getItemViewType(int position) {
        // With 4 entries, position 8 is the footer, positions 0, 2, 4 and 6 are media, and 1, 3, 5
        // and 7 are separators.
        return position == list.size() * 2 ? 1 : (position % 2 == 0 ? 0 : 2);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Position 2n fails the first test because 2n / 2 equals n, so only even positions that
        // hold media reach the binding below; position 6 binds entry 3.
        if (position / 2 < list.size() && position % 2 == 0) {
            final Media media = list.get(position / 2);

            Thumbnail.getThumbnail(context, media.getThumbnailUrl(), holder.getImage(), null);

            // A category equal to the text "null" hides the label with INVISIBLE, which keeps its
            // space in the row so the other views do not shift.
            if(media.getCategory().equals("null"))
                holder.getCategory().setVisibility(View.INVISIBLE);
            else {
                holder.getCategory().setVisibility(View.VISIBLE);
                holder.getCategory().setText(media.getCategory());
            }


            holder.getDuration().setText(media.getDuration());

            String str = media.getTitle();

            // Unless istab is set, titles over 35 characters become their first 35 characters plus
            // "...", so a 50-character title shows as 38 characters.
            if (!istab && str.length() > 35) {
                char[] c = new char[35];
                str.getChars(0, 35, c, 0);
                str = new String(c) + "...";
            }

            holder.getTitle().setText(str);
            holder.getParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exceptions thrown by the click listener are caught and logged here and go
                    // no further than this handler.
                    try {
                        if (listener != null) {
                            // Halving the position read at tap time gives the entry index, so a
                            // tap on adapter position 6 reports 3.
                            listener.onClick(v, holder.getAdapterPosition() / 2);
                        }
                    } catch (Exception ex) {
                        Log.e(LOG_TAG, "", ex);

                    }
                }
            });

            // Visibility is only set when deleteOption is true; otherwise the label keeps the
            // visibility from the item layout.
            if (deleteOption) {
                holder.getDelete().setVisibility(View.VISIBLE);
                holder.getDelete().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteListener != null) {
                            deleteListener.onClick(v, holder.getAdapterPosition() / 2);
                        }
                    }
                });
            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated for every type and then replaced for the footer and separator types.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_list_item_layout, parent, false);

        if (1 == viewType) {
            // The footer reuses the single lastItemView instance given to the constructor.
            v = lastItemView;
        } else if (2 == viewType) {
            // The separator is a full-width LinearLayout one pixel high, with 10-pixel margins on
            // every side and a translucent white fill.
            v = new LinearLayout(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

            params.gravity = Gravity.CENTER;
            params.setMargins(10, 10, 10, 10);

            v.setLayoutParams(params);
            v.setBackgroundColor(Color.parseColor("#a0ffffff"));

        }


        return new ViewHolder(v, viewType);
    }
}
