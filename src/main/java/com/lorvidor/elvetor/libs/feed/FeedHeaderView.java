package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.lorvidor.elvetor.param.CategoryData;

public class FeedHeaderView {
    private Object categoryId;
    private View view;
    private FeedColumnCategoryViewHolder holder;
    private boolean userVisible;
    private boolean followed;

    public void onBackPressed() {
    }

    public Object getCategoryId() {
        return categoryId;
    }

    public void bindCategory(CategoryData arg0) {
    }

    public View getView() {
        return view;
    }

    public void destroy() {
    }

    public void setHolder(FeedColumnCategoryViewHolder holder) {
        this.holder = holder;
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void release() {
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void load(Object arg0, boolean arg1) {
    }

    public FeedHeaderView(Context arg0, ViewGroup arg1, Object arg2) {
    }
}
