package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.param.CategoryData;
import java.util.List;

public class BarItemAdapter {
    private List<CategoryData> items;

    public BarItemAdapter(BarSearchShowActivity arg0, Listener arg1, int arg2) {
    }

    public void addItems(List<CategoryData> arg0) {
    }

    public void release() {
    }

    public void removeItem(CategoryData arg0) {
    }

    public void insertItems(int arg0, List<CategoryData> arg1) {
    }

    public void setItems(List<CategoryData> items) {
        this.items = items;
    }

    public interface Listener {
        default void onFollowCategory(int categoryId, boolean isFollow, int position, CategoryData data) {
        }

        default void onFollowAuthor(long uid, boolean isFollow) {
        }

        default void onAuthorClick(long uid, int position) {
        }

        default void onCategoryClick(int categoryId, int position) {
        }

        default void onChatGroupClick(String rongId, int position) {
        }

        default void onSearchMore() {
        }
    }
}
