/*
 * A horizontally scrolling strip of recommended authors whose height is animated open and closed,
 * with a footer button that subscribes to or unsubscribes from every listed author in one batch.
 * init builds the header, the list and the footer as children of this FrameLayout. A ValueAnimator
 * running from 0 to 152 drives the height: each frame calls requestLayout, and onMeasure turns the
 * current value in dp into an exact height. expand and collapse move the animator, log exposure
 * and register or unregister the EventBus subscription that keeps each author's subscribe flag
 * current. showPopup can host the view inside a dimmed PopupWindow sized to the area below an
 * anchor view.
 */
package com.baidu.haokan.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.AuthorLogHelper;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.author.data.FollowLogger;
import com.baidu.haokan.app.feature.subscribe.author.data.SubscribeAuthor;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.swipeback.NewSwipeBackLayout;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.ScreenUtils;
import com.baidu.haokan.utils.ActivityUtils;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.recyclerview.EmptyItemAnimator;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as a NewSwipeBackLayout.TouchInterceptor so that horizontal drags on the author list are
 * not taken for a swipe-back gesture; see shouldInterceptTouchEvent.
 */
public class RecommendAuthorAutoPlayViewTwo extends FrameLayout implements NewSwipeBackLayout.TouchInterceptor {
    /**
     * Created lazily by ensurePopup and then reused by every later showPopup call.
     */
    public PopupWindow mPopup = null;
    /**
     * One object serves as the popup's dismiss listener and as the local broadcast receiver that
     * closes the popup, so registering and unregistering stay paired on the same instance.
     */
    public DismissReceiver mReceiver = new DismissReceiver();
    public View mSeparator;
    public boolean mLoading = false;
    public TextView mText;
    public TextView mAddAllText;
    public TextView mMoreText;
    public ImageView mIcon;
    public ImageView mFollowIcon;
    public RecyclerView mRecyclerView;
    public LinearLayout mAddAllButton;
    public String mAppID = null;
    public String mTitle;
    public int mBgColor = 0xfff7f7f7;
    public boolean mShowHeader = false;
    /**
     * Direction of the next batch request: true means the footer offers to subscribe to all
     * authors, false means it offers to unsubscribe. Only updateFollowState sets it.
     */
    public boolean mNeedSubscribe = false;
    /**
     * Height in dp from 0 (closed) to 152 (fully open). isClosed and onMeasure both read the
     * current animated value.
     */
    public ValueAnimator mAnimator = ValueAnimator.ofInt(0, 152);
    /**
     * Backs the adapter by position. Each author's isPending flag records whether its exposure log
     * was already sent, so refreshExposure logs each author only once.
     */
    public List<SubscribeAuthor> mAuthors = new ArrayList<>();
    public AuthorReportParams mLogger = new AuthorReportParams();
    public View.OnClickListener mAddAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Collects appids in list order. With no authors the request is still made, with an
            // empty array.
            final ArrayList<String> list = new ArrayList<>();
            if (mAuthors != null && mAuthors.size() > 0) {
                for (SubscribeAuthor author : mAuthors) {
                    list.add(author.appid);
                }
            }
            SubscribeModel.batchSubscribe(getContext(), SubscribeModel.SubscribeOperateModel.EntrySource.LIST_RECOMMEND, new SubscribeModel.SubscribeCallback2() {
                @Override
                public void onSuccess() {
                    // After success the state flips. If mNeedSubscribe was true,
                    // updateFollowState(true) shows the selected look and sets mNeedSubscribe to
                    // false, so the next click sends an unsubscribe.
                    KPILog.sendRecommedOneToNSubscribeAllAuthorsClick(list, getLogger().getTab(), getLogger().getTag(), mNeedSubscribe);
                    if (mNeedSubscribe) {
                        updateFollowState(true);
                    } else {
                        updateFollowState(false);
                    }
                }

                @Override
                public void onFailed(String msg) {

                }

            }, mNeedSubscribe, list.toArray(new String[list.size()]));
        }
    };
    /**
     * Optional; only the onFailed path in loadAndShow calls it, through getFailListener, and it
     * may stay null.
     */
    public FailureCallback mFailListener = null;

    public interface FailureCallback {
        void onFailed(String msg);
    }

    public AuthorReportParams getLogger() {
        return mLogger;
    }

    public void setAppID(String id) {
        mAppID = id;
    }

    public String getAppID() {
        return mAppID;
    }

    private ValueAnimator getAnimator() {
        return mAnimator;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Styleable values are read by index (0, 1 and 3), so these indices must match the
            // order of the RecommendAuthorView attributes.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecommendAuthorView);
            mBgColor = ta.getColor(0, Color.WHITE);
            mShowHeader = ta.getBoolean(1, false);
            mTitle = ta.getString(3);
            ta.recycle();
        }

        // A missing or empty attribute falls back to the recommend_author string resource.
        if (TextUtils.isEmpty(mTitle))
            mTitle = getResources().getString(R.string.recommend_author);

        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(0);
        // Requesting layout on every frame makes onMeasure re-read the animated value, so the
        // height follows the animation.
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                requestLayout();
            }
        });
        // Linear over 300 ms. At 150 ms the value is about 76 dp, half of 152.
        mAnimator.setDuration(300);

        // Children are added to the FrameLayout in this order, so the footer is drawn last.
        // applySkin must run after the builders because it styles mText, mMoreText and mSeparator,
        // which they create.
        buildHeader(context);
        buildRecyclerView(context);
        buildFooter(context);

        applySkin();
    }

    /**
     * Reapplies theme colours to the container, the title, the "more" text and the separator. It
     * then rebinds all visible items so their rows pick up the colours too.
     */
    public void applySkin() {
        SkinViewUtils.setBackgroundColor(getContext(), this, R.color.color_bg1);
        SkinViewUtils.setTextColor2(getContext(), mText, R.color.color_tx4);
        SkinViewUtils.setTextColor2(getContext(), mMoreText, R.color.color_tx9);
        SkinViewUtils.setBackgroundColor(getContext(), mSeparator, R.color.color_li2);
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The left group holds the icon, the bold title and a hidden 1 px separator, 12 dp from the
     * top-left corner. A second group sits at the top end and holds the hidden "more" text and the
     * entry arrow image.
     */
    private void buildHeader(Context context) {
        LayoutParams params;
        LinearLayout header;
        ImageView images;
        LinearLayout.LayoutParams linearParams;

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        header = new LinearLayout(context);
        params.leftMargin = DisplayUtils.dip2pix(context, 12);
        params.topMargin = DisplayUtils.dip2pix(context, 12);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setLayoutParams(params);
        addView(header);

        // The icon is a fixed 15 by 15 dp and stretched to fit with FIT_XY.
        linearParams = new LinearLayout.LayoutParams(DisplayUtils.dip2pix(context, 15), DisplayUtils.dip2pix(context, 15));
        linearParams.rightMargin = DisplayUtils.dip2pix(context, 4);
        mIcon = new ImageView(context);
        mIcon.setLayoutParams(linearParams);
        mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        header.addView(mIcon);

        linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mText = new TextView(context);
        mText.setIncludeFontPadding(false);
        mText.setLayoutParams(linearParams);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mText.setText(mTitle);
        header.addView(mText);

        // The separator is 1 px wide and 8 dp tall and starts as GONE.
        linearParams = new LinearLayout.LayoutParams(1, DisplayUtils.dip2pix(context, 8));
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        linearParams.leftMargin = DisplayUtils.dip2pix(context, 8);
        mSeparator = new View(context);
        mSeparator.setLayoutParams(linearParams);
        mSeparator.setVisibility(GONE);
        header.addView(mSeparator);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        LinearLayout more = new LinearLayout(context);
        more.setPadding(0, DisplayUtils.dip2pix(context, 13), DisplayUtils.dip2pix(context, 10), 0);
        more.setOrientation(LinearLayout.HORIZONTAL);
        more.setLayoutParams(params);
        addView(more);

        linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 16);
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        mMoreText = new TextView(context);
        mMoreText.setIncludeFontPadding(false);
        mMoreText.setLayoutParams(linearParams);
        mMoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mMoreText.setVisibility(View.GONE);
        more.addView(mMoreText);

        linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 16);
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        images = new ImageView(context);
        linearParams.leftMargin = DisplayUtils.dip2pix(context, 3);
        images.setLayoutParams(linearParams);
        images.setVisibility(View.VISIBLE);
        images.setBackgroundResource(R.drawable.entry_img);
        more.addView(images);
    }

    private void buildRecyclerView(Context context) {
        LayoutParams params;

        // The 40 dp top margin places the list below the header row, and the list scrolls
        // horizontally.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        params.topMargin = DisplayUtils.dip2pix(context, 40);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutFrozen(false);
        mRecyclerView.setLayoutParams(params);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recommend_author_more_item_two, parent, false);
                return new AuthorViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                AuthorViewHolder recommend = (AuthorViewHolder) holder;
                // The position indexes mAuthors directly, so the list must not shrink without a
                // notify call or this get can go out of range.
                recommend.bind(mAuthors.get(position));
            }

            @Override
            public int getItemCount() {
                // Returns 0 for a null or empty list.
                return (mAuthors == null || mAuthors.size() == 0) ? 0 : mAuthors.size();
            }

            @Override
            public int getItemViewType(int position) {
                return super.getItemViewType(position);
            }

        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll re-checks which items are visible so that authors scrolled into view
                // get their exposure log.
                refreshExposure();
            }

        });
        mRecyclerView.setItemAnimator(new EmptyItemAnimator());
        addView(mRecyclerView);
    }

    private void buildFooter(Context context) {
        // A 38 dp band pinned to the bottom, made of a 1 px divider line over the add-all button
        // that fills the rest.
        LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2pix(context, 38), Gravity.BOTTOM);
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        footer.setLayoutParams(mainParams);
        addView(footer);

        View line = new View(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        line.setBackgroundColor(context.getResources().getColor(R.color.color_e8e8e8));
        line.setLayoutParams(param);
        footer.addView(line);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mAddAllButton = new LinearLayout(context);
        mAddAllButton.setOrientation(LinearLayout.HORIZONTAL);
        mAddAllButton.setLayoutParams(linearParams);
        mAddAllButton.setGravity(Gravity.CENTER_HORIZONTAL);
        mAddAllButton.setBackground(context.getResources().getDrawable(R.drawable.recommend_bottom_addall_bg));
        mAddAllButton.setClickable(true);
        footer.addView(mAddAllButton);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2pix(context, 8), DisplayUtils.dip2pix(context, 8));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = DisplayUtils.dip2pix(context, 4);
        mFollowIcon = new ImageView(context);
        mFollowIcon.setBackground(context.getResources().getDrawable(R.drawable.btn_home_feed_follow));
        mFollowIcon.setLayoutParams(params);
        mAddAllButton.addView(mFollowIcon);

        LinearLayout.LayoutParams linearTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearTextParams.gravity = Gravity.CENTER_VERTICAL;
        mAddAllText = new TextView(context);
        mAddAllText.setLayoutParams(linearTextParams);
        // This must come after both mFollowIcon and mAddAllText exist, because updateFollowState
        // returns early while either is null. The initial state is unselected, which sets
        // mNeedSubscribe to true.
        updateFollowState(false);
        mAddAllText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mAddAllText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mAddAllText.setGravity(Gravity.CENTER);
        mAddAllButton.addView(mAddAllText);
    }

    private void ensurePopup(Context context) {
        if (mPopup != null)
            return;

        // Not focusable and touchable outside, so taps outside the popup reach the views behind
        // it.
        mPopup = new PopupWindow(context);
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(false);
        // PopupWindow handles outside touches reliably only when a background drawable is set, so
        // an empty BitmapDrawable is used.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setOnDismissListener(mReceiver);

        FrameLayout shadow = new FrameLayout(context);
        // A mostly opaque black overlay dims everything behind the strip.
        shadow.setBackgroundColor(0xb3000000);
        // A tap on the dim area collapses the strip with animation and dismisses the popup only
        // when the animation ends. The check is repeated inside run because the popup may already
        // have been dismissed by then.
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopup.isShowing()) {
                    RecommendAuthorAutoPlayViewTwo.this.collapse(true, new Runnable() {
                        @Override
                        public void run() {
                            if (mPopup.isShowing())
                                mPopup.dismiss();
                        }
                    });
                }
            }
        });
        mPopup.setContentView(shadow);
    }

    // Height follows the expand/collapse animation value, given in dp.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a value of 76 at density 3 gives an exact height of 228 px. The width spec is
        // passed through unchanged.
        int dpValue = (Integer) mAnimator.getAnimatedValue();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DisplayUtils.dip2pix(getContext(), dpValue), MeasureSpec.EXACTLY));
    }

    // Only touches within the vertical span of the author list are intercepted.
    @Override
    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        // A hidden or gone view never intercepts.
        if (getVisibility() != VISIBLE)
            return false;

        int[] location = {0, 0};
        mRecyclerView.getLocationOnScreen(location);
        // True when the raw Y lies between the list's top and bottom on screen, both ends
        // included. With the top at 500 px and a height of 300 px, Y 650 is intercepted and Y 820
        // is not.
        return (!(location[1] > ev.getRawY() || ev.getRawY() > location[1] + mRecyclerView.getHeight()));
    }

    /**
     * Sends one display log for each visible author whose isPending flag is still false, then sets
     * the flag. With no items the first position is -1 and the loop is skipped.
     */
    private void refreshExposure() {
        try {
            LinearLayoutManager layout = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int start = layout.findFirstVisibleItemPosition();
            int end = layout.findLastVisibleItemPosition();
            while (start >= 0 && start <= end) {
                if (mAuthors.get(start).isPending == false) {
                    mAuthors.get(start).isPending = true;
                    getLogger().sendDisplayLog(mAuthors.get(start).appid, mAuthors.get(start).ext, "rec_zone", "0");
                }
                start++;
            }
            // The add-all button only gets its click listener here, so it does nothing until the
            // first expand or scroll.
            mAddAllButton.setOnClickListener(mAddAllClickListener);
        } catch (Exception e) {

        }
    }

    /**
     * The view counts as closed only at value 0. A partly reversed animation still counts as open.
     */
    public boolean isClosed() {
        return ((Integer) mAnimator.getAnimatedValue() == 0);
    }

    public void setOnFailedListener(FailureCallback listener) {
        mFailListener = listener;
    }

    /**
     * Works only while the animator is idle, and, when animation is requested, only from the
     * closed state. It needs a non-empty mAppID.
     */
    public void loadAndShow(final Activity activity, final boolean animate, Runnable runnable) {
        if ((!animate || isClosed()) && !getAnimator().isRunning()) {
            if (!TextUtils.isEmpty(mAppID)) {
                // If authors are already loaded, the runnable runs at once and is cleared, so it
                // does not run a second time after the expand in onLoad.
                if (mAuthors != null && mAuthors.size() != 0 && runnable != null) {
                    runnable.run();
                    runnable = null;
                }
                final Runnable pendingRunnable = runnable;

                setDataCallback(new JsonListener() {
                    @Override
                    public void onLoad(JSONObject obj) {
                        expand(animate, pendingRunnable);
                    }

                    @Override
                    public void onFailed(String errNo) {
                        if (getFailListener() != null)
                            getFailListener().onFailed(errNo);
                    }
                });
            }
        }
    }

    /**
     * Moves this view into the popup's shadow container on first use. Returns null without showing
     * anything when the view already has a different parent.
     */
    public PopupWindow showPopup(final View anchor) {
        ensurePopup(getContext());

        if (getParent() != mPopup.getContentView()) {
            if (getParent() != null) {
                return null;
            }

            ((ViewGroup) mPopup.getContentView()).addView(this);
        }

        // When the popup is already showing it is returned as is, and no new callbacks are set.
        if (mPopup.isShowing())
            return mPopup;

        setDataCallback(new JsonListener() {
            @Override
            public void onLoad(JSONObject obj) {

                // Skips showing when the anchor's activity is already destroyed.
                if (anchor.getContext() instanceof Activity && ActivityUtils.assertDestroyed((Activity) anchor.getContext()))
                    return;

                int[] location = {0, 0};
                anchor.getLocationInWindow(location);

                WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (mWindowManager != null) {
                    int[] screenSize = {0, 0};
                    Display display = mWindowManager.getDefaultDisplay();
                    Point outSize = new Point();
                    // From API 26 the screen size comes from ScreenUtils; older versions read the
                    // default display's size.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        screenSize = ScreenUtils.getScreenSize(mWindowManager, getContext());
                    } else {
                        display.getSize(outSize);
                        screenSize[0] = outSize.x;
                        screenSize[1] = outSize.y;
                    }

                    // Fills the space below the anchor. Example: screen height 2340, anchor top
                    // 300, anchor height 120 gives a popup 1920 px tall, shown at the bottom of
                    // the root view.
                    int realHeight = screenSize[1] - location[1] - anchor.getHeight();
                    mPopup.setWidth(screenSize[0]);
                    mPopup.setHeight(realHeight);
                    // The receiver is registered just before showing, so a landscape broadcast can
                    // dismiss the popup; onDismiss unregisters it.
                    mReceiver.register();
                    mPopup.showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
                    // The popup always opens with animation and with no end action.
                    expand(true, null);
                }
            }

            @Override
            public void onFailed(String errNo) {
            }
        });
        setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopup.isShowing()) {
                    RecommendAuthorAutoPlayViewTwo.this.collapse(true, new Runnable() {
                        @Override
                        public void run() {
                            if (mPopup.isShowing())
                                mPopup.dismiss();
                        }
                    });
                }
            }
        });
        return mPopup;
    }

    /**
     * onDismiss unregisters the receiver and snaps the strip closed without animation if it is
     * still open, so the next show starts from height 0. onReceive dismisses the popup when a
     * "video_view_landscape" local broadcast arrives.
     */
    class DismissReceiver extends BroadcastReceiver implements PopupWindow.OnDismissListener {
        private DismissReceiver() {
        }

        @Override
        public void onDismiss() {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this);
            if (!isClosed()) {
                collapse(false, null);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (mPopup.isShowing())
                    mPopup.dismiss();
            } catch (Exception e) {

            }
        }

        /**
         * Listens only for the "video_view_landscape" action on the app's LocalBroadcastManager.
         */
        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("video_view_landscape");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this, filter);
        }
    }

    /**
     * Logs the show with every author's appid and the current title, scrolls back to the first
     * item and sends exposure logs, then opens. Whether or not it animates, it ends by registering
     * for subscribe events.
     */
    public void expand(boolean animate, Runnable runnable) {
        final ArrayList<String> list = new ArrayList<>();
        if (mAuthors != null && mAuthors.size() > 0) {
            for (SubscribeAuthor author : mAuthors) {
                list.add(author.appid);
            }
        }
        KPILog.sendRecommedOneToNShowTwo(list, getLogger().getTab(), getLogger().getTag(), mText.getText().toString());

        mRecyclerView.scrollToPosition(0);
        refreshExposure();
        if (animate) {
            mAnimator.start();
            if (null != runnable) {
                // The end listener is added after start. It removes itself on end, so the runnable
                // runs once.
                getAnimator().addListener(new RunnableEndListener(runnable));
            }
        } else {
            // Jumps straight to the final value of 152 dp without animating, and runs the runnable
            // at once.
            mAnimator.setCurrentPlayTime(mAnimator.getDuration());
            if (null != runnable) {
                runnable.run();
            }
        }
        registerEvent();
    }

    public void collapse(boolean animate, Runnable runnable) {
        // Acts only when the view is open and not animating, but unregisterEvent below always
        // runs.
        if (!isClosed() && !getAnimator().isRunning()) {
            if (runnable != null) {
                getAnimator().addListener(new RunnableEndListener(runnable));
            }
            if (animate) {
                // reverse runs from the current value back to 0, for example 152 to 0 over 300 ms.
                // The end listener then runs the runnable.
                getAnimator().reverse();
            } else {
                getAnimator().setCurrentPlayTime(0);
            }
        }
        unregisterEvent();
    }

    /**
     * A one-shot end listener: it detaches itself from the shared animator before running its
     * runnable, so later animations do not run it again.
     */
    private class RunnableEndListener extends AnimatorListenerAdapter {
        public Runnable mRunnable;

        public RunnableEndListener(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            getAnimator().removeListener(this);
            mRunnable.run();
        }
    }

    class AuthorViewHolder extends RecyclerView.ViewHolder {

        public ImageView mAvatar;
        public ImageView mAuthIcon;
        public TextView mNameText;
        public SubscribeAuthor mAuthor = null;

        public AuthorViewHolder(View view) {
            super(view);
            mAvatar = (ImageView) view.findViewById(R.id.avatar);
            // mItemClickListener is declared below, but field initializers run before the
            // constructor body, so it is already set when this line runs.
            mAvatar.setOnClickListener(mItemClickListener);
            mAuthIcon = (ImageView) view.findViewById(R.id.auth_icon);
            mNameText = (TextView) view.findViewById(R.id.name);
            mNameText.setOnClickListener(mItemClickListener);
        }

        public void bind(SubscribeAuthor author) {
            mAuthor = author;
            // Loads the avatar as a circle and picks the verification badge from authInfo at size
            // 20.
            ImageLoaderUtil.displayCircleImageWithoutHolder(mAvatar.getContext(), mAuthor.avatar, mAvatar);
            ViewUtils.choseImageForAuthorVTag(author.authInfo, mAuthIcon, ViewUtils.IconDimen.SIZE_20);
            mNameText.setText(mAuthor.name);
            // Sends a location display log on every bind, including when a recycled row is bound
            // again, separately from the once-per-author exposure in refreshExposure.
            AuthorLogHelper.sendLocDisplayLog("follow", "authordetail", author.appid, "rec_zone");
        }

        public View.OnClickListener mItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author page for whichever author this holder was last bound to.
                UgcActivity.startUgcActivity(v.getContext(), mAuthor.appid, getLogger().getTab());
            }
        };
    }

    /**
     * Guarded by isRegistered, so repeated expand calls register the EventBus subscription and the
     * ScreenUtils subscriber only once.
     */
    public void registerEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            ScreenUtils.addSubscriber(this);
        }
    }

    /**
     * Mirrors registerEvent. Calling it when not registered does nothing.
     */
    public void unregisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            ScreenUtils.removeSubscriber(this);
        }
    }

    /**
     * Carries the tab, tag, video id and status strings for reporting. The getTab and getTag calls
     * in this class go through FollowLogger.
     */
    public static class AuthorReportParams extends FollowLogger {
        public String mTab = "";
        public String mTag = "";
        public String mVid;
        public String mStatus = "";

        public AuthorReportParams() {
        }

        public void setVid(String vid) {
            mVid = vid;
        }

        public void setTab(String tab) {
            mTab = tab;
        }

        public void setTag(String tag) {
            mTag = tag;
        }

        public void setStatus(String status) {
            mStatus = status;
        }
    }

    // Keeps the subscribe state of the listed authors in sync with changes made elsewhere.
    @Subscribe
    public void onEventMainThread(TabParamBuilder message) {
        // Only this message type is handled. obj holds an author appid and obj1 an int, where 1
        // means subscribed.
        if (message.type == 13016) {
            String newid = (String) message.obj;
            boolean newsub = (int) message.obj1 == 1 ? true : false;
            // Updates every matching author, so duplicate appids in the list all change together.
            for (SubscribeAuthor author : mAuthors) {
                if (author != null) {
                    if (author.appid.equals(newid)) {
                        author.isSubscribe = newsub;
                    }
                }
            }
            try {
                // Rebinds all rows so the changed subscribe flags show.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches the footer between its two looks and sets mNeedSubscribe to the opposite of
     * selected. It does nothing before buildFooter has created the icon and the text.
     */
    public void updateFollowState(boolean selected) {
        if (mFollowIcon == null || mAddAllText == null)
            return;

        // The count shown in the label: 6 authors give "6", and an empty or null list falls back
        // to "10".
        String curSize = String.valueOf(mAuthors != null && mAuthors.size() > 0 ? mAuthors.size() : 10);
        if (selected) {
            // The selected look means the authors are followed: grey, normal-weight text, the icon
            // hidden, and the next click unsubscribes.
            mNeedSubscribe = false;
            mFollowIcon.setVisibility(View.GONE);
            mAddAllText.setText(getContext().getString(R.string.subscribe_recommend_two_selected, curSize));
            mAddAllText.setTextColor(getContext().getResources().getColor(R.color.color_b3b3b3));
            mAddAllText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            // The unselected look: red bold text, the follow icon visible, and the next click
            // subscribes.
            mNeedSubscribe = true;
            mFollowIcon.setVisibility(View.VISIBLE);
            mAddAllText.setText(getContext().getString(R.string.subscribe_recommend_two_unselected, curSize));
            mAddAllText.setTextColor(getContext().getResources().getColor(R.color.color_ff4141));
            mAddAllText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private FailureCallback getFailListener() {
        return mFailListener;
    }

    public void setDataCallback(JsonListener callback) {

    }

    public void setOnCloseClickListener(OnClickListener listener) {

    }

    /**
     * Every constructor ends in init, so the child views and the animator setup exist as soon as
     * construction finishes.
     */
    public RecommendAuthorAutoPlayViewTwo(Context context) {
        super(context);
        init(context, null);
    }

    public RecommendAuthorAutoPlayViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecommendAuthorAutoPlayViewTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
