/*
 * Shows a horizontally scrolling row of recommended authors under a 40 dp header, either inline or
 * inside a PopupWindow, and grows or shrinks its own height by driving onMeasure from a 0-to-255
 * ValueAnimator. loadAndShow and showPopup ask loadAuthors for data and call expand from the
 * listener's onLoad. expand and collapse run the shared animator, attach one-shot end callbacks,
 * and register or unregister the EventBus subscription that keeps each author's follow state in
 * sync. The authors list is shared by the adapter, the item decoration, exposure logging, the
 * event handler and the view holders, and the adapter appends one extra tile after the last
 * author. Every method first offers its call to the static $ic interceptor and runs its own body
 * only when that hook is null or returns null.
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
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.ScreenUtils;
import com.baidu.haokan.newhaokan.view.subscribe.activity.SubscribeDiscoverActivity;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.utils.ActivityUtils;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.recyclerview.EmptyItemAnimator;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Also acts as a swipe-back touch interceptor, answering through shouldInterceptTouchEvent whether
 * a touch falls on the author list.
 */
public class RecommendAuthorView extends FrameLayout implements NewSwipeBackLayout.TouchInterceptor {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TextView mText;
    public TextView subtitle;
    public View divider;
    public ImageView closeIcon;
    public PopupWindow mPopup;
    public RecyclerView recyclerView;
    /**
     * Created with the view and reused for its whole life: it is the popup's dismiss listener and,
     * while the popup shows, a local broadcast receiver.
     */
    public DismissReceiver dismissReceiver = new DismissReceiver();
    public boolean mLoading = false;
    public String mAppID = null;
    public int mBgColor = -1;
    public boolean whiteBg = false;
    /**
     * Read only while buildHeader runs inside init, so changing it later adds or removes nothing.
     */
    public boolean showClose = true;
    /**
     * A single animator serves both directions: its int value from 0 to 255 is read by onMeasure
     * as the view height in dp, so 0 means fully collapsed and 255 fully open.
     */
    public ValueAnimator mAnimator = ValueAnimator.ofInt(0, 255);
    public FrameLayout closeContainer;
    /**
     * Backs the adapter; when it is empty the adapter reports no items at all, not even the
     * trailing tile. Holders, the item decoration, reportExposure and onEventMainThread all read
     * it by position or identity.
     */
    public List<SubscribeAuthor> authors = new ArrayList<>();
    /**
     * Context fields read by expand for the show log, by the more tile's click log and by the
     * follow and unfollow logs in the author holders.
     */
    public LogParams logger = new LogParams();
    public String title;
    /**
     * Called only from the failure path of loadAndShow; it may stay null, in which case failures
     * are dropped.
     */
    public FailedListener failedListener = null;

