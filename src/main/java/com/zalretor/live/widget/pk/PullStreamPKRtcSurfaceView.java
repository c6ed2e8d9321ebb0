/*
 * Specialises the PK RTC container for playing a pulled stream: it inflates a TextureView into a
 * ViewStub from the inherited layout and, on entering PK mode, shrinks and shifts that video and
 * places the PK panel and anchor row relative to it. Leaving PK mode restores a full-size video
 * before the parent hides the rest, and a result in state 3 switches to the end view with a toast.
 */
package com.zalretor.live.widget.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.live.R;
import com.zalretor.live.network.entity.pk.PkInfoRsp;

public class PullStreamPKRtcSurfaceView extends PKRtcSurfaceView {

    private TextureView textureView;


    public PullStreamPKRtcSurfaceView(Context context) {
        super(context);
    }

    public PullStreamPKRtcSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // Super runs first so rootView exists before the stub is looked up; a ViewStub can inflate
        // only once.
        super.initView();

        ViewStub stub = rootView.findViewById(R.id.surface_stub);
        stub.setLayoutResource(R.layout.live_pull_surface);
        View inflate = stub.inflate();
        textureView = inflate.findViewById(R.id.texture_view);

    }

    public TextureView getTextureView() {
        return textureView;
    }

    @Override
    public void showPkLayout() {
        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
        MarginLayoutParams param;
        // Params that lack margins are wrapped, keeping width and height, so topMargin can be set.
        if (layoutParams instanceof MarginLayoutParams) {
            param = (MarginLayoutParams) layoutParams;
        } else {
            param = new MarginLayoutParams(layoutParams);
        }
        param.height = pkHeight;
        param.topMargin = topOffset;
        textureView.setLayoutParams(param);

        textureView.setVisibility(VISIBLE);
        anchorLayout.setVisibility(VISIBLE);
        ViewGroup.LayoutParams vsLp = pkViewGroup.getLayoutParams();
        MarginLayoutParams lp;
        if (vsLp instanceof MarginLayoutParams) {
            lp = (MarginLayoutParams) vsLp;
        } else {
            lp = new MarginLayoutParams(vsLp);
        }
        // Overlaps the panel with the video's bottom 55dp; e.g. pkHeight 600, topOffset 200 and
        // 165px for 55dp at 3x give 635.
        lp.topMargin = pkHeight + topOffset - DensityUtils.dp2px(getContext(), 55);
        pkViewGroup.setLayoutParams(lp);
        pkViewGroup.setVisibility(VISIBLE);

        ViewGroup.LayoutParams lp1 = anchorLayout.getLayoutParams();
        MarginLayoutParams lp2;
        if (lp1 instanceof MarginLayoutParams) {
            lp2 = (MarginLayoutParams) lp1;
        } else {
            lp2 = new MarginLayoutParams(lp1);
        }
        // Places the anchor row 10dp below the video's top edge, half the screen wide.
        lp2.topMargin = topOffset + DensityUtils.dp2px(getContext(), 10);
        lp2.width = screenWidth / 2;
        anchorLayout.setLayoutParams(lp2);
        playVsAnimation();
        if (pkStatusView != null) {
            pkStatusView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hidePkLayout() {
        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
        MarginLayoutParams param;
        if (layoutParams instanceof MarginLayoutParams) {
            param = (MarginLayoutParams) layoutParams;
        } else {
            param = new MarginLayoutParams(layoutParams);
        }
        // The video returns to full size with no offset before the parent hides the PK views.
        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.topMargin = 0;
        textureView.setLayoutParams(param);
        super.hidePkLayout();
    }


    @Override
    public void updateResult(PkInfoRsp info, boolean isForOther) {
        super.updateResult(info, isForOther);
        // Runs after the parent has handled the result, then swaps to the end view for state 3.
        if (info.getState() == 3) {
            setEndView(false);
            ToastUtil.show("pk已结束～");
        }
    }
}
