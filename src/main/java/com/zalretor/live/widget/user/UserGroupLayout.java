/*
 * Shows a live room's header bar: the anchor's avatar and name, a heat figure, an audience count,
 * a follow-star control, a close button and a row of overlapping audience avatars. The views are
 * inflated and wired once in the constructor, and the host then pushes data in through the
 * setters. Taps come back through one UiCallback, which each listener reads at click time, so the
 * callback may be set or cleared at any point. The anchor stored by setAuthor is shared by the
 * click handlers and the getters. release drops the audience list, the callback and the adapter.
 */
package com.zalretor.live.widget.user;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.live.R;
import com.zalretor.live.adapter.RoomUsersAdapter;
import com.zalretor.live.network.entity.CommonRoomBean;
import com.zalretor.live.network.entity.RoomAudienceResponse;
import com.zalretor.live.utils.NumberFormatter;
import com.zalretor.live.widget.user.star.StarStyle;
import com.zalretor.live.widget.user.star.StarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserGroupLayout extends RelativeLayout {
    private View closeView;
    private ImageView authorAvatar;
    private TextView authorName;
    private TextView hotText;
    private View authorLayout;
    private TextView userNumText;
    private StarView starView;
    private RecyclerView audienceList;

    private UiCallback uiCallback;
    private RoomUsersAdapter usersAdapter;

    private String shareUrl;
    private String shareTitle;
    private String shareContent;

    /**
     * Last value passed to setAuthor, including null; until a non-null anchor arrives, the anchor
     * taps do nothing and the name and head getters return empty strings.
     */
    private CommonRoomBean.Anchor anchor;

    /**
     * Holds the rows from the last setUserData call; release sets it to null, and after that
     * setUserData returns at once.
     */
    private volatile List<RoomAudienceResponse.Audiences> audiences = new ArrayList<>();

    public UserGroupLayout(@NonNull Context context) {
        this(context, null);
    }

    public UserGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化头部视图
     */
    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.live_usergroup_header, this);
        authorLayout = v.findViewById(R.id.ll_author);
        starView = v.findViewById(R.id.star_view);
        audienceList = v.findViewById(R.id.rv_header);
        closeView = v.findViewById(R.id.v_close);
        userNumText = v.findViewById(R.id.tv_user_num);
        authorName = v.findViewById(R.id.tv_anthor_name);
        hotText = v.findViewById(R.id.tv_watch_hot);
        authorAvatar = v.findViewById(R.id.al_anchor);
        // The third argument turns on reverse layout, so adapter position 0 sits at the right edge
        // and higher positions extend to the left.
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true) {
            @Override
            public boolean canScrollHorizontally() {
                // Blocks horizontal scrolling, so the avatar row is display only and shows the
                // items that fit.
                return false;
            }
        };
        audienceList.setLayoutManager(linearLayoutManager);
        audienceList.setNestedScrollingEnabled(false);
        audienceList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except position 0 gets a negative right offset, so each avatar slides
                // under its neighbour; position 0 at the right edge keeps its full width.
                if (parent.getChildAdapterPosition(view) != 0) {
                    // A quarter of the dp2px value for 40; for example, a value of 120 gives 120 *
                    // 10 / 40 = 30 pixels of overlap.
                    outRect.right -= DensityUtils.dp2px(getContext(), 40.0F) * 10 / 40;
                }
            }
        });
        usersAdapter = new RoomUsersAdapter(getContext());
        // The adapter starts with no rows; setUserData fills it later.
        audienceList.setAdapter(usersAdapter);
        usersAdapter.notifyDataSetChanged();
        bindListeners();
    }

    /**
     * 事件监听器绑定
     */
    private void bindListeners() {
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read when the tap happens, so a null check is needed before
                // setUserData is called or after release.
                if (uiCallback != null) {
                    uiCallback.onClose();
                }
            }
        });

        authorAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the anchor avatar and the name report the anchor with isAnchor true, and
                // only after setAuthor has stored a non-null anchor.
                if (uiCallback != null && anchor != null) {
                    uiCallback
                            .onAuthorClick(true, anchor.getUid(), anchor.getUser_icon(),
                                    anchor.getNick_name());
                }
            }
        });

        authorName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiCallback != null && anchor != null) {
                    uiCallback
                            .onAuthorClick(true, anchor.getUid(), anchor.getUser_icon(),
                                    anchor.getNick_name());
                }
            }
        });

        usersAdapter.setListener(new RoomUsersAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(RoomAudienceResponse.Audiences audience) {
                // Audience taps report isAnchor false together with the audience id, icon and
                // nickname.
                if (uiCallback != null && audience != null) {
                    uiCallback.onAuthorClick(false, audience.getAudience_id(),
                            audience.getUser_icon(), audience.getNick_name());
                }
            }
        });
    }

    /**
     * 释放
     */
    public void release() {
        // After this, setUserData returns early because audiences is null.
        if (audiences != null) {
            audiences.clear();
            audiences = null;
        }
        uiCallback = null;
        if (usersAdapter != null) {
            usersAdapter = null;
        }
    }

    /**
     * 设置观众列表
     *
     * @param list 需要展示的用户的列表
     */
    public void setUserData(List<RoomAudienceResponse.Audiences> list) {
        // Returns without touching the adapter once release has run.
        if (audiences == null) return;
        audiences.clear();
        if (list != null) {
            // Reverses the caller's list in place. With the reverse layout, the caller's first
            // entry ends up leftmost and its last entry sits at the right edge.
            Collections.reverse(list);
            audiences.addAll(list);
        }
        // The adapter gets the caller's list itself, reversed, rather than the audiences copy, and
        // it gets null when null is passed.
        usersAdapter.setUsers(list);
        usersAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏星星布局
     */
    public void hideStar() {
        if (starView != null) {
            // GONE frees the star's space, while hideCloseButton uses INVISIBLE so the close
            // button keeps its space and the rest of the bar does not shift.
            starView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏关闭按钮
     */
    public void hideCloseButton() {
        if (closeView != null) {
            closeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置主播信息（显示当前房间主播基本信息并加载它的头像）
     *
     * @param anchor 主播实体
     */
    public void setAuthor(CommonRoomBean.Anchor anchor) {
        // Stored before the null check, so passing null disables the anchor taps and empties the
        // getters but leaves the old name and avatar on screen.
        this.anchor = anchor;
        if (anchor == null) return;
        if (authorName != null) authorName.setText(this.anchor.getNick_name());
        if (authorAvatar != null) {
            // Loads the anchor's icon as a circle-cropped bitmap, using the same default avatar
            // drawable while loading and on failure.
            ImageLoader2.with(getContext()).asBitmap()
                    .placeholder(R.drawable.v8_author_avatar_default)
                    .error(R.drawable.v8_author_avatar_default)
                    .transition(BitmapTransitionOptions.withCrossFade(300))
                    .circleCrop()
                    .load(this.anchor.getUser_icon())
                    .fitCenter()
                    .dontAnimate()
                    .into(authorAvatar);

        }
        // The anchor block becomes visible only after a non-null anchor has been bound.
        authorLayout.setVisibility(VISIBLE);
    }

    /**
     * 获取当前主播信息
     */
    public CommonRoomBean.Anchor getAnchor() {
        return this.anchor;
    }

    /**
     * 获取主播昵称
     */
    public String getAnthorName() {
        return anchor == null ? "" : anchor.getNick_name();
    }

    /**
     * 获取主播头像
     */
    public String getAnthorHead() {
        return anchor == null ? "" : anchor.getUser_icon();
    }

    /**
     * 分享链接
     */
    public String getShareUrl() {
        // TextUtils.isEmpty is true for both null and "", so either falls back to the constant
        // base link; the title and content getters below fall back to fixed text in the same way.
        return TextUtils.isEmpty(shareUrl) ? EMConstant.liveShareBaseUrl : shareUrl;
    }

    /**
     * 分享标题
     */
    public String getShareTitle() {
        return TextUtils.isEmpty(shareTitle) ? "我正在看直播，有料又精彩" : shareTitle;
    }

    public String getShareContent() {
        return TextUtils.isEmpty(shareContent) ? "一起来围观！" : shareContent;
    }

    /**
     * Any argument can be null or empty, and the matching getter then returns its default.
     */
    public void setShareInfo(String shareUrl, String shareTitle, String shareContent) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
    }

    /**
     * 设置星星的当前状态
     *
     * @param status 星星状态
     */
    public void setStarData(int status) {
        if (starView != null) {
            // The text size and style are set again on every call, before the status is bound.
            starView.setCustomerTextSize(11);
            // The style hands the star a background selector and white started text, with 0 for
            // its other three values; star taps pass through to onStarClick with the view and its
            // state.
            starView
                    .bind(status, new StarStyle() {
                        @Override
                        public int backgroundSource() {
                            return R.drawable.live_bg_star_gray_selector;
                        }

                        @Override
                        public int startedTextColor() {
                            return R.color.white;
                        }

                        @Override
                        public int defaultSelfBackgroundSource() {
                            return 0;
                        }

                        @Override
                        public int defaultSelfTextColor() {
                            return 0;
                        }

                        @Override
                        public int unStartTextColor() {
                            return 0;
                        }
                    }, new StarView.StarClickListener() {
                        @Override
                        public void click(StarView view, int state) {
                            if (uiCallback != null) uiCallback.onStarClick(view, state);
                        }
                    });
        }
    }

    /**
     * 返回星星是否点击过
     */
    public boolean isStarSelected() {
        if (starView != null) {
            // Reports false when the star view is missing from the inflated layout.
            return starView.isFollowing();
        }
        return false;
    }

    /**
     * 按当前状态刷新星星
     */
    public void setStarEnabled(boolean enabled) {
        if (starView != null) {
            // Reapplies the star's current status with the new enabled flag instead of changing
            // the status.
            starView.toggleFollow(enabled, starView.getCurrentStatus());
        }
    }

    /**
     * 设置当前房间热度
     */
    public void setRoomHot(long hot) {
        if (hotText != null) {
            // The heat value goes through NumberFormatter, the same formatter used for the
            // audience count.
            hotText.setText(NumberFormatter.format(hot));
        }
    }

    /**
     * 设置房间人数
     */
    public void setUserNUm(long userNum) {
        // Each call sets the text, makes the count visible and replaces the click listener, which
        // forwards taps to onUserNumClick.
        userNumText.setText(NumberFormatter.format(userNum));
        userNumText.setVisibility(VISIBLE);
        userNumText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiCallback != null) uiCallback.onUserNumClick();
            }
        });
    }

    /**
     * UI变化回调
     */
    public interface UiCallback {
        void onClose();

        void onStarClick(StarView view, int state);

        /**
         * isAnchor is true for taps on the anchor's avatar or name and false for an audience
         * avatar; uid is the anchor uid or the audience id.
         */
        void onAuthorClick(boolean isAnchor, long uid, String userIcon, String nickName);

        void onUserNumClick();
    }

    /**
     * Can be called at any time, because every listener reads the field when it fires.
     */
    public void setUIChangeCallBack(UiCallback callBack) {
        this.uiCallback = callBack;
    }
}
