/*
 * Inflates the dynamic detail header layout, caches its child views and fills them from a
 * DynamicDetailEntity in bindData. The variable middle block is a BaseHeaderContent that
 * updateHeaderContent picks from the forward flag and video type, and its view replaces whatever
 * the content container held. bindData passes the FeedEntity only to content that is already set,
 * so updateHeaderContent has to run before bindData for that content to be filled. Subscribe and
 * empty-comment clicks are forwarded to listeners supplied by the caller. Taps on the author name,
 * time or avatar start UgcActivity when an app id is present.
 */
package com.baidu.haokan.app.feature.dynamic.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.dynamic.DynamicDetailEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.widget.SubscribeButton;
import com.lorvidor.elvetor.R;

public class DynamicDetailHeader extends RelativeLayout {
    /**
     * Null until setHeaderContent runs; bindData and applyHeaderContentSkin skip it while null.
     */
    public DynamicHeaderView headerContent;
    public TextView authorNameView;
    public TextView publishTimeView;
    public TextView lineView;
    public TextView authorDescView;
    public SubscribeButton subscribeButton;
    public AuthorImageView avatarView;
    public FrameLayout headerContentContainer;
    public View emptyCommentLayout;
    public TextView emptyCommentDesc;
    public Button emptyCommentButton;
    public TextView readNumView;
    public RelativeLayout authorContainer;
    /**
     * Measured once in the constructor, before any data is bound, and exposed through
     * getAuthorContainerHeight.
     */
    public int authorContainerHeight;
    public View headerLayout;

    /**
     * Called without a null check from the subscribe button's click handler, so it must be set
     * before the user can tap the button after bindData.
     */
    public OnClickListener subscribeClickListener;
    /**
     * May stay null; the empty-comment wrapper listener checks it before forwarding.
     */
    public OnClickListener emptyViewClickListener;

    /**
     * The shorter constructors chain down to the three-argument one, which does all the setup.
     */
    public DynamicDetailHeader(Context context) {
        this(context, null);
    }

    public DynamicDetailHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicDetailHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below resolve against them.
        inflate(context, R.layout.layout_dynamic_detail_header, this);

        headerLayout = findViewById(R.id.layout_header);
        authorContainer = (RelativeLayout)findViewById(R.id.layout_author_container);
        authorNameView = (TextView) findViewById(R.id.author_name);
        publishTimeView = (TextView) findViewById(R.id.publish_time);
        lineView = (TextView) findViewById(R.id.line_tv);
        authorDescView = (TextView) findViewById(R.id.author_desc);
        subscribeButton = (SubscribeButton) findViewById(R.id.btn_subscribe);
        avatarView = (AuthorImageView) findViewById(R.id.avatar);
        avatarView.setBackgroundRes(0);
        headerContentContainer = (FrameLayout) findViewById(R.id.layout_header_content);
        emptyCommentLayout = findViewById(R.id.layout_empty_comment);
        emptyCommentDesc = (TextView) findViewById(R.id.comment_empty_desc);
        emptyCommentButton = (Button) findViewById(R.id.comment_empty_button);
        // The empty-comment area starts hidden; callers reveal it with setEmptyCommentShow.
        setEmptyCommentShow(GONE);

