/*
 * RecyclerView adapter that shows a list of drawable resource ids, one image per item, inflated
 * from banner_image_carousel. onCreateViewHolder always builds an ImageViewHolder, which is why
 * the cast to ImageViewHolder in onBindViewHolder holds. A click on an item's root view goes to
 * the optional listener with the holder's current adapter position.
 */
package com.telnero.hajiimranattari.carousel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.callback.RecyclerViewClickListener;

import java.util.List;

public class BannerImageCarouselAdapter extends RecyclerView.Adapter<BannerImageCarouselAdapter.ViewHolder> {


    private List<Integer> list;
    private RecyclerViewClickListener listener;

    public BannerImageCarouselAdapter(List<Integer> list, RecyclerViewClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each entry is a resource id handed straight to setImageResource, so a list of two ids
        // gives two banner items.
        Integer imageId = list.get(position);
        ((ImageViewHolder) holder).getImage().setImageResource(imageId);
        // A new click listener is set on every bind and replaces the one left on a recycled view.
        // It reads getAdapterPosition at click time instead of the bound position, so it follows
        // items that moved after binding.
        holder.getParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null, and clicks are then ignored.
                if (listener != null)
                    listener.onClick(view, holder.getAdapterPosition());
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.banner_image_carousel, parent, false);
        return new ImageViewHolder(v);
    }


    abstract static class ViewHolder extends RecyclerView.ViewHolder {
        private View parent;

        /**
         * The constructor is private, so holders can only be created from code inside this
         * adapter, such as ImageViewHolder.
         */
        private ViewHolder(View parent) {
            super(parent);
            this.parent = parent;
        }

        public View getParent() {
            return parent;
        }
    }

    private class ImageViewHolder extends ViewHolder {
        private ImageView image;

        ImageViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.imageView);
        }

        ImageView getImage() {
            return image;
        }
    }

}
