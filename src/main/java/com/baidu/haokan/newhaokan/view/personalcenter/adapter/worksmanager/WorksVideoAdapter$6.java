/*
 * Handles taps on a card's tips text. Depending on the tips entity, it either opens the tip's jump
 * link through SchemeBuilder with an enter animation, or asks the adapter's callback to handle a
 * reminder.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter.worksmanager;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.view.my.entity.TipsInfoEntity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

public class WorksVideoAdapter$6 implements View.OnClickListener {

    public final WorksVideoAdapter this$0;
    public final VideoEntity val$entity;
    public final int val$position;

    public WorksVideoAdapter$6(WorksVideoAdapter this$0, VideoEntity videoEntity, int position) {
        this.this$0 = this$0;
        this.val$entity = videoEntity;
        this.val$position = position;
    }

    @Override
    public void onClick(View v) {
        this.val$entity.worksVideoEntity.getLinkList();
        TipsInfoEntity tipsInfoEntity = this.val$entity.worksVideoEntity.getTipsInfoEntity();
        // There are three outcomes. A non-reminder tip with a jump URL opens the link. A reminder
        // tip with a callback set calls onReminder. A null tips entity, a non-reminder tip without
        // a URL, or a reminder without a callback does nothing.
        if (tipsInfoEntity != null && !tipsInfoEntity.isReminderType() && !TextUtils.isEmpty(tipsInfoEntity.jumpUrl)) {
            new SchemeBuilder(tipsInfoEntity.jumpUrl).setAnim(R.anim.activity_open_enter, 0).
                    handle(this.this$0.mContext);
        } else if (tipsInfoEntity != null && tipsInfoEntity.isReminderType() &&
                this.this$0.callback != null) {
            this.this$0.callback.onReminder(val$position,
                    this.val$entity);
        }
    }
}
