/*
 * Inflates a layout with five emoji buttons and five image views, loads each image from the URL
 * that EmojiUrlProvider gives, and reports taps as emoji ids 1 to 5. Construction runs through the
 * three-argument constructor into initView, so buttons and images are set up before any listener
 * exists. setOnEmojiSelectListener may be called later, and taps that come before it are dropped.
 * Button n maps to id n, the same id passed to loadEmojiImage for image n.
 */
package com.baidu.haokan.app.feature.comment.feature.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.haokan.app.feature.comment.feature.emoji.provider.EmojiUrlProvider;
import com.baidu.haokan.utils.fresco.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvidor.elvetor.R;

/**
 * 表情选择视图组件。
 * <p>
 * 责任边界：
 * - 仅负责表情按钮的展示和点击事件回调
 * - 表情图片使用远程URL加载
 */
public class EmojiCommentSelectView extends FrameLayout implements View.OnClickListener {

    /**
     * Holds what inflate returns with attachToRoot true, which is this view itself, not the
     * layout's root child.
     */
    public View mRootView;
    /**
     * Null means taps are ignored; set through setOnEmojiSelectListener.
     */
    public OnEmojiSelectListener emojiSelectListener;

    public interface OnEmojiSelectListener {
        void onEmojiSelected(int emojiId);
    }

    public EmojiCommentSelectView(Context context) {
        this(context, null);
    }

    public EmojiCommentSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiCommentSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaching to this view lets the findViewById calls below find the inflated children.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.emoji_comment_select_view, this, true);

        // 设置点击事件
        findViewById(R.id.emoji_item1).setOnClickListener(this);
        findViewById(R.id.emoji_item2).setOnClickListener(this);
        findViewById(R.id.emoji_item3).setOnClickListener(this);
        findViewById(R.id.emoji_item4).setOnClickListener(this);
        findViewById(R.id.emoji_item5).setOnClickListener(this);

        // 加载表情图片
        loadEmojiImage((SimpleDraweeView) findViewById(R.id.iv1), 1);
        loadEmojiImage((SimpleDraweeView) findViewById(R.id.iv2), 2);
        loadEmojiImage((SimpleDraweeView) findViewById(R.id.iv3), 3);
        loadEmojiImage((SimpleDraweeView) findViewById(R.id.iv4), 4);
        loadEmojiImage((SimpleDraweeView) findViewById(R.id.iv5), 5);
    }

    /**
     * 加载表情图片
     *
     * @param imageView 图片视图
     * @param emojiId   表情ID
     */
    private void loadEmojiImage(SimpleDraweeView imageView, int emojiId) {
        // Image n is loaded from EmojiUrlProvider.getEmojiUrl(n), the same n that onClick reports
        // for the matching button, so the shown emoji and the reported id stay paired through the
        // provider.
        FrescoUtil.loadWebpDynamic(imageView, EmojiUrlProvider.getEmojiUrl(emojiId), Integer.MAX_VALUE);
    }

    @Override
    public void onClick(View v) {
        // Checked first, so a tap before any listener is set does nothing instead of throwing.
        if (emojiSelectListener == null) {
            return;
        }
        // The view id decides the emoji id: a tap on emoji_item3 calls onEmojiSelected(3), and
        // views with any other id fall to default and report nothing.
        switch (v.getId()) {
            case R.id.emoji_item1:
                emojiSelectListener.onEmojiSelected(1);
                break;
            case R.id.emoji_item2:
                emojiSelectListener.onEmojiSelected(2);
                break;
            case R.id.emoji_item3:
                emojiSelectListener.onEmojiSelected(3);
                break;
            case R.id.emoji_item4:
                emojiSelectListener.onEmojiSelected(4);
                break;
            case R.id.emoji_item5:
                emojiSelectListener.onEmojiSelected(5);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setOnEmojiSelectListener(OnEmojiSelectListener listener) {
        this.emojiSelectListener = listener;
    }
}
