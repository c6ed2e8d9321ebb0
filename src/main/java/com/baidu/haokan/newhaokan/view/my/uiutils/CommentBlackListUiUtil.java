package com.baidu.haokan.newhaokan.view.my.uiutils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.lorvidor.elvetor.R;

/**
 * The loading, empty and error states of the comment block list page, shown in one layer that
 * attach() puts into the page's root (at the given index, with the given layout parameters) and
 * detach() takes away once the list has rows.
 */
public class CommentBlackListUiUtil {

    public enum ErrorCode {
        NoContent,
        NetworkException,
        NoNetwork
    }

    private final Context context;
    private final ViewGroup.LayoutParams layoutParams;
    private final int index;
    private FrameLayout layer;
    private LoadingView loadingView;
    private ErrorView errorView;
    private TextView emptyText;

    public CommentBlackListUiUtil(Context context, ViewGroup.LayoutParams layoutParams, int index) {
        this.context = context;
        this.layoutParams = layoutParams;
        this.index = index;
    }

    private void ensureLayer() {
        if (layer != null) {
            return;
        }
        layer = new FrameLayout(context);
        loadingView = new LoadingView(context, null);
        layer.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        errorView = new ErrorView(context);
        layer.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setText(R.string.comment_black_list_empty);
        layer.addView(emptyText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        show(null);
    }

    /**
     * Puts the layer into root, once; a layer in another parent moves.
     */
    public void attach(ViewGroup root) {
        if (root == null) {
            return;
        }
        ensureLayer();
        ViewParent parent = layer.getParent();
        if (parent == root) {
            return;
        }
        detach();
        root.addView(layer, Math.min(Math.max(index, 0), root.getChildCount()), layoutParams);
    }

    public void detach() {
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }

    public void showLoading() {
        ensureLayer();
        show(loadingView);
    }

    /**
     * NoContent shows the empty text; the others show the error view, whose retry button calls
     * retryListener.
     */
    public void showErrorView(ErrorCode code, final View.OnClickListener retryListener) {
        ensureLayer();
        if (code == ErrorCode.NoContent) {
            show(emptyText);
            return;
        }
        errorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        show(errorView);
    }

    private void show(View shown) {
        loadingView.setVisibility(shown == loadingView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(shown == errorView ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(shown == emptyText ? View.VISIBLE : View.GONE);
    }
}
