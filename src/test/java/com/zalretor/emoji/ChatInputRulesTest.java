/*
 * Checks two pieces of chat input logic without a server, under a plain Application.
 * RecentEmojiStore's static addRecent and loadRecent are fed ids 1 to 20 and then 10 again before
 * the list is read back, and TagFlowLayout is clicked on the child views its adapter creates, by
 * index.
 */
package com.zalretor.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lorvidor.elvetor.chatgroup.view.FlowLayout;
import com.lorvidor.elvetor.chatgroup.view.flowlayout.TagAdapter;
import com.lorvidor.elvetor.chatgroup.view.flowlayout.TagFlowLayout;
import com.zalretor.emoji.data.EmojiEntity;
import com.zalretor.emoji.util.RecentEmojiStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The chat input's rules: the recent emojis keep the newest first without repeats, at most
 * MAX_RECENT; a tag group with a one-tag limit moves its selection on each tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatInputRulesTest {

    @Test
    public void recentEmojisAreNewestFirstWithoutRepeats() {
        // Twenty distinct ids overflow the list, which the assertion below caps at 16, so the
        // oldest ones drop out.
        for (int id = 1; id <= 20; id++) {
            RecentEmojiStore.addRecent(new EmojiEntity().setId(id));
        }
        // Re-adding 10 moves it to the front instead of adding a second copy; 20, the newest
        // before it, becomes second, and the size stays 16.
        RecentEmojiStore.addRecent(new EmojiEntity().setId(10));
        List<EmojiEntity> recent = RecentEmojiStore.loadRecent();
        assertEquals(16, recent.size());
        assertEquals(10, recent.get(0).getId());
        assertEquals(20, recent.get(1).getId());
        int tens = 0;
        for (EmojiEntity entity : recent) {
            if (entity.getId() == 10) {
                tens++;
            }
        }
        assertEquals(1, tens);
    }

    @Test
    public void aOneTagGroupMovesItsSelection() {
        Application app = RuntimeEnvironment.getApplication();
        TagFlowLayout tags = new TagFlowLayout(app);
        // With a limit of one, a click on another tag moves the selection rather than adding to
        // it.
        tags.setMaxSelectCount(1);
        tags.setAdapter(new TagAdapter<String>(Arrays.asList("唱歌", "聊天", "交友")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = new TextView(app);
                view.setText(s);
                return view;
            }
        });
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        // The selected set holds child indices, here only index 2, after the click on index 0 was
        // replaced.
        assertEquals(new HashSet<>(Arrays.asList(2)), tags.getSelectedList());
        assertTrue(tags.getChildAt(2).isSelected());
        assertTrue(!tags.getChildAt(0).isSelected());
        // A click on the selected tag clears it, leaving the set empty.
        tags.getChildAt(2).performClick();
        assertTrue(tags.getSelectedList().isEmpty());
    }
}
