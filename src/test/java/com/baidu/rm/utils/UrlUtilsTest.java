package com.baidu.rm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The counts that the lists show (plays, viewers, sales): under ten thousand as they are, then
 * in 万 and 亿 with one decimal cut off, never rounded up; text that is no number stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlUtilsTest {

    @Test
    public void countsAreShownInTenThousandsAndHundredMillions() {
        assertEquals("9999", UrlUtils.formatNumber(9999));
        assertEquals("1万", UrlUtils.formatNumber(10000));
        assertEquals("1.2万", UrlUtils.formatNumber(12999));
        assertEquals("9999.9万", UrlUtils.formatNumber(99999999));
        assertEquals("1亿", UrlUtils.formatNumber(100000000));
        assertEquals("2.5亿", UrlUtils.converPlayTimes("250000000"));
        assertEquals("many", UrlUtils.converPlayTimes("many"));
    }

    @Test
    public void urlTextIsEncodedAndEmptyMarkersAreKnown() {
        assertEquals("a%3D1%26b%3D%E5%A5%BD", UrlUtils.encodeUrl("a=1&b=好"));
        assertEquals("a=1&b=好", UrlUtils.decodeUrl("a%3D1%26b%3D%E5%A5%BD"));
        assertEquals("", UrlUtils.encodeUrl(null));
        assertTrue(UrlUtils.isEmptyOrNull(" null "));
        assertFalse(UrlUtils.isEmptyOrNull("0"));
        assertTrue(UrlUtils.containsEmoji("hi \uD83D\uDE00"));
        assertFalse(UrlUtils.containsEmoji("好看"));
    }
}
