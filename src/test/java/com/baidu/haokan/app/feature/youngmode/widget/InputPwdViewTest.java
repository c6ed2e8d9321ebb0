package com.baidu.haokan.app.feature.youngmode.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The young-mode password field: it holds at most four digits, says "complete" only when the
 * fourth cell is filled, and a typed digit clears the error (shake) state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputPwdViewTest {

    @Test
    public void completesOnTheFourthDigitOnlyAndHoldsNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputPwdView view = new InputPwdView(activity, null);
        final List<Boolean> reports = new ArrayList<>();
        view.setOnTextCompletedListener(new InputPwdView.OnTextCompletedListener() {
            @Override
            public void onComplete(boolean isCompleted) {
                reports.add(isCompleted);
            }
        });
        view.setShake(true);

        view.append("1");
        view.append("2");
        view.append("3");
        assertEquals(false, view.shake);
        view.append("4");
        view.append("5");

        assertEquals("1234", view.getText().toString());
        assertEquals(Boolean.FALSE, reports.get(0));
        assertEquals(Boolean.FALSE, reports.get(2));
        assertEquals(Boolean.TRUE, reports.get(3));

        // Deleting the last digit makes the password incomplete again.
        view.getText().delete(3, 4);
        assertEquals(Boolean.FALSE, reports.get(reports.size() - 1));
    }
}
