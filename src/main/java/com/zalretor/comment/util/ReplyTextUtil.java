package com.zalretor.comment.util;

import android.content.Context;

import com.lorvidor.elvetor.R;

/**
 * The hint shown in the voice reply bar.
 */
public class ReplyTextUtil {

    public static String getReplyHint(Context context) {
        return context.getString(R.string.comment_voice_reply_hint);
    }
}
