/*
 * Shows one media item received through the intent extra "media_description_argument" and lets the
 * user switch between its audio and video versions, play, download, cancel, delete and share the
 * selected one. The flag flagAudio picks the version, and resetView copies the matching URL into
 * mediaUrl, which the play, download and share handlers then all read. onCreate must call
 * initializeView before the listeners and resetView, because they use the views and fields it
 * fills. The download button label cycles through three states set by setPlayButtonImage. The
 * local database row for the item records separate audio and video download flags, which are kept
 * in step with downloads, cancels and deletes.
 */
package com.telnero.hajiimranattari.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.callback.OnDownloadComplete;
import com.telnero.hajiimranattari.database.BeanMappers;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.database.beans.MediaBean;
import com.telnero.hajiimranattari.reusableviews.Dialogs;
import com.telnero.hajiimranattari.reusableviews.Toolbar;
import com.telnero.hajiimranattari.reusableviews.callbacks.ChangeImageIcon;
import com.telnero.hajiimranattari.reusableviews.callbacks.OnTaskComplete;
import com.telnero.hajiimranattari.serverbeans.Media;
import com.telnero.hajiimranattari.utilities.Connectivity;
import com.telnero.hajiimranattari.utilities.Constants;
import com.telnero.hajiimranattari.utilities.NotificationService;
import com.telnero.hajiimranattari.utilities.Utilities;
import com.telnero.hajiimranattari.view.CustomSwitch;
import com.telnero.hajiimranattari.volley.Thumbnail;

import java.io.File;

public class ActivityMediaDescription extends BaseAudioActivity {

    private final String LOG_TAG = getClass().getSimpleName();

    /**
     * Item passed in through the intent; read for titles, URLs, sizes and its id, which keys the
     * database row.
     */
    private Media mediaBean;
    private CustomSwitch fileTypeSelector;
    TextView fileSizeText;

    ImageView thumbnailView;
    private ImageView videoThumbPlay;
    ImageView playPauseImage;

    private RelativeLayout audioLayout;

    private TextView videoShare;
    private TextView videoLinkShare;
    private TextView downloadLayout;

    /**
     * True when the audio version is selected; every branch between audio and video paths or type
     * codes reads this flag.
     */
    private boolean flagAudio;
    /**
     * URL of the currently selected version, reassigned only in resetView, so any change of
     * flagAudio must be followed by resetView.
     */
    private String mediaUrl;
    private static ImageButton ibPlayPause;

    /**
     * Tracks which tab the tab layout shows; starts true because the video button is the one made
     * visible.
     */
    public  boolean videoTabShown;
    Button audioButton,videoButton;
    LinearLayout tabLayout;
    // -------------------------------------------------- Initialize View Components -------------------------------------------------------------- //

