/*
 * One page of a screen guide. It shows a background image and, on the last page only, a go-on
 * view. Clicks are reported through a ScreenGuideViewModel scoped to the host activity, so every
 * page shares one LiveData with the activity, which decides what each value means. The back key is
 * consumed.
 */
package com.lorvidor.elvetor.fragment.guide;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.app.BaseFragment;

public class ScreenGuidePageFragment extends BaseFragment {

    private ScreenGuideViewModel viewModel;
    private ImageView guideBackground;
    private View goMainView;

    /**
     * The arguments hold the drawable id and the last-page flag. initData reads them back, so a
     * fragment created without this factory has null arguments there.
     */
    public static ScreenGuidePageFragment newInstance(int resId, boolean isLast){
        Bundle bundle = new Bundle();
        bundle.putInt("sourceId", resId);
        bundle.putBoolean("isLast", isLast);
        ScreenGuidePageFragment pageFragment = new ScreenGuidePageFragment();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public void initData() {
        super.initData();
        // Scoped to the activity rather than to this fragment, so an observer there sees values
        // from every page.
        viewModel = ViewModelProviders.of(getActivity()).get(ScreenGuideViewModel.class);
        guideBackground = rootView.findViewById(R.id.iv_guide_bg);
        goMainView = rootView.findViewById(R.id.v_go_main);
        int resId = getArguments().getInt("sourceId");
        boolean isLast = getArguments().getBoolean("isLast");
        guideBackground.setImageResource(resId);
        goMainView.setVisibility(isLast?View.VISIBLE:View.GONE);
        if(isLast){
            goMainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last page's go-on view posts 1, and a tap anywhere on any page posts 2;
                    // setValue needs the main thread, which click callbacks run on.
                    viewModel.getAction().setValue(1);
                }
            });
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.getAction().setValue(2);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){ // 屏蔽返回
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.item_screen_guide_layout;
    }
}
