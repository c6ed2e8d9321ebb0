/*
 * Routes a message scheme to one of four screens. Logged-out users go to the message center.
 * Logged-in users reach the comment, like or fans screen, which carries "source", or otherwise the
 * message center with "user_type". Each path starts its activity, calls applyTransition and
 * returns true.
 */
package com.baidu.haokan.scheme.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.newhaokan.view.im.activity.MessageCommentActivity;
import com.baidu.haokan.newhaokan.view.im.activity.MessageFansActivity;
import com.baidu.haokan.newhaokan.view.im.activity.MessageLikeActivity;
import com.baidu.haokan.preference.UserPrefs;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.message.im.ui.activity.MessageCenterActivity;

public class MessageScheme extends BaseSchemeMatcher {
    public MessageScheme() {
    }

    @Override
    public boolean handle(final Context context, final SchemeBuilder schemeBuilder) {
        // Checked first, so for a logged-out user tag and source are never read, and this message
        // center start gets no user_type extra.
        if (!UserEntity.get().isLogin()) {
            Intent intent = new Intent(context, MessageCenterActivity.class);
            context.startActivity(intent);
            applyTransition(context, schemeBuilder);
            return true;
        }

        String source = schemeBuilder.getExtraValue("source", "");
        // TextUtils.isEmpty is also true for null, so the "source" extra put below is always a
        // non-null string.
        if (TextUtils.isEmpty(source)) {
            source = "";
        }

        String type = schemeBuilder.getExtraValue("tag", "");
        // TextUtils.equals matches exactly, so a tag like "Comment" or an empty tag hits none of
        // the three branches and falls through to the message center.
        if (TextUtils.equals("comment", type)) {
            Intent intent = new Intent(context, MessageCommentActivity.class);
            intent.putExtra("source", source);
            context.startActivity(intent);
            applyTransition(context, schemeBuilder);
            return true;
        } else if (TextUtils.equals("like", type)) {
            Intent intent = new Intent(context, MessageLikeActivity.class);
            intent.putExtra("source", source);
            context.startActivity(intent);
            applyTransition(context, schemeBuilder);
            return true;
        } else if (TextUtils.equals("fans", type)) {
            Intent intent = new Intent(context, MessageFansActivity.class);
            intent.putExtra("source", source);
            context.startActivity(intent);
            applyTransition(context, schemeBuilder);
            return true;
        }


        Intent intent = new Intent(context, MessageCenterActivity.class);
        String userType = UserPrefs.getUserType();

        // Same guard as for source: an unset or null user type is sent as "".
        if (!TextUtils.isEmpty(userType))
            intent.putExtra("user_type", userType);
        else
            intent.putExtra("user_type", "");

        context.startActivity(intent);
        applyTransition(context, schemeBuilder);
        return true;
    }
}
