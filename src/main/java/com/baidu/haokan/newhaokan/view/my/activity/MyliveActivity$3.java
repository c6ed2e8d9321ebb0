/*
 * Click listener for the experience area. It opens the entity's levelScheme when that is
 * non-empty. Otherwise it builds a fallback scheme URI with levelExp and levelId as the exp and
 * level query values and with tag, source and tab left empty. It reads myLiveEntity at click time,
 * so it uses whatever entity the activity holds when tapped.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class MyliveActivity$3 implements View.OnClickListener {
    public final MyliveActivity activity;

    public MyliveActivity$3(MyliveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String scheme = activity.myLiveEntity.levelScheme;
        if (scheme != null && !TextUtils.isEmpty(scheme)) {
            SchemeBuilder builder = new SchemeBuilder(scheme);
            builder.handle(activity.mContext);
        } else {
            SchemeBuilder builder = new SchemeBuilder("baidulazymelon://video/myliveexp/?exp=" + activity.myLiveEntity.levelExp + "&level="
                    + activity.myLiveEntity.levelId + "&tag=&source=&tab=");
            builder.handle(activity.mContext);
        }
    }
}