    /**
     * Main Function to Initialize Media View Components
     */
    @SuppressLint("WrongViewCast")
    private void initializeView() {
        thumbnailView = (ImageView) findViewById(R.id.ivThumbnail);
        Thumbnail.getThumbnail(this, mediaBean.getThumbnailUrl(), thumbnailView, null);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(mediaBean.getTitle());

        TextView tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvDescription.setText(mediaBean.getDescription());

        fileSizeText = (TextView) findViewById(R.id.tvFileSize);

        playPauseImage=(ImageView)findViewById(R.id.ibPlayPause);

        TextView tvCategory = (TextView) findViewById(R.id.tvCategory);
        // A category is shown only when it is neither null nor the literal text "null"; otherwise
        // its whole row is hidden.
        if (mediaBean.getCategory() != null && !mediaBean.getCategory().equals("null"))
            tvCategory.setText(mediaBean.getCategory());
        else
            findViewById(R.id.categoryLayout).setVisibility(View.GONE);

        TextView tvDuration = (TextView) findViewById(R.id.tvDuration);
        tvDuration.setText(mediaBean.getDuration());

        videoThumbPlay = (ImageView) findViewById(R.id.videoThumbPlay);
        audioLayout = (RelativeLayout) findViewById(R.id.audioLayout);

        videoShare = (TextView) findViewById(R.id.tvShareVideo);
        videoLinkShare = (TextView) findViewById(R.id.tvShareLink);
        downloadLayout = (TextView) findViewById(R.id.tvDownload);
        fileTypeSelector = (CustomSwitch) findViewById(R.id.fileTypeSelector);

        audioButton=(Button)findViewById(R.id.audio_btn);
        videoButton=(Button)findViewById(R.id.video_btn);
        videoButton.setVisibility(View.VISIBLE);
        audioButton.setVisibility(View.INVISIBLE);
        videoTabShown=true;
        tabLayout=(LinearLayout)findViewById(R.id.tab_layout);


        // A "Video" item locks the switch unchecked and an "Audio" item locks it checked with
        // flagAudio set. Any other type leaves the switch enabled and flagAudio false, so video is
        // the default. The listeners are attached later, so these setChecked calls fire no change
        // callback.
        if (mediaBean.getFileType().equals("Video")) {
            fileTypeSelector.setChecked(false);
            fileTypeSelector.setEnabled(false);
        } else if (mediaBean.getFileType().equals("Audio")) {
            fileTypeSelector.setChecked(true);
            fileTypeSelector.setEnabled(false);
            flagAudio = true;
        }
    }

    // -------------------------------------------------- Initialize View Listeners -------------------------------------------------------------- //

    /**
     * Main Function to Initialize Media Listeners
     */

