package com.baidu.haokan.scheme.builder;

import static org.junit.Assert.assertEquals;

import com.baidu.haokan.scheme.dispatch.DispatchListener;
import com.baidu.haokan.scheme.dispatch.SchemeDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A deep link as the scheme dispatcher sees it: the listeners hear the start before the link is
 * parsed and the success after it, and the parsed link gives its host, path and query values,
 * including the entries of a JSON "params" value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SchemeBuilderTest {
    private final List<String> events = new ArrayList<>();

    private final DispatchListener listener = new DispatchListener() {
        @Override
        public void onFailure(SchemeBuilder schemeBuilder, Throwable throwable) {
            events.add("failure");
        }

        @Override
        public void onFinish(SchemeBuilder schemeBuilder, boolean result) {
            events.add("finish");
        }

        @Override
        public void onStart(SchemeBuilder schemeBuilder) {
            events.add("start:" + schemeBuilder.getHost());
        }

        @Override
        public void onSuccess(SchemeBuilder schemeBuilder) {
            events.add("success:" + schemeBuilder.getHost());
        }

        @Override
        public boolean shouldHandle(SchemeBuilder schemeBuilder, Class cls) {
            return false;
        }
    };

    @After
    public void removeListener() {
        SchemeDispatcher.getInstance().listeners.remove(listener);
    }

    @Test
    public void listenersHearTheStartBeforeParsingAndTheSuccessAfter() {
        SchemeDispatcher.getInstance().addListener(listener);
        SchemeBuilder builder = new SchemeBuilder("baidulazymelon://video/details/?vid=42&params=%7B%22id%22%3A5%7D");

        assertEquals(2, events.size());
        assertEquals("start:null", events.get(0));
        assertEquals("success:video", events.get(1));
        assertEquals("/details", builder.getPath());
        assertEquals("42", builder.getExtraValue("vid"));
        assertEquals("5", builder.getExtraValue("id"));
    }
}
