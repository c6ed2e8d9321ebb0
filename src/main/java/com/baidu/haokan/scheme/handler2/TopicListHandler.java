/*
 * Handles a scheme that opens the topic list screen. It reads the topic fields from the scheme's
 * extras and passes them all to TopicListActivity.start, returning true whenever both arguments
 * are non-null.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.topic.TopicListActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 进入话题列表
 */
public class TopicListHandler extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        // Without a context or a parsed scheme nothing can be launched, so the handler reports the
        // scheme unhandled.
        if (context == null || schemeBuilder == null) {
            return false;
        }
        String topicId = schemeBuilder.getExtraValue("topic_id");
        String topicFrom = schemeBuilder.getExtraValue("topic_from");

        // The origin comes from "topic_from", and only when that is empty does it fall back to
        // "from", which is read with an empty default.
        topicFrom = TextUtils.isEmpty(topicFrom) ? schemeBuilder.getExtraValue("from", "") : topicFrom;
        String topicType = schemeBuilder.getExtraValue("topic_distingtype");
        String source = schemeBuilder.getExtraValue("source", "");
        String vid = schemeBuilder.getExtraValue("vid");
        String title = schemeBuilder.getExtraValue("title");
        String personName = schemeBuilder.getExtraValue("person_name");
        String descrip = schemeBuilder.getExtraValue("description");
        String ext = schemeBuilder.getExtraValue("ext");
        String tab = schemeBuilder.getExtraValue("tab", "");

        // Arguments are positional, so their order must match TopicListActivity.start; note that
        // topicType comes before vid and topicFrom here.
        TopicListActivity.start(context, topicId, topicType, vid, topicFrom, source, title, personName, descrip, ext, tab);
        return true;
    }
}
