/*
 * Shows the short-to-long card in the video detail list and forwards its clicks elsewhere.
 * bindView first hides the card, then checks the detail model step by step. It shows the card only
 * when the first short entry belongs to the current video and is flagged for the detail page. Taps
 * on the card are posted as EventBus events or opened as scheme links through the context stored
 * in bindView. A login success picks the best clarity the video offers and switches the player to
 * it.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.shorttolong.EGoodsSingleView;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongContainerView;
import com.baidu.haokan.widget.shorttolong.ShortToLongController;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 短转长
 */
public class VideoDetailShortToLongHolder
        extends VideoDetailItem<VideoDetailModel> implements EGoodsSingleView.ActionListener,
        ShortToLongContainerView.ShortToLongListener {
    public VideoDetailShortToLongHolder() {
        super(VideoDetailStyle.VIDEO_SHORT_TO_LONG);
    }

    @Override
    public View inflateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_video_detail_info_short_to_long, parent, false);
        return view;
    }

    @Override
    public void bindViewHolder(Context context, LayoutInflater inflater, View view) {
        super.bindViewHolder(context, inflater, view);
    }

    @Override
    public void bindView(Context context, int position, LayoutInflater inflater, View view) {
        // Reads the holder cached on the view under tag_video_detail; its two views are looked up
        // once in ShortToLongViewHolder.bindViews.
        ShortToLongViewHolder viewHolder = (ShortToLongViewHolder) view.getTag(R.id.tag_video_detail);
        // Kept for later callbacks: onAction opens links with it, and switchQualityAndPlay casts
        // it to Activity.
        mContext = context;
        // The card starts hidden on every bind, so every early return below leaves it hidden; only
        // the last step turns it visible.
        viewHolder.rootLayout.setVisibility(View.GONE);

        //检查数据是否合法
        if (mDataItem == null || mDataItem.detailEntity == null || mDataItem.detailEntity.videoInfo == null) {
            viewHolder.shortToLongView.bindData(null, ShortToLongController.ParentPage.VIDEODETAIL);
            return;
        }
        //数据连消息都没拿到，不渲染
        if (mDataItem.detailEntity.videoInfo.isInitBlank) {
            // Returns without clearing the container, so older content stays inside it, but the
            // root is already hidden.
            return;
        }

        //渲染对内容的消息
        if (mDataItem.detailEntity.isInitNotNull && mDataItem.detailEntity.videoInfo.isInitNotNull) {
            VideoEntity videoEntity = mDataItem.detailEntity.videoInfo;
            if (videoEntity.mShortToLongEntity == null || !videoEntity.mShortToLongEntity.hasData()) {
                viewHolder.shortToLongView.bindData(null, ShortToLongController.ParentPage.VIDEODETAIL);
                return;
            }
            if (!videoEntity.mShortToLongEntity.isShowInDetail) {
                viewHolder.shortToLongView.bindData(null, ShortToLongController.ParentPage.VIDEODETAIL);
                return;
            }

            //过滤掉不是当前视频的情况
            if (!videoEntity.vid.equals(videoEntity.mShortToLongEntity.shortDataEntities.get(0).vid)) {
                return;
            }
            // The listener is set before binding, so callbacks fired during bindData already reach
            // this holder.
            viewHolder.shortToLongView.setListener(this);
            viewHolder.shortToLongView.bindData(videoEntity, ShortToLongController.ParentPage.VIDEODETAIL);
            viewHolder.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewRecycled(Context context, LayoutInflater inflater, View view) {
        super.onViewRecycled(context, inflater, view);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new ShortToLongViewHolder();
    }

    public static class ShortToLongViewHolder extends ViewHolder {

        public ShortToLongContainerView shortToLongView;
        public RelativeLayout rootLayout;

        @Override
        public void bindViews(View view) {
            rootLayout = (RelativeLayout)view.findViewById(R.id.video_detail_short_to_long_root);
            shortToLongView = (ShortToLongContainerView) view.findViewById(R.id.video_detail_short_to_long_container);
        }
    }

    /**
     * Half-screen short entries always post the event, whatever the type. Otherwise type 1 opens
     * the goods link and type 2 opens the button link. Any other type, or a null egoodsInfoEntity,
     * does nothing.
     */
    @Override
    public void onAction(int type, ShortDataEntity entity) {
        if (entity.halfScreenInfoEntity.isHalfScreenShort) {
            EventBus.getDefault().post(new TabParamBuilder().setType(18022)
                    .setObj(entity).setObj1(2));
        } else if (type == 1) {
            if (entity.egoodsInfoEntity != null) {
                SchemeBuilder builder = new SchemeBuilder(entity.egoodsInfoEntity.link);
                builder.handle(mContext);
            }
        } else if (type == 2) {
            if (entity.egoodsInfoEntity != null) {
                SchemeBuilder builder = new SchemeBuilder(entity.egoodsInfoEntity.btnLink);
                builder.handle(mContext);
            }
        }
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onLongCardClicked() {
    }

    @Override
    public void onLongCardShown() {
    }

    @Override
    public void onHalfScreenClicked() {
        // Posts the first short entry of the data last bound here, which is the same entry
        // bindView matched against the current vid.
        EventBus.getDefault().post(new TabParamBuilder().setType(18022)
                .setObj(mDataItem.detailEntity.videoInfo.mShortToLongEntity.shortDataEntities.get(0)).setObj1(2));
    }

    @Override
    public void onShortToLongClicked(ShortDataEntity entity) {
        //短转长
        EventBus.getDefault().post(new TabParamBuilder().setType(19004)
                .setObj(entity));
    }

    @Override
    public void onLoginSuccess() {
        //对登陆成功做判断
        switchQualityAndPlay();
    }

    /**
     * Does nothing unless the stored context is a HomeActivity. It picks the highest clarity the
     * video has a source for. Example: with an empty super-clear source and a non-empty
     * high-definition source, clarity becomes 1 and the message is maxLoginHighSuccess. If neither
     * source exists, clarity stays 0 and no toast is shown.
     */
    private void switchQualityAndPlay() {
        Activity activity = (Activity) mContext;
        // A one-element array lets the anonymous Runnable read a message that is assigned after
        // its declaration, since captured locals must be effectively final.
        final String[] msg = new String[1];
        if (activity instanceof HomeActivity) {
            HkVideoView videoView = ((HomeActivity) activity).getHkVideoView();
            int clarity = 0;
            if (!TextUtils.isEmpty(mDataItem.detailEntity.videoInfo.getVideoSrcSc())) {
                // 超清
                clarity = 2;
                msg[0] = mDataItem.detailEntity.videoInfo.mShortToLongEntity.maxLoginSuperSuccess;
            } else if (!TextUtils.isEmpty(mDataItem.detailEntity.videoInfo.getVideoSrcHd())) {
                // 高清
                clarity = 1;
                msg[0] = mDataItem.detailEntity.videoInfo.mShortToLongEntity.maxLoginHighSuccess;
            }
            if (videoView != null) {
                videoView.changeClarity(clarity);
                if (!TextUtils.isEmpty(msg[0])) {
                    // The toast is posted 500 ms after the clarity change, and only when the
                    // chosen branch gave a non-empty message.
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MToast.showToastMessage(msg[0]);
                        }
                    }, 500);
                }

            }
        }
    }
}