        // The wrapper reads the field at click time, so a listener set later through
        // setOnEmptyViewClickListener still takes effect.
        emptyCommentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emptyViewClickListener != null) {
                    emptyViewClickListener.onClick(view);
                }
            }
        });

        readNumView = (TextView) findViewById(R.id.read_num);
        // Runs after the lookups because it needs authorContainer.
        measureAuthorContainer();

        // Last, because it colours every view found above.
        applySkin();
    }

    public void applySkin() {
        SkinViewUtils.setBackgroundColor(getContext(), headerLayout, R.color.color_bg1);
        SkinViewUtils.setTextColor2(getContext(), authorNameView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(getContext(), publishTimeView, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(getContext(), lineView, R.color.color_li7);
        SkinViewUtils.setTextColor2(getContext(), authorDescView, R.color.color_tx4);
        if (subscribeButton != null) {
            subscribeButton.applySkin();
        }
        SkinViewUtils.setTextColor2(getContext(), readNumView, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(getContext(), emptyCommentLayout, R.color.color_bg1);
        SkinViewUtils.setTextColor2(getContext(), emptyCommentDesc, R.color.color_tx4);
        SkinViewUtils.setTextColor2(getContext(), emptyCommentButton, R.color.color_tx9);
        SkinViewUtils.setBackground(getContext(), emptyCommentButton, R.drawable.bg_rect_corner_8_f3f3f3);
    }

    /**
     * Only these four content classes are reskinned; any other BaseHeaderContent is left as it is.
     */
    public void applyHeaderContentSkin() {
        if(headerContent == null) {
            return;
        }
        if (headerContent instanceof DynamicPicTextHeader) {
            ((DynamicPicTextHeader) headerContent).applySkin();
        }
        if (headerContent instanceof DynamicMinVideoHeader) {
            ((DynamicMinVideoHeader) headerContent).applySkin();
        }
        if (headerContent instanceof DynamicForwardHeader) {
            ((DynamicForwardHeader) headerContent).applySkin();
        }
        if (headerContent instanceof DynamicVideoHeader) {
            ((DynamicVideoHeader) headerContent).applySkin();
        }
    }

    private void measureAuthorContainer() {
        authorContainer.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        authorContainerHeight = authorContainer.getMeasuredHeight();
    }

    public int getAuthorContainerHeight() {
        return authorContainerHeight;
    }

    public void setEmptyCommentShow(int visibility) {
        emptyCommentLayout.setVisibility(visibility);
    }

    public void bindData(final DynamicDetailEntity entity, FeedEntity feedEntity) {
        // A null entity leaves every view unchanged; entity.vEntity itself is used below without a
        // check.
        if(entity == null) {
            return;
        }

        authorNameView.setText(entity.vEntity.author);
        // These listeners capture entity, and openUgcActivity ignores an empty appid at click
        // time.
        authorNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openUgcActivity(entity.vEntity.appid);
            }
        });

        publishTimeView.setText(entity.publishTimeText);
        publishTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openUgcActivity(entity.vEntity.appid);
            }
        });

        // Precedence is the signature, then video and fan counts joined, then either count alone.
        // With an empty signature and counts "A" and "B", the text is "A · B". The divider line is
        // shown exactly when the description is.
        if (!TextUtils.isEmpty(entity.vEntity.authorSign)) {
            authorDescView.setText(entity.vEntity.authorSign);
            authorDescView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(entity.vEntity.authorVideoCnt) && !TextUtils.isEmpty(entity.vEntity.authorFansCnt)) {
            authorDescView.setText(String.format("%s · %s", entity.vEntity.authorVideoCnt, entity.vEntity.authorFansCnt));
            authorDescView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(entity.vEntity.authorVideoCnt) ) {
            authorDescView.setText(entity.vEntity.authorVideoCnt);
            authorDescView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(entity.vEntity.authorFansCnt) ) {
            authorDescView.setText(entity.vEntity.authorFansCnt);
            authorDescView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
            authorDescView.setVisibility(View.GONE);
        }

        avatarView.setImageData(entity.vEntity.author_icon, entity.vEntity.vTag);
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openUgcActivity(entity.vEntity.appid);
            }
        });

        // Reflects the entity's subscribe state; later changes go through setSubscribeChecked.
        subscribeButton.setChecked(entity.isSubscribe);
        subscribeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                subscribeClickListener.onClick(view);
            }
        });

        // Content is bound only if updateHeaderContent or setHeaderContent ran earlier and
        // feedEntity is non-null.
        if (headerContent != null && feedEntity != null) {
            headerContent.bind(feedEntity);
        }
        readNumView.setText(entity.vEntity.playcntText);
    }

    public void updateHeaderContent(DynamicDetailEntity dynamicDetailEntity) {
        // Forwarded dynamics choose content by videoType. A type not listed matches no case and
        // keeps the previous content, and a null videoType throws NullPointerException in a string
        // switch. Non-forwarded dynamics always get picture-text content.
        if (dynamicDetailEntity.isForward) {
            // 转发视频分类
            switch (dynamicDetailEntity.videoType) {
                case "pic_text":
                case "text": // 图文
                    setHeaderContent(new DynamicPicTextHeader());
                    break;
                case "mv":
                    setHeaderContent(new DynamicMinVideoHeader());
                    break;
                case "video":
                    setHeaderContent(new DynamicVideoHeader());
                    break;
                case "left_right":
                case "applets": // 应用
                case "abnormal":
                    setHeaderContent(new DynamicForwardHeader());
                    break;
            }
        } else {
            // 原创视频分类
            setHeaderContent(new DynamicPicTextHeader());
        }
    }

    /**
     * mContext is assigned before createView, and removeAllViews keeps exactly one content view in
     * the container.
     */
    public void setHeaderContent(BaseHeaderContent content) {
        headerContent = content;
        content.mContext = getContext();
        headerContentContainer.removeAllViews();
        headerContentContainer.addView(content.createView(getContext()));
    }

    public void setOnSubscribeClickListener(OnClickListener listener) {
        subscribeClickListener = listener;
    }

    public void setOnEmptyViewClickListener(OnClickListener l) {
        emptyViewClickListener = l;
    }

    public void setSubscribeVisibility(int visibility) {
        subscribeButton.setVisibility(visibility);
    }

    /**
     * Null-guarded, unlike setSubscribeVisibility.
     */
    public void setSubscribeChecked(boolean isChecked) {
        if(subscribeButton != null) {
            subscribeButton.setChecked(isChecked);
        }
    }

    /**
     * A null or empty appId does nothing.
     */
    private void openUgcActivity(String appId) {
        if(!TextUtils.isEmpty(appId)) {
            UgcActivity.startUgcActivity(getContext(), appId, "dynamic");
        }
    }
}
