/*
 * Receives lifecycle events from the praise animation manager and turns them into container state
 * and PraiseCallback calls. onPraiseStart notifies the callback once per animation, guarded by
 * animPlayed, and marks a praise as pending. onPraiseEnd clears the anchor and undoes the pending
 * toggle. onCountChanged records that the animation was prevented, which onDoubleTap checks right
 * after feeding an event to the manager.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.praiseanim.PraiseCountListener;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.rm.utils.LogUtils;

public class DetailPraiseContainer$3 implements PraiseCountListener {
            public final DetailPraiseContainer this$0;

public DetailPraiseContainer$3(DetailPraiseContainer container) {
            this$0 = container;
            }

@Override
public void onPraiseStart() {
            LogUtils.d("ResourceAPSManager", "onPraiseAnimStart--" + DetailPraiseContainer.getPraiseId(this$0));
            // Acts only while no animation counts as played, so repeated start events notify the
            // callback once.
            if (!DetailPraiseContainer.isAnimPlayed(this$0)) {
            if (DetailPraiseContainer.getDoubleClickListener(this$0) != null) {
            // For login experiment types 2 and 3, the callback is notified and the animation is
            // closed at once. If shouldShowPraiseLogin says no, the callback is skipped, but the
            // flags below still change.
            if (PopupManager.shouldInterceptLogin() && DetailPraiseContainer.getPraiseLoginBean(this$0) != null && (DetailPraiseContainer.getPraiseLoginBean(this$0).testType == 2 || DetailPraiseContainer.getPraiseLoginBean(this$0).testType == 3)) {
            if (LikeButton.shouldShowPraiseLogin(DetailPraiseContainer.getPraiseLoginBean(this$0))) {
            PopupManager.getInstance().setIsMiniVideo(true);
            DetailPraiseContainer.getDoubleClickListener(this$0).onPraiseStart();
            // Runs before the flags below change, so it sees the old praisePending and animPlayed
            // values.
            onPraiseEnd();
            }
            } else {
            DetailPraiseContainer.getDoubleClickListener(this$0).onPraiseStart();
            }
            }
            // Inside this branch animPlayed is false, so the toggle always sets it to true.
            DetailPraiseContainer.setAnimPlayed(this$0,  !DetailPraiseContainer.isAnimPlayed(this$0));
            DetailPraiseContainer.setPraisePending(this$0, true);
            }
            }

@Override
public void onPraiseEnd() {
            LogUtils.d("ResourceAPSManager", "onPraiseAnimEnd--" + DetailPraiseContainer.getPraiseId(this$0));
            // Zeroing the anchor makes the next double tap count as the first praise, which builds
            // a new animation manager.
            DetailPraiseContainer.getAnchorPosition(this$0)[0] = 0;
            DetailPraiseContainer.getAnchorPosition(this$0)[1] = 0;
            if (DetailPraiseContainer.isPraisePending(this$0)) {
            DetailPraiseContainer.setAnimPlayed(this$0,  !DetailPraiseContainer.isAnimPlayed(this$0));
            DetailPraiseContainer.setPraisePending(this$0, false);
            }
            if (DetailPraiseContainer.isPraiseRetryPending(this$0)) {
            DetailPraiseContainer.setPraiseRetryPending(this$0, false);
            // A retry flagged by onCountChanged notifies the callback once, and only if animPlayed
            // is still true after the step above.
            if (DetailPraiseContainer.isAnimPlayed(this$0) && DetailPraiseContainer.getDoubleClickListener(this$0) != null) {
            DetailPraiseContainer.getDoubleClickListener(this$0).onPraiseStart();
            }
            }
            }

@Override
public void onCountChanged(int count) {
            LogUtils.d("ResourceAPSManager", "onPraiseAnimPrevented--" + DetailPraiseContainer.getPraiseId(this$0) + ", reason:" + count);
            // A value of 1 schedules a retry at the next end event; any value marks the animation
            // as prevented.
            if (count == 1) {
            DetailPraiseContainer.setPraiseRetryPending(this$0, true);
            }
            DetailPraiseContainer.setAnimPrevented(this$0, true);
            }
            }
