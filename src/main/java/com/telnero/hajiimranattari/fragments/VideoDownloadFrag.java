/*
 * Lists the downloaded videos saved in the local database for the current application language.
 * The user can open a video in another app, or delete its file and database record after a yes/no
 * prompt. onCreateView builds the RecyclerView around an empty list and wires both click
 * listeners. onResume then reloads mediaList from the database, so the list is rebuilt each time
 * the fragment resumes. mediaList, adapter and emptyListView are shared by all methods, and the
 * empty-state label is shown whenever mediaList ends up empty after a reload or a delete.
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
import com.telnero.hajiimranattari.serverbeans.Media;
import com.telnero.hajiimranattari.utilities.NotificationService;
import com.telnero.hajiimranattari.utilities.SharedPreferencesFunctions;
import com.telnero.hajiimranattari.utilities.Utilities;
import com.telnero.hajiimranattari.volley.Thumbnail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDownloadFrag extends Fragment{

    /**
     * Backing list for the adapter; it is replaced on each onResume reload and shrunk in place by
     * deletes.
     */
    List<Media> mediaList;
    MediaListAdapter adapter;
    TextView emptyListView;

    /**
     * Takes the item out of mediaList first, then removes its video file and its database row,
     * then hands the shorter list to the adapter. Any exception, such as an out-of-range position
     * from List.remove, is swallowed, and steps already done stay done.
     */
    private void startDeleteProcess(int position){
        try{
            Media videoMedia =  mediaList.remove(position);
            File videoFile =new File(Thumbnail.getVideoPath(videoMedia.getUrl()));
            // Only an existing file is deleted; if the file is already gone, the database row is
            // still removed.
            if(videoFile!=null && videoFile.exists())
                videoFile.delete();
            DatabaseAdapter.deleteMediaBean(videoMedia.getId());
            adapter.changeDataset(mediaList);
            if(mediaList.size()==0)
                emptyListView.setVisibility(View.VISIBLE);
            else
                emptyListView.setVisibility(View.GONE);
        }catch(Exception e){ }
    }

    /**
     * Stops NotificationService.player if it is playing, then asks another installed app to show
     * the video through a content URI built from the item's path.
     */
    private void openMediaFile(View view, int position){
        if(NotificationService.player!=null && NotificationService.player.isPlaying())
            NotificationService.player.stop();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The read-grant flag lets the receiving app read the content URI that FileProvider
        // returns.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File videoFile = new File(Thumbnail.getVideoPath(mediaList.get(position).getUrl()));
        // The authority must match a FileProvider declared for this app, otherwise getUriForFile
        // throws IllegalArgumentException.
        Uri videoURI = FileProvider.getUriForFile(getActivity(), "com.telnero.hajiimranattari.provider", videoFile);
        intent.setDataAndType(videoURI, "video/*");
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Reads the video beans for the language saved in shared preferences, maps them to Media
     * objects, and replaces both mediaList and the adapter's data.
     */
    private void updateList(){
        mediaList = BeanMappers.getMediaListFromMediaBeanList(DatabaseAdapter.getMediaBeanListVideo(
                SharedPreferencesFunctions.getApplicationLanguage(getContext())));
        adapter.changeDataset(mediaList);
        if(mediaList.size()==0)
            emptyListView.setVisibility(View.VISIBLE);
        else
            emptyListView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_layout,container,false);
        // The database is set up here, before onResume's updateList queries it.
        DatabaseAdapter.init(getContext());
        // Starts empty; onResume fills it.
        mediaList = new ArrayList<>();

        emptyListView = (TextView) view.findViewById(R.id.emptyListTextView);
        RecyclerView dataList = (RecyclerView) view.findViewById(R.id.dataList);
        RecyclerViewClickListener clickListener  = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                View ivImage = view.findViewById(R.id.ivImage);
                openMediaFile(ivImage, position);
            }
        };

        // The tapped position is captured now and used later, only if the user presses yes.
        RecyclerViewClickListener deleteListener  = new RecyclerViewClickListener() {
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
                        .setIcon(R.mipmap.ic_launcher)
                        .show();
            }
        };


        // This ProgressBar is created hidden and is not added to this fragment's layout; it is
        // only passed to the adapter.
        ProgressBar pbar = new ProgressBar(getActivity());
        pbar.setVisibility(View.GONE);


        adapter = new MediaListAdapter(mediaList, clickListener, getContext(),pbar, true,
                deleteListener, Utilities.iftab(getActivity()));
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Not fixed size, because deletes and reloads change the item count.
        dataList.setHasFixedSize(false);
        dataList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects downloads made while the fragment was
        // away.
        updateList();
    }
}
