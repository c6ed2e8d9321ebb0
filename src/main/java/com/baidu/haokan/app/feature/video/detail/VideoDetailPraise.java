/*
 * Renders the praise bar in the video detail list. bindView reads the video's praise info, logs
 * one display per video id, draws the hint, arrow and avatars from the praise count, and attaches
 * the ranking and appreciate listeners, which read praiseNum and emptyPraiseShown back through the
 * static accessors. When there are no praises yet, playPraiseAnimation swaps in a one-praise
 * placeholder and sets emptyPraiseShown, so a later bindView keeps it.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoDetailPraise extends VideoDetailItem<VideoDetailModel> {

    /**
     * Built by createViewHolder, then replaced in bindView by the holder stored in the view's tag;
     * playPraiseAnimation needs it bound first.
     */
    public PraiseViewHolder praiseHolder;
    /**
     * Count from the most recent bind; zero means no praise yet.
     */
    public int praiseNum;
    /**
     * Set only by playPraiseAnimation and not reset anywhere in this class.
     */
    public boolean emptyPraiseShown;
    public boolean isShow;
    public String mVid;

    /**
     * Static accessors used by PraiseRankClickListener to decide whether a tap opens the ranking
     * page.
     */
    public static int getPraiseNum(VideoDetailPraise praise) {
        return praise.praiseNum;
    }

    public static boolean isEmptyPraiseShown(VideoDetailPraise praise) {
        return praise.emptyPraiseShown;
    }

    @Override
    public View inflateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.view_video_detail_praise_view, parent, false);
    }

    @Override
    public void bindView(Context context, int position, LayoutInflater inflater, View view) {
        mContext = context;
        praiseHolder = (PraiseViewHolder) view.getTag(R.id.tag_video_detail);

        // Without both init flags, or without praise info, nothing is drawn and no click listener
        // is attached.
        if (mDataItem.detailEntity.isInitNotNull && mDataItem.detailEntity.videoInfo.isInitNotNull) {
            VideoEntity vEntity = mDataItem.detailEntity.videoInfo;
            if (vEntity.praiseHotInfoEntity != null) {
                reportPraiseDisplay(vEntity);
                ArrayList<String> avatars = vEntity.praiseHotInfoEntity.praiseList;
                // Updated even when the redraw below is skipped, so the ranking listener sees the
                // real count.
                praiseNum = vEntity.praiseHotInfoEntity.praiseInfoNum;
                String jumpUrl = vEntity.praiseHotInfoEntity.praiseInfoRankJumpUrl;
                String appreciateUrl = vEntity.praiseHotInfoEntity.praiseInfoPrefix;
                // Once the placeholder is shown, rebinding keeps it instead of redrawing the real
                // count.
                if (!emptyPraiseShown) {
                    updatePraiseView(praiseHolder, avatars, praiseNum);
                }
                praiseHolder.listLayout.setOnClickListener(new PraiseRankClickListener(this, jumpUrl, vEntity, context));
                praiseHolder.admireText.setOnClickListener(new PraiseAppreciateClickListener(this, appreciateUrl, vEntity, context));
            }
        }
    }

    // Sends the display log once per video
    private void reportPraiseDisplay(VideoEntity vEntity) {
        // Only the last vid is remembered: binding A twice logs once, switching to B logs again,
        // and returning to A logs a third time.
        if (TextUtils.isEmpty(mVid)) {
            mVid = vEntity.vid;
            isShow = false;
        } else if (!mVid.equals(vEntity.vid)) {
            mVid = vEntity.vid;
            isShow = false;
        }
        if (!isShow) {
            isShow = true;
            // isShow is already true, so a failure while building the log is not retried on the
            // next bind.
            try {
                JSONObject extraBuilder = new JSONObject();
                extraBuilder.put("loc", "inc_zone");
                extraBuilder.put("vid", mVid);
                KPILog.sendDisplayLog("appreciate", "detail", null, extraBuilder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ViewHolder createViewHolder() {
        // Reuses the existing holder so repeated calls return the same object.
        if (praiseHolder == null) {
            praiseHolder = new PraiseViewHolder();
        }
        return praiseHolder;
    }

    public void playPraiseAnimation() {
        // An empty avatar list with count 1 falls into the one-to-five band: it shows the praised
        // hint and arrow but no avatars.
        if (praiseNum == 0) {
            ArrayList<String> avatars = new ArrayList<>();
            updatePraiseView(praiseHolder, avatars, 1);
            emptyPraiseShown = true;
        }
        praiseHolder.praiseListView.playAnimation();
        praiseHolder.heartAnimView.setVisibility(View.VISIBLE);
        praiseHolder.heartAnimView.playAnimation();
    }


    private void updatePraiseView(PraiseViewHolder holder, List<String> avatars, int praiseNum) {
        // Three bands: zero or less shows the first-praise hint and hides arrow and list; 1 to 5
        // shows the plain praised text; above 5 formats the count into the text, so 8 shows 8.
        // Avatars are set only for a positive count.
        if (praiseNum <= 0) {
            holder.hintText.setText(mContext.getString(R.string.video_detail_praise_first_text));
            holder.arrowView.setVisibility(View.GONE);
            holder.praiseListView.setVisibility(View.GONE);
        } else {
            if (praiseNum <= 5) {
                holder.hintText.setText(mContext.getString(R.string.video_detail_praised));
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.hintText.setText(mContext.getString(R.string.video_detail_praised_more_than_five, praiseNum));
                holder.arrowView.setVisibility(View.VISIBLE);
            }
            holder.praiseListView.setVisibility(View.VISIBLE);
            holder.praiseListView.setAvatars(avatars);
        }
    }

    protected VideoDetailPraise() {
        super(null);
    }

    public static class PraiseViewHolder extends ViewHolder {
        public MTextView admireText;
        public ImageView arrowView;
        public LinearLayout listLayout;
        public VideoDetailPraiseListView praiseListView;
        public MTextView hintText;
        public LottieAnimationView heartAnimView;

        @Override
        public void bindViews(View view) {
            // Each cast assumes the layout declares that view type under the id, or the lookup
            // fails.
            listLayout = (LinearLayout) view.findViewById(R.id.detail_admire_view_list_layout);
            praiseListView = (VideoDetailPraiseListView) view.findViewById(R.id.detail_admire_view_list_view);
            hintText = (MTextView) view.findViewById(R.id.detail_admire_hint_tv);
            arrowView = (ImageView) view.findViewById(R.id.detail_admire_view_arrow);
            admireText = (MTextView) view.findViewById(R.id.video_detail_admire_tv);
            heartAnimView = (LottieAnimationView) view.findViewById(R.id.praise_heart_anim_view);
        }
    }

}
