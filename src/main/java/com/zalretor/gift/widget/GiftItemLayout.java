/*
 * Shows one gift notification row (sender avatar, name, gift or receiver text, gift icon and
 * count) and plays its entry sequence. A parent calls setData and then playSlideIn. The avatar's
 * slide-in end starts a pop of the count, and the pop's end posts a delayed message. That message
 * resets state to 0 and reports giftAnimEnd(index) to the listener. state stays 1 from playSlideIn
 * until that message, and callers read it to tell whether the row is free. mergeGift adds a repeat
 * gift's count to the one on screen and restarts both the pop and the countdown.
 */
package com.zalretor.gift.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.zalretor.gift.R;
import com.zalretor.gift.network.entity.GiftBean;
import com.zalretor.libs.glide.ImageLoader2;
import com.lorvidor.elvetor.utilView.CircleImageView;

public class GiftItemLayout extends LinearLayout implements Animation.AnimationListener {


    private CircleImageView avatarView;
    private TextView userNameView;
    private TextView messageView;
    private TextView giftCountView;
    private ImageView giftImageView;
    private LinearLayout countLayout;
    private TextView receiverView;
    private RelativeLayout giftLayout;

    /**
     * Built without a Looper, so messages run on the thread that constructed the view. Message 0
     * marks the end of the two-second hold after the count pop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Drops any other queued end message so one cycle reports its end only once.
                handler.removeCallbacksAndMessages(null);
                // Frees the row; the parent's showNext only fills rows whose state is 0.
                state = 0;
                if (animListener != null) {
                    animListener.giftAnimEnd(index);
                }
            }
        }
    };

    /**
     * Both animations register this view as listener, and onAnimationEnd tells them apart by
     * identity.
     */
    private Animation slideAnim;
    private Animation scaleAnim;

    private GiftBean gift;
    private long showTs;
    /**
     * 0 means idle, 1 means a gift is being shown; playSlideIn sets 1 and the handler's message 0
     * resets it.
     */
    public int state = 0;

    //0 or 1, to distinguish two animations.
    public int index;
    // buildTag
    public String myTag;

    public final String logTag = GiftItemLayout.class.getSimpleName();

    public GiftItemLayout(Context context) {
        this(context, null);
    }

    public GiftItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GiftItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Applies the drawable to the inner gift container rather than to this layout itself.
     */
    public void setBackgroundRes(int res){
        giftLayout.setBackground(getResources().getDrawable(res));
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflates into this view, so every findViewById below searches the inflated children.
        inflate(context, R.layout.gift_item_gift, this);
        avatarView = findViewById(R.id.crvheadimage);
        userNameView = findViewById(R.id.tv_UserName);
        messageView = findViewById(R.id.tv_Message);
        receiverView = findViewById(R.id.tv_receiver);
        giftCountView = findViewById(R.id.giftNum);
        countLayout = findViewById(R.id.ll_num);
        giftImageView = findViewById(R.id.ivgift);
        giftLayout = findViewById(R.id.rl_gift);

        initSlideAnim();
        initScaleAnim();

        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gift_GiftItemLayout);
        if (typedArray == null) {
            return;
        }
        // Without the attribute, or when attrs is null, index keeps its default of 0.
        index = typedArray.getInteger(R.styleable.gift_GiftItemLayout_gift_index, 0);
        typedArray.recycle();
    }

    public static String buildTag(GiftBean gift) {
        // Merge key for repeat gifts: sender, gift id, and receiver only when nonzero. For
        // example, user 7 sending gift 12 gives "7-12-", and the same gift to receiver 30 gives
        // "7-12-30".
        return gift.getUserId() + "-" + gift.getGfid() + "-" + (gift.getReceiver_id() == 0 ? "" : String.valueOf(gift.getReceiver_id()));
    }

    public void setData(GiftBean gift) {
        this.gift = gift;
        this.myTag = buildTag(gift);

        userNameView.setText(gift.getUserName());
        // The trailing space is part of the count text; mergeGift writes it the same way.
        giftCountView.setText(gift.getGcnt() + " ");
        // Saved so the parent can check how close a new gift's showTs is to this one before
        // merging.
        setShowTs(gift.getShowTs());

        // Images load only when hosted in an Activity with a network connection; otherwise the
        // image views keep whatever they last showed.
        if (getContext() instanceof Activity && NetworkUtils2.isAvailable(getContext())) {
            ImageLoader2.with(getContext()).load(this.gift.getUserAvatar())
                    .placeholder(R.drawable.default_avatar_unlogineds)
                    .into(avatarView);
            ImageLoader2.with(getContext()).load(this.gift.getIcon())
                    .placeholder(R.drawable.gift_default)
                    .into(giftImageView);
        }
        // Receiver id 0 means no receiver: the gift name is shown and the receiver view is hidden.
        // Otherwise a fixed label precedes the receiver's nickname.
        if (gift.getReceiver_id() == 0) {
            receiverView.setVisibility(GONE);
            messageView.setText(gift.getGname());
        } else {
            messageView.setText("送给");
            receiverView.setText(gift.getReceiver_nickname());
            receiverView.setVisibility(VISIBLE);
        }
    }

    public void mergeGift(GiftBean gift) {
        // Cancels the pending end message so the two-second hold restarts after the new pop
        // finishes.
        handler.removeMessages(0);

        // Adds the incoming count to the stored gift. For example, 3 on screen plus 2 new shows "5
        // ".
        this.gift.setGcnt(this.gift.getGcnt() + gift.getGcnt());
        this.giftCountView.setText(this.gift.getGcnt() + " ");
        this.gift.setShowTs(gift.getShowTs());
        this.setShowTs(gift.getShowTs());

        // Stops any pop still running so the count restarts the pop from half size.
        countLayout.clearAnimation();
        scaleAnim.cancel();
        countLayout.startAnimation(scaleAnim);
    }

    /**
     * Only the avatar slides; the row's own in animation is started by the parent.
     */
    public void playSlideIn() {
        avatarView.startAnimation(slideAnim);
        state = 1;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The slide must finish before the count pops, so the pop starts here rather than in
        // playSlideIn.
        if (animation == slideAnim) {
            avatarView.clearAnimation();
            countLayout.startAnimation(scaleAnim);
        } else {
            // Any other animation ending here is the count pop, and the row stays on screen 2000
            // ms before message 0 fires.
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private void initSlideAnim() {
        //set animation
        slideAnim = new TranslateAnimation(-300,0,0,0);//位移动画
        // Moves the avatar from 300 pixels left of its place back to its place over 333 ms.
        slideAnim.setDuration(333);//动画持续时间
        slideAnim.setFillAfter(true);//动画结束后停在动画结束的位置
        slideAnim.setAnimationListener(this);
    }

    private void initScaleAnim() {
        // Grows the count from half to full size around its centre; no fill-after is needed
        // because the end size is the natural one.
        scaleAnim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(200);
        scaleAnim.setAnimationListener(this);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMyTag() {
        return myTag;
    }

    public long getShowTs() {
        return showTs;
    }

    /**
     * Returns this so calls can be chained.
     */
    public GiftItemLayout setShowTs(long showTs) {
        this.showTs = showTs;
        return this;
    }

    public void setMyTag(String myTag) {
        this.myTag = myTag;
    }

    private GiftAnimListener animListener;

    public GiftAnimListener getAnimListener() {
        return animListener;
    }

    /**
     * The listener receives giftAnimEnd with this row's index once the hold ends.
     */
    public void setAnimListener(GiftAnimListener animListener) {
        this.animListener = animListener;
    }
}
