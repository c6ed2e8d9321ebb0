/*
 * Shows a FullScreenReportDialog with one reason, Spam, on a bare FragmentActivity and taps it. It
 * then checks that the callback received exactly that bean, that the dialog closed, and that no
 * 取消举报 toast was shown.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The full-screen comments' report picker: a tap on a reason hands it on and closes the picker;
 * only a close without a pick says 取消举报.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FullScreenReportDialogTest {

    @Test
    public void aPickedReasonIsHandedOnWithoutTheCancelWord() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReportBean spam = new ReportBean();
        spam.reason = 1;
        spam.description = "Spam";
        List<ReportBean> picked = new ArrayList<>();
        FullScreenReportDialog picker = new FullScreenReportDialog();
        // picked::add is the callback, so the list records every reason handed on, and a single
        // tap reported twice would leave two entries.
        picker.showReportDialog(activity, Collections.singletonList(spam), picked::add);
        // Paused looper mode holds posted work, including the dialog's showing, until the main
        // looper is idled, so the dialog window can be searched only after this.
        shadowOf(Looper.getMainLooper()).idle();
        HaokanStart.click(picker.getDialog().getWindow().getDecorView(), "Spam");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(spam), picked);
        assertFalse("it closed", picker.isShowing());
        // The check matches both the toast text and the toast_text view id, so a pick that also
        // said 取消举报 fails here.
        assertFalse(ShadowToast.showedCustomToast("取消举报", R.id.toast_text));
    }
}
