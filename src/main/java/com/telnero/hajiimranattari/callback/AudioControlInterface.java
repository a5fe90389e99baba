/*
 * Declares the controls for a single audio player: start or toggle playback with completion and
 * icon callbacks, report what is playing, and bind a seek bar and time labels to progress.
 */
package com.telnero.hajiimranattari.callback;

import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnero.hajiimranattari.reusableviews.callbacks.ChangeImageIcon;
import com.telnero.hajiimranattari.reusableviews.callbacks.OnTaskComplete;

public interface AudioControlInterface {
    String getPlayingAudioId();

    boolean isPlaying();

    void playAudio(Uri uri, OnTaskComplete onTaskComplete, ChangeImageIcon imageIcon);

    /**
     * Takes a String audio id, the same kind of value getPlayingAudioId returns, rather than a Uri
     * as playAudio does.
     */
    void playPause(String audioId, OnTaskComplete onTaskComplete, ChangeImageIcon imageIcon);

    void setSeekBar(SeekBar seekBar);

    void setTotalTime(TextView view);

    void setTimeCompleted(TextView view);

    void seekToPercentage(int percentage);

    void stop();
}
