/*
 * Handles the result of a follow or unfollow request started on the author detail screen, reading
 * the outcome from the activity's mAuthorEntity.isSubscribe rather than from the callback. On
 * success it clears the video detail loader and tells the live module and each UgcGridFragment the
 * new state. It then updates the buttons, popup or animation according to which view was tapped,
 * refreshes the fan count, broadcasts, logs and posts an EventBus event. A request from the
 * detainment popup also finishes the activity. On failure it only makes both subscribe buttons
 * clickable again.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.utils.SocialEncodeUtils;
import com.baidu.haokan.widget.recommend.RecommendSwitch;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class UgcActivity$14 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final UgcActivity this$0;
    /**
     * The tapped view is compared by identity with mHeaderSubscribeButton and
     * mNavBarSubscribeButton to choose the UI path and the logged loc value.
     */
    public final View val$view;
    /**
     * True when the request came from the detainment popup; this changes the log fields and makes
     * onSuccess finish the activity at the end.
     */
    public final boolean val$fromDetainment;

    /**
     * With an interceptor installed, the arguments go to it first, and if it sets bit 1 of the
     * flag the fields are assigned and the interceptor runs the body; otherwise the plain
     * assignments at the end run, so each final field is set once on either path.
     */
    public UgcActivity$14(UgcActivity ugcActivity, View view, boolean fromDetainment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {ugcActivity, view, Boolean.valueOf(fromDetainment)};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                this.this$0 = ugcActivity;
                this.val$view = view;
                this.val$fromDetainment = fromDetainment;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = ugcActivity;
        this.val$view = view;
        this.val$fromDetainment = fromDetainment;
    }

    @Override
    public void onSuccess() {
        String clickName;
        Interceptable interceptable = $ic;
        // A non-null result from the interceptor means it handled the call, so the local body is
        // skipped.
        if (!(interceptable == null || interceptable.invokeV(1048577, this) == null)) {
            return;
        }
        VideoDetailLoader.getInstance().clear();
        // The author's uk goes through SocialEncodeUtils with the fixed "baiduuid_" argument, and
        // the result is sent to the live module with the author id and new follow state.
        String socialDecrypt = SocialEncodeUtils.getSocialDecrypt(this.this$0.mAuthorEntity.uk, "baiduuid_");
        LiveRouter.notifyAttentionChanged(this.this$0.mAuthorEntity.id, socialDecrypt, this.this$0.mAuthorEntity.isSubscribe);
        // Only UgcGridFragment tabs receive the new state; null entries and other fragment types
        // are skipped.
        Iterator<Fragment> it = this.this$0.mUgcFragments.iterator();
        while (it.hasNext()) {
            Fragment next = it.next();
            if (next != null && (next instanceof UgcGridFragment)) {
                ((UgcGridFragment) next).setSubscribe(this.this$0.mAuthorEntity.isSubscribe);
            }
        }
        if (this.this$0.mAuthorEntity.isSubscribe) {
            // A follow from the header button shows the success prompt and runs
            // followAndRecommendAnimation with all four flags true, without setting the buttons
            // directly.
            if (this.val$view == this.this$0.mHeaderSubscribeButton) {
                this.this$0.addSubscribeSuccessStartToShow();
                this.this$0.followAndRecommendAnimation(true, true, true, true);
            } else {
                // Any other view shows a recommend-author popup anchored to mNavBar, picking the
                // first popup view when RecommendSwitch returns 0 and the second otherwise. If the
                // chosen view is null the method returns here, skipping the button updates,
                // broadcast, fan count, logs, event and finish below.
                if (RecommendSwitch.getRecommendSwitch() == 0) {
                    if (this.this$0.mRecommendAuthorPopupView == null) {
                        return;
                    }
                    this.this$0.mRecommendAuthorPopupView.getLogger().setVid("");
                    this.this$0.mRecommendAuthorPopupView.getLogger().setSource("1");
                    this.this$0.mRecommendAuthorPopupView.getLogger().setAuthorPassportId(this.this$0.mAuthorEntity.id);
                    this.this$0.mRecommendAuthorPopupView.getLogger().setStatus("1");
                    UgcActivity ugcActivity = this.this$0;
                    // The shown popup is kept in mRecommendAuthorPopup, which the unfollow branch
                    // later checks with isShowing.
                    ugcActivity.mRecommendAuthorPopup = ugcActivity.mRecommendAuthorPopupView.showPopup(this.this$0.mNavBar);
                } else {
                    if (this.this$0.mRecommendAuthorPopupViewTwo == null) {
                        return;
                    }
                    this.this$0.mRecommendAuthorPopupViewTwo.getLogger().setVid("");
                    this.this$0.mRecommendAuthorPopupViewTwo.getLogger().setSource("1");
                    this.this$0.mRecommendAuthorPopupViewTwo.getLogger().setAuthorPassportId(this.this$0.mAuthorEntity.id);
                    this.this$0.mRecommendAuthorPopupViewTwo.getLogger().setStatus("1");
                    UgcActivity ugcActivity = this.this$0;
                    ugcActivity.mRecommendAuthorPopup = ugcActivity.mRecommendAuthorPopupViewTwo.showPopup(this.this$0.mNavBar);
                }
                // Both buttons are set checked and clickable so the header and nav bar show the
                // same state.
                this.this$0.mNavBarSubscribeButton.setChecked(true);
                this.this$0.mHeaderSubscribeButton.setChecked(true);
                this.this$0.mNavBarSubscribeButton.setClickable(true);
                this.this$0.mHeaderSubscribeButton.setClickable(true);
                this.this$0.initFollowState(true);
            }
        } else if (this.val$view == this.this$0.mNavBarSubscribeButton && this.this$0.mRecommendAuthorPopup != null && this.this$0.mRecommendAuthorPopup.isShowing()) {
            this.this$0.mNavBarSubscribeButton.setChecked(false);
            this.this$0.mHeaderSubscribeButton.setChecked(false);
            this.this$0.mNavBarSubscribeButton.setClickable(true);
            this.this$0.mHeaderSubscribeButton.setClickable(true);
            this.this$0.initFollowState(true);
        } else {
            // Every other unfollow runs the animation with the first and third flags false.
            this.this$0.followAndRecommendAnimation(false, true, false, true);
        }
        // Only when the screen was opened from the all-authors list, a local broadcast carries the
        // author id and "add" for a follow or "sub" for an unfollow.
        if (this.this$0.mIsFromAllAuthor) {
            Intent intent = new Intent("subscribe_detail_change_just_appid");
            intent.putExtra("appid", this.this$0.mAuthorEntity.id);
            intent.putExtra("opt", this.this$0.mAuthorEntity.isSubscribe ? "add" : "sub");
            LocalBroadcastManager.getInstance(Application.get()).sendBroadcast(intent);
        }
        // The fan count is recomputed from the new state and subscribeTotal.
        this.this$0.resetFansCount(this.this$0.mAuthorEntity.isSubscribe, this.this$0.mAuthorEntity.subscribeTotal);
        ArrayList logExt = new ArrayList();
        logExt.add(new AbstractMap.SimpleEntry("author_id", this.this$0.mAuthorEntity.id));
        if (this.this$0.mAuthorEntity.isSubscribe) {
            clickName = "follow";
        } else {
            clickName = "cancel_follow";
        }
        // From the detainment popup only loc is added; otherwise entry, video type, the follow or
        // unfollow label, loc top_zone for the nav bar button or inc_zone for any other view, and
        // author_id are added.
        if (this.val$fromDetainment) {
            logExt.add(new AbstractMap.SimpleEntry("loc", "detainment_pop"));
        } else {
            logExt.add(new AbstractMap.SimpleEntry("entry", this.this$0.mPageEntry));
            logExt.add(new AbstractMap.SimpleEntry("videotype", "video"));
            logExt.add(new AbstractMap.SimpleEntry("name", this.this$0.mAuthorEntity.isSubscribe ? "关注" : "取消关注"));
            if (this.val$view == this.this$0.mNavBarSubscribeButton) {
                logExt.add(new AbstractMap.SimpleEntry("loc", "top_zone"));
            } else {
                logExt.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
            }
            if (this.this$0.mAuthorEntity != null) {
                logExt.add(new AbstractMap.SimpleEntry("author_id", this.this$0.mAuthorEntity.id));
            }
        }
        KPILog.sendRealClickLog("follow_click", clickName, "authordetail", null, logExt);
        // The event carries the author id and 1 for followed or 0 for unfollowed.
        if (this.this$0.mAuthorEntity != null) {
            EventBus eventBus = EventBus.getDefault();
            TabParamBuilder event = new TabParamBuilder().setType(13016).setObj(this.this$0.mAuthorEntity.id);
            eventBus.post(event.setObj1(this.this$0.mAuthorEntity.isSubscribe ? 1 : 0));
        }
        // Only a detainment-popup request closes the activity, and finish is skipped if the
        // activity is already finishing.
        if (!this.val$fromDetainment) {
            return;
        }
        if (!this.this$0.isFinishing()) {
            this.this$0.finish();
        }
    }

    @Override
    public void onFailed(String msg) {
        Interceptable interceptable = $ic;
        // Failure changes no follow state; it only re-enables both buttons so another tap is
        // possible.
        if (interceptable == null || interceptable.invokeL(1048576, this, msg) == null) {
            this.this$0.mNavBarSubscribeButton.setClickable(true);
            this.this$0.mHeaderSubscribeButton.setClickable(true);
        }
    }
}
