/*
 * Inflates a chat group header into this RelativeLayout and keeps its back, more, share,
 * watch-video, title and online-count views. Clicks on back, more and share go to a
 * ChatTitleBarCallBack that the owner registers. The owner fills the header through setters that
 * return this, so calls can be chained. The online-count label is shown only while the stored
 * count is nonzero, and each setter that changes the count refreshes it at once.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupLayout extends RelativeLayout {
    private final List<ChatUserBean> list = new ArrayList<>();
    private ImageView ivBack;
    private ImageView ivMore;
    private TextView ivShare;
    private TextView tvWatchVideo;
    private TextView tvPlayerNum;
    private TextView tvXgroupName;
    private ChatTitleBarCallBack callBack;
    /**
     * Read by the back button's click handler and flipped only by setItemVisible; decides whether
     * back quits or re-shows the hidden views.
     */
    private volatile boolean allViewVisible = true;
    /**
     * Count shown in tvPlayerNum; the starting value of zero keeps that label hidden until a
     * caller sets a count.
     */
    private long userNum = 0;

    public ChatGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ChatGroupLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Sets the count first, which also updates the count label's visibility, then writes the title
     * straight into the name view.
     */
    public ChatGroupLayout setUserData(long userNum, String title, String avatarUrl) {
        setUserNum(userNum);
        tvXgroupName.setText(title);
        return this;

    }

    /**
     * Storing and refreshing together keeps the label in step with userNum, so callers never need
     * a separate refresh call.
     */
    public ChatGroupLayout setUserNum(long num) {
        userNum = num;
        refreshPlayerNum();
        return this;
    }

    public void setChatTitleBarCallBack(ChatTitleBarCallBack callBack) {
        this.callBack = callBack;
    }

    public void setShareVisibility(boolean voiceAbility, boolean isEmpty) {
        ivShare.setVisibility(GONE);
    }

    /**
     * Inflating with this as the parent attaches the layout to this view, so the lookups below
     * find its children. The click handlers and setters use these fields, so this must run before
     * them, which the constructor ensures. The final refresh hides the count label because userNum
     * starts at zero.
     */
    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.chatgroup_header, this);
        this.tvXgroupName = (TextView) rootView.findViewById(R.id.tv_xgroup_name);
        this.ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        this.ivMore = (ImageView) rootView.findViewById(R.id.iv_more);
        this.ivShare = (TextView) rootView.findViewById(R.id.iv_share);
        this.tvWatchVideo = (TextView) rootView.findViewById(R.id.tv_watch_video);
        this.tvPlayerNum = (TextView) rootView.findViewById(R.id.tv_player_num);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback registered, a back press does nothing.
                if (callBack != null) {
                    if (allViewVisible) {
                        callBack.quit();
                    } else {
                        setItemVisible();
                    }
                }
            }
        });
        ivMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.more();
                }
            }
        });
        ivShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.share();
                }
            }
        });
        refreshPlayerNum();
    }

    /**
     * Flips the flag and applies the result to both views: flipping from false to true makes the
     * more button and the watch-video text VISIBLE.
     */
    private void setItemVisible() {
        allViewVisible = !allViewVisible;
        int visibility = allViewVisible ? View.VISIBLE : View.GONE;
        ivMore.setVisibility(visibility);
        tvWatchVideo.setVisibility(visibility);
    }

    /**
     * For example, a count of 25 shows "25" plus the fixed suffix and makes the label visible,
     * while 0 hides the label.
     */
    private void refreshPlayerNum() {
        if (userNum == 0) {
            tvPlayerNum.setVisibility(GONE);
        } else {
            tvPlayerNum.setText(userNum + "人在线");
            tvPlayerNum.setVisibility(VISIBLE);
        }
    }
}
