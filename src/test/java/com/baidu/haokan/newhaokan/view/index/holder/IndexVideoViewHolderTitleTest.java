package com.baidu.haokan.newhaokan.view.index.holder;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoViewTest;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The feed card's title on the program's first screen, as drawn: it reads on the ground that its
 * card gives it (at least 4.5:1), with the user's auto-play on (a new user's, the card
 * IndexVideoViewHolderAutoPlayTest binds, title coloured by its skin) and off (IndexVideoViewHolder,
 * white title). The title's shadow sets it off from the video: just beside its first letter the
 * ground is no lighter than a little farther off. A long title's last line stays clear of the
 * duration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class IndexVideoViewHolderTitleTest {

    private static final String TITLE = "正午的白鹭在宽阔的灰色河面上捕鱼，船只缓缓驶过，一路向着远处的大海流去，岸边芦苇在风里摇晃";

    @Test
    public void withAutoPlayOnTheTitleReadsOnItsGround() throws Exception {
        AutoPlayHelper.setFeedAutoPlayType(4);
        assertTitleReads(TITLE);
    }

    @Test
    public void withAutoPlayOffTheTitleReadsOnItsGround() throws Exception {
        AutoPlayHelper.setFeedAutoPlayType(0);
        assertTitleReads(TITLE);
    }

    private static void assertTitleReads(String title) throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("feed", new JSONObject().put("id", "t1").put("channel", "recommend").put("content",
                new JSONObject().put("vid", "t1").put("title", title).put("duration", "60").put("author", "Heron")));
        try {
            HomeActivity home = HaokanStart.home();
            View root = home.getWindow().getDecorView();
            assertTrue("the card shows", HaokanStart.waitFor(() -> HaokanStart.find(root, title) != null, 30_000));
            View card = HkVideoViewTest.card(root, title);
            TextView words = (TextView) HaokanStart.find(card, title);
            Bitmap drawn = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
            card.draw(new Canvas(drawn));
            int[] at = new int[2];
            int[] cardAt = new int[2];
            words.getLocationInWindow(at);
            card.getLocationInWindow(cardAt);
            // The ground beside the title's first line: in its left padding, at the line's middle.
            int lineMiddle = at[1] - cardAt[1] + words.getPaddingTop() + words.getLineHeight() / 2;
            int ground = drawn.getPixel(at[0] - cardAt[0] + words.getPaddingLeft() / 2, lineMiddle);
            int beside = drawn.getPixel(at[0] - cardAt[0] + words.getPaddingLeft() - 3, lineMiddle);
            assertTrue("beside the title " + Integer.toHexString(beside) + ", no lighter than " + Integer.toHexString(ground),
                    Color.luminance(beside) <= Color.luminance(ground));
            int color = words.getCurrentTextColor();
            double light = Math.max(Color.luminance(ground), Color.luminance(color)) + 0.05;
            double dark = Math.min(Color.luminance(ground), Color.luminance(color)) + 0.05;
            assertTrue("the title " + Integer.toHexString(color) + " reads on " + Integer.toHexString(ground),
                    light / dark >= 4.5);

            // The last line shown stays clear of the duration, where the card shows it.
            View duration = HaokanStart.shown(card, R.id.video_info_parent);
            if (duration == null) {
                return;
            }
            int last = Math.min(words.getLayout().getLineCount(), words.getMaxLines()) - 1;
            Rect line = new Rect(at[0] + words.getPaddingLeft(), at[1] + words.getPaddingTop() + words.getLayout().getLineTop(last),
                    at[0] + words.getPaddingLeft() + (int) words.getLayout().getLineRight(last),
                    at[1] + words.getPaddingTop() + words.getLayout().getLineBottom(last));
            duration.getLocationInWindow(at);
            Rect time = new Rect(at[0], at[1], at[0] + duration.getWidth(), at[1] + duration.getHeight());
            assertTrue("the title's last line " + line + " clear of " + time, !Rect.intersects(line, time));
        } finally {
            server.store().remove("feed", "t1");
        }
    }
}
