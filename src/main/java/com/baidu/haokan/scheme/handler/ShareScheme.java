/*
 * Builds a ShareEntity from the scheme's extras and opens the share UI through ShareManager. The
 * link and the long URL both come from "url_key", while tab, tag and source default to an empty
 * string when absent. A non-empty "refresh_type" is first stored via CoinUtils. The "share_type"
 * extra then picks between two ShareManager.show overloads.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.CoinUtils;
import com.baidu.rm.utils.UrlUtils;

/**
 * 调起分享
 */
public class ShareScheme extends BaseSchemeMatcher {

    @Override
    public boolean handle(final Context context, SchemeBuilder builder) {
        if (context != null && builder != null) {
            ShareEntity entity = new ShareEntity();
            entity.title = builder.getExtraValue("title");
            entity.mSummary = builder.getExtraValue("content");
            entity.mLinkUrl = builder.getExtraValue("url_key");
            entity.imgDownUrl = builder.getExtraValue("image_url");
            entity.mLongUrl = entity.mLinkUrl;
            entity.type = builder.getExtraValue("type");
            entity.activity_type = builder.getExtraValue("activity_type");
            entity.tab = builder.getExtraValue("tab", "");
            entity.tag = builder.getExtraValue("tag", "");
            entity.source = builder.getExtraValue("source", "");

            entity.mExtImageUrl = builder.getExtraValue("extImageUrl");
            entity.wbtitle = builder.getExtraValue("wbtitle");
            entity.wbcontent = builder.getExtraValue("wbcontent");
            entity.hideitems = builder.getExtraValue("hideitems");

            entity.toastorder = builder.getExtraValue("toastorder");
            entity.orderprameter = builder.getExtraValue("orderprameter");
            entity.callback = builder.getExtraValue("callback");

            String refreshType = builder.getExtraValue("refresh_type");
            // The refresh type is stored before ShareManager.show is called, and it is left
            // untouched when the extra is empty.
            if (!UrlUtils.isEmpty(refreshType)) {
                CoinUtils.setRefreshType(refreshType);
            }

            String type = builder.getExtraValue("share_type");
            // Without a share_type, the builder's tag serves as the anchor view when it is a View;
            // any other tag, or no tag, passes null.
            if (TextUtils.isEmpty(type)) {
                Object tag = builder.getTag();
                View anchorView = null;
                if (tag instanceof View) {
                    anchorView = (View) tag;
                }

                ShareManager.show(context, entity, anchorView);
            } else {
                // With a share_type, the type string goes to ShareManager in place of an anchor,
                // and the builder's tag is ignored.
                ShareManager.show(context, entity, type);
            }

            return true;
        }

        return false;
    }
}
