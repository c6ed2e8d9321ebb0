/*
 * Tracks one live-room click in shared static fields so that a tab event is posted only when the
 * room that was opened reports back. onLiveItemClick drops fast repeat taps, logs the click, opens
 * the live scheme and records the room id through setPendingRoomId. For the event to fire, arm and
 * then confirmArm must run after that, and onRoomResult must then report the same room id. Each
 * public method runs its body only when $ic is null or the interceptor returns null.
 */
package com.baidu.haokan.newhaokan.view.index.holder.live.click;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import org.greenrobot.eventbus.EventBus;

public class LiveClickHelper {
    /**
     * Room id of the last opened live item; onRoomResult compares against it by equals.
     */
    public static String pendingRoomId;
    /**
     * True only after confirmArm has consumed an arm; setPendingRoomId and onRoomResult both clear
     * it.
     */
    public static boolean waitingForResult;
    /**
     * One-shot flag: arm sets it, and confirmArm turns it into waitingForResult.
     */
    public static boolean armed;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    // Lets the hotfix runtime intercept class initialization.
    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(1096071971,
                    "Lcom/baidu/haokan/newhaokan/view/index/holder/live/a/a;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(1096071971,
                            "Lcom/baidu/haokan/newhaokan/view/index/holder/live/a/a;");
                }
            }
        }
    }

    public static void arm() {
        Interceptable interceptable = $ic;
        // A non-null interceptor result skips the body, so the flag stays as it was.
        if (interceptable == null || interceptable.invokeV(65538, null) == null) {
            armed = true;
        }
    }

    public static void setPendingRoomId(String id) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65541, null, id) == null) {
            pendingRoomId = id;
            // Clearing the wait here means a new click drops any result still expected for an
            // earlier room.
            waitingForResult = false;
        }
    }

    public static void confirmArm(String roomId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65540, null, roomId) == null) {
            // Without a prior arm, waitingForResult keeps its current value rather than being set
            // false.
            if (armed) {
                waitingForResult = true;
            }
            // Cleared on every call, so one arm enables at most one wait.
            armed = false;
        }
    }

    public static void onRoomResult(int position, String roomId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(65537, null, position, roomId) == null) {
            // Example: pendingRoomId "r1" and waiting true; onRoomResult(4, "r1") posts an event
            // whose obj is 5 and clears the wait, while onRoomResult(4, "r2") only clears the
            // wait. An empty or null roomId never matches.
            if (waitingForResult && !TextUtils.isEmpty(roomId) && roomId.equals(pendingRoomId)) {
                waitingForResult = false;
                EventBus.getDefault().post(new TabParamBuilder().setType(14015).setObj(position + 1));
            } else if (waitingForResult) {
                waitingForResult = false;
            }
        }
    }

    public static void onLiveItemClick(Context mContext, VideoDBEntity mData) {
        Interceptable interceptable = $ic;
        // A null context or null data makes the call a no-op.
        if ((interceptable == null || interceptable.invokeLL(65539, null, mContext, mData) == null) && mData != null && mContext != null) {
            // Returns before any logging or navigation, so a repeated tap is neither counted nor
            // opened twice.
            if (ImageUtils2.isFastDoubleClick()) {
                return;
            }
            if (mData.mFte != null) {
                KPILog.sendClickLog(mData.mFte);
            }
            // Runs even when mFte is null, in which case null is passed through.
            IndexItemCache.getInstance().recordStatistics(mData.mFte, mData.mTab, mData.tag, 0, mData.target);
            // Source is "" with no mFte, "auto" when the item is recommended, otherwise
            // mFte.source.
            String fromSource = mData.mFte == null ? "" : mData.mFte.isRecommend ? "auto" : mData.mFte.source;
            String url = LiveSchemeHelper.buildBaseLiveUrl(mData.vEntity.liveScheme, mData.mTab, mData.tag, fromSource);
            new SchemeBuilder(url).handle(mContext);
            if (mData.mFte != null) {
                // Only mixLiveType 3 is logged as "yylive"; every other value is logged as
                // "live_show".
                String liveType = mData.mFte.mixLiveType == 3 ? "yylive" : "live_show";
                KPILog.sendFeedLiveItemClickLog(mData.mTab, mData.tag, liveType, mData.vid, mData.mFte.logExt);
            }
            // Recorded after the scheme is handled; this also cancels any wait left over from an
            // earlier room.
            setPendingRoomId(mData.vEntity.liveRoomId);
        }
    }
}
