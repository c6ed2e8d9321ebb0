/*
 * Turns a scheme request into a halo event on the default EventBus. The type extra selects one of
 * six cases, and each posts a TabParamBuilder with its own type code from 10101 to 10106, only
 * when the code extra equals "0". Cases 1, 4 and 6 parse the extra JSON into a HaloVideoInfoEntity
 * and attach it; cases 2, 3 and 5 post the type code alone.
 */
package com.baidu.haokan.scheme.halo;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloVideoInfoEntity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 抽奖、开奖等回调事件。
 */
public class HaloEventScheme extends BaseSchemeMatcher {

    public String status = "0";

    @Override
    public boolean handle(final Context context, final SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }
        String type = builder.getExtraValue("type");
        String extra = builder.getExtraValue("extra");
        // Both extras are required even for types that never read extra, so a request without
        // extra returns false and posts nothing.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(extra)) {
            return false;
        }
        // A non-numeric type makes parseInt throw NumberFormatException out of handle; a number
        // outside 1 to 6 matches no case, posts nothing and still returns true.
        int eventType = Integer.parseInt(type);
        String code = builder.getExtraValue("code");
        switch (eventType) {
            case 1:
                // TextUtils.equals returns false for a null code, so a missing code posts nothing,
                // as does any value other than "0".
                if (TextUtils.equals("0", code)) {
                    HaloVideoInfoEntity entity = new HaloVideoInfoEntity();
                    try {
                        JSONObject json = new JSONObject(extra);
                        String imageurl = json.optString("imageurl");
                        String lotteryurl = json.optString("lotteryurl");
                        String backbaidu = json.optString("backbaidu");
                        String backscheme = json.optString("backscheme");
                        // optString yields an empty string for absent keys, so those are skipped
                        // and the entity keeps its defaults; lotteryurl goes to the title,
                        // backbaidu to the subtitle and backscheme to the link URL.
                        if (!TextUtils.isEmpty(imageurl)) {
                            entity.setImageUrl(imageurl);
                        }
                        if (!TextUtils.isEmpty(lotteryurl)) {
                            entity.setTitle(lotteryurl);
                        }
                        if (!TextUtils.isEmpty(backbaidu)) {
                            entity.setSubtitle(backbaidu);
                        }
                        if (!TextUtils.isEmpty(backscheme)) {
                            entity.setLinkUrl(backscheme);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    // The entity is posted even when extra is not valid JSON, in which case it
                    // carries none of its fields.
                    EventBus.getDefault().post(
                            new TabParamBuilder().setType(10101).setObj(entity)
                    );
                }
                break;
            case 2:
                if (TextUtils.equals("0", code)) {
                    EventBus.getDefault().post(
                            new TabParamBuilder().setType(10102)
                    );
                }
                break;
            case 3:
                if (TextUtils.equals("0", code)) {
                    EventBus.getDefault().post(
                            new TabParamBuilder().setType(10103)
                    );
                }
                break;
            case 4:
                if (TextUtils.equals("0", code)) {
                    HaloVideoInfoEntity entity = new HaloVideoInfoEntity();
                    try {
                        JSONObject json = new JSONObject(extra);
                        String awardurl = json.optString("awardurl");
                        if (!TextUtils.isEmpty(awardurl)) {
                            // Case 4 stores awardurl as the entity's action text.
                            entity.setActionText(awardurl);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    EventBus.getDefault().post(
                            new TabParamBuilder().setType(10104).setObj(entity)
                    );
                }
                break;
            case 5:
                if (TextUtils.equals("0", code)) {
                    EventBus.getDefault().post(
                            new TabParamBuilder().setType(10105)
                    );
                }
                break;
            case 6:
                if (TextUtils.equals("0", code)) {
                    HaloVideoInfoEntity entity = new HaloVideoInfoEntity();
                    try {
                        JSONObject json = new JSONObject(extra);
                        String vid = json.optString("vid");
                        if (!TextUtils.isEmpty(vid)) {
                            // Case 6 copies only vid onto the entity.
                            entity.setVid(vid);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    EventBus.getDefault().post(
                            new TabParamBuilder().setType(10106).setObj(entity)
                    );
                }
                break;
        }
        return true;
    }
}
