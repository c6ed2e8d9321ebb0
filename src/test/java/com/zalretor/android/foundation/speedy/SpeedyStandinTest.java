package com.zalretor.android.foundation.speedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalretor.android.foundation.Foundation;
import com.zalretor.android.foundation.phone.PhoneManager;
import com.zalretor.android.foundation.speedy.okhttp.DecryptInterceptor;
import com.zalretor.android.foundation.speedy.okhttp.EncryptInterceptor;
import com.zalretor.android.foundation.speedy.okhttp.ObservableDecryptInterceptor;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.ResponseCodeInterceptor;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.foundation.ticket.TicketManager;
import com.zalretor.android.lib.AppManger;
import com.zalretor.live.business.pullstream.livehall.LiveHallPresenter;
import com.zalretor.live.network.entity.RoomListResp;
import com.zalretor.login.api.LoginApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import standin.elvetor.ElvetorServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's API clients reach the stand-in server through the "elvetor.server" setting: the
 * request token is fetched first and sent with each call, the plain JSON of "data" arrives
 * enriched by the interceptors, and answers come back parsed (or as the server's error code).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SpeedyStandinTest {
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

    private static void activate() {
        Application app = RuntimeEnvironment.getApplication();
        AppManger.getInstance().initApp(app);
        Foundation.get().active(app);
        String configured = "https://api.example/";
        SpeedyConfig api = config(configured, new EncryptInterceptor(), new DecryptInterceptor());
        SpeedyConfig observable = config(configured, new EncryptInterceptor(), new ObservableDecryptInterceptor());
        SpeedyConfig plain = config(configured);
        Foundation.get().activeAllSpeedy(app, api, observable, plain, plain, plain);
    }

    private static SpeedyConfig config(String baseUrl, okhttp3.Interceptor... chain) {
        SpeedyConfig config = new SpeedyConfig();
        config.baseUrl = baseUrl;
        config.isHttps = false;
        config.interceptors = new ArrayList<>(Arrays.asList(chain));
        config.interceptors.add(new ResponseCodeInterceptor(10));
        return config;
    }

    private static RealRsp<String> call(retrofit2.Call<com.zalretor.android.foundation.speedy.okhttp.BaseRsp> request,
            AtomicReference<Throwable> error) throws InterruptedException {
        AtomicReference<RealRsp<String>> result = new AtomicReference<>();
        Speedy.get().asyncR(request, new RspCall<RealRsp<String>>(String.class) {
            @Override
            public void onReturn(RealRsp<String> rsp) {
                result.set(rsp);
            }

            @Override
            public void onError(Throwable t) {
                error.set(t);
            }
        });
        for (int i = 0; i < 500 && result.get() == null && error.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void phoneSignInGoesThroughTokenAndPlainData() throws Exception {
        activate();
        LoginApi loginApi = new LoginApi();
        AtomicReference<Throwable> error = new AtomicReference<>();
        String mobile = "13800000000";
        RealRsp<String> sent = call(loginApi.getService().sendVerifyCode("{\"mobile\":\"" + mobile + "\"}"), error);
        assertNotNull(String.valueOf(error.get()), sent);
        assertEquals("A0000", sent.code);

        String udid = PhoneManager.get().fetchPhoneInfo().getUdid();
        assertEquals(server.store().get("token:" + udid), TicketManager.get().fetchToken().getToken());

        String code = server.store().get("code:" + mobile);
        RealRsp<String> login = call(loginApi.getService().loginByPhone(
                "{\"mobile\":\"" + mobile + "\",\"code\":\"" + code + "\",\"udid\":\"" + udid + "\"}"), error);
        assertNotNull(String.valueOf(error.get()), login);
        JsonObject account = JsonParser.parseString(login.data).getAsJsonObject();
        assertEquals(mobile, account.get("phone").getAsString());
        assertEquals(1, account.get("need_update_user_profile").getAsInt());

        RealRsp<String> again = call(loginApi.getService().loginByPhone(
                "{\"mobile\":\"" + mobile + "\",\"code\":\"" + code + "\"}"), error);
        assertEquals(null, again);
        assertTrue(error.get() instanceof CodeThrowable);
        assertEquals("U0003", ((CodeThrowable) error.get()).code);
    }

    @Test
    public void liveHallPagesRoomsFromTheServer() {
        activate();
        LiveHallPresenter presenter = new LiveHallPresenter();
        RealRsp<RoomListResp> first = presenter.getRoomList(0, 10, "", 0, 0).blockingFirst();
        assertEquals(10, first.data.getShows().size());
        assertEquals(1, first.data.getHas_more());
        RealRsp<RoomListResp> second = presenter.getRoomList(1, 10, first.data.getTimestamp(), 0, 0).blockingFirst();
        assertEquals(2, second.data.getShows().size());
        assertEquals(0, second.data.getHas_more());
        assertEquals(20011, second.data.getShows().get(0).getRoom_id());
    }
}
