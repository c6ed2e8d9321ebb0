package com.zalretor.square.ui;

import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.clickable;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.mainScreen;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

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

/**
 * A post's comments: a post tapped in the square opens its detail screen (route /square/postDetail);
 * a signed-in user's text comment goes to the server and shows in the list, and the post's comments,
 * opened again, list it from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PostDetailActivityTest {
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
    public void aCommentIsSentAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountUtils.saveLogin(app, new Gson().fromJson("{\"uid\":10042,\"nick_name\":\"小林\",\"phone\":\"13800000042\"}", LoginRsp.class));
        FourFeedActivity main = mainScreen();
        click(main.findViewById(R.id.bottom_tab), "广场");
        shadowOf(Looper.getMainLooper()).idle();
        View row = waitFor(() -> find(main.getWindow().getDecorView(), "今天的晚霞真好看"));
        assertNotNull("the square lists the server's posts", row);

        clickable(row).performClick();
        Intent open = started(main, PostDetailActivity.class, 20_000);
        assertNotNull("a post opens its detail screen", open);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText input = detail.findViewById(R.id.input_post).findViewById(R.id.et_chat);
        input.setText("说得真好");
        detail.findViewById(R.id.input_post).findViewById(R.id.tv_send).performClick();
        View sent = waitFor(() -> find(detail.findViewById(R.id.rv_post_list), "说得真好"));
        assertNotNull("the sent comment shows in the list", sent);
        List<JsonObject> stored = server.store().all("square_comments:" + new Gson()
                .fromJson(open.getStringExtra("bean_json"), JsonObject.class).get("post_id").getAsLong());
        assertEquals(1, stored.size());
        assertEquals("说得真好", stored.get(0).get("text").getAsString());

        // Opened again, the post's comments come from the server.
        PostDetailActivity again = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        assertNotNull("the post's comments list the sent one",
                waitFor(() -> find(again.findViewById(R.id.rv_post_list), "说得真好")));
    }
}
