/*
 * A collapsible strip of recommended authors, shown as a horizontal list of author cards followed
 * by one trailing "more" tile. show() and hide() drive a ValueAnimator from 0 to 114. Every frame
 * calls requestLayout, and onMeasure turns the current value into the strip's exact height in dp.
 * Cards follow or unfollow through SubscribeModel and log each visible author once, using the
 * author's isPending flag. While shown, the view is registered on EventBus so that follow changes
 * made elsewhere reach the cards. Most methods first hand the call to the static $ic hook and run
 * their own body only when no hook is set or the hook returns null.
 */
package com.baidu.haokan.widget;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.subscribe.author.AuthorLogHelper;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.author.data.FollowLogger;
import com.baidu.haokan.app.feature.subscribe.author.data.SubscribeAuthor;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.swipeback.NewSwipeBackLayout;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.net.api.ApiResponse;
import com.baidu.haokan.newhaokan.view.index.uiutils.ScreenUtils;
import com.baidu.haokan.newhaokan.view.subscribe.activity.SubscribeDiscoverActivity;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.recyclerview.EmptyItemAnimator;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * As a NewSwipeBackLayout.TouchInterceptor, the view reports which touches it claims so the
 * swipe-back layout can leave horizontal list drags alone.
 */
public class RecommendAuthorAutoPlayView extends FrameLayout implements NewSwipeBackLayout.TouchInterceptor {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Holds the context strings sent with every show, display, follow and click log; the nested
     * holders read it through loggerOf and getLogger.
     */
    public AuthorStatLogger logger;
    /**
     * Listener object whose onDismiss unregisters itself from LocalBroadcastManager and collapses
     * the strip.
     */
    public DismissReceiver receiver;
    public TextView mText;
    public TextView hintText;
    public String title;
    public View divider;
    public boolean mLoading;
    public String mAppID;
    public int mBgColor;
    /**
     * Read from XML attribute index 1; when true, author cards use a fixed white drawable instead
     * of the skin-aware grey one.
     */
    public boolean whiteStyle;
    public FrameLayout closeContainer;
    public ImageView closeIcon;
    /**
     * Decides in buildHeader whether closeContainer and closeIcon are created at all; when false,
     * both stay null.
     */
    public boolean showClose;
    public PopupWindow mPopup;
    public RecyclerView recyclerView;
    /**
     * Its animated value is the strip height in dp: 114 means fully open and 0 means closed, as
     * read by isClosed.
     */
    public ValueAnimator mAnimator;
    /**
     * Backs the adapter: positions 0 to size-1 are authors, and position size is the "more" tile.
     */
    public List<SubscribeAuthor> authors;
    public OnFailedListener failedListener;

    public interface OnFailedListener {
    }

