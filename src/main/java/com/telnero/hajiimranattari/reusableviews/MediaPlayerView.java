/*
 * Streams a video URL into the activity's VideoView and shows or hides a progress layout as the
 * player prepares, buffers and starts rendering. The constructor looks up both views.
 * initializeView attaches a MediaController and the prepared, error and info listeners, so it
 * needs to run before playVideo for those callbacks to be in place. A playback error and a missing
 * URL both end in a modal dialog whose OK button reports to the OnErrorListener. pause, resume and
 * stopPlayBack pass lifecycle events to the VideoView, and phoneStateReceiver pauses or restarts
 * it as the call state changes.
 */
package com.telnero.hajiimranattari.reusableviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.callback.OnErrorListener;
import com.telnero.hajiimranattari.utilities.DialogManager;

public class MediaPlayerView implements AudioManager.OnAudioFocusChangeListener {
    private Activity activity;
    private VideoView videoView;
    private LinearLayout linearLayoutProgress;
    private OnErrorListener errorListener;
    /**
     * Ringing and off-hook both pause the video and idle starts it again. Any other state value is
     * ignored, and so is an intent with no extras.
     */
    BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state;

            //Get the state from the intent and convert it to a string
            Bundle phoneState = intent.getExtras();
            if(phoneState != null){
                state = phoneState.getString("state");
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    //Handle an incoming call
                    videoView.pause();
                } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    //Handle an outgoing call
                    videoView.pause();
                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    //Handle when calls end
                    videoView.start();
                }
            }
        }
    };

    public MediaPlayerView(Activity activity,OnErrorListener errorListener) {
        this.activity = activity;
        this.errorListener = errorListener;
        // Both lookups need the activity's content view to already hold videoView and
        // linearLayoutVideoProgress. If it does not, the fields stay null and later calls throw.
        videoView = (VideoView)activity.findViewById(R.id.videoView);
        linearLayoutProgress = (LinearLayout)activity.findViewById(R.id.linearLayoutVideoProgress);
    }

    private void dismissProgressDialog() {
        linearLayoutProgress.setVisibility(View.GONE);
    }

    public void initializeView() {
        //Customise video player
        MediaController mController = new MediaController(activity);
        // The controller bar is anchored to the video view and controls it directly, which gives
        // the user play, pause and seek.
        mController.setAnchorView(videoView);
        mController.setMediaPlayer(videoView);
        videoView.setMediaController(mController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparation done means the stream is ready, so the spinner is hidden even before
                // the first frame.
                dismissProgressDialog();
            }
        });
        //Setting an OnErrorListener to handle error while play back
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The progress layout is hidden first so it does not stay behind the dialog.
                // Passing error as true makes the OK button notify errorListener. Returning true
                // marks the error as handled, so VideoView shows no dialog of its own.
                dismissProgressDialog();
                showMessageDialog("Error!", "This Media cannot be played.",true);
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                //If the video has started rendering
                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    dismissProgressDialog();
                }
                // A stall during playback shows the progress layout again. Buffering end or the
                // first rendered frame hides it.
                if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                    showProgressDialog();
                }
                if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                    dismissProgressDialog();
                }
                // Returns false for every info code, so no code is treated as consumed here.
                return false;
            }
        });
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
      // Only shows a short toast. A gain or loss of audio focus does not change playback here.
      Toast.makeText(activity,"Foucschange",Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a white dialog from dialog_layout with the title and body given. When error is true
     * and a listener exists, pressing OK also calls errorListener.onError with a new Exception
     * after closing the dialog.
     */
    private void showMessageDialog(String titleMsg,String bodyMsg,final boolean error) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        // A non-cancelable dialog ignores back presses and outside taps, so OK is the only way to
        // close it and report the error.
        dialog.setCancelable(false);

        LinearLayout linearLayoutMessage = (LinearLayout) dialog.findViewById(R.id.linearLayoutMessage);
        int dialogWidth = DialogManager.getDialogWidth(activity);
        // The width is written into the layout params before show, so the first layout already
        // uses DialogManager's width.
        linearLayoutMessage.getLayoutParams().width = dialogWidth;
        // set the custom dialog components - text, image and button
        TextView text = (TextView) dialog.findViewById(R.id.textViewMessageTitle);
        TextView body = (TextView) dialog.findViewById(R.id.txtViewMessageMessage);
        Button btnDialogCancel = (Button) dialog.findViewById(R.id.btnMessageOk);
        // if button is clicked, close the custom dialog
        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(error && errorListener != null)
                    errorListener.onError(new Exception(""));
            }
        });

        text.setText(titleMsg);
        body.setText(bodyMsg);
        dialog.show();
    }

    public void pause() {
        if(videoView != null)
            videoView.pause();
    }

    public void playVideo(String url) {
        //Show progress dialog till the video loads
        showProgressDialog();
            // A null or empty URL never reaches the player. The progress layout is hidden and the
            // error dialog is shown instead.
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                videoView.setVideoURI(uri);
                // runOnUiThread runs the block at once on the UI thread and posts it from any
                // other thread. VideoView holds a start call made before preparation until the
                // player is ready.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoView.start();
                        videoView.requestFocus();
                    }
                });
            } else {
                dismissProgressDialog();
                showMessageDialog("Error!", "This video cannot be played.",true);
            }


    }

    private void showProgressDialog() {
        linearLayoutProgress.setVisibility(View.VISIBLE);
    }

    public void resume() {
        if(videoView != null)
            videoView.start();
    }

    /**
     * stopPlayback releases the underlying player, so playing again needs a new playVideo call
     * that sets the URI. resume alone is not enough.
     */
    public void stopPlayBack() {
        if(videoView != null)
            videoView.stopPlayback();
    }


}
