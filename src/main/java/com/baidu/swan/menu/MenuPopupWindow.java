/*
 * Shows a full-size popup holding a dimming mask and a main menu body inflated from a layout, with
 * animated entry and exit. showMenu fills the main view with item lists and then calls showView.
 * showView runs the before-show callback, resets the main view, shows the window at the bottom of
 * the anchor, and starts the enter animation once the body has a height. Clicks on the mask or
 * cancel view, and every dismiss(), go through dismissMenu(true), which animates out before the
 * superclass dismissal; currentMenuView names the view that exit animation moves.
 */
package com.baidu.swan.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MenuPopupWindow extends PopupWindow implements View.OnClickListener{

    public Context mContext;
    public FrameLayout mRootView;
    /**
     * The view moved by the exit animation; showView sets it to mainMenuView on each show.
     */
    public BaseMenuView currentMenuView;
    public View anchorView;
    public MainMenuView mainMenuView;
    public View maskView;

    public MenuCallback menuCallback;

    public boolean showAnimationEnabled = true;

    /**
     * When true, showView shows the window while not focusable, applies the system UI flags to the
     * content view, and only then turns focus back on.
     */
    public boolean focusable = true;

    /**
     * Extra flags OR-ed with the fullscreen-layout and immersive-sticky flags each time the window
     * is shown; set through setSystemUiFlags.
     */
    public int systemUiFlags = 0;

    /**
     * Sets the window to match the parent in both width and height, with clipping off and outside
     * touches on, then inflates the views, so maskView and mainMenuView exist once construction
     * ends.
     */
    public MenuPopupWindow(Context context, View view, MenuCallback menuCallback) {
        super(context);
        this.mContext = context;
        this.anchorView = view;
        this.menuCallback = menuCallback;

        this.setClippingEnabled(false);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // need to set transparent background for PopupWindow to get the touchable outside
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
    }

    private void initViews() {
        // The layout's root must be a FrameLayout holding views with the ids mask and
        // aiapp_menu_body; otherwise the cast throws or the lookups return null.
        mRootView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.aiapp_menu_layout, null);
        maskView = mRootView.findViewById(R.id.mask);
        mainMenuView = mRootView.findViewById(R.id.aiapp_menu_body);

        // bind listeners
        maskView.setOnClickListener(this);
        // The window listens to both the mask and the main menu; onClick tells them apart by view
        // id.
        mainMenuView.setClickListener(this);
        // A spec of 0 is UNSPECIFIED mode with size 0, so the root measures to the size it wants
        // before it becomes the content view.
        mRootView.measure(0, 0);

        this.setContentView(mRootView);
    }


    private void showView() {
        // A call while already showing returns before the callback and reset, so neither runs
        // twice.
        if (isShowing()) {
            return;
        }
        notifyBeforeShow();
        mainMenuView.reset();
        currentMenuView = mainMenuView;
        if (focusable) {
            // The window is shown unfocusable; focus is restored only after the content view gets
            // the flags below, and update() applies that change.
            setFocusable(false);
        }
        // The cast requires mContext to be an Activity. When the activity is finishing or
        // destroyed, the method returns without showing, after the callback and reset have already
        // run.
        Activity activity = (Activity) mContext;
        if(activity == null || activity.isFinishing() || activity.isDestroyed() ){
            return;
        }
        showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (focusable) {
            int flags = systemUiFlags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getContentView().setSystemUiVisibility(flags);
            setFocusable(true);
            update();
        }
        final View bodyView = mainMenuView.getContentView();
        // A height of 0 means the body has not been laid out yet. The listener waits for the first
        // layout pass, passes the measured height to updateContentHeight, plays the animation, and
        // removes itself so this runs only once.
        if (bodyView.getHeight() == 0) {
            bodyView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            mainMenuView.updateContentHeight(bodyView.getHeight());
                            playEnterAnimation();
                            bodyView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        } else {
            playEnterAnimation();
        }
    }

    /**
     * Calls the MenuCallback if it exists to allow for any customization of MainMenuView
     */
    public void notifyBeforeShow() {
        if (menuCallback != null) {
            menuCallback.onBeforeShow(mainMenuView);
        }
    }

    /**
     * If the window is already showing, the content is updated but showView returns early, with no
     * reset and no animation.
     */
    public void showMenu(List<List<MenuItem>> menuListOfLists, View anchor, boolean showAnimation,
                         int mainMenuType) {
        mainMenuView.updateMenu(menuListOfLists, anchor, showAnimation, mainMenuType);
        showView();
    }

    /**
     * Routes every outside dismissal through the animated path; the real close happens only in
     * dismissMenu.
     */
    @Override
    public void dismiss() {
        dismissMenu(true);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel || i == R.id.mask) {
            dismissMenu(true);
        }
    }

    /**
     * With animate false the window closes at once, whether or not it is showing. With true,
     * nothing happens unless it is showing; the mask and current-view exit animators then play
     * together. At the end the close is skipped if the Activity is finishing, and a current view
     * other than the main one is hidden.
     */
    public void dismissMenu(boolean animate) {

        if (!animate) {
            super.dismiss();
            return;
        }
        if (!isShowing()) {
            return;
        }

        ObjectAnimator alphaAnimator = MenuAnimator.createMaskExitAnimator(maskView);
        ObjectAnimator popAnimator = MenuAnimator.createMenuExitAnimator(currentMenuView);
        AnimatorSet exitAnimatorSet = new AnimatorSet();
        exitAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Context context = mContext;
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                // Calls the superclass dismiss explicitly, because a plain dismiss() would hit the
                // override above and start another exit animation.
                MenuPopupWindow.super.dismiss();
                if (currentMenuView != mainMenuView) {
                    currentMenuView.setVisibility(View.GONE);
                }
            }
        });
        exitAnimatorSet.playTogether(alphaAnimator, popAnimator);
        exitAnimatorSet.start();
    }

    public void setSystemUiFlags(int flags) {
        systemUiFlags = flags;
    }

    /**
     * Starts the mask fully transparent and pushes the main view down by its own height, so it
     * rises into place while the mask fades in together with it.
     */
    private void playEnterAnimation() {
        maskView.setAlpha(0.0f);
        mainMenuView.setTranslationY(mainMenuView.getHeight());
        ObjectAnimator alphaAnimator = MenuAnimator.createMaskEnterAnimator(maskView, mainMenuView);
        ObjectAnimator popAnimator = MenuAnimator.createMenuEnterAnimator(mainMenuView);
        List<Animator> animators = new ArrayList<Animator>();
        animators.add(alphaAnimator);
        animators.add(popAnimator);
        AnimatorSet enterSet = new AnimatorSet();
        enterSet.playTogether(animators);
        enterSet.start();
    }

    public void resetMenuView() {
        mainMenuView.resetMenuView();
    }
}