    /**
     * On a broadcast it dismisses mPopup if it is showing. On the popup's dismissal it unregisters
     * itself and collapses the strip without animation.
     */
    private class DismissReceiver extends BroadcastReceiver implements PopupWindow.OnDismissListener {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        private DismissReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048577, this, context, intent) == null) {
                try {
                    // Any exception here is swallowed, including the one raised when mPopup is
                    // null.
                    if (popupOf(RecommendAuthorAutoPlayView.this).isShowing()) {
                        popupOf(RecommendAuthorAutoPlayView.this).dismiss();
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onDismiss() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                // Unregistering here makes the receiver one-shot per popup dismissal.
                LocalBroadcastManager.getInstance(RecommendAuthorAutoPlayView.this.getContext()).unregisterReceiver(
                        this);
                // Skips the collapse when the height value is already 0; hide() repeats that check
                // and also skips while the animator runs.
                if (!RecommendAuthorAutoPlayView.this.isClosed()) {
                    RecommendAuthorAutoPlayView.this.hide(false, null);
                }
            }
        }
    }

    /**
     * One author card. The listeners built in the constructor read the author field at click time,
     * so after a rebind they act on the newly bound author.
     */
    class AuthorViewHolder extends RecyclerView.ViewHolder {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public ImageView authIcon;
        public TextView descriptionText;
        public ImageView avatar;
        public TextView nameText;
        public SubscribeButton subscribeButton;
        public SubscribeAuthor author;

        public AuthorViewHolder(View itemView) {
            super(itemView);
            // Stays null until bind(); a click before binding would have no author to read.
            this.author = null;
            this.openProfileListener = new View.OnClickListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void onClick(View v) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
                        // Opens the author's profile using the author's appid and the tab string
                        // from the shared logger.
                        UgcActivity.startUgcActivity(v.getContext(), AuthorViewHolder.this.author.appid,
                                loggerOf(RecommendAuthorAutoPlayView.this).getTab());
                    }
                }
            };
            this.subscribeClickListener = new View.OnClickListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void onClick(View v) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
                        // The position is looked up by object identity in the live list rather
                        // than cached, so it stays correct after the list changes.
                        int index = authorsOf(RecommendAuthorAutoPlayView.this).indexOf(author);
                        // A holder whose author is no longer in the list does nothing.
                        if (index < 0) {
                            return;
                        }
                        AppVideoEntity bean = new AppVideoEntity();
                        // autoPlay is set to the inverse of the current follow state, so it is
                        // true when the click should follow.
                        bean.autoPlay = !author.isSubscribe;
                        bean.looping = true;
                        bean.appId = author.appid;
                        bean.playUrl = author.avatar;
                        bean.authorName = author.name;
                        bean.duration = author.authInfo;
                        bean.muted = true;
                        // The callback below changes local state only on success; the request
                        // source is tagged as the recommend-author entry.
                        SubscribeModel.subscribe(RecommendAuthorAutoPlayView.this.getContext(), bean, SubscribeModel.SubscribeOperateModel.EntrySource.RECOMMEND_AUTHOR, new SubscribeModel.SubscribeCallback2() {
                            public static Interceptable $ic;
                            public transient FieldHolder $fh;

                            @Override
                            public void onSuccess() {
                                Interceptable interceptable = $ic;
                                if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
                                    // The log branch reads isSubscribe before the flip on the next
                                    // lines, so it still holds the old state: true logs an
                                    // unfollow, false logs a follow.
                                    if (author.isSubscribe) {
                                        loggerOf(RecommendAuthorAutoPlayView.this).unfollow(author.appid, author.ext,
                                                "rec_zone");
                                    } else {
                                        loggerOf(RecommendAuthorAutoPlayView.this).follow(author.appid, author.ext,
                                                "rec_zone");
                                    }
                                    // Flips the cached state and rebinds only this card, so its
                                    // button redraws and bind() sends one more display log for it.
                                    author.isSubscribe = !author.isSubscribe;
                                    recyclerOf(RecommendAuthorAutoPlayView.this).getAdapter().notifyItemChanged(index);
                                }

                            }

                            @Override
                            public void onFailed(String msg) {
                                Interceptable interceptable = $ic;
                                // A failure leaves isSubscribe and the button unchanged.
                                if (interceptable == null || interceptable.invokeL(1048576, this, msg) == null) {

                                }
                            }
                        });
                    }
                }
            };
            // The avatar, name and description share one profile listener; only the subscribe
            // button follows or unfollows.
            this.avatar = (ImageView) itemView.findViewById(R.id.avatar);
            this.avatar.setOnClickListener(openProfileListener);
            this.authIcon = (ImageView) itemView.findViewById(R.id.auth_icon);
            this.nameText = (TextView) itemView.findViewById(R.id.name);
            this.nameText.setOnClickListener(openProfileListener);
            this.descriptionText = (TextView) itemView.findViewById(R.id.description);
            this.descriptionText.setOnClickListener(openProfileListener);
            this.subscribeButton = (SubscribeButton) itemView.findViewById(R.id.subscribe_button);
            this.subscribeButton.setOnClickListener(subscribeClickListener);
        }

        public View.OnClickListener openProfileListener;
        public View.OnClickListener subscribeClickListener;

        /**
         * Copies the author into the card and re-applies theme colours. A display log is sent on
         * every bind, including rebinds after notifyItemChanged or notifyDataSetChanged.
         */
        public void bind(SubscribeAuthor uid) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, uid) == null) {
                this.author = uid;
                ImageLoaderUtil.displayCircleImageWithoutHolder(avatar.getContext(), this.author.avatar, avatar);
                // Picks the verified-badge image for the author's authInfo at the 20-size
                // dimension.
                ViewUtils.choseImageForAuthorVTag(uid.authInfo, authIcon, ViewUtils.IconDimen.SIZE_20);
                nameText.setText(this.author.name);
                descriptionText.setText(this.author.description);
                subscribeButton.setChecked(this.author.isSubscribe);
                AuthorLogHelper.sendLocDisplayLog("follow", "authordetail", uid.appid, "rec_zone");
                applyTheme();
            }
        }

        /**
         * whiteStyle chooses the card background; the avatar frame and both text colours always go
         * through SkinViewUtils, so they follow the active skin.
         */
        private void applyTheme() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(65537, this) == null) {
                if (isWhiteStyle(RecommendAuthorAutoPlayView.this)) {
                    itemView.setBackground(RecommendAuthorAutoPlayView.this.getResources().getDrawable(R.drawable.recommend_author_bg_white));
                } else {
                    SkinViewUtils.setBackground(RecommendAuthorAutoPlayView.this.getContext(), itemView, R.drawable.bg_rect_corner_8_f7f7f7);
                }
                SkinViewUtils.setBackground(RecommendAuthorAutoPlayView.this.getContext(), avatar, R.drawable.bg_author_header);
                SkinViewUtils.setTextColor2(RecommendAuthorAutoPlayView.this.getContext(), nameText, R.color.color_tx2);
                SkinViewUtils.setTextColor2(RecommendAuthorAutoPlayView.this.getContext(), descriptionText, R.color.color_tx4);
            }
        }
    }

    /**
     * Static accessors used by the nested and anonymous classes; each returns the field as it is.
     */
    public static AuthorStatLogger loggerOf(RecommendAuthorAutoPlayView recommendAutoPlayView) {
        return recommendAutoPlayView.logger;
    }

    public static List authorsOf(RecommendAuthorAutoPlayView recommendAutoPlayView) {
        return recommendAutoPlayView.authors;
    }

    public static RecyclerView recyclerOf(RecommendAuthorAutoPlayView recommendAutoPlayView) {
        return recommendAutoPlayView.recyclerView;
    }

    public static boolean isWhiteStyle(RecommendAuthorAutoPlayView recommendAutoPlayView) {
        return recommendAutoPlayView.whiteStyle;
    }

    public static PopupWindow popupOf(RecommendAuthorAutoPlayView recommendAutoPlayView) {
        return recommendAutoPlayView.mPopup;
    }

    /**
     * One-shot end callback: it runs its Runnable once when the animator next ends and then
     * detaches.
     */
    private class AnimatorEndListener extends AnimatorListenerAdapter {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public Runnable mRunnable;

        public AnimatorEndListener(Runnable run) {
            this.mRunnable = run;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
                super.onAnimationEnd(animation);
                // Removing itself first keeps a later show or hide from running this Runnable
                // again.
                animatorOf(RecommendAuthorAutoPlayView.this).removeListener(this);
                this.mRunnable.run();
            }
        }
    }

    /**
     * Entry point used by the scroll listener to re-run exposure logging.
     */
    public static void refreshExposure(RecommendAuthorAutoPlayView recommendAutoPlayView) {
        recommendAutoPlayView.reportVisibleExposure();
    }

    public static ValueAnimator animatorOf(RecommendAuthorAutoPlayView recommendAutoPlayView) {
        return recommendAutoPlayView.mAnimator;
    }

    /**
     * Returns the shared logger unless the hook supplies another object.
     */
    public AuthorStatLogger getLogger() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048582, this);
            if (invokeV != null) {
                return (AuthorStatLogger) invokeV.objValue;
            }
        }
        return this.logger;
    }

    /**
     * Stores the id only; nothing else in this class reads mAppID.
     */
    public void setAppID(String appID) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048587, this, appID) == null) {
            this.mAppID = appID;
        }
    }

    public String getAppID() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048581, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return this.mAppID;
    }

    /**
     * All three constructors set the same defaults; only the two constructors that receive attrs
     * let XML override them in init.
     */
    public RecommendAuthorAutoPlayView(Context context) {
        super(context);
        this.logger = new AuthorStatLogger();
        this.receiver = new DismissReceiver();
        this.mLoading = false;
        this.mAppID = null;
        this.mBgColor = 0xfff7f7f7;
        this.whiteStyle = false;
        this.showClose = true;
        // Each instance owns its own animator over 0 to 114, the open height in dp.
        this.mAnimator = ValueAnimator.ofInt(0, 114);
        this.authors = new ArrayList();
        this.failedListener = null;
        init(context, null);
    }

    public RecommendAuthorAutoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.logger = new AuthorStatLogger();
        this.receiver = new DismissReceiver();
        this.mLoading = false;
        this.mAppID = null;
        this.mBgColor = 0xfff7f7f7;
        this.whiteStyle = false;
        this.showClose = true;
        this.mAnimator = ValueAnimator.ofInt(0, 114);
        this.authors = new ArrayList();
        this.failedListener = null;
        init(context, attrs);
    }

    public RecommendAuthorAutoPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.logger = new AuthorStatLogger();
        this.receiver = new DismissReceiver();
        this.mLoading = false;
        this.mAppID = null;
        this.mBgColor = 0xfff7f7f7;
        this.whiteStyle = false;
        this.showClose = true;
        this.mAnimator = ValueAnimator.ofInt(0, 114);
        this.authors = new ArrayList();
        this.failedListener = null;
        init(context, attrs);
    }

    /**
     * Reads XML attributes, configures the height animator and builds the header, then the list,
     * then applies theme colours. refreshTheme needs the views that the two build steps create, so
     * this order must hold.
     */
    private void init(Context context, AttributeSet attrs) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65545, this, context, attrs) == null) {
            if (attrs != null) {
                // The RecommendAuthorView styleable is read by index: 0 background colour (default
                // white here), 1 white style, 2 show close, 3 title.
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecommendAuthorView);
                this.mBgColor = typedArray.getColor(0, 0xFFFFFFFF);
                this.whiteStyle = typedArray.getBoolean(1, false);
                this.showClose = typedArray.getBoolean(2, true);
                this.title = typedArray.getString(3);
                typedArray.recycle();
            }
            // With no attrs, or with an empty or missing title attribute, the title falls back to
            // the recommend_author string.
            if (TextUtils.isEmpty(this.title)) {
                this.title = getResources().getString(R.string.recommend_author);
            }
            // Linear, one pass, 300 ms, so the height grows evenly; at 150 ms the value is 57 and
            // the strip measures 57 dp tall.
            this.mAnimator.setInterpolator(new LinearInterpolator());
            this.mAnimator.setRepeatCount(0);
            this.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAni) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048576, this, valueAni) == null) {
                        // Without this, the new animated value would not reach onMeasure and the
                        // height would stay fixed during the animation.
                        requestLayout();
                    }
                }
            });
            this.mAnimator.setDuration(300L);
            buildHeader(context);
            buildList(context);
            refreshTheme();
        }
    }

    /**
     * Re-applies skin colours to the strip, header text, close icon and divider.
     * notifyDataSetChanged makes every bound card run bind() and applyTheme() again.
     */
    public void refreshTheme() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            SkinViewUtils.setBackgroundColor(getContext(), this, R.color.color_bg1);
            SkinViewUtils.setTextColor2(getContext(), this.mText, R.color.color_tx4);
            SkinViewUtils.setTextColor2(getContext(), this.hintText, R.color.color_tx9);
            SkinViewUtils.setImageResource2(getContext(), this.closeIcon, R.drawable.image_1);
            SkinViewUtils.setBackgroundColor(getContext(), this.divider, R.color.color_li2);
            // Card colours are not touched here directly; they update through the rebind.
            if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a 28 dp header row, inset 12 dp from the left: the title, a hidden divider, hidden
     * hint text and an entry image. A 28 dp close button at the top right is added only when
     * showClose is true.
     */
    private void buildHeader(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65547, this, context) == null) {
            LayoutParams headerLP = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dip2pix(context, 28));

            LinearLayout linearLayout = new LinearLayout(context);
            headerLP.leftMargin = DisplayUtils.dip2pix(context, 12);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(headerLP);
            addView(linearLayout);

            LinearLayout.LayoutParams baseTextInfo = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            baseTextInfo.gravity = Gravity.CENTER_VERTICAL;
            mText = new TextView(context);
            mText.setIncludeFontPadding(false);
            mText.setLayoutParams(baseTextInfo);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mText.setText(this.title);
            linearLayout.addView(mText);

            // A 1 px wide, 8 dp tall separator with 8 dp of space on each side.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, DisplayUtils.dip2pix(context, 8));
            dividerParams.gravity = Gravity.CENTER_VERTICAL;
            dividerParams.leftMargin = DisplayUtils.dip2pix(context, 8);
            dividerParams.rightMargin = DisplayUtils.dip2pix(context, 8);
            divider = new View(context);
            divider.setLayoutParams(dividerParams);
            // The divider and hint text start hidden; nothing in this class shows them.
            divider.setVisibility(View.GONE);
            linearLayout.addView(divider);

            LinearLayout.LayoutParams baseTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 16);
            baseTextParams.gravity = Gravity.CENTER_VERTICAL;
            hintText = new TextView(context);
            hintText.setIncludeFontPadding(false);
            hintText.setLayoutParams(baseTextParams);
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            hintText.setVisibility(View.GONE);
            linearLayout.addView(hintText);

            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 16);
            imgParams.gravity = Gravity.CENTER_VERTICAL;
            ImageView img = new ImageView(context);
            imgParams.leftMargin = DisplayUtils.dip2pix(context, 3);
            img.setLayoutParams(imgParams);
            img.setVisibility(View.VISIBLE);
            img.setBackgroundResource(R.drawable.entry_img);
            linearLayout.addView(img);


            if (showClose) {
                LayoutParams closeParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                closeParam.rightMargin = DisplayUtils.dip2pix(context, 10);
                closeContainer = new FrameLayout(context);
                // The 28 dp container is the touch target; the icon inside sits centred
                // vertically, 10 dp from the container's right edge.
                LayoutParams containParam = new LayoutParams(DisplayUtils.dip2pix(context, 28), DisplayUtils.dip2pix(context, 28), Gravity.TOP | Gravity.RIGHT);
                containParam.rightMargin = DisplayUtils.dip2pix(context, 2);
                closeContainer.setLayoutParams(containParam);
                closeIcon = new MyImageView(context);
                closeIcon.setLayoutParams(closeParam);
                closeIcon.setImageResource(R.drawable.image_1);
                closeContainer.addView(closeIcon);
                // The default close action collapses the strip with animation;
                // setOnCloseClickListener replaces this listener.
                closeContainer.setOnClickListener(new OnClickListener() {
                    public static Interceptable $ic;
                    public transient FieldHolder $fh;

                    @Override
                    public void onClick(View view) {
                        Interceptable interceptable = $ic;
                        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
                            hide(true, null);
                        }
                    }
                });
                addView(closeContainer);
            }
        }
    }

    /**
     * Builds the horizontal author list below the header. Each scroll re-runs exposure logging.
     */
    private void buildList(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65548, this, context) == null) {
            LayoutParams recyclerLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
            // The list starts 16 dp from the top of the strip and adds 12 dp of padding above and
            // below its items.
            recyclerLP.topMargin = DisplayUtils.dip2pix(context, 16);
            recyclerView = new RecyclerView(context);
            // Not frozen, so RecyclerView accepts scroll requests and touch scrolling.
            recyclerView.setLayoutFrozen(false);

            recyclerView.setLayoutParams(recyclerLP);
            recyclerView.setPadding(0, DisplayUtils.dip2pix(context, 12), 0, DisplayUtils.dip2pix(context, 12));
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // The adapter reads the authors list on every call, so callers change that list and
            // then notify the adapter.
            recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;
                public int itemTypeNormal = 1;
                public int itemTypeMore = 1000;

                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    Interceptable interceptable = $ic;
                    if (interceptable != null) {
                        InterceptResult invokeLI = interceptable.invokeLI(1048579, this, parent, viewType);
                        if (invokeLI != null) {
                            return (RecyclerView.ViewHolder) invokeLI.objValue;
                        }
                    }
                    // Any view type other than 1000 inflates an author card; 1000 inflates the
                    // "more" tile.
                    if (viewType != this.itemTypeMore) {
                        View view = LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.view_recommend_author_autoplay_item, parent, false);
                        return new AuthorViewHolder(view);
                    } else {
                        View view = LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.view_recommend_author_more_autoplay_item, parent, false);
                        return new MoreViewHolder(view);
                    }
                }

                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeLI(1048578, this, holder, position) == null) {
                        // The last adapter position is always the "more" tile, so position equals
                        // the index into authors for every other row.
                        if (position != getItemCount() - 1) {
                            SubscribeAuthor author = (SubscribeAuthor) authorsOf(
                                    RecommendAuthorAutoPlayView.this).get(position);
                            AuthorViewHolder authorHolder = (AuthorViewHolder) holder;
                            authorHolder.bind(author);
                        } else {
                            MoreViewHolder moreHolder = (MoreViewHolder) holder;
                            moreHolder.bind();
                        }
                    }
                }

                public int getItemCount() {
                    Interceptable interceptable = $ic;
                    if (interceptable != null) {
                        InterceptResult invokeV = interceptable.invokeV(1048576, this);
                        if (invokeV != null) {
                            return invokeV.intValue;
                        }
                    }
                    // An empty or null list yields 0 items, so no "more" tile appears alone; three
                    // authors yield 4 items.
                    if (authorsOf(RecommendAuthorAutoPlayView.this) != null && authorsOf(RecommendAuthorAutoPlayView.this).size() != 0) {
                        return authorsOf(RecommendAuthorAutoPlayView.this).size() + 1;
                    } else {
                        return 0;
                    }
                }

                public int getItemViewType(int position) {
                    Interceptable interceptable = $ic;
                    if (interceptable != null) {
                        InterceptResult invokeI = interceptable.invokeI(1048577, this, position);
                        if (invokeI != null) {
                            return invokeI.intValue;
                        }
                    }
                    int countOfItems = getItemCount();
                    if (position == countOfItems - 1) {
                        return itemTypeMore;
                    } else {
                        // Non-last positions get the base adapter's type, which is 0, and so
                        // become author cards in onCreateViewHolder.
                        return super.getItemViewType(position);
                    }
                }
            });

            // Sets the left gap before each item by adapter position.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeLLLL(1048576, this, outRect, view, parent,
                            state) == null) {
                        super.getItemOffsets(outRect, view, parent, state);

                        // With three authors: position 0 gets 12 dp, positions 1 and 2 get 8 dp,
                        // and position 3, the "more" tile, gets 0.
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.left = DisplayUtils.dip2pix(view.getContext(), 12);
                        } else if (parent.getChildAdapterPosition(view) ==
                                RecommendAuthorAutoPlayView.this.authorsOf(RecommendAuthorAutoPlayView.this).size()) {
                            outRect.left = 0;
                        } else {
                            outRect.left = DisplayUtils.dip2pix(view.getContext(), 8);
                        }
                    }
                }
            });

            // Any scroll, in either direction, re-runs the exposure pass for the items now
            // visible.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeLII(1048576, this, recyclerView, dx, dy) == null) {
                        super.onScrolled(recyclerView, dx, dy);
                        refreshExposure(RecommendAuthorAutoPlayView.this);
                    }
                }
            });
            // Installs EmptyItemAnimator in place of the RecyclerView's default item animator.
            recyclerView.setItemAnimator(new EmptyItemAnimator());
            addView(recyclerView);
        }
    }

    /**
     * Ignores the parent's height and forces an exact height equal to the animator's current value
     * in dp. Width is measured as the parent asks.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeII(1048585, this, widthMeasureSpec, heightMeasureSpec) == null) {
            int aniGroupHeight = (Integer) this.mAnimator.getAnimatedValue();

            // At value 114 on a screen where dip2pix scales by 3, the strip measures exactly 342
            // px tall.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DisplayUtils.dip2pix(getContext(), aniGroupHeight),
                    MeasureSpec.EXACTLY));
        }
    }

    /**
     * Tells the swipe-back layout whether this touch belongs to the strip.
     */
    @Override
    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048590, this, ev);
            if (invokeL != null) {
                return invokeL.booleanValue;
            }
        }
        // A view that is not VISIBLE claims no touches.
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] locationRecycler = new int[2];
        this.recyclerView.getLocationOnScreen(locationRecycler);
        // Claims only touches whose raw Y lies within the list's vertical span on the screen.
        // Touches on the header are left alone.
        return locationRecycler[1] <= ev.getRawY() && ev.getRawY() <= locationRecycler[1] + recyclerView.getHeight();
    }

    /**
     * Logs a display event for each visible author not yet marked. Any exception ends the pass
     * silently.
     */
    private void reportVisibleExposure() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65540, this) == null) {
            int firstIndex;

            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
                firstIndex = layoutManager.findFirstVisibleItemPosition();
                int lastIndex = layoutManager.findLastVisibleItemPosition();

                // The range is inclusive; with first 0 and last 2, positions 0, 1 and 2 are
                // checked.
                while (firstIndex <= lastIndex) {
                    // isPending marks an author as already reported, so scrolling back and forth
                    // logs each author once until something clears the flag.
                    if (!authors.get(firstIndex).isPending) {
                        authors.get(firstIndex).isPending = true;
                        getLogger().sendDisplayLog(authors.get(firstIndex).appid, authors.get(firstIndex).ext, "rec_zone", "0");
                    }
                    firstIndex++;
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Closed means the animated height is 0 dp. A reverse that is still running reports not closed
     * until its last frame.
     */
    public boolean isClosed() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048583, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        return (Integer) this.mAnimator.getAnimatedValue() == 0;
    }

    /**
     * Replaces the default hide-on-click listener. closeContainer exists only when showClose was
     * true.
     */
    public void setOnCloseClickListener(OnClickListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048588, this, listener) == null) {
            this.closeContainer.setOnClickListener(listener);
        }
    }

    /**
     * Only stores the listener; nothing in this class calls it.
     */
    public void setOnFailedListener(OnFailedListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048589, this, listener) == null) {
            this.failedListener = listener;
        }
    }

    /**
     * Sends the show log, returns the list to its first item, logs exposures, then opens the
     * strip. The Runnable runs after the animation ends, or at once when anim is false. Finally
     * the view is registered for EventBus and ScreenUtils updates.
     */
    public void show(boolean anim, Runnable runnable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZL(1048577, this, anim, runnable) == null) {
            KPILog.sendRecommedOneToNShow(getLogger().getVid(), getLogger().getTab(), getLogger().getTag(),
                    getLogger().getTab2(), getLogger().getExt(), getLogger().getStatus());
            // scrollToPosition applies at the next layout, so the exposure pass right after it
            // reads the range from the current layout.
            recyclerView.scrollToPosition(0);
            reportVisibleExposure();
            if (anim) {
                // start() always runs from 0 up to 114, so the end listener fires when the strip
                // is fully open.
                this.mAnimator.start();
                if (runnable != null) {
                    this.mAnimator.addListener(new AnimatorEndListener(runnable));
                }
            } else {
                // Jumps to the end of the 300 ms duration; the value becomes 114 and the update
                // listener requests a layout at full height.
                this.mAnimator.setCurrentPlayTime(this.mAnimator.getDuration());
                if (runnable != null) {
                    runnable.run();
                }
            }
            registerEvent();
        }
    }

    /**
     * Collapses the strip only when it is open and no animation is running; otherwise the call is
     * ignored. Event unregistering happens in every case.
     */
    public void hide(boolean anim, Runnable runnable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZL(1048580, this, anim, runnable) == null) {
            boolean isClosed = isClosed();
            boolean isRunning = this.mAnimator.isRunning();

            if (!isClosed && !isRunning) {
                // The end listener is attached before reverse(), so the Runnable runs once the
                // height reaches 0.
                if (anim && runnable != null) {
                    this.mAnimator.addListener(new AnimatorEndListener(runnable));
                }

                if (anim) {
                    // reverse() runs from the current value back to 0 over the same 300 ms.
                    mAnimator.reverse();
                } else {
                    // Sets the value to 0 immediately and runs the runnable at once.
                    mAnimator.setCurrentPlayTime(0);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
            // Runs even when the collapse was skipped, so a hide() call always stops event
            // updates.
            unregisterEvent();
        }
    }

    /**
     * EventBus and ScreenUtils registrations are made together and guarded by the EventBus check,
     * so repeated show() calls register only once.
     */
    public void registerEvent() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048586, this) == null) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
                ScreenUtils.addSubscriber(this);
            }
        }
    }

    /**
     * Removes both registrations together, only if this view is currently registered on EventBus.
     */
    public void unregisterEvent() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
                ScreenUtils.removeSubscriber(this);
            }
        }
    }

    /**
     * Receives follow-state changes broadcast while the strip is shown.
     */
    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048584, this, event) == null) {
            // 13016: subscription state of an author changed
            if (event.type == 13016) {
                String appId = (String) event.obj;
                int state = (Integer) event.obj1;

                // Only 1 counts as following; any other value, such as 2, is treated as
                // unfollowed.
                state = state == 1 ? 1 : 0;

                // Updates every entry with a matching appid, so duplicate entries stay in sync;
                // null entries are skipped.
                for (SubscribeAuthor author : authors) {
                    if (author != null && author.appid.equals(appId)) {
                        author.isSubscribe = state == 1;
                    }
                }

                // A full rebind redraws all buttons; an exception here is printed and not
                // rethrown.
                try {
                    recyclerView.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onApiResponse(ApiResponse result) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, result) == null) {

        }
    }

    /**
     * The trailing "more" tile. A click anywhere on it logs a click event and opens the author
     * discovery screen.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public MyImageView avatarView;
        public TextView moreText;
        public View.OnClickListener clickListener;

        public MoreViewHolder(View itemView) {
            super(itemView);
            this.clickListener = new View.OnClickListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void onClick(View v) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
                        KPILog.sendRecommedOneToNMoreAnchorClick(getLogger().getTab(), getLogger().getTag());
                        SubscribeDiscoverActivity.launch(getContext());
                    }
                }
            };
            // The listener sits on the whole item view, not on the avatar or text alone.
            itemView.setOnClickListener(clickListener);
            this.avatarView = (MyImageView) itemView.findViewById(R.id.avatar);
            this.moreText = (TextView) itemView.findViewById(R.id.tv_more);
        }

        /**
         * Only applies skin resources; the tile carries no author data.
         */
        public void bind() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                SkinViewUtils.setImageResource2(getContext(), this.avatarView, R.drawable.image_2);
                SkinViewUtils.setTextColor2(getContext(), this.moreText, R.color.color_tx4);
            }
        }
    }

    /**
     * Carries the strings attached to strip-level logs. The field tab backs getTab2 and setTab2,
     * while getTab and getTag come from FollowLogger.
     */
    public static class AuthorStatLogger extends FollowLogger {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public String mVid;
        public String tab;
        public String ext;
        public String mStatus;

        /**
         * tab, ext and status start as empty strings; vid stays null until setVid is called.
         */
        public AuthorStatLogger() {
            this.tab = "";
            this.ext = "";
            this.mStatus = "";
        }

        public String getVid() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048579, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mVid;
        }

        public void setVid(String val) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048583, this, val) == null) {
                this.mVid = val;
            }
        }

        public String getTab2() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048576, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.tab;
        }

        public void setTab2(String val) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048580, this, val) == null) {
                this.tab = val;
            }
        }

        public String getExt() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048577, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.ext;
        }

        public void setExt(String val) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048581, this, val) == null) {
                this.ext = val;
            }
        }

        public String getStatus() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048578, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mStatus;
        }

        public void setStatus(String mStatus) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048582, this, mStatus) == null) {
                this.mStatus = mStatus;
            }
        }
    }
}
