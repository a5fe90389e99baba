/*
 * Lists the audio media stored on the device for the language saved in preferences, and lets the
 * user play or delete each item. mediaList is shared state: onResume replaces it from the database
 * through updateList and hands it to the adapter, and click positions index straight into it.
 * Opening an item stops the shared player and sends the local file to an outside audio app through
 * FileProvider. Deleting asks for confirmation, then removes the item from the list, deletes its
 * file, clears its audio flag in the database and refreshes the empty-state view.
 */
package com.telnero.hajiimranattari.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.adapters.MediaListAdapter;
import com.telnero.hajiimranattari.callback.RecyclerViewClickListener;
import com.telnero.hajiimranattari.database.BeanMappers;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.database.beans.MediaBean;
import com.telnero.hajiimranattari.serverbeans.Media;
import com.telnero.hajiimranattari.utilities.NotificationService;
import com.telnero.hajiimranattari.utilities.SharedPreferencesFunctions;
import com.telnero.hajiimranattari.utilities.Utilities;
import com.telnero.hajiimranattari.volley.Thumbnail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioDownloadFrag extends Fragment {


    List<Media> mediaList;
    MediaListAdapter mediaListAdapter;
    TextView emptyListView;

    /**
     * The steps run in order, and any exception stops the rest silently. An out-of-range position,
     * for example, changes nothing. A failure after the removal leaves the item gone from the
     * list, while its file and database row may be left unchanged.
     */
    private void startDeleteProcess(int position) {
        try {
            Media media = mediaList.remove(position);

            // The local path is derived from the media's audio URL through Thumbnail.getAudioPath,
            // the same mapping openMediaFile uses.
            File file = new File(Thumbnail.getAudioPath(media.getAudioUrl()));


            if (file != null && file.exists()) {
                file.delete();
            }
            // The stored row is looked up by the media's id and written back with its audio flag
            // set to 0. The row itself is not deleted.
            MediaBean mediaBean = DatabaseAdapter.getMediaBeanFromNo(media.getId());
            mediaBean.setAudioBoolean(false);
            DatabaseAdapter.updateMediaData(mediaBean);

            mediaListAdapter.changeDataset(mediaList);

            // When the last item is deleted, the empty-state text appears without waiting for the
            // next onResume.
            if (mediaList.size() == 0)
                emptyListView.setVisibility(View.VISIBLE);
            else
                emptyListView.setVisibility(View.GONE);

        } catch (Exception e) {

        }
    }

    private void openMediaFile(View holder, int position) {

        // NotificationService.player is a static player shared with the rest of the app. It is
        // stopped here before the file goes to an outside app.
        if (NotificationService.player != null && NotificationService.player.isPlaying())
            NotificationService.player.stop();


        Intent viewIntent = new Intent();
        viewIntent.setAction(Intent.ACTION_VIEW);
        // setFlags replaces any earlier flags. This one gives the receiving app read access to the
        // content URI only.
        viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        File audioFile = new File(Thumbnail.getAudioPath(mediaList.get(position).getAudioUrl()));
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        Uri audioUri = FileProvider.getUriForFile(getActivity(), "com.telnero.hajiimranattari.provider", audioFile);
        viewIntent.setDataAndType(audioUri, "audio/*");

        if (viewIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(viewIntent);
        }
    }

    /**
     * Replaces mediaList with a new list, so the adapter and later click positions both refer to
     * the fresh data.
     */
    private void updateList() {
        mediaList = BeanMappers.getMediaListFromMediaBeanList(DatabaseAdapter.getMediaBeanListAudio(SharedPreferencesFunctions.getApplicationLanguage(getContext())));
        mediaListAdapter.changeDataset(mediaList);
        if (mediaList.size() == 0)
            emptyListView.setVisibility(View.VISIBLE);
        else
            emptyListView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_layout, container, false);
        // Run on every view creation, before the static DatabaseAdapter calls in updateList and
        // startDeleteProcess.
        DatabaseAdapter.init(getContext());
        // Starts empty so the adapter can be built now. onResume fills it afterwards.
        mediaList = new ArrayList<>();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dataList);
        emptyListView = (TextView) view.findViewById(R.id.emptyListTextView);

        RecyclerViewClickListener openListener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                View imageView = view.findViewById(R.id.ivImage);
                openMediaFile(imageView, position);
            }
        };

        // Only the "yes" button deletes. The position is captured when the row is tapped, not when
        // the dialog is answered.
        final RecyclerViewClickListener deleteListener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, final int position) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Delete Media")
                        .setMessage("Do you want to delete this Media?")
                        .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDeleteProcess(position);
                            }
                        })
                        .setNegativeButton("no", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setIcon(R.mipmap.ic_launcher).show();

            }
        };
        // Created hidden and never added to this layout. It exists only to satisfy the adapter's
        // constructor.
        ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.setVisibility(ProgressBar.GONE);
        mediaListAdapter = new MediaListAdapter(mediaList, openListener, getContext(), progressBar, true, deleteListener, Utilities.iftab(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);

        recyclerView.setAdapter(mediaListAdapter);

        return view;
    }

    /**
     * Reloads on every resume, so files added or removed elsewhere appear when the user returns to
     * this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateList();
    }
}
