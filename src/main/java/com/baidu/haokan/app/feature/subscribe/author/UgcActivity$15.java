/*
 * Handles the result of a follow request whose click log uses the h5_scheme location, reading the
 * outcome from the activity's mAuthorEntity.isSubscribe. On success it clears the video detail
 * loader, then, if mAuthorEntity is set, notifies the live module and marks both buttons followed
 * when isSubscribe is true. It also broadcasts to the all-authors list when needed, refreshes the
 * fan count, sends a click log and posts an EventBus event. Unlike the button-driven follow
 * callback it shows no popup or animation and never finishes the activity. On failure both buttons
 * become clickable again.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.utils.SocialEncodeUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.AbstractMap;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class UgcActivity$15 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final UgcActivity this$0;

    /**
     * Same interceptor-first construction as the other listeners; this$0 is set on either path.
     */
    public UgcActivity$15(UgcActivity ugcActivity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {ugcActivity};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                this.this$0 = ugcActivity;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = ugcActivity;
    }

    @Override
    public void onSuccess() {
        String clickName;
        Interceptable interceptable = $ic;
        if (!(interceptable == null || interceptable.invokeV(1048577, this) == null)) {
            return;
        }
        VideoDetailLoader.getInstance().clear();
        // A null mAuthorEntity skips everything after the loader clear, including the log and
        // event.
        if (this.this$0.mAuthorEntity != null) {
            String socialDecrypt = SocialEncodeUtils.getSocialDecrypt(this.this$0.mAuthorEntity.uk, "baiduuid_");
            LiveRouter.notifyAttentionChanged(this.this$0.mAuthorEntity.id, socialDecrypt, this.this$0.mAuthorEntity.isSubscribe);
            // Only a follow touches the buttons; when isSubscribe is false they are left as they
            // are.
            if (this.this$0.mAuthorEntity.isSubscribe) {
                this.this$0.mNavBarSubscribeButton.setChecked(true);
                this.this$0.mHeaderSubscribeButton.setChecked(true);
                this.this$0.mNavBarSubscribeButton.setClickable(true);
                this.this$0.mHeaderSubscribeButton.setClickable(true);
                this.this$0.initFollowState(true);
            }
            // The broadcast is sent only for screens opened from the all-authors list, with "add"
            // or "sub" by the new state.
            if (this.this$0.mIsFromAllAuthor) {
                Intent intent = new Intent("subscribe_detail_change_just_appid");
                intent.putExtra("appid", this.this$0.mAuthorEntity.id);
                intent.putExtra("opt", this.this$0.mAuthorEntity.isSubscribe ? "add" : "sub");
                LocalBroadcastManager.getInstance(Application.get()).sendBroadcast(intent);
            }
            this.this$0.resetFansCount(this.this$0.mAuthorEntity.isSubscribe, this.this$0.mAuthorEntity.subscribeTotal);
            // The log extras here are fixed: author_id, entry, video type, the follow or unfollow
            // label and loc h5_scheme, with no distinction by view or detainment.
            ArrayList logExt = new ArrayList();
            logExt.add(new AbstractMap.SimpleEntry("author_id", this.this$0.mAuthorEntity.id));
            if (this.this$0.mAuthorEntity.isSubscribe) {
                clickName = "follow";
            } else {
                clickName = "cancel_follow";
            }
            logExt.add(new AbstractMap.SimpleEntry("entry", this.this$0.mPageEntry));
            logExt.add(new AbstractMap.SimpleEntry("videotype", "video"));
            logExt.add(new AbstractMap.SimpleEntry("name", this.this$0.mAuthorEntity.isSubscribe ? "关注" : "取消关注"));
            logExt.add(new AbstractMap.SimpleEntry("loc", "h5_scheme"));
            KPILog.sendRealClickLog("follow_click", clickName, "authordetail", null, logExt);
            // Same event shape as the other follow callback: author id plus 1 for followed or 0
            // for unfollowed.
            EventBus.getDefault().post(new TabParamBuilder().setType(13016).setObj(this.this$0.mAuthorEntity.id).setObj1(this.this$0.mAuthorEntity.isSubscribe ? 1 : 0));
        }
    }

    @Override
    public void onFailed(String msg) {
        Interceptable interceptable = $ic;
        // Failure only re-enables both subscribe buttons.
        if (interceptable == null || interceptable.invokeL(1048576, this, msg) == null) {
            this.this$0.mNavBarSubscribeButton.setClickable(true);
            this.this$0.mHeaderSubscribeButton.setClickable(true);
        }
    }
}
