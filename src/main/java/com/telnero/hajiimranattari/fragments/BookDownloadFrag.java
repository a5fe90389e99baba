/*
 * Lists the books stored on the device for the language saved in preferences. A tap opens a book's
 * details page with a shared-image transition, and the delete action removes the book at once.
 * bookList is shared between this fragment and its adapter: onResume reloads it from the database,
 * and click positions index into it. Deleting removes the item from the list, deletes the local
 * PDF file and deletes the database row, in that order. There is no confirmation step and no
 * exception handling.
 */
package com.telnero.hajiimranattari.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.activities.ActivityBookDescription;
import com.telnero.hajiimranattari.adapters.BookListAdapter;
import com.telnero.hajiimranattari.callback.RecyclerViewClickListener;
import com.telnero.hajiimranattari.database.BeanMappers;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.serverbeans.Book;
import com.telnero.hajiimranattari.utilities.Constants;
import com.telnero.hajiimranattari.utilities.SharedPreferencesFunctions;
import com.telnero.hajiimranattari.volley.Thumbnail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookDownloadFrag extends Fragment {

    List<Book> bookList;
    BookListAdapter bookListAdapter;

    /**
     * Runs as soon as delete is tapped. An out-of-range position throws out of this method before
     * any file or row is touched.
     */
    private void startDeleteProcess(int position) {
        Book book = bookList.remove(position);

        // The path is rebuilt from the book's bookId, language, jild and createdDate, through the
        // PDF URL builder and then the path mapper. Changing any of these values changes which
        // file is deleted.
        File file = new File(Thumbnail.getAudioPath(Constants.getPDFUrlForBook(book.getBookId(), book.getLanguage(),
                book.getJild(), book.getCreatedDate())));

        if (file != null && file.exists()) {
            file.delete();
        }

        // The row is deleted by getId, not by getBookId, which is used only for the file path.
        DatabaseAdapter.deleteBookBeanFromNo(book.getId());
        bookListAdapter.changeDataset(bookList);
    }


    /**
     * holder is paired with the shared transition name string. The target activity's image must
     * carry the same transition name for the animation to link the two views.
     */
    private void startBookDescriptionActivity(View holder, int position) {
        Intent intent = new Intent(getContext(), ActivityBookDescription.class);
        intent.putExtra("book_description_argument", bookList.get(position));

        Pair<View, String> p1 = new Pair<>(holder, getString(R.string.transition_name_image));

        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                p1);
        ActivityCompat.startActivity(getActivity(), intent, activityOptionsCompat.toBundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_layout, container, false);
        DatabaseAdapter.init(getContext());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dataList);
        RecyclerViewClickListener openListener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                View imageView = view.findViewById(R.id.ivImage);
                startBookDescriptionActivity(imageView, position);
            }
        };

        final RecyclerViewClickListener deleteListener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, final int position) {
                startDeleteProcess(position);
            }
        };
        ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.setVisibility(ProgressBar.GONE);
        // Assigned before the adapter is built, so the adapter starts with an empty list until
        // onResume runs.
        bookList = new ArrayList<>();
        bookListAdapter = new BookListAdapter(bookList, openListener, getContext(), progressBar, true, deleteListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);

        recyclerView.setAdapter(bookListAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateList();
    }

    /**
     * Public, so other code can trigger a reload. It replaces bookList with a new list, unlike the
     * in-place removal in startDeleteProcess.
     */
    public void updateList() {
        bookList = BeanMappers.getBookListFromBookBeanList(DatabaseAdapter.getBookBeanList(SharedPreferencesFunctions.getApplicationLanguage(getContext())));
        bookListAdapter.changeDataset(bookList);
    }

}
