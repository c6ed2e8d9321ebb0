/*
 * Checks the line panel of a private chat whose partner is a line holder. The test saves a login
 * locally and seeds the server with the partner's acceptor record and deposit info. It opens the
 * chat through its route and router, then expects the panel to show the line's price. Clicking the
 * panel must open a PurchasingDialog. Its 去充值 button must start ChargeDialogActivity with a URL
 * asking for 60 gold, and the charge page's WebView must load that URL with extra parameters
 * appended.
 */
package com.lorvidor.elvetor.chat.private_chat;

import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.nextStarted;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.ChargeDialogActivity;
import com.lorvidor.elvetor.chat.PrivateChatActivity;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.zalretor.voice.overlord.dialog.PurchasingDialog;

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
 * A private chat with a line holder shows the line's price; the line panel asks what a line costs,
 * and with too little gold its 去充值 opens the charge page for the missing gold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrivateChatLineViewTest {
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
    public void aShortWalletOpensTheChargePageForWhatIsMissing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountUtils.saveLogin(app, new Gson().fromJson("{\"uid\":10042,\"nick_name\":\"小林\",\"phone\":\"13800000042\"}", LoginRsp.class));
        // An acceptor with uid 20001 makes the chat with that author show the line panel. The
        // deposit is 60 gold for 10 minutes at an exchange rate of 10.
        server.store().add("hotline_acceptors", new Gson().fromJson("{\"uid\":\"20001\",\"icon\":\"\",\"introduce\":\"陪你聊聊天\","
                + "\"directed_match\":1,\"deposit_info\":{\"can_deposit\":1,\"default_deposit_minute\":10,\"default_deposit_golds\":60,"
                + "\"match_activity\":0,\"cur_deposit_golds\":60,\"cur_deposit_minute\":10,\"exchange_rate\":10}}", JsonObject.class));
        JsonObject author = new JsonObject();
        author.addProperty("t_uid", "20001");
        author.addProperty("nick_name", "小雨");
        author.addProperty("user_icon", "");
        // No is_alive field is set here, unlike the other chat tests.
        ARouter.getInstance().build("/act/privateChat").withInt("type", 6).withString("data", author.toString()).navigation(app);
        Intent route = waitFor(() -> shadowOf(app).getNextStartedActivity());
        PrivateChatActivity router = Robolectric.buildActivity(PrivateChatActivity.class, route).setup().get();
        PrivateChatNativeActivity chat = Robolectric.buildActivity(PrivateChatNativeActivity.class, nextStarted(router, 10_000)).setup().get();

        View line = chat.findViewById(R.id.line_panel);
        // The expected price matches the stored deposit: 60 gold at a rate of 10 is 6, for 10
        // minutes.
        assertNotNull("the line panel shows the line's price", waitFor(() -> find(line, "6元/10分钟")));
        line.performClick();
        // The dialog is a fragment added after the click is handled, so this polls until one with
        // its view created exists.
        PurchasingDialog dialog = waitFor(() -> {
            for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PurchasingDialog && fragment.getView() != null) {
                    return (PurchasingDialog) fragment;
                }
            }
            return null;
        });
        assertNotNull("the panel asks what a line costs", dialog);
        // Clicks by the button's visible text within the dialog's own view.
        ElvetorStart.click(dialog.getView(), "去充值");
        Intent charge = ElvetorStart.started(chat, ChargeDialogActivity.class, 10_000);
        assertNotNull("去充值 opens the charge page", charge);
        // The 60 must match the stored deposit's gold. The URL is part of the message so a failure
        // shows what was asked for.
        assertTrue("for the 60 gold missing: " + charge.getStringExtra("url"), charge.getStringExtra("url").endsWith("gold=60"));
        ChargeDialogActivity page = Robolectric.buildActivity(ChargeDialogActivity.class, charge).setup().get();
        WebView web = page.findViewById(R.id.comment_web);
        // The charge page is built separately, because Robolectric does not launch the started
        // activity.
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The page must load the intent's URL with at least one more parameter after it. A page
        // that loaded the URL unchanged fails this check.
        assertTrue("the page loads the charge url: " + loaded, loaded.startsWith(charge.getStringExtra("url") + "&"));
    }
}
