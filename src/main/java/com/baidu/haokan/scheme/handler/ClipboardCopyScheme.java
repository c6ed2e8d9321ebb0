/*
 * Copies text passed in the scheme to the system clipboard and can also show a toast; both values
 * are URL-decoded before use.
 */
package com.baidu.haokan.scheme.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UrlUtils;

/**
 * 内容复制
 */
public class ClipboardCopyScheme extends BaseSchemeMatcher {


    @Override
    public boolean handle(Context ctx, SchemeBuilder scheme) {
        // Returning false marks the request as not handled. True is returned only after the clip
        // has been set.
        if (ctx == null || scheme == null) {
            return false;
        }
        try {
            // Both values default to empty. An empty message skips the toast, but the copy still
            // happens.
            String content = scheme.getExtraValue("content", "");
            String message = scheme.getExtraValue("message", "");
            ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("", UrlUtils.decodeUrl(content));
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            if (!TextUtils.isEmpty(message)) {
                MToast.showToastMessage(UrlUtils.decodeUrl(message));
            }
            return true;
        } catch (Exception ex) {
            LogUtils.warn(getClass().getName(), ex.toString());
            return false;
        }
    }
}
