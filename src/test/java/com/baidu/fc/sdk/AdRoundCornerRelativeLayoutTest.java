/*
 * Lays out an AdRoundCornerRelativeLayout at 300 by 200 with radius 20 and draws it after each
 * setRoundMode. It then reads the built mPath to see which corners it cuts: mode 2 must cut the
 * top-left and keep the top-right, and mode 4 the reverse.
 */
package com.baidu.fc.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Region;
import android.view.View;

import com.baidu.haokan.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ad's rounded frame clips to the corners of its mode; a new mode takes effect at the next
 * draw, at an unchanged size and radius too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdRoundCornerRelativeLayoutTest {

    /**
     * The clip is mPath limited to the view's bounds; a point outside it is cut off by the
     * rounding.
     */
    private static boolean clipped(AdRoundCornerRelativeLayout layout, int x, int y) {
        Region clip = new Region();
        clip.setPath(layout.mPath, new Region(0, 0, layout.getWidth(), layout.getHeight()));
        return !clip.contains(x, y);
    }

    @Test
    public void aNewModeChangesTheClippedCorners() {
        AdRoundCornerRelativeLayout layout = new AdRoundCornerRelativeLayout(RuntimeEnvironment.getApplication());
        layout.forceUse = true;
        layout.setCornerRadius(20);
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 300, 200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));

        layout.setRoundMode(2);
        layout.onDraw(canvas);
        // At radius 20, (1,1) lies outside a rounded corner's arc but inside a square one, so it
        // tells the two apart; (298,1) does the same at the top right.
        assertTrue("mode 2 rounds the left side", clipped(layout, 1, 1));
        assertFalse(clipped(layout, 298, 1));

        layout.setRoundMode(4);
        layout.onDraw(canvas);
        assertFalse("mode 4 squares the left side again", clipped(layout, 1, 1));
        assertTrue("and rounds the right side", clipped(layout, 298, 1));
    }
}
