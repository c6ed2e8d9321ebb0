/*
 * Runs AdResponseParser2.parseAddPFeedAds on raw ad-server bodies, always with place id 1001 and
 * the video-list page. Each malformed body must raise a ParseError of TYPE_PARSE with a set reason
 * code. A well-formed answer whose inner list holds an errno must give an empty array and still
 * set the debug switch from exp_ad_switch through DevKitUtils.
 */
package com.baidu.fc.sdk.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.baidu.fc.devkit.DevKitUtils;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.Als;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ad server's answer as the feed-ad parser reads it: each broken envelope is dropped with its
 * own reason, an answer whose list carries an errno gives no ads, and the answer's exp_ad_switch
 * becomes the SDK's switches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdResponseParser2Test {

    /**
     * Returns the reason of the ParseError that parsing body must throw, after checking that the
     * error is of TYPE_PARSE. A body that parses cleanly fails the test, so the -1 never reaches a
     * caller.
     */
    private static int reasonOf(String body) {
        try {
            AdResponseParser2.parseAddPFeedAds(body, new String[]{"1001"}, Als.Page.VIDEO_LIST);
        } catch (ParseError e) {
            assertEquals(ParseError.TYPE_PARSE, e.mType);
            return e.mReason;
        }
        fail("no parse error for " + body);
        return -1;
    }

    @Test
    public void brokenAnswersAreDroppedWithTheirReason() throws Exception {
        // Empty text and non-JSON text share reason 29, while an empty object is valid JSON but
        // lacks the envelope and gets 31.
        assertEquals(29, reasonOf(""));
        assertEquals(29, reasonOf("not json"));
        assertEquals(31, reasonOf("{}"));
        // The same one-key envelope with status 1, then with status 0 and no data, yields two
        // different reasons, 42 and 43.
        assertEquals(42, reasonOf(new JSONObject().put("", new JSONObject().put("status", 1)).toString()));
        assertEquals(43, reasonOf(new JSONObject().put("", new JSONObject().put("status", 0)).toString()));
    }

    @Test
    public void anAnswerWithAnErrnoGivesNoAdsAndItsSwitchesApply() throws Exception {
        JSONObject list = new JSONObject().put("errno", 3);
        JSONObject data = new JSONObject()
                .put("exp_ad_switch", new JSONObject().put("debug", 1).toString())
                .put("", list.toString());
        // exp_ad_switch and the inner list are put into data as JSON text, not as nested objects,
        // so the parser has to decode each string a second time.
        String body = new JSONObject().put("", new JSONObject().put("status", 0).put("data", data)).toString();

        AdBaseModel[] ads = AdResponseParser2.parseAddPFeedAds(body, new String[]{"1001"}, Als.Page.VIDEO_LIST);

        assertEquals(0, ads.length);
        assertTrue(DevKitUtils.isDebug());
        // DevKitUtils keeps the switch in static state, so applying null turns debug off again, as
        // the next assertion checks; without this, debug would stay on for other tests in this
        // JVM.
        DevKitUtils.applyExpSwitch(null);
        assertFalse(DevKitUtils.isDebug());
    }
}
