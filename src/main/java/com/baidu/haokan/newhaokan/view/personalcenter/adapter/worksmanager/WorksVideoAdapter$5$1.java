/*
 * Receives the option picked in the more popup that WorksVideoAdapter$5 opens. It routes the
 * option, by its integer code, to the matching MessageCallback method, passing the card's position
 * and entity from that outer listener. Most codes also send a click log with location "more_zone".
 * That separates them from the same actions started from the bottom bar, which handleButtonClick
 * logs as "inc_zone". Codes not listed fall to the empty default and do nothing.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter.worksmanager;

import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class WorksVideoAdapter$5$1 implements ShareManager.ShareTypeListener {

    public final WorksVideoAdapter$5 this$1;

    public WorksVideoAdapter$5$1(WorksVideoAdapter$5 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onShareSelected(int shareType) {
        // Codes 11, 14 and 15 forward to the callback without sending any log. The other listed
        // codes call the callback first and log afterwards.
        switch (shareType) {
            case 19:
                this.this$1.this$0.callback.onModify(this.this$1.val$position,
                        this.this$1.val$entity);
                KPILog.sendClickLog("alter", "", "works_manage", "works", "more_zone", "", "", null);
                break;
            case 18:
                this.this$1.this$0.callback.onShowData(this.this$1.val$position,
                        this.this$1.val$entity);
                KPILog.sendClickLog("data", "", "works_manage", "works", "more_zone", "", "", null);
                break;
            case 11:
                this.this$1.this$0.callback.onVisibleToAll(this.this$1.val$position,
                        this.this$1.val$entity);
                break;
            case 12:
                this.this$1.this$0.callback.onVisibleToSelf(this.this$1.val$position,
                        this.this$1.val$entity);
                KPILog.sendClickLog("visible_myself", "", "works_manage", "works", "more_zone", null, "", null);
                break;
            case 13:
                this.this$1.this$0.callback.onAppeal(this.this$1.val$position,
                        this.this$1.val$entity);
                // The appeal case logs through sendCenterListMoreItemReadLog, which receives the
                // whole entity instead of the fixed empty fields the other cases pass.
                KPILog.sendCenterListMoreItemReadLog("complain",
                        "works_manage", "works", this.this$1.val$entity);
                break;
            case 10:
                this.this$1.this$0.callback.onDelete(this.this$1.val$position,
                        this.this$1.val$entity);
                KPILog.sendClickLog("delete", "", "works_manage", "works", "more_zone", "", "", null);
                break;
            case 14:
                this.this$1.this$0.callback.onRecover(this.this$1.val$position,
                        this.this$1.val$entity);
                break;
            case 15:
                this.this$1.this$0.callback.onBuyCoin(this.this$1.val$position,
                        this.this$1.val$entity);
                break;
            case 17:
                this.this$1.this$0.callback.onCommentSwitch(this.this$1.val$position,
                        this.this$1.val$entity);
                // The comment switch sends a real-click event with video type, vid and location.
                // The keys are the same as on the bottom-bar comment path, but loc here is
                // "more_zone" instead of "inc_zone".
                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
                // A videoType of "2" is reported as "mv"; any other value, including null, is
                // reported as "video".
                String videoType = TextUtils.equals("2", this$1.val$entity.videoType) ? "mv" : "video";
                params.add(new AbstractMap.SimpleEntry<>("videotype", videoType));
                params.add(new AbstractMap.SimpleEntry<>("vid", this$1.val$entity.vid));
                params.add(new AbstractMap.SimpleEntry<>("loc","more_zone"));
                KPILog.sendRealClickLog("comment_click", "comment_icon_click", "works_manage", "works", params);
                break;
            default:
        }
    }
}
