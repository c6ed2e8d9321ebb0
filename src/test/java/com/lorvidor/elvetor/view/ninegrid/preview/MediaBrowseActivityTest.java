/*
 * Seeds an in-process ElvetorServer with one picture message for group g1001. It opens that room
 * in ChatGroupActivity and clicks the shown picture. It then checks that MediaBrowseActivity is
 * started with one page whose origin URL is the stored file. The server runs once for the whole
 * class, and the main looper is paused. The test therefore waits for the room's image view and for
 * the started intent instead of reading them right after setup.
 */
package com.lorvidor.elvetor.view.ninegrid.preview;

import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.util.EMConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/** A group chat's picture: the picture message in the room opens the picture browser on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MediaBrowseActivityTest {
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
    public void aPictureMessageOpensTheBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "sunset.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 60×40 PNG in the cache dir, so the message's thumbnail_url and origin_url
            // both point to a file that decodes, with the same size the message declares.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A member sent a picture to the room earlier.
        server.store().add("chat_messages:g1001", JsonParser.parseString("{\"msg_id\":\"g1001_1\",\"send_time\":1,"
                + "\"content_type\":1,\"from\":{\"id\":\"10003\"},\"to\":{\"id\":\"g1001\"},\"content\":{\"body\":\"[图片]\","
                + "\"extra\":{\"msg_type\":2,\"width\":60,\"height\":40,\"thumbnail_url\":\"" + picture.getPath()
                + "\",\"origin_url\":\"" + picture.getPath() + "\"}}}").getAsJsonObject());
        // As the room list opens a room.
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1001", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        // The room loads its messages after setup, so the image view is looked up until it exists
        // and is shown; a view that exists but is hidden yields null and the wait goes on.
        View image = waitFor(() -> {
            View found = room.findViewById(R.id.iv_xgroup_image);
            return found != null && found.isShown() ? found : null;
        });
        assertNotNull("the room shows the picture", image);
        image.performClick();
        // started() looks for the intent the room launched for MediaBrowseActivity, allowing up to
        // 10 000 ms.
        Intent open = started(room, MediaBrowseActivity.class, 10_000);
        assertNotNull("the picture opens the browser", open);

        // The browser is built from the intent the click produced, so it pages over exactly the
        // extras the room put in.
        MediaBrowseActivity browser = Robolectric.buildActivity(MediaBrowseActivity.class, open).setup().get();
        ViewPager pages = browser.findViewById(R.id.viewPager);
        // One message with one picture must give exactly one page.
        assertEquals(1, pages.getAdapter().getCount());
        @SuppressWarnings("unchecked")
        List<MessageResourceInfo> shown = (List<MessageResourceInfo>) open.getSerializableExtra("IMAGE_INFO");
        // The IMAGE_INFO list's first item must carry the path stored as the message's origin_url.
        assertEquals("the browser shows the message's picture", picture.getPath(), shown.get(0).getOrigin_url());
    }
}
