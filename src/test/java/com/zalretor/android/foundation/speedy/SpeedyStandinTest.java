/*
 * Checks that the network layer, set up as the application sets it up, turns a server error answer
 * into a failure. It sends a phone sign-in with an unissued code through Speedy's async call with
 * a callback. The callback records either the answer or the error. The test polls until one of
 * them arrives, then requires no answer and a CodeThrowable carrying the server's code.
 */
package com.zalretor.android.foundation.speedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.login.api.LoginApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicReference;

import standin.elvetor.ElvetorServer;

/**
 * The network layer as the program sets it up (MainApplication): an answer with an error code is
 * no answer; the caller hears a CodeThrowable with the server's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SpeedyStandinTest {
    /**
     * Shared across the class's tests; started before them and stopped after them.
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
    public void anErrorCodeReachesTheCallerAsCodeThrowable() {
        // The anonymous callback can only capture effectively final locals, so it writes its
        // outcome into these holders for the test to read.
        AtomicReference<RealRsp<String>> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // A sign-in with a code the server never texted.
        Speedy.get().asyncR(new LoginApi().getService().loginByPhone("{\"mobile\":\"13800000001\",\"code\":\"000000\"}"),
                new RspCall<RealRsp<String>>(String.class) {
                    @Override
                    public void onReturn(RealRsp<String> rsp) {
                        result.set(rsp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        error.set(t);
                    }
                });
        // Polls for up to 50 000 ms until either onReturn or onError has stored something.
        assertTrue(ElvetorStart.waitFor(() -> result.get() != null || error.get() != null, 50_000));

        // The error answer must not also arrive as a result; only onError should have run.
        assertNull(result.get());
        assertTrue(String.valueOf(error.get()), error.get() instanceof CodeThrowable);
        assertEquals("U0003", ((CodeThrowable) error.get()).code);
    }
}
