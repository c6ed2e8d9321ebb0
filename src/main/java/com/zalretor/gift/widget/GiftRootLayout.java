/*
 * Queues incoming gifts and feeds them to two GiftItemLayout rows, acting as the rows'
 * GiftAnimListener and as a GiftQueue. loadGift first tries to add a repeat gift to a row that
 * shows the same tag. Failing that, enqueue folds it into a recently shown or still-pending gift
 * with that tag, or stores it under a rising sort number. showNext hands the newest pending gift
 * to whichever row has state 0. When a row reports its hold ended, an out animation plays, and its
 * end calls showNext again, so the queue drains one gift per finished cycle.
 */
package com.zalretor.gift.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zalretor.gift.R;
import com.zalretor.gift.network.entity.GiftBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class GiftRootLayout extends LinearLayout implements Animation.AnimationListener, GiftAnimListener, GiftQueue {

    public final String TAG = GiftRootLayout.class.getSimpleName();

    /**
     * Gives every loaded gift a unique, increasing sort number, including gifts that end up
     * merged.
     */
    private AtomicLong sortCounter = new AtomicLong();

    // 需要展示的礼物列表
    private volatile TreeMap<Long, GiftBean> pendingGifts = new TreeMap<>(new Comparator<Long>() {
        @Override
        public int compare(Long o1, Long o2) {
            return compareDescending(o1, o2);
        }

        public int compareDescending(Long t1, Long t2) {
            // Reversed comparison makes the order descending, so firstKey is the newest gift: keys
            // 1, 2, 3 are served as 3, 2, 1.
            return t2.compareTo(t1);
        }
    });
    // 最近展示的礼物列表
    private HashMap<String, GiftBean> lastShownGifts = new HashMap<>();

    private GiftItemLayout firstItem;
    private GiftItemLayout secondItem;

    private Animation firstInAnim;
    private Animation firstOutAnim;
    private Animation secondInAnim;
    private Animation secondOutAnim;

    public GiftRootLayout(Context context) {
        this(context, null);
    }

    public GiftRootLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftRootLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * showNext reads both rows and animations without null checks, so this must run before the
     * first gift is enqueued.
     */
    public void bindItems(Activity activity, GiftItemLayout first, GiftItemLayout second) {
        firstInAnim = AnimationUtils.loadAnimation(activity, R.anim.live_gift_in);
        firstInAnim.setFillAfter(true);
        firstOutAnim = AnimationUtils.loadAnimation(activity, R.anim.live_gift_out);
        firstOutAnim.setFillAfter(true);

        secondInAnim = AnimationUtils.loadAnimation(activity, R.anim.live_gift_in);
        secondInAnim.setFillAfter(true);
        secondOutAnim = AnimationUtils.loadAnimation(activity, R.anim.live_gift_out);
        secondOutAnim.setFillAfter(true);

        // Only the out animations report back; their end is what pulls the next gift from the
        // queue.
        firstOutAnim.setAnimationListener(this);
        secondOutAnim.setAnimationListener(this);
        firstItem = first;
        secondItem = second;

        firstItem.setAnimListener(this);
        secondItem.setAnimListener(this);
    }

    @Override
    public void loadGift(GiftBean gift) {
        gift.setSortNum(sortCounter.getAndIncrement());
        if (null == pendingGifts) {
            return;
        }

        String tag = GiftItemLayout.buildTag(gift);
        if (null != firstItem) {
            // A repeat gift with the same tag whose showTs is within 2000000000 of the row's is
            // added to the visible count instead of being queued.
            if (gift.isAddCnt() && TextUtils.equals(firstItem.getMyTag(),tag) && Math.abs(gift.getShowTs() - firstItem.getShowTs()) <= 2000000000L ) {
                firstItem.mergeGift(gift);
                return;
            }
        }

        if (null != secondItem) {
            if (gift.isAddCnt() && TextUtils.equals(secondItem.getMyTag(),tag) && Math.abs(gift.getShowTs() - secondItem.getShowTs()) <= 2000000000L ) {
                secondItem.mergeGift(gift);
                return;
            }
        }

        // Reached when neither row can absorb the gift.
        enqueue(gift);
    }

    @Override
    public void clearData() {
        if (null != pendingGifts) {
            pendingGifts.clear();
        }
    }

    @Override
    public List<GiftBean> getData() {
        final List<GiftBean> rets = new ArrayList<>();
        if (null == pendingGifts) {
            return rets;
        }
        rets.addAll(pendingGifts.values());
        return rets;
    }

    @Override
    public void cancelGift() {

    }

    public void enqueue(GiftBean gift) {
        if (null == pendingGifts) { //non-null is assumed.
            return;
        }

        // May raise the gift's count from a recently shown gift before it is queued or merged.
        mergeWithLast(gift);

        // 空队列直接进队列
        if (pendingGifts.isEmpty()) {
            // With nothing pending, the gift is shown at once if a row is free; otherwise it waits
            // for an out animation to call showNext.
            pendingGifts.put(gift.getSortNum(), gift);
            showNext();
            return;
        }
        // 连击 并 队列不为空 则优先合并
        if (gift.isAddCnt()) {
            // The loop returns right after modifying the map, so the iterator is never advanced
            // after a removal.
            Iterator<Long> iters = pendingGifts.keySet().iterator();
            while (iters.hasNext()) {
                long id = iters.next();
                GiftBean current = pendingGifts.get(id);
                if (GiftItemLayout.buildTag(gift).equals(GiftItemLayout.buildTag(current))) {
                    pendingGifts.remove(current.getSortNum());
                    gift.setGcnt(current.getGcnt() + gift.getGcnt());
                    // Reuses the older entry's sort number, so the merged gift keeps its place in
                    // the queue. For example, pending count 3 at key 4 plus a new count 2 at key 9
                    // becomes count 5 at key 4.
                    gift.setSortNum(current.getSortNum());
                    pendingGifts.put(gift.getSortNum(), gift);
                    return;
                }
            }
        }
        // Non-repeat gifts, and repeats with no pending match, get their own entry.
        pendingGifts.put(gift.getSortNum(), gift);
    }

    private void mergeWithLast(GiftBean gift) {
        if (!gift.isAddCnt()) {
            return;
        }

        // The entry is removed whether or not the time check passes, so a shown gift's count is
        // carried forward at most once.
        GiftBean last = lastShownGifts.remove(GiftItemLayout.buildTag(gift));
        if (null == last) {
            return;
        }

        // Counts combine only when the two showTs values are within 5000000000 of each other.
        if (Math.abs(gift.getShowTs() - last.getShowTs()) <= 5000000000L) {
            gift.setGcnt(last.getGcnt() + gift.getGcnt());
        }
    }

    public void showNext() {
        if (isQueueEmpty()) {
            return;
        }

        // The first row is preferred, and the second is used only while the first is busy. When
        // both are busy, the gift stays queued.
        if (firstItem.getState() == 0) {
            firstItem.setData(getGift());
            firstItem.setVisibility(GiftItemLayout.VISIBLE);
            firstInAnim.reset();
            firstItem.startAnimation(firstInAnim);
            firstItem.playSlideIn();

        } else if (secondItem.getState() == 0) {
            secondItem.setData(getGift());
            secondInAnim.reset();
            secondItem.setVisibility(GiftItemLayout.VISIBLE);
            secondInAnim.reset();
            secondItem.startAnimation(secondInAnim);
            secondItem.playSlideIn();

        } else {
            //两个礼物都正在展示,不做任何操作
        }
    }

    public GiftBean getGift() {
        GiftBean ret = null;

        if (!pendingGifts.isEmpty()) {
            // Takes the newest gift; repeat gifts are remembered by tag so a later repeat can
            // continue their count.
            ret = pendingGifts.firstEntry().getValue();
            pendingGifts.remove(pendingGifts.firstKey());
            if (ret.isAddCnt()) {
                lastShownGifts.put(GiftItemLayout.buildTag(ret), ret);
            }
        }

        return ret;
    }

    public boolean isQueueEmpty() {
        return pendingGifts == null || pendingGifts.isEmpty();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the out animations carry this listener, so a row has just left the screen and may
        // now be free.
        showNext();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void giftAnimEnd(int index) {
        // Index 0 starts the second row's out animation and index 1 starts the first row's; any
        // other index plays nothing.
        switch (index) {
            case 0:
                secondOutAnim.reset();
                secondItem.startAnimation(secondOutAnim);
                break;
            case 1:
                firstOutAnim.reset();
                firstItem.startAnimation(firstOutAnim);
                break;
            default:
                break;
        }
    }


}
