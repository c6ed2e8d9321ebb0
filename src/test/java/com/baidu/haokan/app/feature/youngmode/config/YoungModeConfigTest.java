package com.baidu.haokan.app.feature.youngmode.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The young-mode limits and texts that the guide, password and dialog screens show come from
 * this config: server values win key by key, a setting_text array replaces the three guide texts
 * only as a whole, and a payload that is no JSON leaves the built-in limits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YoungModeConfigTest {

    @Test
    public void serverValuesReplaceTheDefaultsKeyByKey() {
        YoungModeConfig config = new YoungModeConfig();
        config.parse("{\"day_limit_minute\":25,\"alert_limit_day\":3,\"youngmode_changed_tip\":\"changed\"}");

        assertEquals(25, config.dayLimitMinute);
        assertEquals(3, config.alertLimitDay);
        assertEquals("changed", config.youngModeChangedTip);
        // Keys left out keep their built-in text.
        assertTrue(config.youngModeOpenedTip.length() > 0);
        assertTrue(config.dayLimitText.contains("40"));
    }

    @Test
    public void settingTextsAreTakenOnlyAsAWholeArrayOfThree() {
        YoungModeConfig three = new YoungModeConfig();
        three.parse("{\"setting_text\":[\"a\",\"b\",\"c\"]}");
        assertEquals("a", three.settingTexts[0]);
        assertEquals("c", three.settingTexts[2]);

        YoungModeConfig two = new YoungModeConfig();
        two.parse("{\"setting_text\":[\"a\",\"b\"]}");
        assertEquals(3, two.settingTexts.length);
        assertNotEquals("a", two.settingTexts[0]);
    }

    @Test
    public void aPayloadThatIsNoJsonKeepsTheBuiltInLimits() {
        YoungModeConfig config = new YoungModeConfig();
        config.parse("{\"day_limit_minute\":10}");
        config.parse("not json");

        assertEquals(40, config.dayLimitMinute);
        assertEquals(-1, config.alertLimitDay);
        assertEquals(3, config.settingTexts.length);
        assertTrue(config.profileTag.startsWith("["));
    }
}
