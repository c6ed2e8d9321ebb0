/*
 * Opens UgcEditActivity on a file reported as a 5 000 ms clip and goes from the preview to the
 * music page. It waits until the list holds the two fixed rows plus the server's three tracks,
 * then taps the row at position 2. It checks that BgmPlayerManager plays the file
 * BgmDownloadManager maps that track's URL to. It also checks that the page's presenter names the
 * same file as its music.
 */
package com.tormelix.yhtool.ugcsource.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.tormelix.yhtool.ugcsource.UgcEditActivityTest.shown;
import static com.tormelix.yhtool.ugcsource.UgcEditActivityTest.tap;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.other.download.BgmDownloadManager;
import com.tormelix.yhtool.ugcsource.other.manager.BgmPlayerManager;
import com.tormelix.yhtool.ugcsource.preview.UgcPreviewFragment;
import com.tormelix.yhtool.ugcsource.sound.main.UgcMusicMainFragment;

import java.io.File;
import java.nio.file.Files;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import standin.elvetor.ElvetorServer;

/**
 * The editor's music page: it lists the server's background tracks after its "none" and library
 * rows; a track picked there is fetched and plays as the video's music.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UgcMusicMainFragmentTest {
    /**
     * One server is shared by every test of the class; it is started before the first test and
     * stopped after the last.
     */
    private static ElvetorServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ElvetorServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aPickedTrackPlays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "ugc_music.mp4");
        Files.write(video.toPath(), new byte[20_000]);
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Intent intent = new Intent(app, UgcEditActivity.class);
        intent.putExtra("ugc_video_path", video.getAbsolutePath());
        intent.putExtra("fragmentId", "1");
        // fragmentId "1" makes the editor open on the preview; visible() attaches its window so
        // the pages' views can be shown.
        UgcEditActivity editor = Robolectric.buildActivity(UgcEditActivity.class, intent).setup().visible().get();

        UgcPreviewFragment preview = shown(editor, UgcPreviewFragment.class);
        assertNotNull("the recording opens the preview", preview);
        tap(preview.getView().findViewById(R.id.ll_ugc_pizza_music));
        UgcMusicMainFragment music = shown(editor, UgcMusicMainFragment.class);
        assertNotNull("the preview opens the music page", music);
        RecyclerView list = music.musicMainList;
        // Five rows: the none and library rows come first, followed by the three tracks the server
        // returns; the count is polled because the tracks arrive after the page opens.
        assertTrue("the server's three tracks follow none and library",
                ElvetorStart.waitFor(() -> list.getAdapter().getItemCount() == 5, 20_000));

        list.scrollToPosition(2);
        // The list is measured and laid out by hand at 1080×400 so the row at position 2 gets a
        // bound view holder; without a layout pass findViewHolderForAdapterPosition can return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // Position 2 is the first server track, after the two fixed rows.
        View track = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("轻快的早晨", ((android.widget.TextView) track.findViewById(R.id.tv_ugc_music_main)).getText().toString());
        tap(track.findViewById(R.id.rl_ugc_music_main));

        // The local path the download manager uses for this track's URL; it is derived from the
        // server's base URL, so it matches only if the page fetched from this server.
        String file = BgmDownloadManager.getInstance().getFilePath(server.baseUrl() + "ugc/bgm/5001.mp3");
        // Both must hold at once: the player is playing, and what it plays is the downloaded file
        // rather than any other track.
        assertTrue("the picked track is fetched and plays", ElvetorStart.waitFor(() ->
                BgmPlayerManager.getInstance().isPlaying() && file.equals(BgmPlayerManager.getInstance().getCurrentPath()), 20_000));
        // The track must have actually been written to disk, not just named.
        assertTrue(new File(file).exists());
        // The presenter's musicName must hold the same local path, which ties the playing file to
        // the page's chosen music.
        assertEquals("it is the page's music", file, music.getMusicPresenter().musicName);
    }
}