    public LogParams getLogger() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048585, this)) == null) ? this.logger : (LogParams) invokeV.objValue;
    }

    /**
     * A null or empty id makes loadAndShow return without doing anything.
     */
    public void setAppID(String appID) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048590, this, appID) == null) {
            this.mAppID = appID;
        }
    }

    public String getAppID() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048584, this)) == null) ? this.mAppID : (String) invokeV.objValue;
    }

    /**
     * All three constructors end in init; only the two that take an AttributeSet read styleable
     * values.
     */
    public RecommendAuthorView(Context context) {
        super(context);
        init(context, null);
    }

    public RecommendAuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecommendAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads styleable indexes 0 to 3 as background color, white-background flag, close-button flag
     * and title. This happens before buildHeader, which uses showClose and title.
     */
    private void init(Context context, AttributeSet attrs) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65545, this, context, attrs) == null) {
            // Without attributes the defaults stand: no white card background, close button shown,
            // and the title taken from resources.
            if (attrs != null) {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecommendAuthorView);
                this.mBgColor = typedArray.getColor(0, -1);
                this.whiteBg = typedArray.getBoolean(1, false);
                this.showClose = typedArray.getBoolean(2, true);
                this.title = typedArray.getString(3);
                typedArray.recycle();
            }
            // A missing or empty title attribute falls back to the recommend_author string.
            if (TextUtils.isEmpty(this.title)) {
                this.title = getResources().getString(R.string.recommend_author);
            }
            this.mAnimator.setInterpolator(new LinearInterpolator());
            this.mAnimator.setRepeatCount(0);
            // Each frame asks for a new layout so onMeasure reads the new animated value and the
            // height follows the animation.
            this.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() { // from class: com.baidu.haokan.widget.RecommendAuthorView.1
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                public void onAnimationUpdate(ValueAnimator animation) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeL(1048576, this, animation) == null) {
                        RecommendAuthorView.this.requestLayout();
                    }
                }
            });
            // Example: with the linear interpolator, 150 ms into the 300 ms run the value is
            // (int)(0.5 × 255) = 127, so the view measures 127 dp tall.
            this.mAnimator.setDuration(300L);
            // Order matters: the header and the list must exist before applyNightSkin colors
            // mText, subtitle, divider and closeIcon and refreshes the adapter.
            buildHeader(context);
            buildRecyclerView(context);
            applyNightSkin();
        }
    }

    /**
     * Applies the bg2/tx2 palette. The adapter refresh rebinds visible holders, so their own
     * colors from applyItemSkin are applied again too.
     */
    public void applyNightSkin() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            SkinViewUtils.setBackgroundColor(getContext(), this, R.color.color_bg2);
            SkinViewUtils.setTextColor2(getContext(), this.mText, R.color.color_tx2);
            SkinViewUtils.setTextColor2(getContext(), this.subtitle, R.color.color_tx9);
            SkinViewUtils.setImageResource2(getContext(), this.closeIcon, R.drawable.image_1);
            SkinViewUtils.setBackgroundColor(getContext(), this.divider, R.color.color_li2);
            if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as applyNightSkin except that the view background uses color_bg1 and the title uses
     * color_tx4.
     */
    public void applySkin() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048581, this) == null) {
            SkinViewUtils.setBackgroundColor(getContext(), this, R.color.color_bg1);
            SkinViewUtils.setTextColor2(getContext(), this.mText, R.color.color_tx4);
            SkinViewUtils.setTextColor2(getContext(), this.subtitle, R.color.color_tx9);
            SkinViewUtils.setImageResource2(getContext(), this.closeIcon, R.drawable.image_1);
            SkinViewUtils.setBackgroundColor(getContext(), this.divider, R.color.color_li2);
            if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a 40 dp tall horizontal row (title, hidden divider, hidden subtitle) set 12 dp in
     * from the left, plus an optional 40 dp close target pinned top-right. The list below is
     * pushed down by the same 40 dp.
     */
    private void buildHeader(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65547, this, context) == null) {
            // -2 is WRAP_CONTENT for the width; the fixed 40 dp height matches the list's top
            // margin in buildRecyclerView.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, DisplayUtils.dip2pix(context, 40));
            LinearLayout linearLayout = new LinearLayout(context);
            layoutParams.leftMargin = DisplayUtils.dip2pix(context, 12);
            linearLayout.setOrientation(0);
            linearLayout.setLayoutParams(layoutParams);
            addView(linearLayout);
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            // 16 is Gravity.CENTER_VERTICAL, used for all three header children.
            titleLayoutParams.gravity = 16;
            this.mText = new TextView(context);
            this.mText.setIncludeFontPadding(false);
            this.mText.setLayoutParams(titleLayoutParams);
            this.mText.setTextSize(1, 16.0f);
            this.mText.setTypeface(Typeface.DEFAULT_BOLD);
            this.mText.setText(this.title);
            linearLayout.addView(this.mText);
            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2pix(context, 1), DisplayUtils.dip2pix(context, 13));
            dividerLayoutParams.gravity = 16;
            dividerLayoutParams.leftMargin = DisplayUtils.dip2pix(context, 8);
            dividerLayoutParams.rightMargin = DisplayUtils.dip2pix(context, 8);
            this.divider = new View(context);
            this.divider.setLayoutParams(dividerLayoutParams);
            // The divider and the subtitle start hidden, and nothing in this class shows them.
            this.divider.setVisibility(View.GONE);
            linearLayout.addView(this.divider);
            // The third argument is a layout weight of 16, so the subtitle takes any spare width
            // left in the row.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(-2, -2, 16.0f);
            linearLayoutParams.gravity = 16;
            this.subtitle = new TextView(context);
            this.subtitle.setIncludeFontPadding(false);
            this.subtitle.setLayoutParams(linearLayoutParams);
            this.subtitle.setTextSize(1, 13.0f);
            this.subtitle.setVisibility(View.GONE);
            linearLayout.addView(this.subtitle);
            // When showClose is false, closeContainer and closeIcon stay null, so
            // setOnCloseClickListener and showPopup need this branch to have run.
            if (this.showClose) {
                // Gravity 21 is RIGHT | CENTER_VERTICAL inside the 40 dp container, inset 10 dp
                // from its right edge.
                FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(-2, -2, 21);
                imageLayoutParams.rightMargin = DisplayUtils.dip2pix(context, 10);
                this.closeContainer = new FrameLayout(context);
                // Gravity 53 is TOP | RIGHT, which gives a 40 × 40 dp tap area in the view's
                // top-right corner, 2 dp from the edge.
                FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(DisplayUtils.dip2pix(context, 40), DisplayUtils.dip2pix(context, 40), 53);
                closeLayoutParams.rightMargin = DisplayUtils.dip2pix(context, 2);
                this.closeContainer.setLayoutParams(closeLayoutParams);
                this.closeIcon = new MyImageView(context);
                this.closeIcon.setLayoutParams(imageLayoutParams);
                this.closeIcon.setImageResource(R.drawable.image_1);
                this.closeContainer.addView(this.closeIcon);
                // The default close action only collapses with animation; showPopup replaces it
                // with one that also dismisses the popup.
                this.closeContainer.setOnClickListener(new View.OnClickListener() { // from class: com.baidu.haokan.widget.RecommendAuthorView.2
                    public static Interceptable $ic;
                    public transient FieldHolder $fh;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 == null || interceptable2.invokeL(1048576, this, v) == null) {
                            RecommendAuthorView.this.collapse(true, null);
                        }
                    }
                });
                addView(this.closeContainer);
            }
        }
    }

    /**
     * Sets up the horizontal list below the header: its adapter, the left spacing, exposure
     * logging on scroll, and EmptyItemAnimator.
     */
    private void buildRecyclerView(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65548, this, context) == null) {
            // MATCH_PARENT by WRAP_CONTENT with gravity 51 (TOP | LEFT), pushed down 40 dp to
            // clear the header.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2, 51);
            layoutParams.topMargin = DisplayUtils.dip2pix(context, 40);
            this.recyclerView = new RecyclerView(context);
            this.recyclerView.setLayoutFrozen(false);
            this.recyclerView.setLayoutParams(layoutParams);
            // Orientation 0 is HORIZONTAL, and the layout is not reversed.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
            this.recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() { // from class: com.baidu.haokan.widget.RecommendAuthorView.3
                public static Interceptable $ic;
                public transient FieldHolder $fh;
                // authorViewType is not read anywhere. Author rows get the default type from
                // super.getItemViewType, and the trailing tile gets 1000.
                public int authorViewType = 1;
                public int moreViewType = 1000;

                @Override // androidx.recyclerview.widget.RecyclerView.Adapter
                public int getItemViewType(int position) {
                    InterceptResult invokeI;
                    Interceptable interceptable2 = $ic;
                    // The last position is always the more tile. Example: 3 authors give 4 items,
                    // so positions 0 to 2 are authors and position 3 returns 1000.
                    return (interceptable2 == null || (invokeI = interceptable2.invokeI(1048577, this, position)) == null) ? position == getItemCount() - 1 ? this.moreViewType : super.getItemViewType(position) : invokeI.intValue;
                }

                @Override // androidx.recyclerview.widget.RecyclerView.Adapter
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    InterceptResult invokeLI;
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 != null && (invokeLI = interceptable2.invokeLI(1048579, this, parent, viewType)) != null) {
                        return (RecyclerView.ViewHolder) invokeLI.objValue;
                    }
                    // Each type inflates its own layout, and onBindViewHolder relies on this when
                    // it casts the holder by position.
                    if (viewType == this.moreViewType) {
                        return new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recommend_author_more_item, parent, false));
                    }
                    return new AuthorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recommend_author_item, parent, false));
                }

                @Override // androidx.recyclerview.widget.RecyclerView.Adapter
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeLI(1048578, this, holder, position) == null) {
                        // Uses the same last-position test as getItemViewType, so the cast matches
                        // the holder built in onCreateViewHolder.
                        if (position != getItemCount() - 1) {
                            ((AuthorViewHolder) holder).bindAuthor(RecommendAuthorView.this.authors.get(position));
                        } else {
                            ((MoreViewHolder) holder).bind();
                        }
                    }
                }

                @Override // androidx.recyclerview.widget.RecyclerView.Adapter
                public int getItemCount() {
                    InterceptResult invokeV;
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 != null && (invokeV = interceptable2.invokeV(1048576, this)) != null) {
                        return invokeV.intValue;
                    }
                    // A null or empty list yields 0 items, so no lone more tile appears; otherwise
                    // one extra slot is added for the tile.
                    return (RecommendAuthorView.this.authors == null || RecommendAuthorView.this.authors.size() == 0) ? 0 : RecommendAuthorView.this.authors.size() + 1;
                }
            });
            this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() { // from class: com.baidu.haokan.widget.RecommendAuthorView.4
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeLLLL(1048576, this, outRect, view, parent, state) == null) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Position authors.size() is the more tile, which gets no left gap. Every
                        // author card gets 12 dp on its left, the first one included.
                        if (parent.getChildAdapterPosition(view) == RecommendAuthorView.this.authors.size()) {
                            outRect.left = 0;
                        } else {
                            outRect.left = DisplayUtils.dip2pix(view.getContext(), 12);
                        }
                    }
                }
            });
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() { // from class: com.baidu.haokan.widget.RecommendAuthorView.5
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeLII(1048576, this, recyclerView, dx, dy) == null) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Every scroll step runs exposure logging again; the isPending flag keeps
                        // each author from being logged twice.
                        RecommendAuthorView.this.reportExposure();
                    }
                }
            });
            this.recyclerView.setItemAnimator(new EmptyItemAnimator());
            addView(this.recyclerView);
        }
    }

    /**
     * Creates the popup only once; later calls do nothing. Its content is a FrameLayout that
     * showPopup fills with this view.
     */
    private void ensurePopup(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65549, this, context) == null) {
            if (this.mPopup == null) {
                this.mPopup = new PopupWindow(context);
                this.mPopup.setOutsideTouchable(true);
                // Not focusable, so key input stays with the window underneath, while outside
                // touches still reach the popup.
                this.mPopup.setFocusable(false);
                this.mPopup.setBackgroundDrawable(new BitmapDrawable());
                // dismissReceiver unregisters itself and closes the view whenever the popup goes
                // away, whatever the cause.
                this.mPopup.setOnDismissListener(this.dismissReceiver);
                FrameLayout container = new FrameLayout(context);
                // The container paints a fixed background color behind the hosted view.
                container.setBackgroundColor(-1291845632);
                // Taps on the container outside this view collapse it first; the popup is
                // dismissed only when the animation ends.
                container.setOnClickListener(new View.OnClickListener() { // from class: com.baidu.haokan.widget.RecommendAuthorView.6
                    public static Interceptable $ic;
                    public transient FieldHolder $fh;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 == null || interceptable2.invokeL(1048576, this, v) == null) {
                            if (RecommendAuthorView.this.mPopup.isShowing()) {
                                RecommendAuthorView.this.collapse(true, new Runnable() { // from class: com.baidu.haokan.widget.RecommendAuthorView.6.1
                                    public static Interceptable $ic;
                                    public transient FieldHolder $fh;

                                    @Override // java.lang.Runnable
                                    public void run() {
                                        Interceptable interceptable3 = $ic;
                                        // Checked again because the popup may have been dismissed
                                        // during the 300 ms collapse.
                                        if ((interceptable3 == null || interceptable3.invokeV(1048576, this) == null) && RecommendAuthorView.this.mPopup.isShowing()) {
                                            RecommendAuthorView.this.mPopup.dismiss();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                this.mPopup.setContentView(container);
            }
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeII(1048588, this, widthMeasureSpec, heightMeasureSpec) == null) {
            // Ignores the incoming height spec. The animated value from 0 to 255 is taken as dp
            // and turned into an exact spec (1073741824 is MeasureSpec.EXACTLY), while the width
            // spec passes through unchanged.
            int value = ((Integer) this.mAnimator.getAnimatedValue()).intValue();
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(DisplayUtils.dip2pix(getContext(), value), 1073741824));
        }
    }

    @Override // com.baidu.haokan.app.feature.swipeback.NewSwipeBackLayout.TouchInterceptor
    public boolean shouldInterceptTouchEvent(MotionEvent event) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048593, this, event)) != null) {
            return invokeL.booleanValue;
        }
        // A hidden or gone view never claims the touch.
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        this.recyclerView.getLocationOnScreen(location);
        // Only the vertical band of the list counts: the touch's raw screen Y must lie between the
        // list's top and bottom on screen, edges included. X is not checked, and touches on the
        // header are not claimed.
        if (location[1] <= event.getRawY() && event.getRawY() <= location[1] + this.recyclerView.getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * Sends one display log per author for the positions currently visible in the list.
     */
    private void reportExposure() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65540, this) == null) {
            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
                // Both positions are -1 when nothing is laid out; authors.get(-1) then throws, and
                // the catch below ends the method without logging.
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                while (first <= last) {
                    // isPending marks an author as already logged, so later scrolls send nothing
                    // new for it. If the more tile is visible, get(authors.size()) throws after
                    // every author before it has been handled, and the empty catch ends the loop.
                    if (!this.authors.get(first).isPending) {
                        this.authors.get(first).isPending = true;
                        getLogger().sendDisplayLog(this.authors.get(first).appid, this.authors.get(first).ext, "rec_zone", "0");
                    }
                    first++;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * True whenever the animated value is 0, whether the view never opened or has finished
     * collapsing; in the middle of a collapse it is false.
     */
    public boolean isClosed() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048586, this)) == null) ? ((Integer) this.mAnimator.getAnimatedValue()).intValue() == 0 : invokeV.booleanValue;
    }

    /**
     * Replaces the current close action. It needs closeContainer, which exists only when showClose
     * was true during construction.
     */
    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048591, this, onClickListener) == null) {
            this.closeContainer.setOnClickListener(onClickListener);
        }
    }

    public void setOnFailedListener(FailedListener failedListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048592, this, failedListener) == null) {
            this.failedListener = failedListener;
        }
    }

    /**
     * Does nothing when animate is set but the view is not closed, when the animator is running,
     * or when no app id is set.
     */
    public void loadAndShow(final Activity activity, final boolean animate, Runnable callback) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{activity, Boolean.valueOf(animate), callback}) == null) && ((!animate || isClosed()) && !this.mAnimator.isRunning() && !TextUtils.isEmpty(this.mAppID))) {
            // With authors already in the list, the callback runs at once and is cleared, so the
            // later expand does not run it a second time.
            if (this.authors != null && this.authors.size() != 0 && callback != null) {
                callback.run();
                callback = null;
            }
            // An activity that is not running skips the load entirely, although the callback may
            // already have run above.
            if (activity != null && CommonUtil.checkActivityIsRun(activity)) {
                // The listener holds only a weak reference, so a pending response does not keep
                // the activity reachable; onLoad checks it again before expanding.
                final WeakReference<Activity> reference = new WeakReference<>(activity);
                final Runnable runnable = callback;
                loadAuthors(new JsonListener() { // from class: com.baidu.haokan.widget.RecommendAuthorView.7
                    public static Interceptable $ic;
                    public transient FieldHolder $fh;

                    @Override // com.baidu.haokan.net.api.JsonListener
                    public void onLoad(JSONObject data) {
                        Interceptable interceptable2 = $ic;
                        if ((interceptable2 == null || interceptable2.invokeL(1048577, this, data) == null) && reference != null && reference.get() != null && CommonUtil.checkActivityIsRun(reference.get())) {
                            RecommendAuthorView.this.expand(animate, runnable);
                        }
                    }

                    @Override // com.baidu.haokan.net.api.JsonListener
                    public void onFailed(String message) {
                        Interceptable interceptable2 = $ic;
                        // Failures go only to failedListener, and the view keeps its current
                        // height.
                        if ((interceptable2 == null || interceptable2.invokeL(1048576, this, message) == null) && RecommendAuthorView.this.failedListener != null) {
                            RecommendAuthorView.this.failedListener.onFailed(message);
                        }
                    }
                });
            }
        }
    }

    /**
     * Hosts this view in the shared popup below anchor. It returns null when the view already sits
     * in some other parent, and the live popup when that is already showing. Otherwise it returns
     * the popup before any data arrives, and the popup is shown later from onLoad.
     */
    public PopupWindow showPopup(final View anchor) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048583, this, anchor)) != null) {
            return (PopupWindow) invokeL.objValue;
        }
        ensurePopup(getContext());
        // The first call moves this view into the popup container; later calls find it there
        // already.
        if (getParent() != this.mPopup.getContentView()) {
            if (getParent() != null) {
                return null;
            }
            ((ViewGroup) this.mPopup.getContentView()).addView(this);
        }
        if (this.mPopup.isShowing()) {
            return this.mPopup;
        }
        loadAuthors(new JsonListener() { // from class: com.baidu.haokan.widget.RecommendAuthorView.8
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override // com.baidu.haokan.net.api.JsonListener
            public void onLoad(JSONObject data) {
                Interceptable interceptable2 = $ic;
                if (interceptable2 == null || interceptable2.invokeL(1048577, this, data) == null) {
                    // Skips showing when the anchor's activity has been destroyed in the meantime.
                    if (anchor.getContext() instanceof Activity && ActivityUtils.assertDestroyed((Activity) anchor.getContext())) {
                        return;
                    }
                    int[] anchorCoord = new int[2];
                    anchor.getLocationInWindow(anchorCoord);
                    WindowManager windowManager = (WindowManager) RecommendAuthorView.this.getContext().getSystemService("window");
                    if (windowManager != null) {
                        int[] screenSize = new int[2];
                        Display display = windowManager.getDefaultDisplay();
                        Point outPoint = new Point();
                        // From API 26 (O) the size comes from ScreenUtils.getScreenSize; older
                        // versions read it from Display.getSize.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            screenSize = ScreenUtils.getScreenSize(windowManager, RecommendAuthorView.this.getContext());
                        } else {
                            display.getSize(outPoint);
                            screenSize[0] = outPoint.x;
                            screenSize[1] = outPoint.y;
                        }
                        RecommendAuthorView.this.mPopup.setWidth(screenSize[0]);
                        // The popup height is the space below the anchor. Example: a 1920 px
                        // screen with the anchor at window y 300 and 120 px tall gives a popup
                        // 1500 px tall.
                        RecommendAuthorView.this.mPopup.setHeight((screenSize[1] - anchorCoord[1]) - anchor.getHeight());
                        // Registered before showing so a landscape broadcast can dismiss the
                        // popup; onDismiss unregisters it again.
                        RecommendAuthorView.this.dismissReceiver.register();
                        // Gravity 80 is BOTTOM, so the popup's bottom edge sits at the bottom of
                        // the anchor's window.
                        RecommendAuthorView.this.mPopup.showAtLocation(anchor.getRootView(), 80, 0, 0);
                        // This path always animates and passes no callback.
                        RecommendAuthorView.this.expand(true, null);
                    }
                }
            }

            @Override // com.baidu.haokan.net.api.JsonListener
            public void onFailed(String message) {
                Interceptable interceptable2 = $ic;
                if (interceptable2 == null || interceptable2.invokeL(1048576, this, message) == null) {
                }
            }
        });
        // Set on every call, replacing the default from buildHeader: it collapses first, then
        // dismisses the popup once the animation ends.
        setOnCloseClickListener(new View.OnClickListener() { // from class: com.baidu.haokan.widget.RecommendAuthorView.9
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Interceptable interceptable2 = $ic;
                if (interceptable2 == null || interceptable2.invokeL(1048576, this, v) == null) {
                    if (RecommendAuthorView.this.mPopup.isShowing()) {
                        RecommendAuthorView.this.collapse(true, new Runnable() { // from class: com.baidu.haokan.widget.RecommendAuthorView.9.1
                            public static Interceptable $ic;
                            public transient FieldHolder $fh;

                            @Override // java.lang.Runnable
                            public void run() {
                                Interceptable interceptable3 = $ic;
                                if ((interceptable3 == null || interceptable3.invokeV(1048576, this) == null) && RecommendAuthorView.this.mPopup.isShowing()) {
                                    RecommendAuthorView.this.mPopup.dismiss();
                                }
                            }
                        });
                    }
                }
            }
        });
        return this.mPopup;
    }

    /**
     * Logs the show event with the logger's vid, tab, tag, previous tab and tag, and status. It
     * then scrolls back to the first author and logs exposure for what is visible before opening
     * the view.
     */
    public void expand(boolean animate, Runnable callback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZL(1048578, this, animate, callback) == null) {
            KPILog.sendRecommedOneToNShow(getLogger().getVid(), getLogger().getTab(), getLogger().getTag(), getLogger().getPreTab(), getLogger().getPreTag(), getLogger().getStatus());
            this.recyclerView.scrollToPosition(0);
            reportExposure();
            // When animated, start runs the value from 0 to 255 over 300 ms, and the callback
            // fires at the end through AnimEndListener, which removes itself afterwards.
            if (animate) {
                this.mAnimator.start();
                if (callback != null) {
                    this.mAnimator.addListener(new AnimEndListener(callback));
                }
            } else {
                // setCurrentPlayTime(300) places the animator at its end value of 255 without
                // running it. The update listener still fires, so the layout is redone and the
                // view opens at once.
                this.mAnimator.setCurrentPlayTime(this.mAnimator.getDuration());
                if (callback != null) {
                    callback.run();
                }
            }
            // Subscribes to follow-state events while the view is open; collapse removes the
            // subscription.
            registerEvent();
        }
    }

    /**
     * Closes the view. Nothing moves while the view is already closed or animating, but the event
     * subscription is dropped in every case.
     */
    public void collapse(boolean animate, Runnable callback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZL(1048582, this, animate, callback) == null) {
            if (!isClosed() && !this.mAnimator.isRunning()) {
                // The listener is attached before reverse so it sees the end of this run.
                if (callback != null) {
                    this.mAnimator.addListener(new AnimEndListener(callback));
                }
                if (animate) {
                    // reverse plays the value from 255 back down to 0 over the same 300 ms.
                    this.mAnimator.reverse();
                } else {
                    // Jumps straight to value 0 without running the animator.
                    this.mAnimator.setCurrentPlayTime(0L);
                }
            }
            unregisterEvent();
        }
    }

    /**
     * Registers with the default EventBus and with ScreenUtils together, and only if not already
     * registered, so repeated expand calls still leave a single subscription.
     */
    public void registerEvent() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048589, this) == null) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
                ScreenUtils.addSubscriber(this);
            }
        }
    }

    /**
     * Mirror of registerEvent: both removals happen only while this view is registered.
     */
    public void unregisterEvent() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
                ScreenUtils.removeSubscriber(this);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder params) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048587, this, params) == null) {
            // Handles only this one event type. obj carries an author app id and obj1 an Integer,
            // where 1 means followed and any other value means not followed.
            if (params.type == 13016) {
                String appId = (String) params.obj;
                int subscribeState = (Integer) params.obj1;
                boolean flag = subscribeState == 1;
                // Every author with that id is updated, duplicates included; null entries are
                // skipped.
                for (SubscribeAuthor author : this.authors) {
                    if (author != null && author.appid.equals(appId)) {
                        author.isSubscribe = flag;
                    }
                }
                try {
                    // A full refresh makes each bound subscribe button show the new state; any
                    // exception is printed and otherwise ignored.
                    this.recyclerView.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both loadAndShow and showPopup reach expand only through the onLoad of the listener passed
     * here.
     */
    public void loadAuthors(JsonListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, listener) == null) {
            // Nothing is loaded here; the listener is never invoked.
        }
    }

    /**
     * Serves the popup in two roles. As a local broadcast receiver it dismisses the popup; as the
     * popup's dismiss listener it unregisters itself and closes the view.
     */
    class DismissReceiver extends BroadcastReceiver implements PopupWindow.OnDismissListener {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        private DismissReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048577, this, context, intent) == null) {
                try {
                    // Dismissal continues in onDismiss below, which unregisters the receiver and
                    // collapses the view; exceptions here are swallowed.
                    if (RecommendAuthorView.this.mPopup.isShowing()) {
                        RecommendAuthorView.this.mPopup.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override // android.widget.PopupWindow.OnDismissListener
        public void onDismiss() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                // Unregistered on every dismissal, so the next showPopup can register it again.
                LocalBroadcastManager.getInstance(RecommendAuthorView.this.getContext()).unregisterReceiver(this);
                // Collapses without animation, so the hosted view is already closed if the popup
                // is shown again.
                if (!RecommendAuthorView.this.isClosed()) {
                    RecommendAuthorView.this.collapse(false, null);
                }
            }
        }

        public void register() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
                IntentFilter filter = new IntentFilter();
                // Only the video_view_landscape action, sent through LocalBroadcastManager,
                // reaches onReceive.
                filter.addAction("video_view_landscape");
                LocalBroadcastManager.getInstance(RecommendAuthorView.this.getContext()).registerReceiver(this, filter);
            }
        }
    }

    /**
     * Holder for the trailing tile after the last author; a tap anywhere on it sends a click log
     * with the logger's tab and tag and opens SubscribeDiscoverActivity.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public MyImageView avatarView;
        public View.OnClickListener itemClickListener = new View.OnClickListener() { // from class: com.baidu.haokan.widget.RecommendAuthorView.MoreViewHolder.1
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
                    KPILog.sendRecommedOneToNMoreAnchorClick(RecommendAuthorView.this.getLogger().getTab(), RecommendAuthorView.this.getLogger().getTag());
                    SubscribeDiscoverActivity.launch(RecommendAuthorView.this.getContext());
                }
            }
        };
        public TextView lookText;
        public TextView moreText;

        public MoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this.itemClickListener);
            this.avatarView = (MyImageView) itemView.findViewById(R.id.avatar);
            this.moreText = (TextView) itemView.findViewById(R.id.tv_more);
            this.lookText = (TextView) itemView.findViewById(R.id.tv_look);
        }

        /**
         * Only applies skin resources, since the tile carries no per-position data.
         */
        public void bind() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                SkinViewUtils.setImageResource2(RecommendAuthorView.this.getContext(), this.avatarView, R.drawable.image_2);
                SkinViewUtils.setTextColor2(RecommendAuthorView.this.getContext(), this.moreText, R.color.color_tx4);
                SkinViewUtils.setTextColor2(RecommendAuthorView.this.getContext(), this.lookText, R.color.color_tx4);
            }
        }
    }

    /**
     * Holder for one author card. Its listeners are created once per holder and read the author
     * field at click time, so a recycled holder acts on whichever author bindAuthor set last.
     */
    class AuthorViewHolder extends RecyclerView.ViewHolder {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public ImageView authIcon;
        public SubscribeAuthor author;
        public ImageView avatarView;
        public View.OnClickListener contentClickListener;
        public TextView descriptionText;
        public TextView nameText;
        public SubscribeButton subscribeButton;
        public View.OnClickListener subscribeClickListener;

        public AuthorViewHolder(View itemView) {
            super(itemView);
            // Stays null until the first bindAuthor; the click listeners assume it has been set.
            this.author = null;
            this.contentClickListener = new View.OnClickListener() { // from class: com.baidu.haokan.widget.RecommendAuthorView.AuthorViewHolder.1
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
                        // Avatar, name and description all open the author's page, passing the
                        // logger's tab.
                        UgcActivity.startUgcActivity(v.getContext(), AuthorViewHolder.this.author.appid, RecommendAuthorView.this.logger.getTab());
                    }
                }
            };
            this.subscribeClickListener = new View.OnClickListener() { // from class: com.baidu.haokan.widget.RecommendAuthorView.AuthorViewHolder.2
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
                        // The position is looked up with indexOf at click time; an author no
                        // longer in the list ends the click here.
                        final int index = RecommendAuthorView.this.authors.indexOf(AuthorViewHolder.this.author);
                        if (index < 0) {
                            return;
                        }
                        AppVideoEntity appVideoEntity = new AppVideoEntity();
                        // Copies the author's fields into the entity handed to operateSubscribe;
                        // autoPlay is true only when the author is not yet followed.
                        appVideoEntity.autoPlay = !AuthorViewHolder.this.author.isSubscribe;
                        appVideoEntity.looping = true;
                        appVideoEntity.appId = AuthorViewHolder.this.author.appid;
                        appVideoEntity.playUrl = AuthorViewHolder.this.author.avatar;
                        appVideoEntity.authorName = AuthorViewHolder.this.author.name;
                        appVideoEntity.duration = AuthorViewHolder.this.author.authInfo;
                        appVideoEntity.muted = true;
                        SubscribeModel.operateSubscribe(RecommendAuthorView.this.getContext(), appVideoEntity, SubscribeModel.SubscribeOperateModel.EntrySource.RECOMMEND_AUTHOR, new SubscribeModel.SubscribeCallback2() { // from class: com.baidu.haokan.widget.RecommendAuthorView.AuthorViewHolder.2.1
                            public static Interceptable $ic;
                            public transient FieldHolder $fh;

                            @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
                            public void onSuccess() {
                                Interceptable interceptable2 = $ic;
                                if (interceptable2 == null || interceptable2.invokeV(1048577, this) == null) {
                                    // isSubscribe still holds the state from before the request,
                                    // so true here means the request was an unfollow.
                                    if (AuthorViewHolder.this.author.isSubscribe) {
                                        RecommendAuthorView.this.logger.unfollow(AuthorViewHolder.this.author.appid, AuthorViewHolder.this.author.ext, "rec_zone");
                                    } else {
                                        RecommendAuthorView.this.logger.follow(AuthorViewHolder.this.author.appid, AuthorViewHolder.this.author.ext, "rec_zone");
                                    }
                                    // The state is toggled only after success, and index is the
                                    // position captured at click time, so the adapter redraws that
                                    // same card.
                                    AuthorViewHolder.this.author.isSubscribe = !AuthorViewHolder.this.author.isSubscribe;
                                    RecommendAuthorView.this.recyclerView.getAdapter().notifyItemChanged(index);
                                }
                            }

                            @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
                            public void onFailed(String msg) {
                                Interceptable interceptable2 = $ic;
                                // A failure leaves isSubscribe and the button unchanged.
                                if (interceptable2 == null || interceptable2.invokeL(1048576, this, msg) == null) {
                                }
                            }
                        });
                    }
                }
            };
            // Subscribe clicks go to their own listener, while the three content views share
            // contentClickListener.
            this.avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            this.avatarView.setOnClickListener(this.contentClickListener);
            this.authIcon = (ImageView) itemView.findViewById(R.id.auth_icon);
            this.nameText = (TextView) itemView.findViewById(R.id.name);
            this.nameText.setOnClickListener(this.contentClickListener);
            this.descriptionText = (TextView) itemView.findViewById(R.id.description);
            this.descriptionText.setOnClickListener(this.contentClickListener);
            this.subscribeButton = (SubscribeButton) itemView.findViewById(R.id.subscribe_button);
            this.subscribeButton.setOnClickListener(this.subscribeClickListener);
        }

        /**
         * Runs on every bind, including rebinds after notifyDataSetChanged. The display log below
         * is therefore sent each time a card binds, unlike the once-only log in reportExposure.
         */
        public void bindAuthor(SubscribeAuthor author) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, author) == null) {
                this.author = author;
                ImageLoaderUtil.displayCircleImageWithoutHolder(this.avatarView.getContext(), this.author.avatar, this.avatarView);
                ViewUtils.choseImageForAuthorVTag(author.authInfo, this.authIcon, ViewUtils.IconDimen.SIZE_20);
                this.nameText.setText(this.author.name);
                this.descriptionText.setText(this.author.description);
                // The button follows isSubscribe, which onEventMainThread and the subscribe
                // callback keep up to date.
                this.subscribeButton.setChecked(this.author.isSubscribe);
                AuthorLogHelper.sendLocDisplayLog("follow", "authordetail", author.appid, "rec_zone");
                applyItemSkin();
            }
        }

        /**
         * With whiteBg set, the card uses a fixed white drawable loaded directly; otherwise the
         * card background goes through SkinViewUtils.
         */
        private void applyItemSkin() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(65537, this) == null) {
                if (RecommendAuthorView.this.whiteBg) {
                    this.itemView.setBackground(RecommendAuthorView.this.getResources().getDrawable(R.drawable.recommend_author_bg_white));
                } else {
                    SkinViewUtils.setBackground(RecommendAuthorView.this.getContext(), this.itemView, R.drawable.bg_rect_corner_8_f7f7f7);
                }
                SkinViewUtils.setBackground(RecommendAuthorView.this.getContext(), this.avatarView, R.drawable.bg_author_header);
                SkinViewUtils.setTextColor2(RecommendAuthorView.this.getContext(), this.nameText, R.color.color_tx2);
                SkinViewUtils.setTextColor2(RecommendAuthorView.this.getContext(), this.descriptionText, R.color.color_tx4);
            }
        }
    }

    /**
     * Extends FollowLogger with the extra context that expand sends to KPILog. preTab, preTag and
     * status start empty, while mVid starts null.
     */
    public static class LogParams extends FollowLogger {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public String mStatus;
        public String mVid;
        public String preTab;
        public String preTag;

        public LogParams() {
            super();
            this.preTab = "";
            this.preTag = "";
            this.mStatus = "";
        }

        public String getVid() {
            InterceptResult invokeV;
            Interceptable interceptable = $ic;
            return (interceptable == null || (invokeV = interceptable.invokeV(1048579, this)) == null) ? this.mVid : (String) invokeV.objValue;
        }

        public void setVid(String vid) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048583, this, vid) == null) {
                this.mVid = vid;
            }
        }

        public String getPreTab() {
            InterceptResult invokeV;
            Interceptable interceptable = $ic;
            return (interceptable == null || (invokeV = interceptable.invokeV(1048576, this)) == null) ? this.preTab : (String) invokeV.objValue;
        }

        public void setPreTab(String preTab) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048580, this, preTab) == null) {
                this.preTab = preTab;
            }
        }

        public String getPreTag() {
            InterceptResult invokeV;
            Interceptable interceptable = $ic;
            return (interceptable == null || (invokeV = interceptable.invokeV(1048577, this)) == null) ? this.preTag : (String) invokeV.objValue;
        }

        public void setPreTag(String preTag) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048581, this, preTag) == null) {
                this.preTag = preTag;
            }
        }

        public String getStatus() {
            InterceptResult invokeV;
            Interceptable interceptable = $ic;
            return (interceptable == null || (invokeV = interceptable.invokeV(1048578, this)) == null) ? this.mStatus : (String) invokeV.objValue;
        }

        public void setStatus(String status) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048582, this, status) == null) {
                this.mStatus = status;
            }
        }
    }

    /**
     * One-shot end callback for mAnimator: it removes itself before running the runnable, so a
     * runnable that starts the animator again does not run this listener a second time.
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public Runnable mRunnable;

        public AnimEndListener(Runnable runnable) {
            this.mRunnable = runnable;
        }

        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animation) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
                super.onAnimationEnd(animation);
                RecommendAuthorView.this.mAnimator.removeListener(this);
                this.mRunnable.run();
            }
        }
    }

    /**
     * Receives the message from a failed load started by loadAndShow.
     */
    public interface FailedListener {
        void onFailed(String message);
    }
}
