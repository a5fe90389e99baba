/*
 * Lists media categories as tiles with a title and an image, in one of two modes set by the
 * constructor: a CategoryMedia list with remotely loaded images, or parallel arrays of titles with
 * local placeholder images. getItemCount and onBindViewHolder test whether list is null to pick
 * the mode. Every tap goes to the listener with the tile position, an id and the categoryKey given
 * at construction.
 */
package com.telnero.hajiimranattari.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.callback.RecylerViewListenerCategory;
import com.telnero.hajiimranattari.utilities.CategoryMedia;
import com.telnero.hajiimranattari.volley.Thumbnail;

import java.util.ArrayList;
import java.util.List;

public class MediaCategoryAdapter extends RecyclerView.Adapter<MediaCategoryAdapter.ViewHolder> {

    Context context;

    RecylerViewListenerCategory listener;

    /**
     * Passed unchanged to the listener on each tap, so the receiver can tell which category set a
     * tap came from.
     */
    String categoryKey;

    List<CategoryMedia> list;

    public MediaCategoryAdapter(Context context, RecylerViewListenerCategory listener, List<CategoryMedia> list, String key) {
        this.context = context;
        this.listener = listener;
        this.list = list;
        this.categoryKey = key;

    }

    /**
     * Used only in array mode, where titles.length sets the item count.
     */
    String[] titles;
    int[] imageIds;
    /**
     * This constructor leaves list unset. In onBindViewHolder, a null list selects the titles and
     * placeholder images instead, and a tap reports its position as the id.
     */
    public MediaCategoryAdapter(Context context, RecylerViewListenerCategory listener, String[] titles,int[] imageIds,String key) {
        this.context = context;
        this.titles = titles;
        this.listener = listener;
        this.imageIds = imageIds;
        this.categoryKey = key;
    }

    /**
     * Sets an empty list rather than null, so the adapter stays in list mode and reports zero
     * items; after this call the titles array is no longer read.
     */
    public void clearList(){
        list = new ArrayList<CategoryMedia>();
        notifyDataSetChanged();
    }

    /**
     * Array mode indexes this array by position, so it supplies images for positions 0 to 5.
     */
    int[] placeholderImages = new int[]{
                                             R.drawable.about_bg,
                                             R.drawable.about_bg,
                                             R.drawable.about_bg,
                                             R.drawable.about_bg,
            R.drawable.about_bg,
            R.drawable.about_bg};

    @Override
    public int getItemCount() {
        return list != null ? list.size() : titles.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        View parent;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.cat_img);
            parent = itemView;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if(list!=null){

            holder.title.setText(list.get(position).getValue());

            if(list.get(position).getImgUrl() != null) {
                holder.image.setBackgroundColor(Color.parseColor("#000000"));
                Thumbnail.getThumbnail(context, list.get(position).getImgUrl(), holder.image, null);
            }else {
                // Without an explicit image url, fall back to the image stored under the category id
                try {
                    // Any exception thrown while building or requesting this address is ignored,
                    // and this branch then leaves the image view as it was.
                    Thumbnail.getThumbnail(context, "https://data2.images.example/mobile/static/images/apps/63/" + list.get(position).getId()+".png", holder.image, null);
                }catch (Exception ex){}
            }

        }else{

            holder.title.setText(titles[position]);

            holder.image.setImageResource(placeholderImages[position]);

        }

        // The handler keeps the position passed to this bind rather than reading the holder's
        // current position. In list mode the id is the item's getId(); in array mode it is the
        // position itself, so a tap on the third tile reports 2 as both position and id.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view, position, list != null ? list.get(position).getId() : position, categoryKey);
            }
        });
    }

    @Override
    public MediaCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_category_media_list, parent, false);
        return new ViewHolder(v);
    }

}
