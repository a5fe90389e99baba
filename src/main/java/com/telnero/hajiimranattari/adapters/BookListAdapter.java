/*
 * Shows books in a RecyclerView, with a thin separator after each book and one caller-supplied
 * footer view at the end. Positions map to books by halving: getItemCount and getItemViewType lay
 * out the rows, onCreateViewHolder builds a view for each type, and onBindViewHolder fills only
 * the book rows. Taps on a row or on its delete label report the book index, not the adapter
 * position, to the two listeners. changeDataset swaps the backing list and redraws every row.
 */
package com.telnero.hajiimranattari.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.callback.RecyclerViewClickListener;
import com.telnero.hajiimranattari.serverbeans.Book;
import com.telnero.hajiimranattari.utilities.Constants;
import com.telnero.hajiimranattari.volley.Thumbnail;

import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.ViewHolder> {

    private static final String LOG_TAG = BookListAdapter.class.getSimpleName();

    private List<Book> list;
    /**
     * Footer view shown at the final position; the same instance is returned whenever a footer
     * holder is created.
     */
    private View lastItemView;
    private RecyclerViewClickListener listener;
    private Context context;

    /**
     * When true, each bound book row shows its delete label and wires that label to
     * deleteListener.
     */
    private boolean deleteOption;

    private RecyclerViewClickListener deleteListener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View parent;
        private ImageView image;
        private TextView title;
        private TextView language;
        private TextView pages;
        private TextView type;
        private TextView delete;

        /**
         * For footer and separator types every field stays null, so the getters return null for
         * those holders.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            // Only regular book items (view type 0) have child views to bind
            if (viewType == 0) {
                parent = itemView;

                image = (ImageView) itemView.findViewById(R.id.ivImage);
                title = (TextView) itemView.findViewById(R.id.tvTitle);
                language = (TextView) itemView.findViewById(R.id.tvLanguage);
                pages = (TextView) itemView.findViewById(R.id.tvPages);
                type = (TextView) itemView.findViewById(R.id.tvType);

                delete = (TextView) itemView.findViewById(R.id.tvDelete);
            }
        }

        public TextView getDelete() {
            return delete;
        }

        public ImageView getImage() {
            return image;
        }

        public TextView getLanguage() {
            return language;
        }

        public TextView getPages() {
            return pages;
        }

        public View getParent() {
            return parent;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getType() {
            return type;
        }
    }


    public BookListAdapter(List<Book> list, RecyclerViewClickListener listener, Context context, View lastItemView, boolean deleteOption, RecyclerViewClickListener deleteListener) {
        this.list = list;
        this.listener = listener;
        this.context = context;
        this.lastItemView = lastItemView;
        this.deleteOption = deleteOption;
        this.deleteListener = deleteListener;
    }

    public void changeDataset(List<Book> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With n books there are n book rows, n separators and one footer: 3 books give a count of
        // 7, and an empty list still gives 1 row for the footer.
        return list.size() * 2 + 1;
    }

    // 0 = book item, 1 = trailing last item, 2 = separator between items
    @Override
    public int getItemViewType(int position) {
        // With 3 books, position 6 equals 2n and is the footer, positions 0, 2 and 4 are books,
        // and 1, 3 and 5 are separators, so a separator also sits between the last book and the
        // footer.
        return position == list.size() * 2 ? 1 : (position % 2 == 0 ? 0 : 2);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Only even positions below 2n pass; position 2n fails because 2n / 2 equals n, so holders
        // with null views are never bound here. Position 4 maps to book index 2.
        if (position / 2 < list.size() && position % 2 == 0) {
            final Book book = list.get(position / 2);

            String url = Constants.getThumbnailUrlForBook(book.getBookId(), book.getLanguage(), book.getCreatedDate());
            Thumbnail.getThumbnail(context, url, holder.getImage(), null);


            // The language codes "ur" and "en" map to fixed labels, and any other code shows
            // "Other".
            if (book.getLanguage().equals("ur")) holder.getLanguage().setText("URDU");
            else if (book.getLanguage().equals("en")) holder.getLanguage().setText("ENGLISH");
            else holder.getLanguage().setText("Other");

            holder.getPages().setText(book.getPages() + " Pages");
            holder.getType().setText("PDF");

            String str = book.getTitleInNative();

            // Titles longer than 35 characters keep their first 35 and gain "...", so a
            // 40-character title shows as 38 characters; shorter titles are used unchanged.
            if (str.length() > 35) {
                char[] c = new char[35];
                str.getChars(0, 35, c, 0);
                str = new String(c) + "...";
            }

            holder.getTitle().setText(str);
            // The handler reads getAdapterPosition() at tap time rather than the bound position,
            // and halving it turns the adapter position back into a book index: a tap on position
            // 4 reports 2.
            holder.getParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, holder.getAdapterPosition() / 2);
                    }
                }
            });

            // Visibility is only set when deleteOption is true; otherwise the label keeps whatever
            // visibility the item layout gives it.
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

        // The book layout is inflated for every type and then replaced for the footer and
        // separator types.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_item_layout, parent, false);

        if (1 == viewType) {
            v = lastItemView;
        } else if (2 == viewType) {
            // A separator is an empty LinearLayout one pixel tall spanning the full width, with
            // 10-pixel margins and a translucent white background.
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
