package com.lorvidor.elvetor.bar;

import android.content.Context;

public class IBarPresenter {
    public void attach(BaseFragment arg0, Context arg1) {
    }

    public void loadCategories(int arg0, int arg1) {
    }

    public void follow(int arg0, boolean arg1) {
    }

    public void loadCategoryBatch(int arg0, int arg1) {
    }
}
