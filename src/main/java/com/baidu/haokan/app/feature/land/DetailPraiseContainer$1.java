/*
 * Gesture callbacks for DetailPraiseContainer that turn a double tap into a praise animation
 * anchored at the touch point. onDoubleTap computes an anchor box around the tap and compares it
 * with the anchor stored in the container's shared anchorPosition array. That comparison decides
 * whether the animation manager is rebuilt or reset, and then the event goes either to that
 * manager or to the default handling. The flags it reads and writes (animPlayed, animPrevented,
 * praisedAlready) are the same ones the listener in DetailPraiseContainer$3 updates, so each
 * double tap depends on how earlier animations ended.
 */
package com.baidu.haokan.app.feature.land;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.praiseanim.PraiseEnvironment;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.rm.utils.LogUtils;

public class DetailPraiseContainer$1 extends GestureDetector.SimpleOnGestureListener {
            /**
             * The owning container; every state read and write here goes through its static
             * accessors.
             */
            public final DetailPraiseContainer this$0;

public DetailPraiseContainer$1(DetailPraiseContainer container) {
            this$0 = container;
            }

@Override
public boolean onDown(MotionEvent e) {
            // Returning true claims the down event; the container's onTouchEvent returns this
            // result, and a view that refuses ACTION_DOWN gets no later events of that gesture, so
            // no double tap could ever be detected.
            return true;
            }

@Override
public boolean onSingleTapUp(MotionEvent e) {
            return false;
            }

@Override
public boolean onDoubleTap(MotionEvent e) {
            // In young mode no anchor or animation work is done and the event goes straight to the
            // base class.
            if (YoungModeManager.getInstance().isYoungMode()) {
            return super.onDoubleTapEvent(e);
            }
            // The box is centred horizontally on the tap, with the tap 80% of the way down. With
            // anchorWidth 387 and anchorHeight 522, a tap at (500, 1000) gives left 500 - 193 =
            // 307 and top 1000 - 417.6, truncated to 582.
            int left = (int) (e.getX() - DetailPraiseContainer.getAnchorWidth(this$0) / 2);
            int top = (int) (e.getY() - (double) DetailPraiseContainer.getAnchorHeight(this$0) * 0.8);
            // Both checks must read the previous anchor before it is overwritten below; a zeroed
            // anchor, as left by onPraiseEnd, counts as the first praise and forces a new manager.
            boolean isMoved = DetailPraiseContainer.checkMoveBeyondThreshold(this$0, DetailPraiseContainer.getAnchorPosition(this$0)[0], DetailPraiseContainer.getAnchorPosition(this$0)[1], left, top);
            boolean isFirstPraise = DetailPraiseContainer.getAnchorPosition(this$0)[0] == 0 && DetailPraiseContainer.getAnchorPosition(this$0)[1] == 0;
            DetailPraiseContainer.getAnchorPosition(this$0)[0] = left;
            DetailPraiseContainer.getAnchorPosition(this$0)[1] = top;
            DetailPraiseContainer.updatePraiseState(this$0, isFirstPraise, isMoved, left, top);
            // Set after updatePraiseState so that a manager created there also receives the
            // source.
            this$0.setPraiseSource("haokan_mini_detail_screen");
            // Falls back when the source is restricted and an animation already played, when
            // animations are turned off, or when the container is marked as already praised.
            if (PraiseEnvironment.isRestrictedSource(DetailPraiseContainer.getPraiseSource(this$0)) && DetailPraiseContainer.isAnimPlayed(this$0) ||
            !com.baidu.haokan.praiseanim.PraiseAnimManager.isPraiseAnimEnabled() || DetailPraiseContainer.isPraisedAlready(this$0)) {
            LogUtils.d("ResourceAPSManager", "Praise Animation disabled or prevented or praised");
           int action = e.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // While praisedAlready is set, a down event is consumed here without reaching
                    // the base handler.
                    if (DetailPraiseContainer.isPraisedAlready(this$0)) return true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    DetailPraiseContainer.setPraisedAlready(this$0, false);
                    break;
            }
            return super.onDoubleTap(e);
            }
            LogUtils.d("ResourceAPSManager", "Praise Animation Triggered");
            DetailPraiseContainer.getPraiseAnimManager(this$0).handleTouchEvent(e);
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Keeps parents from taking over the gesture while the animation runs; this is
            // released again below if the animation turns out to be prevented.
            this$0.requestDisallowInterceptTouchEvent(true);
            DetailPraiseContainer.setAnimPrevented(this$0, false);
            //满足点赞登录实验条件时，拉起登录
            if (DetailPraiseContainer.getPraiseLoginBean(this$0) != null && DetailPraiseContainer.getPraiseLoginBean(this$0).switchCase == 1 && (DetailPraiseContainer.getPraiseLoginBean(this$0).testType == 1 || DetailPraiseContainer.getPraiseLoginBean(this$0).testType == 4)) {
            // testType 4 opens SMS login and testType 1 shows the praise login popup with the
            // configured title; no other type acts here.
            if (LikeButton.shouldShowPraiseLogin(DetailPraiseContainer.getPraiseLoginBean(this$0))) {
            if (DetailPraiseContainer.getPraiseLoginBean(this$0) != null && DetailPraiseContainer.getPraiseLoginBean(this$0).testType == 4) {
            LoginManager.openSMSLogin(DetailPraiseContainer.getContext(this$0), null);
            } else if (DetailPraiseContainer.getPraiseLoginBean(this$0) != null && DetailPraiseContainer.getPraiseLoginBean(this$0).testType == 1) {
            PopupManager.getInstance().tryPraiseLogin(DetailPraiseContainer.getContext(this$0), "", DetailPraiseContainer.getPraiseLoginBean(this$0).praiseTitle, null);
            }
            }
            }
            }
            // animPrevented is set by the listener's onCountChanged; in that case the tap is
            // reported as unhandled, and praisedAlready makes the next down event be swallowed in
            // the fallback branch.
            if (DetailPraiseContainer.isAnimPrevented(this$0)) {
            LogUtils.d("ResourceAPSManager", "Praise Animation Prevented");
            this$0.requestDisallowInterceptTouchEvent(false);
            DetailPraiseContainer.setPraisedAlready(this$0, true);
            return false;
            }
            return true;
            }


@Override
public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
            }
            }
