/*
 * Builds a page with a shared top bar above a content area, which subclasses fill either from a
 * layout id or from a View. The root view is created once and reused on later onCreateView calls.
 * Because of that, initData runs only on first creation, while title and right-text setup repeats
 * on every call. Subclasses opt into the title and nav icon, which calls close, through hasTitle.
 * They opt into the right-hand text, which calls clickRightTxt, through hasRightText.
 */
package com.lorvidor.elvetor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvidor.elvetor.commonlib.R;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;

/**
 * 用于显示 topbar + content 的页面
 */
public abstract class BasePageFragment<T extends BasePresenter> extends BaseFragment<T> {
    private TextView titleTextView;
    private TextView rightText;
    private View topBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup host;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_page, container, false);
            host = rootView.findViewById(R.id.container);

            // A non-zero getContentViewId wins. getContentView is asked only when the id is 0, and
            // a null view leaves the container empty.
            if (getContentViewId() != 0) {
                inflater.inflate(getContentViewId(), host, true);
            } else {
                View contentView = getContentView();
                if (contentView != null) {
                    host.addView(contentView);
                }
            }
            topBar = rootView.findViewById(R.id.view_top_bar);

            initData();
        } else {
            // A reused root may still be attached to an earlier parent. It is detached first
            // because a View can have only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            host = rootView.findViewById(R.id.container);
        }

        titleTextView = rootView.findViewById(R.id.nav_title);
        rightText = rootView.findViewById(R.id.right_txt);
        ImageView navIcon = rootView.findViewById(R.id.nav_icon);
        // Without a title, the content's top margin is set to 0 and both the title and the icon
        // are hidden.
        if (hasTitle()) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(getTitle());

            navIcon.setVisibility(View.VISIBLE);
            navIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        } else {
            ((ViewGroup.MarginLayoutParams) host.getLayoutParams()).topMargin = 0;
            titleTextView.setVisibility(View.GONE);
            navIcon.setVisibility(View.GONE);
        }


        /**** 右上角右对齐文本 *****/
        if (hasRightText()) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(getRightText());
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRightTxt();
                }
            });
        } else {
            rightText.setVisibility(View.GONE);
        }
        return rootView;
    }

    private String title;

    /**
     * Stores the title for getTitle. titleTextView is only set by onCreateView, so calling this
     * with hasTitle true before the view exists throws NullPointerException.
     */
    public void setTitle(String title) {
        this.title = title;
        if (hasTitle()) {
            titleTextView.setText(title);
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Needs onCreateView to have run and the top bar's params to be ConstraintLayout params;
     * otherwise topBar is null or the cast fails.
     */
    protected void setTopBarHeight(int height) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topBar.getLayoutParams();
        layoutParams.height = height;
        topBar.setLayoutParams(layoutParams);
    }

    public void clickRightTxt() {
    }

    /**
     * ****************** 右对齐文本 *********************
     */
    public String getRightText() {
        return "";
    }

    public boolean hasRightText() {
        return false;
    }

    public boolean hasTitle() {
        return false;
    }

    protected View getContentView() {
        return null;
    }
}
