/*
 * Shows queued gift events one at a time as a banner naming the sender, the gift and the receiver,
 * and highlights the current user. loadGift stamps each gift with an increasing sort number and
 * queues it in a TreeMap sorted in descending order. showGift only starts when nothing is on
 * screen: it takes the head of the map, fills the views, plays the in-animation and posts a timer
 * that starts the out-animation after SHOW_TIME. When the out-animation ends, the status is reset,
 * the view hides and showGift runs again, so the queue drains one gift per cycle. Each visibility
 * change is reported to the callback.
 */
package com.lorvidor.elvetor.chatgroup.view.chat_gift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.zalretor.android.lib.AppManger;
import com.zalretor.gift.network.entity.GiftBean;
import com.lorvidor.elvetor.utilView.CircleImageView;
import com.zalretor.gift.widget.GiftAnimListener;
import com.zalretor.gift.widget.GiftQueue;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class ChatGroupGiftLayout extends RelativeLayout implements Animation.AnimationListener, GiftAnimListener, GiftQueue {
    /**
     * Milliseconds a gift stays on screen before the out-animation starts.
     */
    private static final long SHOW_TIME = 3000;
    public static final int GIFT_DEFAULT = 0;
    public static final int GIFT_SHOW = 1;
    /**
     * GIFT_SHOW blocks showGift from starting another gift until onAnimationEnd or cancelGift sets
     * it back to GIFT_DEFAULT.
     */
    private int status = GIFT_DEFAULT;
    private Animation giftItemInAnim;
    private Animation giftItemOutAnim;
    private View rootView;
    private CircleImageView alFrom;
    private CircleImageView alTo;
    private TextView tvContent;
    private TextView tvFromName;
    private TextView tvToName;
    private TextView tagFrom;
    private TextView tagTo;
    private GiftComboCallback callback;
    /**
     * Hands out sort numbers 0, 1, 2... in the order gifts arrive.
     */
    private AtomicLong atomicLong = new AtomicLong();

    /**
     * Because of the reversed comparator, firstEntry is the gift loaded most recently; gifts 0, 1
     * and 2 queued while another is showing are shown in the order 2, 1, 0.
     */
    private volatile TreeMap<Long, GiftBean> giftBeanTreeMap = new TreeMap<>(new Comparator<Long>() {
        @Override
        public int compare(Long obj1, Long obj2) {
            // 降序排序
            return obj2.compareTo(obj1);
        }
    });
    private HashMap<String, GiftBean> mComboCache = new HashMap<>();

    public ChatGroupGiftLayout(Context context) {
        this(context, null);
    }

    public ChatGroupGiftLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGroupGiftLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = View.inflate(context, R.layout.view_send_gift_combo, this);
        alFrom = (CircleImageView) rootView.findViewById(R.id.al_from);
        alTo = (CircleImageView) rootView.findViewById(R.id.al_to);
        tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        tagFrom = (TextView) rootView.findViewById(R.id.tv_from_my);
        tagTo = (TextView) rootView.findViewById(R.id.tv_to_my);
        tvFromName = (TextView) rootView.findViewById(R.id.tv_from_name);
        tvToName = (TextView) rootView.findViewById(R.id.tv_to_name);

        giftItemInAnim = AnimationUtils.loadAnimation(context, R.anim.chat_group_gift_in);
        // Keeps the end state of the in-animation so the banner stays in place until the
        // out-animation replaces it.
        giftItemInAnim.setFillAfter(true);
        giftItemInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        giftItemOutAnim = AnimationUtils.loadAnimation(context, R.anim.chat_group_gift_out);
        giftItemOutAnim.setFillAfter(true);
        // The end of the out-animation drives this class's onAnimationEnd, which moves on to the
        // next queued gift.
        giftItemOutAnim.setAnimationListener(this);
    }

    public ChatGroupGiftLayout setCallback(GiftComboCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void loadGift(final GiftBean giftBean) {
        // Sort numbers are keys in the map, so a gift that reaches addGift directly with a number
        // already queued replaces the earlier entry.
        giftBean.setSortNum(atomicLong.getAndIncrement());
        if (giftBeanTreeMap == null) {
            return;
        }
        addGift(giftBean);
    }

    @Override
    public void cancelGift() {
        // Removing the timer stops a delayed out-animation from firing later; the queue itself is
        // kept, so the next loadGift resumes showing.
        removeCallbacks(runnable);
        clearAnimation();
        giftItemInAnim.cancel();
        giftItemOutAnim.cancel();
        giftItemInAnim.reset();
        giftItemOutAnim.reset();
        status = GIFT_DEFAULT;
        setVisibility(GONE);
    }

    @Override
    public void clearData() {
        if (giftBeanTreeMap != null) {
            giftBeanTreeMap.clear();
        }
    }

    @Override
    public List<GiftBean> getData() {
        List<GiftBean> list = new ArrayList<>();
        if (giftBeanTreeMap == null) {
            return list;
        }
        list.addAll(giftBeanTreeMap.values());
        return list;
    }

    public void addGift(GiftBean giftBean) {
        if (giftBeanTreeMap == null) {
            return;
        }
        // Every add tries showGift; if a gift is already on screen, the new one waits in the map
        // until that gift leaves.
        if (giftBeanTreeMap.isEmpty()) {
            giftBeanTreeMap.put(giftBean.getSortNum(), giftBean);
            showGift();
            return;
        }
        giftBeanTreeMap.put(giftBean.getSortNum(), giftBean);
        showGift();
    }


    public void showGift() {
        if (isEmpty()) {
            return;
        }
        if (status == GIFT_SHOW) {
            return;
        }
        status = GIFT_SHOW;
        removeCallbacks(runnable);
        clearAnimation();
        // The timer is reset on each show, so every gift gets a full 3000 ms before giftAnimEnd
        // starts the out-animation.
        postDelayed(runnable, SHOW_TIME);
        // getGift removes the head of the map, so each gift is shown once.
        setData(getGift());
        giftItemInAnim.cancel();
        giftItemOutAnim.cancel();

        giftItemInAnim.reset();
        giftItemOutAnim.reset();
        startAnimation(giftItemInAnim);

        setVisibility(VISIBLE);
    }

    private void setData(GiftBean giftBean) {
        String uid = AccountUtils.getUid(AppManger.getInstance().getApp());
        // Ids are compared as strings with the account uid, so a uid of "42" matches a userId of
        // 42.
        boolean isFrom = TextUtils.equals(uid, giftBean.getUserId() + "");
        boolean isTo = TextUtils.equals(uid, giftBean.getReceiver_id() + "");
        // The default image is set first so that a previous gift's avatars do not stay when there
        // is no network and the remote load is skipped.
        alFrom.setImageResource(R.drawable.v8_author_avatar_default);
        alTo.setImageResource(R.drawable.v8_author_avatar_default);
        if(NetworkUtils2.isNetworkAvailable(getContext())) {
            ImageLoader2.with(alFrom).load(giftBean.getUserAvatar()).placeholder(R.drawable.v8_author_avatar_default).into(alFrom);
            ImageLoader2.with(alTo).load(giftBean.getReceiver_icon()).placeholder(R.drawable.v8_author_avatar_default).into(alTo);
        }

        tvToName.setText(giftBean.getReceiver_nickname());
        tvFromName.setText(giftBean.getUserName());
        // The current user's name is tinted and tagged on whichever side they appear.
        if (isFrom) {
            tagFrom.setVisibility(VISIBLE);
            tvFromName.setTextColor(Color.parseColor("#FFFFDA00"));
        } else {
            tagFrom.setVisibility(GONE);
            tvFromName.setTextColor(Color.parseColor("#FFFFFFFF"));
        }

        if (isTo) {
            // The wording says the gift was received when the current user is the receiver, and
            // sent otherwise.
            tvContent.setText("收到了礼物 " + giftBean.getGname());
            tvToName.setTextColor(Color.parseColor("#FFFFDA00"));
            tagTo.setVisibility(VISIBLE);
        } else {
            tvContent.setText("送出了礼物 " + giftBean.getGname());
            tvToName.setTextColor(Color.parseColor("#FFFFFFFF"));
            tagTo.setVisibility(GONE);
        }
    }

    /**
     * Removes and returns the newest queued gift, or null when empty; unlike isEmpty it does not
     * check for a null map.
     */
    public GiftBean getGift() {
        GiftBean giftBean = null;
        if (!giftBeanTreeMap.isEmpty()) {
            giftBean = giftBeanTreeMap.firstEntry().getValue();
            giftBeanTreeMap.remove(giftBeanTreeMap.firstKey());
        }
        return giftBean;
    }

    public boolean isEmpty() {
        if (giftBeanTreeMap == null || giftBeanTreeMap.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Finishing the out-animation frees the slot, hides the banner and tries the next gift,
        // which repeats until the map is empty.
        status = GIFT_DEFAULT;
        setVisibility(GONE);
        showGift();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * The id is not used; the delayed runnable calls this with 0.
     */
    @Override
    public void giftAnimEnd(int id) {
        giftItemOutAnim.reset();
        startAnimation(giftItemOutAnim);
    }

    /**
     * Every change, including the GONE from cancelGift and from the end of each gift, is passed to
     * the callback as a visible or hidden flag.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (callback != null) {
            callback.visible(visibility == VISIBLE);
        }
    }

    /**
     * Posted by showGift with a SHOW_TIME delay and removed by cancelGift and by each new
     * showGift.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            giftAnimEnd(0);
        }
    };
}
