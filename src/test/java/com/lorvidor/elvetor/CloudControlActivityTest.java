/*
 * Builds the cloud control page directly, with no server or sign-in, and edits the first row's
 * value. It then checks that 确定 becomes enabled, that its text has at least a 4.5:1 contrast ratio
 * against the colour drawn behind it, and that a tap on it finishes the page. Native graphics mode
 * makes the drawn button yield real pixels.
 */
package com.lorvidor.elvetor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The settings page's cloud control page (its 云控 entry starts it): an edited value enables 确定,
 * whose word then reads on its colour, and a tap on it saves the value and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudControlActivityTest {

    @Test
    public void anEditEnablesConfirmWhichReads() {
        CloudControlActivity page = Robolectric.buildActivity(CloudControlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.rv_cloud_control);
        // The first child exists only once the idle above has laid out the list.
        EditText value = list.getChildAt(0).findViewById(R.id.et_input_params);
        value.requestFocus();
        value.setText("1");
        shadowOf(Looper.getMainLooper()).idle();

        Button confirm = page.findViewById(R.id.btn_confirm_cloud);
        assertTrue("an edit enables 确定", confirm.isEnabled());
        double text = Color.luminance(confirm.getCurrentTextColor());
        // The background is sampled at the button's horizontal middle, four pixels below its top,
        // away from the centred word.
        double back = Color.luminance(ElvetorStart.drawnColour(confirm, confirm.getWidth() / 2, 4));
        // Lighter plus 0.05 over darker plus 0.05: white text (luminance 1) on black (0) gives
        // 1.05 / 0.05 = 21.
        double ratio = (Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05);
        assertTrue("确定 reads on its colour (contrast " + ratio + ")", ratio >= 4.5);

        ElvetorStart.tap(confirm);
        assertTrue("确定 saves the value and closes the page", ElvetorStart.waitFor(page::isFinishing, 10_000));
    }
}
