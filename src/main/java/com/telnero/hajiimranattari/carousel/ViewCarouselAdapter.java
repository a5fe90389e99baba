/*
 * RecyclerView adapter that shows ViewCarouselBean items, each as an image resource and a text
 * label from view_carousel_layout. One holder type serves every item. Each item's root view gets a
 * click handler that forwards that view and the holder's current adapter position to the optional
 * listener.
 */
package com.telnero.hajiimranattari.carousel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.callback.RecyclerViewClickListener;

import java.util.List;

public class ViewCarouselAdapter extends RecyclerView.Adapter<ViewCarouselAdapter.ViewHolder> {


    private List<ViewCarouselBean> list;
    private RecyclerViewClickListener listener;

    public ViewCarouselAdapter(List<ViewCarouselBean> list, RecyclerViewClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both fields are read from the bean on every bind, so a change made through the bean's
        // setters shows once that item is bound again.
        ViewCarouselBean bean = list.get(position);
        holder.getImg().setImageResource(bean.getImgId());
        holder.getLabel().setText(bean.getLabel());
        // The handler is replaced on each bind. Because the position is read at click time through
        // getAdapterPosition, it stays correct for items moved after binding.
        holder.getParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, clicks do nothing. The holder's root view is passed, which is
                // the same view the handler is attached to.
                if (listener != null)
                    listener.onClick(holder.getParent(), holder.getAdapterPosition());
            }
        });

    }

    @Override
    public ViewCarouselAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.view_carousel_layout, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View parent;
        private ImageView img;
        private TextView label;

        /**
         * The image and label views are looked up once per holder, so binding does not repeat
         * findViewById.
         */
        public ViewHolder(View v) {
            super(v);
            parent=v;
            img = itemView.findViewById(R.id.imageView);
            label = itemView.findViewById(R.id.textView);
        }

        public ImageView getImg() {
            return img;
        }

        public TextView getLabel() {
            return label;
        }

        public View getParent() {
            return parent;
        }
    }

}
