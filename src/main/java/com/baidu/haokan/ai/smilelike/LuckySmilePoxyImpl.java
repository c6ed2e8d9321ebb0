/*
 * Turns the lucky-smile proxy callbacks into app events. A smile posts a TabParamBuilder of type
 * 20007 on the default EventBus, and a state change posts type 20005 carrying the state string. A
 * received bitmap goes to the smile settings screen only when that screen is the top activity.
 */
package com.baidu.haokan.ai.smilelike;

import android.app.Activity;
import android.graphics.Bitmap;

import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.luckysmile.api.poxy.IHKLuckySmilePoxy;
import com.baidu.haokan.newhaokan.view.my.activity.SmileSettingActivity;

import org.greenrobot.eventbus.EventBus;

public class LuckySmilePoxyImpl implements IHKLuckySmilePoxy {

    @Override
    public void onSmile() {
        EventBus.getDefault().post(new TabParamBuilder().setType(20007));
    }

    @Override
    public void updateState(String state) {
        EventBus.getDefault().post(new TabParamBuilder().setType(20005).setObj(state));
    }

    @Override
    public void onGetImageBitmap(Bitmap bitmap) {
        Activity activity = ActivityTracker.getTopActivity();
        // If any other activity is on top, or none, the bitmap is dropped.
        if (activity instanceof SmileSettingActivity) {
            ((SmileSettingActivity) activity).setIntroductionImage(bitmap);
        }
    }
}
