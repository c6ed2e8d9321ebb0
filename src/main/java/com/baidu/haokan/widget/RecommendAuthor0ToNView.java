/*
 * A collapsible recommended-authors card: a 44 dp header row (title, optional "want author" link,
 * close button) sits above a horizontal list of author tiles that ends with one extra trailing
 * tile. bindData copies an entity's authors into the shared authors list, which the adapter, item
 * decoration, exposure reporting and follow-state event handler all index by position. The card
 * height is a dp value forced in onMeasure; closing animates it to 0 and marks the entity hidden.
 * EventBus registration starts in bindData and ends in hide or on detach.
 */
package com.baidu.haokan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.RecommendAnchorEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.data.AuthorJumpInfo;
import com.baidu.haokan.app.feature.subscribe.author.data.FollowLogger;
import com.baidu.haokan.app.feature.subscribe.author.data.SubscribeAuthor;
import com.baidu.haokan.app.feature.swipeback.NewSwipeBackLayout;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.recyclerview.EmptyItemAnimator;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 推荐作者
 */
public class RecommendAuthor0ToNView extends FrameLayout implements NewSwipeBackLayout.TouchInterceptor {

    /**
     * Card height in dp, read by onMeasure: 258 when shown, 0 when hidden, and stepped between
     * them by mAnimator.
     */
    public int height = 258;

    public RecyclerView recyclerView;
    public TextView wantAuthorText;
    public FrameLayout closeContainer;
    public ImageView closeIcon;
    public View divider;
    public TextView mText;

    /**
     * Built during field initialization while height is still 258, so the collapse always runs
     * from 258 dp to 0 whatever height holds when it starts.
     */
    public ValueAnimator mAnimator = ValueAnimator.ofInt(height, 0);

    /**
     * Shared backing list: adapter position i maps to authors.get(i), and position authors.size()
     * is the trailing extra tile.
     */
    public List<SubscribeAuthor> authors = new ArrayList<>();

    public FollowLogger logger = new FollowLogger();
    /**
     * Null until bindData runs; hide and the statistics calls read its fields.
     */
    public RecommendAnchorEntity mInfo;

    public RecommendAuthor0ToNView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public RecommendAuthor0ToNView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RecommendAuthor0ToNView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public FollowLogger getLogger() {
        return logger;
    }

    /**
     * The animator listener writes height and requests layout on each frame, so onMeasure picks up
     * the new value; at 150 ms of the 300 ms linear run height is 129 dp. The header and list must
     * be built before applySkin, which touches their views.
     */
    private void initialize(Context context) {
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(0);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                height = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimator.setDuration(300L);

        initHeader(context);
        initRecycler(context);
        applySkin();
    }

    /**
     * Re-applies skin colours and drawables over the fixed colours set at construction; bindData
     * calls it again after each bind.
     */
    public void applySkin() {
        SkinViewUtils.setBackgroundColor(getContext(), RecommendAuthor0ToNView.this, R.color.color_bg1);
        SkinViewUtils.setTextColor2(getContext(), mText, R.color.color_tx4);
        SkinViewUtils.setTextColor2(getContext(), wantAuthorText, R.color.color_tx9);
        SkinViewUtils.setImageResource2(getContext(), closeIcon, R.drawable.image_1);
        SkinViewUtils.setBackgroundColor(getContext(), divider, R.color.color_li2);
    }

    /**
     * The header row is 44 dp tall, matching the list's 44 dp top margin so the two do not
     * overlap. The divider and "want author" text start hidden and only bindData can show them.
     */
    private void initHeader(Context context) {
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                DisplayUtils.dip2pix(context, 44)
        );
        LinearLayout linearLayout = new LinearLayout(context);
        params1.leftMargin = DisplayUtils.dip2pix(context, 12);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(params1);
        addView(linearLayout);

        {
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params2.gravity = Gravity.CENTER_VERTICAL;
            mText = new TextView(context);
            mText.setIncludeFontPadding(false);
            mText.setLayoutParams(params2);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mText.setTextColor(0xFF000000);
            mText.setTypeface(Typeface.DEFAULT_BOLD);
            mText.setText(R.string.recommend_author);
            linearLayout.addView(mText);
        }

