/*
 * Extends the platform media controller so an optional ActionBar shows and hides together with it.
 * On hide it also sets each view queued in hiddenViews to GONE and then empties that list.
 */
package com.baidu.haokan.app.feature.video.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;

public class AndroidMediaController extends MediaController {
    public ActionBar mActionBar;

    @SuppressWarnings("UnusedDeclaration")
    public ArrayList<View> hiddenViews = new ArrayList<>();

    public AndroidMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AndroidMediaController(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
    }


    /**
     * The bar is matched to the controller's current state at once, so it need not wait for the
     * next show or hide call; here actionBar is used without a null check.
     */
    public void setSupportActionBar(ActionBar actionBar) {
        mActionBar = actionBar;
        if (isShowing()) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }


    @Override
    public void show() {
        super.show();
        if (mActionBar != null) {
			mActionBar.show();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (mActionBar != null) {
			mActionBar.hide();
        }



        // Queued views are hidden only when the controller hides. Clearing the list means a view
        // must be added again to be hidden on a later hide.
        for (View v : hiddenViews) {
            v.setVisibility(View.GONE);
        }
        hiddenViews.clear();
    }
}
