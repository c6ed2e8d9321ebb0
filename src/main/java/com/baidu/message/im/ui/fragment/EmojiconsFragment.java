package com.baidu.message.im.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.baidu.message.im.ui.material.widget.emojicon.EmojiconGridFragment;
import com.baidu.message.im.ui.material.widget.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The input bar's emoji panel: a grid of the Unicode face emoji and a backspace key; a tap goes to
 * the registered EmojiconGridFragment listener.
 */
public class EmojiconsFragment extends Fragment {
    /** The Unicode block of face emoji (U+1F600 to U+1F64F). */
    public static final int FIRST_FACE = 0x1F600;
    public static final int LAST_FACE = 0x1F64F;
    public static final String BACKSPACE = "\u232B";

    public GridView gridView;

    public static EmojiconsFragment newInstance() {
        return new EmojiconsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String> keys = new ArrayList<>();
        for (int codePoint = FIRST_FACE; codePoint <= LAST_FACE; codePoint++) {
            keys.add(new String(Character.toChars(codePoint)));
        }
        keys.add(BACKSPACE);
        gridView = new GridView(getContext());
        gridView.setNumColumns(8);
        gridView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, keys));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmojiconGridFragment.EmojiconListener listener = EmojiconGridFragment.listener;
                if (listener == null) {
                    return;
                }
                if (position == keys.size() - 1) {
                    listener.onEmojiconBackspaceClicked(view);
                } else {
                    listener.onEmojiconClicked(new Emojicon(keys.get(position)));
                }
            }
        });
        return gridView;
    }

    /** Back to the panel's first row. */
    public void reset() {
        if (gridView != null) {
            gridView.setSelection(0);
        }
    }

    /** Puts the emoji in place of the box's selection. */
    public static void insertEmojicon(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes the character (or emoji) before the cursor, as the keyboard's delete key does. */
    public static void deleteEmojicon(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