        {
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    DisplayUtils.dip2pix(context, 1),
                    DisplayUtils.dip2pix(context, 13)
            );
            params2.gravity = Gravity.CENTER_VERTICAL;
            params2.leftMargin = DisplayUtils.dip2pix(context, 8);
            params2.rightMargin = DisplayUtils.dip2pix(context, 8);
            divider = new View(context);
            divider.setLayoutParams(params2);
            divider.setVisibility(View.GONE);
            linearLayout.addView(divider);
        }

        {
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    16f//权重
            );
            params2.gravity = Gravity.CENTER_VERTICAL;
            wantAuthorText = new TextView(context);
            wantAuthorText.setIncludeFontPadding(false);
            wantAuthorText.setLayoutParams(params2);
            wantAuthorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            wantAuthorText.setTextColor(0xFFFF3D37);
            wantAuthorText.setVisibility(View.GONE);
            linearLayout.addView(wantAuthorText);
        }

        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL
        );
        params3.rightMargin = DisplayUtils.dip2pix(context, 12);

        // The 44 dp square container is the tap target for closing; the icon inside is pinned
        // right with a 12 dp margin, and any tap on the container calls hide.
        closeContainer = new FrameLayout(context);
        closeContainer.setLayoutParams(new FrameLayout.LayoutParams(
                DisplayUtils.dip2pix(context, 44),
                DisplayUtils.dip2pix(context, 44),
                Gravity.TOP | Gravity.RIGHT)
        );
        closeIcon = new MyImageView(context);
        closeIcon.setLayoutParams(params3);
        closeIcon.setImageResource(R.drawable.image_1);
        closeContainer.addView(closeIcon);

        closeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        addView(closeContainer);
    }

    /**
     * The adapter reports authors.size() + 1 items when there is at least one author and 0
     * otherwise, so an empty list shows no trailing tile. For 3 authors, positions 0 to 2 are type
     * 0 author tiles and position 3 is the type 1 tile.
     */
    private void initRecycler(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        params.topMargin = DisplayUtils.dip2pix(context, 44);
        recyclerView = new RecyclerView(context);
        // The list starts with layout unfrozen.
        recyclerView.setLayoutFrozen(false);
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    return new AuthorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_author_with_02_style, parent, false));
                }
                return new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_recommend_author_with_02_style, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof AuthorViewHolder)
                    ((AuthorViewHolder) holder).bind12(authors.get(position));
                else if (holder instanceof MoreViewHolder)
                    ((MoreViewHolder) holder).bind();
            }

            @Override
            public int getItemViewType(int position) {
                return position == authors.size() ? 1 : 0;
            }

            @Override
            public int getItemCount() {
                int count = authors.size();
                if (count > 0)
                    count += 1;
                return count;
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the trailing tile, at position authors.size(), gets a 12 dp right gap.
                if (parent.getChildPosition(view) == authors.size())
                    outRect.right = DisplayUtils.dip2pix(view.getContext(), 12);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure is reported when scrolling settles, since the set of visible positions
                // is stable only then.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    reportVisibleExposure();
            }
        });
        recyclerView.setItemAnimator(new EmptyItemAnimator());
        addView(recyclerView);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by an exact height converted from the dp field, so
        // the card always measures to height whatever its parent offers.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtils.dip2pix(getContext(), height), MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean shouldInterceptTouchEvent(MotionEvent e) {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        int[] position = new int[2];
        recyclerView.getLocationOnScreen(position);
        if (position[1] <= e.getRawY() && e.getRawY() <= position[1] + recyclerView.getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * Logs each visible author once: isPending on the author object is the already-reported flag,
     * so repeated idle scrolls or rebinding the same entity do not log it again. Statistics are
     * recorded with 0 here and 1 in reportAuthorClick. An exception ends the pass quietly, leaving
     * authors not yet reached to a later call.
     */
    private void reportVisibleExposure() {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                if (!authors.get(i).isPending) {
                    authors.get(i).isPending = true;
                    getLogger().sendDisplayLog(authors.get(i).appid, authors.get(i).ext, "0_rec_zone", "");
                    IndexItemCache.getInstance().recordAuthorStatistics(authors.get(i), mInfo.mTab, mInfo.tag, 0, mInfo.target);
                }
            }
        } catch (Exception e) {
        }
    }

    public void reportAuthorClick(SubscribeAuthor author) {
        IndexItemCache.getInstance().recordAuthorStatistics(author, mInfo.mTab, mInfo.tag, 1, mInfo.target);
    }

    /**
     * An entity marked hidden only sets height 0 and returns, leaving the previous authors, text
     * and event registration untouched.
     */
    public void bindData(final RecommendAnchorEntity recommendAuthorInfo) {
        mInfo = recommendAuthorInfo;
        height = recommendAuthorInfo.isShow ? 258 : 0;
        requestLayout();
        if (!recommendAuthorInfo.isShow) {
            return;
        }

        AuthorJumpInfo info = recommendAuthorInfo.userInfo;
        // The "want author" link and its divider are shown only when the user info is not Baijia
        // and has both a jump URL and a title.
        if (info.isBaijia() || TextUtils.isEmpty(info.getJumpUrl()) || TextUtils.isEmpty(info.getTitle())) {
            divider.setVisibility(View.GONE);
            wantAuthorText.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            wantAuthorText.setVisibility(View.VISIBLE);
            wantAuthorText.setText(info.getTitle());
            wantAuthorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KPILog.sendWantAuthorClick(logger.getTab(), logger.getTag());
                    if (info != null) {
                        AuthorJumpHelper.jump(getContext(), info.getJumpUrl(),
                                new AuthorJumpExtra(info.getJumpType(),
                                        logger.getTab(), logger.getTag(), logger.getFromPush(), true));
                    }
                }
            });
            if (logger != null) {
                KPILog.sendWantAuthorShow(logger.getTab(), logger.getTag());
            }
        }


        // The list is replaced before notifyDataSetChanged and the exposure pass, both of which
        // read authors by position.
        authors.clear();
        authors.addAll(recommendAuthorInfo.authorItems);

        // A non-empty document replaces the header title; an empty one keeps whatever title the
        // header already shows.
        String ua = recommendAuthorInfo.document;
        if (!TextUtils.isEmpty(ua)) {
            mText.setText(ua);
        }
        recyclerView.getAdapter().notifyDataSetChanged();

        registerEvent();

        KPILog.sendRecommendZeroToNShow(getLogger().getTab(), getLogger().getTag());

        reportVisibleExposure();

        applySkin();
    }

    /**
     * Clearing isShow on the shared entity keeps the card collapsed if the same entity is bound
     * again. A collapse already running is not restarted, and the bus is unregistered even when
     * the card was already hidden.
     */
    public void hide() {
        if (mInfo.isShow) {
            mInfo.isShow = false;
            if (!mAnimator.isRunning())
                mAnimator.start();
        }

        unregisterEvent();
    }

    /**
     * EventBus rejects registering the same subscriber twice, so the check lets bindData run
     * repeatedly without failing.
     */
    public void registerEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With the default thread mode this runs on the thread that posts the event. For type 13016,
     * obj holds an author appid and obj1 an int where 1 means subscribed; every matching author in
     * the list is updated before the whole list rebinds.
     */
    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        // 关注状态变化
        if (event.type == 13016) {
            String id = (String) event.obj;
            boolean visibility = ((int) event.obj1 == 1) ? true : false;
            for (SubscribeAuthor author : authors) {
                if (author != null && author.appid.equals(id)) {
                    author.isSubscribe = visibility;
                }
            }
            try {
                recyclerView.getAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Unregistering here keeps the bus from holding and calling into a view that has left the
     * window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterEvent();
    }

    /**
     * Tile for one author; its listeners look up the author through getAdapterPosition in the
     * shared list rather than through the author field.
     */
    class AuthorViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public ImageView authIconView;
        public TextView nameText;
        public SubscribeButton subscribeButton;
        public TextView descriptionText;
        public SubscribeAuthor author;

        /**
         * The listener fields are initialized right after super(itemView) and before this body
         * runs, so they are already non-null when attached below.
         */
        public AuthorViewHolder(View itemView) {
            super(itemView);
            author = null;

            avatarView = itemView.findViewById(R.id.avatar);
            avatarView.setOnClickListener(contentClickListener);
            authIconView = itemView.findViewById(R.id.auth_icon);

            nameText = itemView.findViewById(R.id.name);
            nameText.setOnClickListener(contentClickListener);
            descriptionText = itemView.findViewById(R.id.description);
            descriptionText.setOnClickListener(contentClickListener);
            subscribeButton = itemView.findViewById(R.id.subscribe_button);
            subscribeButton.setOnClickListener(subscribeClickListener);
        }

        /**
         * The button's checked state mirrors isSubscribe, which the event handler updates before
         * the list rebinds.
         */
        public void bind12(SubscribeAuthor subscribeAuthor) {
            this.author = subscribeAuthor;

            ImageLoaderUtil.displayCircleImageWithoutHolder(avatarView.getContext(), author.avatar, avatarView);
            ViewUtils.choseImageForAuthorVTag(author.authInfo, authIconView, ViewUtils.IconDimen.SIZE_20);
            nameText.setText(author.name);
            descriptionText.setText(author.description);
            subscribeButton.setChecked(author.isSubscribe);

            applyItemSkin();
        }

        private void applyItemSkin() {
            SkinViewUtils.setBackground(RecommendAuthor0ToNView.this.getContext(), this.itemView, R.drawable.bg_rect_corner_8_f7f7f7);
            SkinViewUtils.setBackground(RecommendAuthor0ToNView.this.getContext(), this.avatarView, R.drawable.bg_author_header);
            SkinViewUtils.setTextColor2(RecommendAuthor0ToNView.this.getContext(), this.nameText, R.color.color_tx2);
            SkinViewUtils.setTextColor2(RecommendAuthor0ToNView.this.getContext(), this.descriptionText, R.color.color_tx4);
        }

        /**
         * Avatar, name and description share this listener: it opens the author's home page, logs
         * a jump, then records click statistics.
         */
        public View.OnClickListener contentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authors.get(getAdapterPosition()).routeToHomePage(v.getContext(), logger.getTab(), logger.getTag());
                KPILog.sendRecommendAuthorJump("0", logger.getTab(),
                        logger.getTag(), authors.get(getAdapterPosition()).appid, authors.get(getAdapterPosition()).ext);
                reportAuthorClick(authors.get(getAdapterPosition()));
            }
        };

        /**
         * Already-subscribed authors produce no log. Otherwise it only sends a click log, with "0"
         * when the button is checked and "1" when not, and changes no state here.
         */
        public View.OnClickListener subscribeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authors.get(getAdapterPosition()).isSubscribe) {
                    return;
                }
                String t = subscribeButton.isChecked() ? "0" : "1";
                KPILog.sendRecommendAuthorClick(t, logger.getTab(), logger.getTag(), authors.get(getAdapterPosition()).appid, authors.get(getAdapterPosition()).ext);
            }
        };
    }

    /**
     * Trailing tile shown after the last author; bind only applies skin resources.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        public MyImageView avatarView;
        public TextView moreText;
        public TextView lookText;

        public MoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(itemClickListener);
            avatarView = itemView.findViewById(R.id.avatar);
            moreText = itemView.findViewById(R.id.tv_more);
            lookText = itemView.findViewById(R.id.tv_look);
        }

        public void bind() {
            SkinViewUtils.setImageResource2(RecommendAuthor0ToNView.this.getContext(), avatarView, R.drawable.image_2);
            SkinViewUtils.setTextColor2(RecommendAuthor0ToNView.this.getContext(), moreText, R.color.color_tx4);
            SkinViewUtils.setTextColor2(RecommendAuthor0ToNView.this.getContext(), lookText, R.color.color_tx4);
        }

        public OnClickListener itemClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

}
