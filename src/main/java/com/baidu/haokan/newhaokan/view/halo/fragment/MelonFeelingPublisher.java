package com.baidu.haokan.newhaokan.view.halo.fragment;

import android.text.TextUtils;

import com.baidu.haokan.newhaokan.view.halo.activity.PublishHaloActivity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;

/**
 * The feeling publisher that FeelingGoCreateFragment opens after login: the halo publish page
 * posting a feeling (HALO_TYPE_FEELING). "source" (the entry, for the statistics) and "isbq"
 * (the topic, "newyear" for the new year greeting) go along with the post.
 */
public class MelonFeelingPublisher extends PublishHaloActivity {
    public static final String KEY_SOURCE = "source";
    public static final String KEY_TOPIC = "isbq";

    @Override
    public int getDefaultHaloType() {
        return HaloInfoEntity.HALO_TYPE_FEELING;
    }

    @Override
    public String buildPublishParams() {
        StringBuilder params = new StringBuilder(super.buildPublishParams());
        String source = getIntent() == null ? null : getIntent().getStringExtra(KEY_SOURCE);
        String topic = getIntent() == null ? null : getIntent().getStringExtra(KEY_TOPIC);
        if (!TextUtils.isEmpty(source)) {
            params.append("&source=").append(encode(source));
        }
        if (!TextUtils.isEmpty(topic)) {
            params.append("&isbq=").append(encode(topic));
        }
        return params.toString();
    }
}
