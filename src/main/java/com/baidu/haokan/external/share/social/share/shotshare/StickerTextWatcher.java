/*
 * Caps a sticker's edit box at 14 code points and forwards within-limit text to that sticker's
 * StickerTextListener. All of the work happens in onTextChanged; the other two callbacks do
 * nothing.
 */
package com.baidu.haokan.external.share.social.share.shotshare;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.baidu.haokan.framework.widget.MToast;

/**
 * 贴纸文字输入监听器，限制输入字数并实时同步显示
 * 防止超过最大允许字符数并更新贴纸文字内容
 */
public class StickerTextWatcher implements TextWatcher {
    public final SocialShareSticker sticker;

    public StickerTextWatcher(SocialShareSticker sticker) {
        this.sticker = sticker;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The limit counts code points, so an emoji stored as two chars counts once.
        int character_limitmax = 14;
        Editable editable = SocialShareSticker.getEditField(sticker).getText();
        /*
        获取字符数用: str.codePointCount(0, str.length())
        获取字节数用: str.getBytes().length
         */
        if (editable.toString().codePointCount(0, editable.toString().length()) > character_limitmax) {
            MToast.showToastMessage("超过限定字数");
            // The cursor end is saved before setText replaces the text.
            int selEndIndex = Selection.getSelectionEnd(editable);
            String newStr = SocialShareSticker.substring(editable.toString(), 0, character_limitmax);//新字符串 
            // setText fires this watcher again with exactly 14 code points; that nested call takes
            // the else branch, so the listener receives the truncated text.
            SocialShareSticker.getEditField(sticker).setText(newStr);
            editable = SocialShareSticker.getEditField(sticker).getText();
            int newLen = editable.length();
            // Example: typing a 15th char at the end leaves selEndIndex at 15 against a new length
            // of 14, so the cursor is clamped to 14.
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);//设置新光标所在的位置 
        } else {
            if (SocialShareSticker.getStickerTextListener(sticker) != null) {
                // Passes the whole current text, not only the changed range.
                SocialShareSticker.getStickerTextListener(sticker).onStickerTextChanged(s.toString());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
