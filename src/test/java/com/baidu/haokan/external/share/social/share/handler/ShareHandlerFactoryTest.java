/*
 * Builds a ShareHandlerFactory with a client name and the light theme, and asks it for handlers by
 * media type name. The copylink handler is run with a Recorder callback, and then the clipboard
 * text and the completion count are checked. sinaweibo, qqfriend and qqdenglu must each throw
 * IllegalArgumentException, weixin must give a WeixinShareEntranceHandler, and custom3 must give
 * null. The tests run on a plain android Application, so the app's own start-up code is not
 * involved.
 */
package com.baidu.haokan.external.share.social.share.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ClipboardManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.baidu.haokan.external.share.BaiduException;
import com.baidu.haokan.external.share.ShareCallback;
import com.baidu.haokan.external.share.social.share.ShareContent;
import com.baidu.haokan.external.share.social.share.SocialShare;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The share SDK picks a handler per media type: copying a link puts it on the clipboard, a place
 * whose platform key the app lacks is refused, and the custom places have no handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareHandlerFactoryTest {
    /**
     * The Robolectric application context; the copylink test reads the clipboard from this same
     * context that the handler was given.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts the completions of both onComplete overloads in one field and keeps the last error;
     * the cancel and onResult2 callbacks do nothing.
     */
    private static class Recorder implements ShareCallback {
        /**
         * Both onComplete variants add to this field, so a handler that called both of them would
         * reach 2 and fail the count check.
         */
        int completed;
        BaiduException error;

        @Override
        public void onComplete() {
            completed++;
        }

        @Override
        public void onResult2(JSONArray jsonResults) {
        }

        @Override
        public void onComplete(JSONObject values) {
            completed++;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(BaiduException e) {
            error = e;
        }
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() {
        // The factory is asked for copylink by its name; a null handler would make the share call
        // throw.
        ShareHandler2 handler = new ShareHandlerFactory(context, "client", SocialShare.Theme.LIGHT).createHandler("copylink");
        Recorder recorder = new Recorder();
        handler.share(new ShareContent("title", "text", "https://haokan.example/v?vid=42"), recorder);

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://haokan.example/v?vid=42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Exactly one completion is required, so a handler that reports success twice fails here.
        assertEquals(1, recorder.completed);
    }

    @Test
    public void placesWithoutTheirPlatformKeyAreRefusedButWeixinItselfIsNot() {
        ShareHandlerFactory factory = new ShareHandlerFactory(context, "client", SocialShare.Theme.LIGHT);
        // Each place is tried on the same factory; a place that returns a handler instead of
        // throwing reaches fail() and ends the test.
        for (String place : new String[]{"sinaweibo", "qqfriend", "qqdenglu"}) {
            try {
                factory.createHandler(place);
                fail(place + " was built without its key");
            } catch (IllegalArgumentException expected) {
                // no client id for this platform
            }
        }
        assertTrue(factory.createHandler("weixin") instanceof WeixinShareEntranceHandler);
        // custom3 gets neither a handler nor an exception.
        assertNull(factory.createHandler("custom3"));
    }
}
