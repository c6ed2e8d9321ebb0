/*
 * Provides a row of video share buttons, inflating a layout with Weixin, timeline, QQ and praise
 * buttons, and hides the share block in young mode. Clicks on the Weixin, timeline and QQ buttons
 * pass the entity given to setShareEntity on to ShareManager, and other ids are ignored.
 * setLandscapeLayout rewrites the left margins of the buttons and both side margins of the spacer
 * next to QQ, so it should be called whenever the orientation changes.
 */
package com.baidu.haokan.activity.sailor.player.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class SailorShareController extends LinearLayout implements View.OnClickListener {

    public Context mContext;
    public ViewGroup autoCompleteContainer, autoCompleteShare;
    public View pyqButton;
    public LinearLayout weixinButton, qqButton, praiseButton;
    /**
     * Passed as is to ShareManager on each click; it stays null until setShareEntity is called.
     */
    public ShareEntity mShareEntity;
    public View qqReplayMargin;

    public SailorShareController(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SailorShareController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SailorShareController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.sailor_player_auto_complete_share_view, this);
        autoCompleteContainer = (ViewGroup)  root.findViewById(R.id.auto_complete_container);
        autoCompleteShare = (ViewGroup)  root.findViewById(R.id.auto_complete_share);
        pyqButton = root.findViewById(R.id.video_share_pyq_btn);
        weixinButton = (LinearLayout) root.findViewById(R.id.video_share_weixin_btn);
        qqButton = (LinearLayout) root.findViewById(R.id.video_share_qq_btn);
        praiseButton = (LinearLayout) root.findViewById(R.id.video_praise_btn);
        // qq按钮旁的间隔视图
        qqReplayMargin = root.findViewById(R.id.view_qq_replay_margin);
        // 少儿模式下屏蔽分享模块
        if (YoungModeManager.getInstance().isYoungMode()) {
            // Only the share block is hidden; the outer container stays visible.
            autoCompleteShare.setVisibility(GONE);
        }
        // Binding still runs in young mode, but the hidden share block gets no clicks.
        bindClickListeners();
    }

    /**
     * 为每个分享按钮绑定点击事件
     */
    public void bindClickListeners() {
        autoCompleteShare.setOnClickListener(this);
        pyqButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
    }

    private void shareByButton(int id, Context context) {
        // Only the context is checked here; mShareEntity is forwarded unchanged, so it should be
        // set before the first click.
        if (context == null) {
            return;
        }
        switch (id) {
            case R.id.video_share_weixin_btn: {
                ShareManager.shareToWeixin(context, mShareEntity, null);
                break;
            }
            case R.id.video_share_pyq_btn:
                ShareManager.shareToTimeLine(context, mShareEntity, null);
                break;
            case R.id.video_share_qq_btn: {
                ShareManager.shareToQQ(context, mShareEntity, null);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Unlike the screenshot panel, there is no null check, so passing null replaces an earlier
     * entity.
     */
    public void setShareEntity(ShareEntity shareEntity){
        this.mShareEntity = shareEntity;
    }

    /**
     * Both branches apply one left margin from a dimension resource to the Weixin, praise and QQ
     * buttons and keep their other margins. They then give the spacer next to QQ equal left and
     * right margins. Only the dimension and the spacer width differ between the branches.
     */
    public void setLandscapeLayout(boolean on){
        if(on){
            int margin = mContext.getResources().getDimensionPixelSize(R.dimen.video_share_land_margin_left);
            // LayoutParams here resolves to LinearLayout.LayoutParams because this class extends
            // LinearLayout, so each cast needs the button's parent to be a LinearLayout.
            LayoutParams wxLp = (LayoutParams) weixinButton.getLayoutParams();
            wxLp.setMargins(margin, wxLp.topMargin, wxLp.rightMargin, wxLp.bottomMargin);
            // Setting the params again makes the view request a new layout with the changed
            // margin.
            weixinButton.setLayoutParams(wxLp);
            LayoutParams qzLp = (LayoutParams) praiseButton.getLayoutParams();
            qzLp.setMargins(margin, qzLp.topMargin, qzLp.rightMargin, qzLp.bottomMargin);
            praiseButton.setLayoutParams(qzLp);
            LayoutParams qqLp = (LayoutParams) qqButton.getLayoutParams();
            qqLp.setMargins(margin, qqLp.topMargin, qqLp.rightMargin, qqLp.bottomMargin);
            qqButton.setLayoutParams(qqLp);
            // The spacer is 23dp on each side in landscape and 19dp in portrait, converted for the
            // screen density. At 3x density that is about 69px and 57px.
            int qqRightMargin = DisplayUtils.dip2px(mContext, 23.0F);
            LayoutParams qqReplayMarginLp = (LayoutParams) qqReplayMargin.getLayoutParams();
            qqReplayMarginLp.setMargins(qqRightMargin, qqReplayMarginLp.topMargin, qqRightMargin, qqReplayMarginLp.bottomMargin);
            qqReplayMargin.setLayoutParams(qqReplayMarginLp);
        }else{
            // Portrait uses the plain margin dimension instead of the landscape one.
            int margin = mContext.getResources().getDimensionPixelSize(R.dimen.video_share_margin_left);
            LayoutParams wxLp = (LayoutParams) weixinButton.getLayoutParams();
            wxLp.setMargins(margin, wxLp.topMargin, wxLp.rightMargin, wxLp.bottomMargin);
            weixinButton.setLayoutParams(wxLp);
            LayoutParams qzLp = (LayoutParams) praiseButton.getLayoutParams();
            qzLp.setMargins(margin, qzLp.topMargin, qzLp.rightMargin, qzLp.bottomMargin);
            praiseButton.setLayoutParams(qzLp);
            LayoutParams qqLp = (LayoutParams) qqButton.getLayoutParams();
            qqLp.setMargins(margin, qqLp.topMargin, qqLp.rightMargin, qqLp.bottomMargin);
            qqButton.setLayoutParams(qqLp);
            int qqRightMargin = DisplayUtils.dip2px(mContext, 19.0F);
            LayoutParams qqReplayMarginLp = (LayoutParams) qqReplayMargin.getLayoutParams();
            qqReplayMarginLp.setMargins(qqRightMargin, qqReplayMarginLp.topMargin, qqRightMargin, qqReplayMarginLp.bottomMargin);
            qqReplayMargin.setLayoutParams(qqReplayMarginLp);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three share button ids reach shareByButton; any other clicked id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.video_share_weixin_btn:
            case R.id.video_share_pyq_btn:
            case R.id.video_share_qq_btn:
                shareByButton(v.getId(), mContext);
                break;
            default:
                break;
        }
    }
}
