/*
 * Builds an AuthorOperatorWindow on a plain Activity with a dark background and attaches it to a
 * button that plays a comment's more button. It opens the menu with two items by clicking that
 * button, then checks that the first item's text colour is opaque white.
 */
package com.baidu.haokan.app.feature.comment.base.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.lorvidor.elvetor.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The author's menu on a comment (its more button, as CommentViewHolder builds it): its items
 * read in the menu's text colour, white on the dark menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AuthorOperatorWindowTest {

    @Test
    public void theMenusItemsReadInItsTextColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button more = new Button(activity);
        activity.setContentView(more, new FrameLayout.LayoutParams(200, 100));
        AuthorOperatorWindow window = new AuthorOperatorWindow.Builder(activity)
                .setFullScreen(false)
                .setBackgroundColorRes(R.color.color_bg12)
                .build();
        // The callback's getItems returns null, so the items checked below are expected to come
        // from the two-item list passed to show.
        window.show(more, Arrays.asList("置顶", "删除"), new AuthorOperatorWindow.OperatorCallback() {
            @Override
            public List<String> getItems() {
                return null;
            }

            @Override
            public void onItemClick(View v, int position, Object tag) {
            }

            @Override
            public boolean onBeforeShow(View sender, View v, Object tag) {
                return true;
            }
        });
        // In paused looper mode, posted work runs only when the main looper is idled. The idle
        // before the click lets show finish its setup, and the idle after it lets the popup
        // appear.
        shadowOf(Looper.getMainLooper()).idle();
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = window.popupWindow;
        TextView pin = (TextView) HaokanStart.find(menu.getContentView(), "置顶");
        // 0xffffffff is opaque white in ARGB, the menu's text colour on the color_bg12 background.
        assertEquals(0xffffffff, pin.getCurrentTextColor());
    }
}