    private void initializeListeners() {
        tabLayout.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           // Each tap flips between video (videoTabShown true) and audio
                                                           // (videoTabShown false). It only switches when the target URL
                                                           // is not the literal string "null". Otherwise the
                                                           // tap does nothing.
                                                           if(videoTabShown){
                                                               if(!(mediaBean.getAudioUrl().equals("null"))){
                                                               videoTabShown=false;
                                                               flagAudio=true;
                                                               // Runs after flagAudio changes, because resetView
                                                               // derives mediaUrl, the size text and the button
                                                               // state from it.
                                                               resetView(true);
                                                               audioButton.setVisibility(View.VISIBLE);
                                                               videoButton.setVisibility(View.INVISIBLE);
                                                               }
                                                           }
                                                           else {
                                                               if(!(mediaBean.getUrl().equals("null"))){
                                                               videoTabShown=true;
                                                               flagAudio=false;
                                                               resetView(true);
                                                               audioButton.setVisibility(View.INVISIBLE);
                                                               videoButton.setVisibility(View.VISIBLE);
                                                               }

                                                           }
                                                       }


                                                   }
        );
        videoThumbPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback requires a connection even when the file is already on disk, because
                // this check comes first.
                if (Connectivity.isInternetOn(getApplicationContext(), true)) {
                    try {
                        // Stops whatever the shared NotificationService player is playing before
                        // starting this item; any exception is only logged.
                        if (NotificationService.player!= null) {
                            if(NotificationService.player.isPlaying())
                            NotificationService.player.stop();

                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "", e);
                    }
                    if (flagAudio)
                        playAudio();
                    else
                        playVideo();
                } else
                    showToast("No Internet Available.");
            }
        });

        videoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until startMediaShare re-enables it, at once on each error branch
                // or 300 ms after the chooser opens.
                videoShare.setEnabled(false);
                startMediaShare(mediaBean.getId());
            }
        });

        videoLinkShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-enabled by shareText 300 ms after the chooser is started.
                videoLinkShare.setEnabled(false);
                shareText(mediaUrl, mediaBean.getTitle());
            }
        });

        fileTypeSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Keeps flagAudio equal to the switch so resetView picks the matching URL.
                flagAudio = isChecked;
                resetView(true);
            }
        });
    }

    // -------------------------------------------------- Initialize Media Download Button -------------------------------------------------------------- //

    /**
     * Function to initialize media download button
     */
    private void initializeDownloadButton() {
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Disabled while this click is handled and re-enabled at the end of it; the
                // dialogs return at once, so the button is usable again before the user answers.
                downloadLayout.setEnabled(false);
                // Whether the selected version is already on disk, judged from its URL.
                boolean isFileExist = flagAudio ? (Thumbnail.getAudioFileAvailable(mediaUrl)) : (Thumbnail.getVideoFileAvailable(mediaUrl));

                // The in-progress check comes before the file check, so a download still running
                // leads to the cancel prompt even if part of the file exists.
                if (isMediaDownloading(mediaUrl)) {

                    if (flagAudio) {
                        Dialogs.showMessageDeleteDialog(ActivityMediaDescription.this, "Cancel", "Do you want to Cancel!", new OnTaskComplete() {
                            @Override
                            public void onComplete() {
                                // The type code tells cancelDownload which database flag to clear;
                                // the label then returns to "Download".
                                cancelDownload(mediaUrl, Constants.TYPE_AUDIO);
                                setPlayButtonImage((TextView) v, 2);
                            }
                        });
                    } else {
                        Dialogs.showMessageDeleteDialog(ActivityMediaDescription.this, "Cancel", "Do you want to Cancel!", new OnTaskComplete() {
                            @Override
                            public void onComplete() {
                                cancelDownload(mediaUrl, Constants.TYPE_VIDEO);
                                setPlayButtonImage((TextView) v, 2);
                            }
                        });
                    }
                } else if (!isFileExist) {

                    // The same type codes go to cancelDownload and the completion listener. A
                    // result of -1 means nothing started (offline), so the label stays as it is.
                    long downloadId = flagAudio ? startDownload(mediaUrl, (TextView) v, Constants.TYPE_AUDIO) : startDownload(mediaUrl, (TextView) v, Constants.TYPE_VIDEO);
                    if (downloadId != -1L)
                        setPlayButtonImage((TextView) v, 3);
                } else {
                    try {
                        Dialogs.showMessageDeleteDialog(ActivityMediaDescription.this, "Delete", "Do you want to Delete!", new OnTaskComplete() {
                            @Override
                            public void onComplete() {
                                // Removes the file and clears the flag, then resets the label to
                                // state 2.
                                deleteMedia((TextView) v);
                                setPlayButtonImage((TextView) v, 2);
                            }
                        });
                    } catch (Exception e) {
                        Log.d("HSN", e.getMessage());
                    }
                }
                downloadLayout.setEnabled(true);
            }
        });
    }

    /**
     * Function to cancel running download related to given url
     *
     * @param downloadUrl given URL
     * @param type        Constants.TYPE_AUDIO or Constants.TYPE_VIDEO
     */
    public int cancelDownload(String downloadUrl, int type) {
        // Clears the download flag for the given type on the stored row, writes it back, then lets
        // the base class cancel the download and returns its result.
        MediaBean mediaBean = DatabaseAdapter.getMediaBeanFromNo(this.mediaBean.getId());
        if (Constants.TYPE_AUDIO == type) {
            mediaBean.setAudioBoolean(false);
        } else if (type == Constants.TYPE_VIDEO) {
            mediaBean.setVideoBoolean(false);
        }
        DatabaseAdapter.updateMediaData(mediaBean);
        return super.cancelDownload(downloadUrl);
    }

    /**
     * Function to delete media from local storage
     */
    private void deleteMedia(TextView btnMediaDownload) {
        // Deletes the file of the selected version if it exists, then clears that version's flag
        // in the database row when the row is present.
        File file;
        if (flagAudio) {
            file = new File(Thumbnail.getAudioPath(mediaUrl));
        }else{
            file = new File(Thumbnail.getVideoPath(mediaUrl));
        }
        if (file != null && file.exists()) {
            file.delete();
        }
        MediaBean dbMedia = DatabaseAdapter.getMediaBeanFromNo(mediaBean.getId());
        if (dbMedia != null) {
            if (flagAudio) {
                dbMedia.setAudioBoolean(false);
            }

            else {
                dbMedia.setVideoBoolean(false);
            }
            DatabaseAdapter.updateMediaData(dbMedia);
        }
    }

    // -------------------------------------------------- Media Player Related Function -------------------------------------------------------------- //

    /**
     * Function to play media on media player
     */
    private void playAudio() {

        // While the file is downloading, playback is refused with an info dialog instead of
        // streaming it.
        if (isMediaDownloading(mediaUrl)) {
            Dialogs.showMessageDialog(this, "Info!", "Media Download in progress.");
        } else {

            // The progress dialog stays up until the worker thread below has called playAudio.
            final ProgressDialog dialog = ProgressDialog.show(this, "Loading", "Please Wait!");

            // Swaps the thumbnail play overlay for the inline audio controls.
            videoThumbPlay.setVisibility(View.GONE);
            audioLayout.setVisibility(View.VISIBLE);

            SeekBar seekBar = (SeekBar) audioLayout.findViewById(R.id.seekBar);

            // Tints the seek bar track and thumb white where those drawables exist; either may be
            // null.
            if (seekBar.getProgressDrawable() != null)
                seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.whiteTextColor), PorterDuff.Mode.SRC_ATOP);
            if (seekBar.getThumb() != null)
                seekBar.getThumb().setColorFilter(getResources().getColor(R.color.whiteTextColor), PorterDuff.Mode.SRC_ATOP);


            setSeekBar((SeekBar) audioLayout.findViewById(R.id.seekBar));
            playPauseImage.setImageResource(R.drawable.pause_btn);

            // Each tap toggles through the inherited playPause. The icon is set from isPlaying
            // both when playPause reports completion and right after the call returns. The second
            // callback resets the icon to play.
            findViewById(R.id.ibPlayPause).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    playPause(mediaUrl, new OnTaskComplete() {
                        @Override
                        public void onComplete() {
                            if (isPlaying()) {
                                ((ImageButton) v).setImageResource(R.drawable.pause_btn);
                            } else {
                                ((ImageButton) v).setImageResource(R.drawable.play_btn);
                            }
                        }
                    }, new ChangeImageIcon() {
                        @Override
                        public void changeImage() {
                            playPauseImage.setImageResource(R.drawable.play_btn);
                        }
                    });

                    if (isPlaying()) {
                        ((ImageButton) v).setImageResource(R.drawable.pause_btn);
                    } else {
                        ((ImageButton) v).setImageResource(R.drawable.play_btn);
                    }
                }
            });

            // URI resolution and the inherited playAudio run off the main thread, and the dialog
            // is dismissed when that call returns.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    Uri uri = null;

                    // A downloaded copy is preferred: a local file URI if present, otherwise the
                    // remote URL is streamed.
                    if (Thumbnail.getAudioFileAvailable(mediaUrl)) {
                        uri = Uri.fromFile(new File(Thumbnail.getAudioPath(mediaUrl)));
                    } else {
                        uri = Uri.parse(mediaUrl);
                    }

                    playAudio(uri, new OnTaskComplete() {
                        @Override
                        public void onComplete() {
                            // When playback finishes, the thumbnail overlay comes back and the
                            // inline audio controls are hidden.
                            videoThumbPlay.setVisibility(View.VISIBLE);
                            audioLayout.setVisibility(View.GONE);
                        }
                    }, new ChangeImageIcon() {
                        @Override
                        public void changeImage() {

                            playPauseImage.setImageResource(R.drawable.play_btn);
                        }
                    });

                    dialog.dismiss();
                }
            }).start();
        }
    }

    /**
     * Function to play video on external video player
     */
    private void playVideo() {

        // Video is refused while its download runs, as for audio.
        if (isMediaDownloading(mediaUrl)) {
            Dialogs.showMessageDialog(this, "Info!", "Media Download in progress.");
        } else {
            Intent mediaFile = null;
            // A downloaded video is offered to other apps as a content URI from FileProvider, with
            // a read grant, under the authority shown.
            if (Thumbnail.getVideoFileAvailable(mediaUrl)) {
                mediaFile = new Intent();
                mediaFile.setAction(Intent.ACTION_VIEW);
                mediaFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                File fileUri = new File(Thumbnail.getVideoPath(mediaUrl));
                Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), "com.telnero.hajiimranattari.provider", fileUri);
                mediaFile.setDataAndType(videoUri, "video/*");
                if (mediaFile.resolveActivity(getPackageManager()) != null) {
                }
            } else {
                // Without a local copy the remote URL is opened directly; setDataAndType sets the
                // data again together with the type "video/mp4".
                mediaFile = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl));
                mediaFile.setDataAndType(Uri.parse(mediaUrl), "video/mp4");
            }

            startActivity(mediaFile);
        }
    }

    /**
     * Sets the download button for a state. State 1 means the file is present: label "Delete", and
     * the database row gets the current version's flag. State 2 means not downloaded: label
     * "Download". State 3 means downloading: label "Cancel". Any other value changes nothing.
     */
    private void setPlayButtonImage(TextView actionLayout, int state) {
        if (state == 1) {
            actionLayout.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.cancle_download), null, null);
            actionLayout.setText("Delete");
            // Looks up the row with the two-argument form that also takes flagAudio; when none is
            // found, a bean is mapped from the intent's Media item.
            MediaBean mediaBean = DatabaseAdapter.getMediaBeanFromNo(this.mediaBean.getId(), flagAudio);
            if (mediaBean == null) {
                mediaBean = BeanMappers.getMediaBeanFromMedia(this.mediaBean, this, 0, 0);
            }

            if (flagAudio) {
                mediaBean.setAudioBoolean(true);
            }
            else {
                mediaBean.setVideoBoolean(true);
            }
            // Only a bean whose id is 0 is written, through addMediaData.
            if (mediaBean.getId() == 0) {

                DatabaseAdapter.addMediaData(mediaBean);
            }

        } else if (state == 2) {
            actionLayout.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.videodetail_download_icon), null, null);
            actionLayout.setText("Download");
        } else if (state == 3) {
            actionLayout.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.cancle_download), null, null);
            actionLayout.setText("Cancel");
        }
    }
    // -------------------------------------------------- Media Share Related Function -------------------------------------------------------------- //

    /**
     * Function to start Media Local Share
     */
    private void startMediaShare(int mediaId) {

        // The checks run in this order: no stored row, download still running, then for the
        // selected version either a cleared flag or a missing file. Each failure shows an error
        // and re-enables the share button.
        MediaBean dbMedia = DatabaseAdapter.getMediaBeanFromNo(mediaId);

        if (dbMedia == null) {
            Dialogs.showMessageDialog(this, "Error!", "Media Not Downloaded");
            videoShare.setEnabled(true);
        } else if (isMediaDownloading(flagAudio ? dbMedia.getAudioUrl() : dbMedia.getUrl())) {
            Dialogs.showMessageDialog(this, "Error!", "Media is Downloading");
            videoShare.setEnabled(true);
        } else if (flagAudio && (!dbMedia.getAudioBoolean() || !Thumbnail.getAudioFileAvailable(dbMedia.getAudioUrl()))) {
            Dialogs.showMessageDialog(this, "Error!", "Audio Not Downloaded");
            videoShare.setEnabled(true);
        } else if (!flagAudio && (!dbMedia.getVideoBoolean() || !Thumbnail.getVideoFileAvailable(dbMedia.getUrl()))) {
            Dialogs.showMessageDialog(this, "Error!", "Video Not Downloaded");
            videoShare.setEnabled(true);
        } else {
            String path = "";
            String type = "";
            if (flagAudio) {
                path = Thumbnail.getAudioPath(dbMedia.getAudioUrl());
                type = "audio/*";
            } else {
                path = Thumbnail.getVideoPath(dbMedia.getUrl());
                type = "video/*";
            }

            shareFile(path, dbMedia.getTitle(), true, type);

            // Re-enables the share button 300 ms later so a quick second tap cannot open a second
            // chooser.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoShare.setEnabled(true);
                }
            }, 300);
        }
    }

    /**
     * Function to start downloading of media from given url
     */
    private long startDownload(final String url, final TextView actionLayout, final int type) {

        // Returns -1 when there is no connection (a toast is shown and nothing is stored);
        // otherwise returns the id from the base class download.
        long downloadId = -1;

        if (Connectivity.isInternetOn(this, true)) {

            downloadId = super.startDownload(url, type);
            // Marks the type's flag in the database as soon as the download starts, inserting the
            // row when its id is 0 and updating it otherwise.
            MediaBean mediaBean = DatabaseAdapter.getMediaBeanFromNo(this.mediaBean.getId());
            if (mediaBean == null) {
                mediaBean = BeanMappers.getMediaBeanFromMedia(this.mediaBean, this, 0, 0);
            }
            if (Constants.TYPE_AUDIO == type) {
                mediaBean.setAudioBoolean(true);
            } else if (type == Constants.TYPE_VIDEO) {
                mediaBean.setVideoBoolean(true);
            }

            if (mediaBean.getId() == 0) {
                DatabaseAdapter.addMediaData(mediaBean);
            } else {
                DatabaseAdapter.updateMediaData(mediaBean);
            }

            // The listener is keyed by the download id and type and runs when that download ends.
            addOnDownloadCompleteListener(downloadId, type, new OnDownloadComplete() {
                @Override
                public void onDownloadComplete(int type) {

                    boolean isFileExist = false;

                    // A missing file after completion counts as a failed download.
                    if (Constants.TYPE_AUDIO == type) {
                        isFileExist = Thumbnail.getAudioFileAvailable(url);
                    } else if (type == Constants.TYPE_VIDEO) {
                        isFileExist = Thumbnail.getVideoFileAvailable(url);
                    }

                    // Reloads the row so the failure branch clears the flag on the current stored
                    // data.
                    MediaBean mediaBean = DatabaseAdapter.getMediaBeanFromNo(ActivityMediaDescription.this.mediaBean.getId());

                    if (isFileExist) {

                        // The button changes only if the finished type is still the selected one.
                        // Example: a video download ends while the audio version is shown, so the
                        // audio button is left alone, though the database and error dialog are
                        // still handled.
                        if ((type == Constants.TYPE_VIDEO && (!flagAudio)) || ((Constants.TYPE_AUDIO == type && flagAudio))) {
                            setPlayButtonImage(actionLayout, 1);
                        }

                    } else {

                        if ((type == Constants.TYPE_VIDEO && (!flagAudio)) || ((Constants.TYPE_AUDIO == type && flagAudio))) {
                            setPlayButtonImage(actionLayout, 2);
                        }
                        Dialogs.showMessageDialog(ActivityMediaDescription.this, "Error!", "Media Could not be downloaded");

                        // On failure the flag set at start is cleared, so the item no longer
                        // counts as downloaded.
                        if (Constants.TYPE_AUDIO == type) {
                            mediaBean.setAudioBoolean(false);
                        } else if (type == Constants.TYPE_VIDEO) {
                            mediaBean.setVideoBoolean(false);
                        }
                        DatabaseAdapter.updateMediaData(mediaBean);
                    }
                }
            });
        } else {
            showToast("No Internet Available.");
        }
        return downloadId;
    }

    /**
     * Function update download button view on the basis of each media availability
     */
    private void updateDownloadButtonView() {
        // Maps current status to a state: downloading gives 3, no file gives 2, file present gives
        // 1. Because state 1 also writes to the database, each refresh can insert the row.
        final boolean isFileExist = flagAudio ? (Thumbnail.getAudioFileAvailable(mediaUrl)) : (Thumbnail.getVideoFileAvailable(mediaUrl));

        if (isMediaDownloading(mediaUrl)) {
            setPlayButtonImage(downloadLayout, 3);
        } else if (!isFileExist) {
            setPlayButtonImage(downloadLayout, 2);
        } else {
            setPlayButtonImage(downloadLayout, 1);
        }
    }

    /**
     * Function reset view on file type changed ( Audio OR Video )
     */
    private void resetView(boolean animate) {
        // When animate is true, the main layout spins a full 360 degrees about the Y axis. It
        // takes 500 ms on devices whose phone type is PHONE_TYPE_NONE and 1000 ms on all others.
        if (animate) {
            TelephonyManager teleMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            int deviceType = teleMgr.getPhoneType();
            int duration = (deviceType == TelephonyManager.PHONE_TYPE_NONE) ? 500 : 1000;
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(findViewById(R.id.mediaMainLayout), "rotationY", 0f, 360f);
            oa1.setDuration(duration);
            oa1.start();            //start animation
        }

        // For audio the duration is shown in the size slot with its icon; for video the file size
        // is shown.
        if (flagAudio) {
            mediaUrl = mediaBean.getAudioUrl();
            findViewById(R.id.filesize_img).setBackgroundResource(R.drawable.filesize_icon);
            fileSizeText.setText(mediaBean.getDuration());
        } else {
            mediaUrl = mediaBean.getUrl();
            fileSizeText.setText(mediaBean.getFileSize());
        }

        // Any inline audio session is hidden and stopped, ignoring errors, so playback never
        // continues under a different version.
        videoThumbPlay.setVisibility(View.VISIBLE);
        audioLayout.setVisibility(View.GONE);

        try {
            stop();
        } catch (Exception e) {
        }

        // Refreshed last, because the button state depends on the mediaUrl set above.
        updateDownloadButtonView();
    }

    /**
     * Function to show toast on View
     */
    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    // -------------------------------------------------- Overridden Functions -------------------------------------------------------------- //
    @Override
    public void onBackPressed() {

        // When the main activity is not running, the category screen is started first so Back
        // leads to a list rather than out of the app.
        if (!Utilities.isActivityRunning(this, ActivityMain.class)) {
            Intent intent = new Intent(this, MediaCategory.class);
            startActivity(intent);
        }
        super.onBackPressed();
        supportFinishAfterTransition();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_description);

        // The database must be ready before any handler or setPlayButtonImage reads or writes
        // media rows.
        if (!DatabaseAdapter.isDatabaseAvailable())
            DatabaseAdapter.init(this);

        // Initialize Tool Bar
        Toolbar toolbar = new Toolbar(getIntent().getStringExtra("name"), this);
        toolbar.initializeView();

        // Must be read before initializeView, which reads the title, URLs and file type from it.
        mediaBean = (Media) getIntent().getExtras().getSerializable("media_description_argument");

        initializeView();
        initializeListeners();
        initializeDownloadButton();
        // Sets mediaUrl and the button state for the initial version without animating.
        resetView(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the button on return, so a download that ended while the screen was hidden
        // shows "Delete".
        updateDownloadButtonView();
        // Forces the switch to redraw and lay out again after resuming.
        fileTypeSelector.invalidate();
        fileTypeSelector.requestLayout();
    }

    /*
    * Share any file
    * */
    public void shareFile(String sharePath, String subject, boolean isFile, String fileType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Uri myUri;
        if (isFile) {
            myUri = Uri.parse("file://" + sharePath);
        } else {
            myUri = Uri.parse(sharePath);
        }
        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        // The subject is sent as the message text and also used as the chooser title.
        myIntent.putExtra(Intent.EXTRA_TEXT, subject);
        myIntent.setType(fileType);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(myIntent, subject));
    }
    /*
    * Share text and link
    * */
    public void shareText(String link, String subject) {

        Intent myIntent = new Intent(Intent.ACTION_SEND);
        // The body is the subject, a blank line, then the link; for a subject "Talk" that is
        // "Talk", an empty line and the URL.
        myIntent.putExtra(Intent.EXTRA_TEXT, subject + "\n\n" + link);
        myIntent.setType("text/*");
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(Intent.createChooser(myIntent, subject));
        // Re-enables the link-share button 300 ms after the chooser opens, mirroring
        // startMediaShare.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoLinkShare.setEnabled(true);
            }
        }, 300);
    }
}
