/*
 * Tests the downloads screen using data written straight to the database and to files, as the
 * description screen would leave them, with no download involved. Its pager holds a video list at
 * page 0 and an audio list at page 1. Opening a saved item needs an app that can view video or
 * audio, so the test registers one. Deleting the audio clears its file and flag but keeps the row,
 * while deleting the video of an item with no saved audio removes the row.
 */
package com.telnero.hajiimranattari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telnero.hajiimranattari.activities.ActivityDownloads;
import com.telnero.hajiimranattari.adapters.DownloadPagerAdapter;
import com.telnero.hajiimranattari.database.BeanMappers;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.database.beans.MediaBean;
import com.telnero.hajiimranattari.serverbeans.Media;
import com.telnero.hajiimranattari.volley.Thumbnail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DownloadsTest extends AppTestCase {

    /** A media saved by the description screen: its file and its row with the flag. */
    private static File save(Media media, boolean audio) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Rows are written before any screen starts, so the database is opened here first.
        DatabaseAdapter.init(app);
        MediaBean bean = BeanMappers.getMediaBeanFromMedia(media, app, 0, 0);
        // The flags decide which page lists the item: audio true for the audio page, video true
        // for the video page.
        bean.setAudioBoolean(audio);
        bean.setVideoBoolean(!audio);
        DatabaseAdapter.addMediaData(bean);
        // The path comes from the same URL that the flag refers to; one byte is enough for the
        // file to exist.
        File file = new File(audio ? Thumbnail.getAudioPath(media.getAudioUrl()) : Thumbnail.getVideoPath(media.getUrl()));
        Files.write(file.toPath(), new byte[]{1});
        return file;
    }

    private static RecyclerView page(ActivityDownloads screen, int position) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPagerViewPager);
        // Reaches the list through the adapter's fragment, which works only once the pager has
        // created that fragment's view.
        return (RecyclerView) ((DownloadPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.dataList);
    }

    private static String firstTitle(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void listsSavedVideoAndAudioOpensThemAndDeletes() throws Exception {
        // The string "null" fills the unused URL of each media: the audio one here and the video
        // one for 102.
        save(new Media(101, "Patience in Hardship", "https://data2.telnero.net/t/101.jpg", "Lectures", "32:10", "Video",
                "https://media.example/media/video/101.mp4", "null", "d", "48 MB"), false);
        File audio = save(new Media(102, "Gratitude Daily", "https://data2.telnero.net/t/102.jpg", "Lectures", "20:00", "Audio",
                "null", "https://media.example/media/audio/102.mp3", "d", "9 MB"), true);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName player = new ComponentName("org.example.player", "org.example.player.Play");
        // Without a matching activity, the screen's viewing intent would resolve to nothing.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        // a player app on the phone
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        filter.addDataType("audio/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, filter);

        ActivityDownloads screen = Robolectric.buildActivity(ActivityDownloads.class).setup().get();
        RecyclerView videos = page(screen, 0);
        // Waits for laid-out rows as well as data, since findViewHolderForAdapterPosition finds
        // only bound views.
        waitFor(() -> listSize(videos) == 1 && videos.getChildCount() > 0);
        assertEquals("Patience in Hardship", firstTitle(videos));
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The file is opened through the app's FileProvider authority, with a wildcard video type
        // that matches the registered filter.
        assertEquals("com.telnero.hajiimranattari.provider", opened.getData().getAuthority());
        assertEquals("video/*", opened.getType());

        // Clicking the tab_layout view turns the pager to page 1.
        screen.findViewById(R.id.tab_layout).performClick();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPagerViewPager)).getCurrentItem());
        RecyclerView audios = page(screen, 1);
        waitFor(() -> listSize(audios) == 1 && audios.getChildCount() > 0);
        assertEquals("Gratitude Daily", firstTitle(audios));

        // Delete asks first, and only the positive button goes ahead.
        audios.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> listSize(audios) == 0);
        assertFalse(audio.exists());
        // The row stays, with its audio flag cleared.
        assertFalse(DatabaseAdapter.getMediaBeanFromNo(102).getAudioBoolean());

        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> listSize(videos) == 0);
        // This item had no audio saved, so removing its video removes the row itself.
        assertNull(DatabaseAdapter.getMediaBeanFromNo(101));
    }
}
