/*
 * Drives the second verification end to end on a paused main looper. A response header carrying a
 * verification link makes SecondVerifier.verify start activities. The test does not run those by
 * itself; it builds each one with Robolectric from the recorded intents. TransitActivity passes on
 * to CertificationActivity, whose web view loads the link. Feeding that view's client a close link
 * with a token finishes the page, runs the waiting callback and stores the token.
 */
package com.baidu.certification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.baidu.certification.R;
import com.baidu.certification.SecondCertificationSdk;
import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.net.certification.SecondVerifier;
import com.baidu.haokan.net.certification.VerifyCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The second verification: an answer that names a verification link opens the certification
 * page on that link; the page's close link with a token keeps the token and lets the waiting
 * request go on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CertificationActivityTest {

    @Test
    public void aVerificationLinkOpensThePageAndItsTokenLetsTheRequestGoOn() {
        HaokanStart.home();
        String link = "https://verify.example/check?id=3";
        Map<String, List<String>> headers = Collections.singletonMap(
                SecondCertificationSdk.CERTIFICATION_RESPONSE_LINK_NAME, Collections.singletonList(link));
        // A one-element array, because the anonymous callback can only write through a final
        // reference; it turns true once execute runs.
        boolean[] goesOn = {false};
        assertTrue(SecondVerifier.verify(headers, SecondVerifier.getToken(), new VerifyCallback() {
            @Override
            public void execute() {
                goesOn[0] = true;
            }

            @Override
            public void onError(Exception e) {
            }
        }));
        // The start and the verification may both have queued activities, so intents are taken off
        // the queue until the first TransitActivity one; null means none was started.
        Intent transit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (transit != null && !TransitActivity.class.getName().equals(transit.getComponent().getClassName())) {
            transit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the verification opens its page", transit);
        TransitActivity hop = Robolectric.buildActivity(TransitActivity.class, transit).setup().get();
        Intent next = shadowOf(hop).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), next.getComponent().getClassName());
        CertificationActivity page = Robolectric.buildActivity(CertificationActivity.class, next).setup().get();
        // The web view sits as the first child of the page's mWebView container.
        WebView web = (WebView) page.mWebView.getChildAt(0);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertEquals(page.mRoot, page.findViewById(R.id.root));

        // Calling the client directly plays the page navigating to its close link; the link's
        // params carry the token that the last assertion reads back.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "bdrm://webview/close?params=%7B%22type%22%3A%22second_certification%22%2C%22certification_token%22%3A%22tk7%22%7D");
        assertTrue(page.isFinishing());
        assertTrue("the waiting request goes on", goesOn[0]);
        assertEquals("tk7", SecondVerifier.getToken());
    }
}
