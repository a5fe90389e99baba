/*
 * Tests the media description screen for one media, id 103, as video, as audio or as both.
 * Covered: the fields it shows, the tab and switch that pick the audio or video address, audio
 * playback through AudioService, video playback intents, downloads through DownloadManager, and
 * sharing of the saved file. open starts the screen the way a list does: it sets up a real
 * AudioService, registers its binder so bindService connects, passes the Media and a name, and
 * idles the main looper so the binding has happened before the test acts. Download tests read and
 * change DatabaseAdapter flags, so the order of clicks and completeDownload calls matters.
 */
package com.telnero.hajiimranattari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telnero.hajiimranattari.activities.ActivityMediaDescription;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.database.beans.MediaBean;
import com.telnero.hajiimranattari.serverbeans.Media;
import com.telnero.hajiimranattari.services.AudioService;
import com.telnero.hajiimranattari.utilities.Constants;
import com.telnero.hajiimranattari.view.CustomSwitch;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MediaDescriptionTest extends AppTestCase {

    /**
     * Both addresses end in 103, the media id; the saved file name 103.mp4 and the DownloadManager
     * destination follow it.
     */
    static final String VIDEO = "https://media.example/media/video/103.mp4";
    static final String AUDIO = "https://media.example/media/audio/103.mp3";

    /**
     * Only category, file type and the two addresses vary. fileType is "Video", "Audio" or
     * "Audio/Video", and the text "null" as an address marks that form as absent.
     */
    static Media media(String category, String fileType, String url, String audioUrl) {
        return new Media(103, "Prayer at Dawn", "https://data2.telnero.net/mobile/static/images/apps/63/thumbs/103.jpg",
                category, "41:05", fileType, url, audioUrl, "On the dawn prayer.", "60 MB");
    }

    /** Opens the screen as a list does; the host binds AudioService to it. */
    static ActivityMediaDescription open(Media media) {
        Application app = RuntimeEnvironment.getApplication();
        AudioService service = Robolectric.setupService(AudioService.class);
        // Without this registration, bindService would not connect. The binder from onBind is
        // handed back for the AudioService component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
        Intent intent = new Intent(app, ActivityMediaDescription.class).putExtra("media_description_argument", media).putExtra("name", "Lectures");
        ActivityMediaDescription screen = Robolectric.buildActivity(ActivityMediaDescription.class, intent).setup().get();
        // Idling runs the posted bind callback, so the service is connected when open returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen;
    }

    private static String text(ActivityMediaDescription screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String sharedText(ActivityMediaDescription screen) {
        screen.findViewById(R.id.tvShareLink).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The chooser is read right after the click. waitFor then holds until the link is enabled
        // again, so the next sharedText call can click it.
        waitFor(() -> screen.findViewById(R.id.tvShareLink).isEnabled());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void showsTheMediaAndHidesANullCategory() {
        // A category of "null" hides the category row; a real category shows the row with its
        // text.
        ActivityMediaDescription screen = open(media("null", "Video", VIDEO, "null"));
        assertEquals("Lectures", screen.getSupportActionBar().getTitle());
        assertEquals("Prayer at Dawn", text(screen, R.id.tvTitle));
        assertEquals("On the dawn prayer.", text(screen, R.id.tvDescription));
        assertEquals("41:05", text(screen, R.id.tvDuration));
        assertEquals("60 MB", text(screen, R.id.tvFileSize));
        assertEquals(View.GONE, screen.findViewById(R.id.categoryLayout).getVisibility());
        assertEquals("Download", text(screen, R.id.tvDownload));

        screen = open(media("Lectures", "Video", VIDEO, "null"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.categoryLayout).getVisibility());
        assertEquals("Lectures", text(screen, R.id.tvCategory));
    }

    @Test
    public void tabAndSwitchMoveBetweenAudioAndVideoAndShareTheLink() {
        // An Audio/Video media starts on the video address. A click on the tab layout switches to
        // audio: the file-size field then shows the duration text and the audio button appears.
        ActivityMediaDescription screen = open(media("Lectures", "Audio/Video", VIDEO, AUDIO));
        assertEquals("Prayer at Dawn\n\n" + VIDEO, sharedText(screen));

        screen.findViewById(R.id.tab_layout).performClick();
        assertEquals("Prayer at Dawn\n\n" + AUDIO, sharedText(screen));
        assertEquals("41:05", text(screen, R.id.tvFileSize));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audio_btn).getVisibility());

        CustomSwitch selector = (CustomSwitch) screen.findViewById(R.id.fileTypeSelector);
        // Switching on and then off returns to video, so the switch and the tab drive the same
        // current address.
        selector.setChecked(true);
        selector.setChecked(false);
        assertEquals("Prayer at Dawn\n\n" + VIDEO, sharedText(screen));

        // audio only: the locked switch keeps audio, and the tab does not turn to the "null" video
        screen = open(media("Lectures", "Audio", "null", AUDIO));
        // For audio only, the selector is disabled, and two tab clicks must still leave the audio
        // address as the one shared.
        assertFalse(screen.findViewById(R.id.fileTypeSelector).isEnabled());
        screen.findViewById(R.id.tab_layout).performClick();
        screen.findViewById(R.id.tab_layout).performClick();
        assertEquals("Prayer at Dawn\n\n" + AUDIO, sharedText(screen));
    }

    @Test
    public void playAudioStartsTheBoundServicesPlayer() {
        ActivityMediaDescription screen = open(media("Lectures", "Audio", "null", AUDIO));
        // addMediaInfo gives the shadow player a 60000 ms track for AUDIO. Without an entry, the
        // shadow does not know the source and cannot prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.parse(AUDIO)), new ShadowMediaPlayer.MediaInfo(60000, 0));

        screen.findViewById(R.id.videoThumbPlay).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audioLayout).getVisibility());
        // AudioService.player is a static field, polled until it plays; the screen's isPlaying
        // must then agree.
        waitFor(() -> AudioService.player != null && AudioService.player.isPlaying());
        assertTrue(screen.isPlaying());

        // Play/pause pauses the player and swaps the button image to play_btn, which is checked
        // through the drawable's resource id.
        screen.findViewById(R.id.ibPlayPause).performClick();
        assertFalse(AudioService.player.isPlaying());
        assertEquals(R.drawable.play_btn, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.ibPlayPause)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEndedTrackReleasesItsPlayerAndPlaysAgainWithItsOwnCallback() {
        ActivityMediaDescription screen = open(media("Lectures", "Audio", "null", AUDIO));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.parse(AUDIO)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        screen.findViewById(R.id.videoThumbPlay).performClick();
        waitFor(() -> AudioService.player != null && AudioService.player.isPlaying());
        MediaPlayer first = AudioService.player;

        // Idling 61 seconds runs past the 60000 ms track, so completion fires: the first player
        // must be released, with state END, and the thumbnail play button shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.videoThumbPlay).getVisibility());

        boolean[] ended = {false};
        // playPause takes an address and two callbacks. The first callback given here must run
        // when the new track ends, which shows the new player carries its own completion callback
        // rather than the first play's.
        screen.playPause(AUDIO, () -> ended[0] = true, () -> { });
        // idle runs the work posted for the new player before isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AudioService.player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(ended[0]);
    }

    @Test
    public void anAddressThatCannotBeLoadedLeavesNoPlayerAndShowsTheThumbnailAgain() {
        ActivityMediaDescription screen = open(media("Lectures", "Audio", "null", AUDIO));
        // addException makes loading this source throw an IOException. Play must then end with the
        // loading dialog gone, no static player and the audio layout hidden.
        ShadowMediaPlayer.addException(DataSource.toDataSource(screen, Uri.parse(AUDIO)), new IOException("unreachable"));
        screen.findViewById(R.id.videoThumbPlay).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is captured right after the click, before it can be dismissed and
        // replaced as the latest dialog.
        waitFor(() -> !loading.isShowing() && screen.findViewById(R.id.videoThumbPlay).getVisibility() == View.VISIBLE);
        assertNull(AudioService.player);
        assertEquals(View.GONE, screen.findViewById(R.id.audioLayout).getVisibility());
    }

    @Test
    public void audioAskedForBeforeTheServiceIsBoundPlaysNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // declareComponentUnbindable makes bindService fail for AudioService, so the play click
        // finds no bound service and no player may exist once the loading dialog closes.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, AudioService.class));
        Intent intent = new Intent(app, ActivityMediaDescription.class).putExtra("media_description_argument", media("Lectures", "Audio", "null", AUDIO));
        ActivityMediaDescription screen = Robolectric.buildActivity(ActivityMediaDescription.class, intent).setup().get();

        screen.findViewById(R.id.videoThumbPlay).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertNull(AudioService.player);
    }

    @Test
    public void playVideoHandsTheStreamOrTheSavedFileToAPlayer() throws Exception {
        ActivityMediaDescription screen = open(media("Lectures", "Video", VIDEO, "null"));
        // With no saved file, play sends ACTION_VIEW for the stream address, typed video/mp4.
        screen.findViewById(R.id.videoThumbPlay).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse(VIDEO), play.getData());
        assertEquals("video/mp4", play.getType());

        File saved = new File(Constants.VIDEO_DATA_PATH, "103.mp4");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[]{1});
        screen.findViewById(R.id.videoThumbPlay).performClick();
        play = shadowOf(screen).getNextStartedActivity();
        assertEquals("content", play.getData().getScheme());
        assertEquals("com.telnero.hajiimranattari.provider", play.getData().getAuthority());
        assertEquals("video/*", play.getType());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void downloadCompletesThenDeletes() throws Exception {
        ActivityMediaDescription screen = open(media("Lectures", "Video", VIDEO, "null"));
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // Starting a download turns the button to Cancel and queues a request from VIDEO to
        // VIDEO_DATA_PATH/103.mp4. It also sets the video flag in the database before the download
        // completes.
        screen.findViewById(R.id.tvDownload).performClick();
        assertEquals("Cancel", text(screen, R.id.tvDownload));
        long id = screen.getDownloadRefrenceFromUrl(VIDEO);
        assertEquals(Uri.parse(VIDEO), shadowOf(shadowOf(manager).getRequest(id)).getUri());
        assertEquals(Constants.VIDEO_DATA_PATH + "/103.mp4", shadowOf(shadowOf(manager).getRequest(id)).getDestination().getPath());
        assertTrue(DatabaseAdapter.getMediaBeanFromNo(103).getVideoBoolean());

        // completeDownload with true finishes the download and yields the file. The button becomes
        // Delete and the flag stays set.
        File file = completeDownload(screen, id, true);
        assertEquals("Delete", text(screen, R.id.tvDownload));
        assertTrue(DatabaseAdapter.getMediaBeanFromNo(103).getVideoBoolean());

        // Delete asks for confirmation. btnMessageOk removes the file, clears the flag and
        // restores Download.
        screen.findViewById(R.id.tvDownload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnMessageOk).performClick();
        assertFalse(file.exists());
        assertFalse(DatabaseAdapter.getMediaBeanFromNo(103).getVideoBoolean());
        assertEquals("Download", text(screen, R.id.tvDownload));
    }

    @Test
    public void failedDownloadShowsTheErrorAndCancelClearsTheFlag() throws Exception {
        ActivityMediaDescription screen = open(media("Lectures", "Audio", "null", AUDIO));
        screen.findViewById(R.id.tvDownload).performClick();
        assertTrue(DatabaseAdapter.getMediaBeanFromNo(103).getAudioBoolean());
        // A failed completion shows the error dialog, clears the audio flag and resets the button.
        completeDownload(screen, screen.getDownloadRefrenceFromUrl(AUDIO), false);
        assertEquals("Media Could not be downloaded", dialogMessage());
        assertFalse(DatabaseAdapter.getMediaBeanFromNo(103).getAudioBoolean());
        assertEquals("Download", text(screen, R.id.tvDownload));

        // A second download sets the flag again. Clicking while it runs is a cancel, confirmed
        // with btnMessageOk; it clears the flag and removes the request, so getRequest returns
        // null for that id.
        screen.findViewById(R.id.tvDownload).performClick();
        assertTrue(DatabaseAdapter.getMediaBeanFromNo(103).getAudioBoolean());
        long id = screen.getDownloadRefrenceFromUrl(AUDIO);
        screen.findViewById(R.id.tvDownload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnMessageOk).performClick();
        assertFalse(DatabaseAdapter.getMediaBeanFromNo(103).getAudioBoolean());
        assertEquals("Download", text(screen, R.id.tvDownload));
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertNull(shadowOf(manager).getRequest(id));
    }

    @Test
    public void shareFileRefusesUntilTheMediaIsSaved() throws Exception {
        ActivityMediaDescription screen = open(media("Lectures", "Video", VIDEO, "null"));
        // Sharing the file before any download shows the not-downloaded message and starts
        // nothing.
        screen.findViewById(R.id.tvShareVideo).performClick();
        assertEquals("Media Not Downloaded", dialogMessage());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.tvDownload).performClick();
        File file = completeDownload(screen, screen.getDownloadRefrenceFromUrl(VIDEO), true);
        screen.findViewById(R.id.tvShareVideo).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file://" + file.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", send.getType());
    }
}
