package com.baidu.haokan.widget.likebutton;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.praiseanim.PraiseAnimManager;
import com.baidu.haokan.praiseanim.bean.PraiseLoginBean;
import com.lorvidor.elvetor.R;

/**
 * The like button: an icon that a click toggles between liked and unliked, telling the listener
 * set with setOnLikeListener. A like by click pops the icon and, when praise is enabled, plays the
 * praise animation from the icon. Under the praise sign-in experiment a signed-out user is asked
 * to sign in first, and the like goes ahead once signed in.
 */
public class LikeButton extends LikeLinearLayout implements View.OnClickListener {
    public static final long POP_DURATION = 150L;
    public static final float POP_SCALE = 1.3f;

    public ImageView icon;
    public boolean liked;
    public int likedRes = R.drawable.ic_like_liked;
    public int unlikedRes = R.drawable.ic_like_unliked;
    public boolean praiseEnable = true;
    public boolean onFlag = true;
    public String praiseSource;
    public String prefixForPraiseId;
    public boolean pendingLikeAfterLogin;

    public LikeListener likeListener;
    public com.baidu.haokan.widget.likebutton.OnLikeListener onLikeListener;
    public LikeButton.OnLikeListener viewLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(icon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateIcon();
        setOnClickListener(this);
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        updateIcon();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLikedDrawable(int likedRes, int unlikedRes) {
        this.likedRes = likedRes;
        this.unlikedRes = unlikedRes;
        updateIcon();
    }

    public void setLikeImage(int likedRes) {
        this.likedRes = likedRes;
        updateIcon();
    }

    public void setUnlikeImage(int unlikedRes) {
        this.unlikedRes = unlikedRes;
        updateIcon();
    }

    /**
     * Whether a like by click also plays the praise animation.
     */
    public void setPraiseEnable(boolean praiseEnable) {
        this.praiseEnable = praiseEnable;
    }

    /**
     * False while a touch is on the icon itself, true otherwise (see CommentDetailView).
     */
    public void setOnFlag(boolean onFlag) {
        this.onFlag = onFlag;
    }

    public boolean isOnFlag() {
        return onFlag;
    }

    public void setPraiseSource(String praiseSource) {
        this.praiseSource = praiseSource;
    }

    public void setPrefixForPraiseId(String prefixForPraiseId) {
        this.prefixForPraiseId = prefixForPraiseId;
    }

    public void setOnLikeListener(LikeListener listener) {
        likeListener = listener;
    }

    public void setOnLikeListener(com.baidu.haokan.widget.likebutton.OnLikeListener listener) {
        onLikeListener = listener;
    }

    /**
     * A listener of this kind owns the state: a click only tells it, with isFromAnim true when the
     * click is a like.
     */
    public void setOnLikeListener(LikeButton.OnLikeListener listener) {
        viewLikeListener = listener;
    }

    /**
     * The icon's centre on the screen.
     */
    public int getStartX() {
        int[] location = new int[2];
        icon.getLocationOnScreen(location);
        return location[0] + icon.getWidth() / 2;
    }

    public int getStartY() {
        int[] location = new int[2];
        icon.getLocationOnScreen(location);
        return location[1] + icon.getHeight() / 2;
    }

    @Override
    public void onClick(View v) {
        if (viewLikeListener != null) {
            viewLikeListener.onLike(this, !liked);
            return;
        }
        if (!liked && shouldShowPraiseLogin(PraiseManager.getInstance().getLoginBean())) {
            pendingLikeAfterLogin = true;
            LoginManager.openMainLogin(getContext(), this);
            return;
        }
        toggle();
    }

    private void toggle() {
        boolean nowLiked = !liked;
        setLiked(nowLiked);
        if (nowLiked) {
            pop();
            playPraise();
            notifyLiked();
        } else {
            notifyUnliked();
        }
    }

    private void notifyLiked() {
        if (likeListener != null) {
            likeListener.onLike(this);
            likeListener.onLiked(this);
            likeListener.Liked(this);
            likeListener.liked();
        }
        if (onLikeListener != null) {
            onLikeListener.liked(this);
            onLikeListener.like(this);
            onLikeListener.onLike(this);
        }
    }

    private void notifyUnliked() {
        if (likeListener != null) {
            likeListener.onUnlike(this);
            likeListener.onUnliked(this);
            likeListener.unLiked(this);
            likeListener.unliked();
        }
        if (onLikeListener != null) {
            onLikeListener.unLiked(this);
            onLikeListener.unLike(this);
            onLikeListener.onUnlike(this);
        }
    }

    private void updateIcon() {
        if (icon != null) {
            icon.setImageResource(liked ? likedRes : unlikedRes);
        }
    }

    private void pop() {
        icon.animate().cancel();
        icon.setScaleX(1f);
        icon.setScaleY(1f);
        icon.animate().scaleX(POP_SCALE).scaleY(POP_SCALE).setDuration(POP_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                icon.animate().scaleX(1f).scaleY(1f).setDuration(POP_DURATION).start();
            }
        }).start();
    }

    private void playPraise() {
        Activity activity = findActivity(getContext());
        if (!praiseEnable || activity == null || !PraiseAnimManager.isPraiseAnimEnabled()) {
            return;
        }
        PraiseAnimManager manager = new PraiseAnimManager(activity, prefixForPraiseId);
        manager.attachToView(activity.getWindow().getDecorView());
        manager.setPraiseSource(praiseSource);
        manager.setPraiseId(prefixForPraiseId);
        manager.playAt(getStartX(), getStartY());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Sign-in comes back: a like that waited for it goes ahead.
     */
    @Override
    public void onSuccess() {
        if (pendingLikeAfterLogin) {
            pendingLikeAfterLogin = false;
            if (!liked) {
                toggle();
            }
        }
    }

    @Override
    public void onCancel() {
        pendingLikeAfterLogin = false;
    }

    /**
     * True when the praise sign-in experiment is on (switchCase 1) and nobody is signed in: the
     * praise should then bring up sign-in.
     */
    public static boolean shouldShowPraiseLogin(PraiseLoginBean bean) {
        return bean != null && bean.switchCase == 1 && !LoginController.isLogin();
    }

    /**
     * The same test, for the double-tap praise.
     */
    public static boolean checkPraiseLogin(PraiseLoginBean bean) {
        return shouldShowPraiseLogin(bean);
    }

    /**
     * Told of a click on the button; it decides the like state itself.
     */
    public interface OnLikeListener {
        void onLike(View like, boolean isFromAnim);
    }
}
