/*
 * Builds the title bar of a sing-arena chat room by inflating a layout into this RelativeLayout.
 * init binds the back, more and share buttons to a ChatTitleBarCallBack. setUserData fills in the
 * room title, the round avatar and the online count. setMatchingData fills in and shows a
 * challenger panel with its own avatar, name, coin gap and type, and updateMatchingGap later
 * changes only the gap and type. Both avatars pass a user id to headClick only when the id is
 * non-empty and not "0".
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.R;
import com.zalretor.libs.glide.ImageLoader2;

public class ChatGroupSingArenaTitlebar extends RelativeLayout {
    ImageView mIvBack;
    ImageView mIvHeader;
    ImageView mIvMore;
    TextView mIvNum;
    TextView mIvTitle;
    /**
     * inflate with this as the parent returns this view itself, so every later findViewById
     * searches the whole title bar.
     */
    View view;
    TextView mIvShare;


    RelativeLayout mRlRoot;
    RelativeLayout rlWinner;
    TextView mTvArenaTip;
    ImageView mIvArenaHeader;
    TextView mTvArenaUserName;
    TextView mTvCoinTip1;
    TextView mTvCoinChallenge;
    TextView mTvCoinTip2;
    TextView mTvWinTip;
    View mViewLine;

    ImageView mIvHeaderBg;
    private ChatTitleBarCallBack callBack;
    /**
     * Count shown in mIvNum; zero hides it.
     */
    private long userNum = 0;

    public ChatGroupSingArenaTitlebar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ChatGroupSingArenaTitlebar(@NonNull Context context) {
        this(context, null);
    }

    public ChatGroupSingArenaTitlebar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Looks up the header views again on each call and replaces the avatar click listener with one
     * that captures the new userId. The avatar is loaded through ImageLoader2 bound to this view,
     * cropped to a circle, with a default placeholder while it loads. Ends by applying the count,
     * and returns this for chaining.
     */
    public ChatGroupSingArenaTitlebar setUserData(long userNum, String title, String avatarUrl, final String userId) {
        mIvHeader = view.findViewById(R.id.iv_header);
        mIvTitle = view.findViewById(R.id.iv_title);
        mIvNum = view.findViewById(R.id.iv_num);
        mRlRoot = view.findViewById(R.id.rl_root);
        mIvHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, an id of "" or "0" is ignored, while "123" is passed to headClick.
                if (callBack != null && !TextUtils.isEmpty(userId) && !TextUtils.equals("0", userId)) {
                    callBack.headClick(userId);
                }
            }
        });
        mIvTitle.setText(title);
        ImageLoader2.with(this)
                .load(avatarUrl)
                .circleCrop()
                .placeholder(R.drawable.v8_author_avatar_default)
                .into(mIvHeader);
        setUserNum(userNum);
        return this;

    }

    /**
     * Looks up the challenger views on each call and rebinds their avatar click to the new uid.
     * rlWinner is found in init, so the panel can be shown here. Returns this for chaining.
     */
    public ChatGroupSingArenaTitlebar setMatchingData(final int coinGap, String type, String name, String avatarUrl, final String uid) {
        mIvHeaderBg = view.findViewById(R.id.iv_header_bg);
        mIvArenaHeader = view.findViewById(R.id.iv_arena_header);
        mTvArenaTip = view.findViewById(R.id.tv_arena_tip);
        mTvArenaUserName = view.findViewById(R.id.tv_arena_user_name);
        mTvCoinTip1 = view.findViewById(R.id.tv_coin_tip1);
        mTvCoinChallenge = view.findViewById(R.id.tv_coin_challenge);
        mTvCoinTip2 = view.findViewById(R.id.tv_coin_tip2);
        mTvWinTip = view.findViewById(R.id.tv_win_tip);
        mViewLine = view.findViewById(R.id.view_line);
        mRlRoot = view.findViewById(R.id.rl_root);
        mIvArenaHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null && !TextUtils.isEmpty(uid) && !TextUtils.equals("0", uid)) {
                    callBack.headClick(uid);
                }
            }
        });

        rlWinner.setVisibility(View.VISIBLE);
        // An empty or null name is replaced by a fixed placeholder text.
        mTvArenaUserName.setText(TextUtils.isEmpty(name) ? "虚位以待" : name);
        // Negative gaps are clamped to zero: -5 shows "0" and 30 shows "30".
        mTvCoinChallenge.setText(String.valueOf(Math.max(coinGap, 0)));
        mTvCoinTip2.setText(type);

        ImageLoader2.with(this)
                .load(avatarUrl)
                .circleCrop()
                .placeholder(R.drawable.v8_author_avatar_default)
                .into(mIvArenaHeader);
        return this;

    }

    public void hideMatchingData() {
        // Only hides the panel; the texts stay, so a later setMatchingData shows it again with
        // fresh values.
        rlWinner.setVisibility(GONE);

    }

    /**
     * These two views are found only in setMatchingData, so before that first call they are null
     * and this method does nothing. The gap is clamped at zero in the same way.
     */
    public void updateMatchingGap(int lastGap, String lastType) {
        if (mTvCoinChallenge != null) {
            mTvCoinChallenge.setText(String.valueOf(Math.max(lastGap, 0)));
        }
        if (mTvCoinTip2 != null) {
            mTvCoinTip2.setText(lastType);
        }
    }

    /**
     * Refreshes the count label right away and returns this, so it can end a setter chain.
     */
    public ChatGroupSingArenaTitlebar setUserNum(long num) {
        userNum = num;
        refreshPlayerNum();
        return this;
    }

    public void setChatTitleBarCallBack(ChatTitleBarCallBack callBack) {
        this.callBack = callBack;
    }

    public void setShareVisibility(boolean isRoom) {
        mIvShare.setVisibility(GONE);
    }

    /**
     * Called from the constructor, so every instance has its buttons bound and its header, title,
     * count and challenger-panel views found before any setter runs.
     */
    private void init() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_chat_sing_arena_title_bar, this);
        mIvShare = view.findViewById(R.id.iv_share);
        mIvMore = view.findViewById(R.id.iv_more);
        mIvBack = view.findViewById(R.id.iv_back);

        this.mIvHeader = view.findViewById(R.id.iv_header);
        this.mIvTitle = view.findViewById(R.id.iv_title);
        this.mIvNum = view.findViewById(R.id.iv_num);
        this.mRlRoot = view.findViewById(R.id.rl_root);
        this.rlWinner = view.findViewById(R.id.rl_winner);

        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a callback is registered are ignored.
                if (callBack != null) {
                    callBack.quit();
                }
            }
        });
        mIvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.more();
                }
            }
        });
        mIvShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.share();
                }
            }
        });
    }

    private void refreshPlayerNum() {
        // Returns quietly when no count view was found.
        if (mIvNum == null) {
            return;
        }
        if (userNum == 0) {
            mIvNum.setVisibility(GONE);
        } else {
            // For example, 8 shows "8" plus the fixed suffix; zero hides the label.
            mIvNum.setText(userNum + "人在线");
            mIvNum.setVisibility(VISIBLE);
        }
    }
}
