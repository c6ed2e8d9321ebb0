/*
 * Builds a WatchTrace by hand and passes it to the detail page under the "trace" extra, the same
 * key the list page uses. The test checks that cost time, loss time and count are shown as plain
 * text. It also checks that the trace text carries one ForegroundColorSpan covering exactly the
 * app's package name. A click on the title row must finish the page.
 */
package com.baidu.haokan.debugtools.fpswatcher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baidu.haokan.debugtools.fpswatcher.store.db.WatchTrace;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TraceDetailActivityTest {

    @Test
    public void showsTheTraceThatTheListSendsAndClosesOnTheTitle() {
        WatchTrace trace = new WatchTrace();
        // 1200 must come back as the text "1200", so the cost time is shown with no unit added.
        trace.setCostTime(1200);
        trace.setLossTime("3 frames");
        trace.setCount(4);
        trace.setTrace("at com.lorvidor.elvetor.Foo.run");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TraceDetailActivity.class)
                .putExtra("trace", trace);

        TraceDetailActivity activity = Robolectric.buildActivity(TraceDetailActivity.class, intent).setup().get();

        assertEquals("1200", ((TextView) activity.findViewById(R.id.item_trace_costTime)).getText().toString());
        assertEquals("3 frames", ((TextView) activity.findViewById(R.id.item_trace_lossTime)).getText().toString());
        assertEquals("4", ((TextView) activity.findViewById(R.id.item_trace_count)).getText().toString());
        // The cast to Spanned requires the page to set styled text; plain String text would fail
        // here.
        Spanned shown = (Spanned) ((TextView) activity.findViewById(R.id.item_trace)).getText();
        ForegroundColorSpan[] marks = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        // One span only: the package occurs once in "at com.lorvidor.elvetor.Foo.run", and the
        // span's start and end are read to get the marked substring.
        assertEquals("the app's package is marked", 1, marks.length);
        assertEquals("com.lorvidor.elvetor", shown.subSequence(shown.getSpanStart(marks[0]), shown.getSpanEnd(marks[0])).toString());

        activity.findViewById(R.id.title_linear).performClick();
        assertTrue(activity.isFinishing());
    }
}
