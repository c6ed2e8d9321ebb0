/*
 * Opens UgcEditActivity on a 20 000-byte file whose metadata reports 5 000 ms, then goes from the
 * preview to the mosaic page and later to the subtitle page. After each add button it checks three
 * things: one model of the page's type in ModelManager, one overlay view on the page's canvas and
 * one range bar on its timeline. ModelManager is a singleton shared by both pages. The subtitle
 * step therefore also checks that the mosaic added earlier is still counted under type 2.
 */
package com.tormelix.yhtool.ugcsource.mixture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tormelix.yhtool.ugcsource.UgcEditActivityTest.shown;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;


import com.lorvidor.elvetor.MainApplication;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.mixture.mosaic.fragment.UgcEditMixtureFragment;
import com.tormelix.yhtool.ugcsource.mixture.subtitle.fragment.UgcEditSubtitleFragment;
import com.tormelix.yhtool.ugcsource.mixture.view.canvasview.MixtureModelMosaic;
import com.tormelix.yhtool.ugcsource.mixture.view.canvasview.MixtureModelSubtitle;
import com.tormelix.yhtool.ugcsource.mixture.view.frameseek.seekbar.MixtureRangeSeekBar;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;
import com.tormelix.yhtool.ugcsource.preview.UgcPreviewFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The editor's mosaic and subtitle pages: each adds an item over the video, with its bar on the
 * timeline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UgcMixtureTest {

    /**
     * Idles 600 ms before the click so the editor's double-tap guard has passed. It idles 600 ms
     * after it so the page switch or added item has run before the caller looks.
     */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Counts only direct children of the given type; nested views are not searched, so an overlay
     * wrapped in another layout would count as zero.
     */
    private static int count(ViewGroup group, Class<?> type) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            n += type.isInstance(group.getChildAt(i)) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void mosaicAndSubtitleAddAnItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "ugc_mixture.mp4");
        // The file only has to exist; its length is never checked here, and its duration comes
        // from the metadata registered next for the shadow retriever.
        Files.write(video.toPath(), new byte[20_000]);
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Intent intent = new Intent(app, UgcEditActivity.class);
        intent.putExtra("ugc_video_path", video.getAbsolutePath());
        intent.putExtra("fragmentId", "1");
        // fragmentId "1" makes the editor open on the preview, and visible() attaches its window
        // so the pages' views can be shown.
        UgcEditActivity editor = Robolectric.buildActivity(UgcEditActivity.class, intent).setup().visible().get();

        UgcPreviewFragment preview = shown(editor, UgcPreviewFragment.class);
        assertNotNull("the recording opens the preview", preview);
        // The tool rows are found by id inside the preview fragment's own view.
        tap(preview.getView().findViewById(R.id.ll_ugc_pizza_acc));
        UgcEditMixtureFragment mosaic = shown(editor, UgcEditMixtureFragment.class);
        assertNotNull("the preview opens the mosaic page", mosaic);
        tap(mosaic.mosaicButton);
        // Type 2 is the count this test reads after the mosaic tap; it must be exactly 1, so a
        // double add from one tap would fail.
        assertEquals("a mosaic is added", 1, ModelManager.getInstance().countByType(2));
        // The model's view must sit on the mosaic page's canvas and its range bar on the page's
        // timeline, one each.
        assertEquals(1, count(mosaic.coverageCanvas, MixtureModelMosaic.class));
        assertEquals("with its bar", 1, count(mosaic.rangeSeekbarLayout, MixtureRangeSeekBar.class));
        // Done returns to the preview; the preview fragment found at the start is reused for the
        // next tap, so it must be the one shown again.
        tap(mosaic.doneButton);

        assertNotNull("done goes back to the preview", shown(editor, UgcPreviewFragment.class));
        tap(preview.getView().findViewById(R.id.ll_ugc_pizza_mixture));
        UgcEditSubtitleFragment subtitle = shown(editor, UgcEditSubtitleFragment.class);
        assertNotNull("the preview opens the subtitle page", subtitle);
        // The first subtitle button adds one subtitle; type 1 is the count read for it.
        tap(subtitle.subtitleButton1);
        assertEquals("a subtitle is added", 1, ModelManager.getInstance().countByType(1));
        assertEquals(1, count(subtitle.coverageCanvas, MixtureModelSubtitle.class));
        assertEquals("with its bar", 1, count(subtitle.rangeSeekbarLayout, MixtureRangeSeekBar.class));
        // The mosaic from the first page must survive the trip through the subtitle page.
        assertTrue("the mosaic stays", ModelManager.getInstance().countByType(2) == 1);
    }
}
