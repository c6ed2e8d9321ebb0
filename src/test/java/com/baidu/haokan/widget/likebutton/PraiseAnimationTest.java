/*
 * Seeds the test server with a zipped praise pack, a common config that points at the pack with
 * its MD5, and one feed video, then opens that video's detail page. Once PraiseAnimManager reports
 * the animation enabled, a tap on the like button must leave a PraiseAnimManager.PraiseLayer as
 * the top child of the window's decor view. All three seeded records are removed in the finally
 * block.
 */
package com.baidu.haokan.widget.likebutton;

import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.praiseanim.PraiseAnimManager;
import com.lorvidor.elvetor.R;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The praise animation (job H9): the common config names a praise pack; the program fetches it
 * from its url and unpacks it, and a like on the video detail page then plays the praise over the
 * page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PraiseAnimationTest {

    @Test
    public void aLikePlaysThePraiseOfTheFetchedPack() throws Exception {
        HaokanServer server = HaokanServer.get();
        byte[] zip = pack();
        // BigInteger(1, digest) reads the 16 bytes as a positive number, and %032x pads it to 32
        // hex digits, so a digest starting with byte 0x0a keeps its leading 0.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        // The pack is stored as base64 under id praise.zip, which matches the files/praise.zip url
        // in the config.
        server.store().put("files", new JSONObject().put("id", "praise.zip").put("base64", Base64.getEncoder().encodeToString(zip)));
        server.store().put("config", new JSONObject().put("id", "common").put("praise_animation", new JSONObject()
                .put("enable", 1).put("version", 1).put("url", server.baseUrl() + "files/praise.zip").put("md5", md5)));
        server.store().put("feed", LikeButtonTest.video(server, "v1", "Video A").put("channel", "recommend"));
        try {
            HomeActivity home = HaokanStart.detailOf("Video A");
            assertTrue("the pack is fetched and unpacked", waitFor(PraiseAnimManager::isPraiseAnimEnabled, 30_000));
            View root = home.getWindow().getDecorView();
            assertTrue(waitFor(() -> shown(home.mVideoDetailFragment.getView(), R.id.video_detail_operation_like) != null, 20_000));
            shown(home.mVideoDetailFragment.getView(), R.id.video_detail_operation_like).performClick();

            ViewGroup decor = (ViewGroup) root;
            // The praise layer is expected as the decor view's last child, the one drawn above the
            // page.
            assertTrue("the praise plays over the page",
                    decor.getChildAt(decor.getChildCount() - 1) instanceof PraiseAnimManager.PraiseLayer);
        } finally {
            server.store().remove("feed", "v1");
            server.store().remove("config", "common");
            server.store().remove("files", "praise.zip");
        }
    }

    /** A pack "default" with the five folders a pack needs, and one wave animation. */
    private static byte[] pack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Four folders get bare directory entries; the fifth, wave, exists only through the
            // path of the wave.json below it.
            for (String dir : new String[]{"shake", "praise", "number", "exploding"}) {
                zip.putNextEntry(new ZipEntry("default/" + dir + "/"));
            }
            zip.putNextEntry(new ZipEntry("default/wave/wave.json"));
            // A minimal animation JSON: 30 frames per second over frames 0 to 30, 10 by 10, with
            // no layers.
            zip.write("{\"v\":\"5.5.7\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}".getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }
}
