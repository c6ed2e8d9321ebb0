/*
 * Shows the author row under a video: avatar, name, description, fan count, and either a subscribe
 * button or a next button. setDataSource records the entry source before passing the entity to the
 * base class, and onApplyData fills the views from mDataItem. It then calls setSubcribeStatus,
 * which on a posted pass picks button visibility from the subscribed flag and entry source, lays
 * out the info texts and writes the flag back into the entity. Tapping subscribe while
 * unsubscribed opens a recommended-author popup and logs a click. Tapping the avatar or the row
 * opens the live scheme only for the video detail entry source.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.RecommendAuthorAutoPlayViewTwo;
import com.baidu.haokan.widget.RecommendAuthorView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.recommend.RecommendSwitch;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class VideoDetailSubscribeView extends MRelativeLayout<VideoEntity> {
    public AuthorAnimHeadView authorHeadView;
    public TextView authorNameView;
    public TextView authorInfoView;
    public TextView fansInfoView;
    public View nextButtonView;
    public RelativeLayout subscribeInfoLayout;
    public SubscribeButton subscribeButton;
    /**
     * Compared against VIDEO_DETAIL with equals called on the constant. A null value, such as
     * before any two-argument setDataSource, is treated like any other source.
     */
    public SubscribeModel.SubscribeOperateModel.EntrySource entrySource;
    public boolean recommendEnabled = true;

    /**
     * initializeLayout creates only one of the two recommend views, chosen by RecommendSwitch, and
     * the other stays null.
     */
    public RecommendAuthorView mRecommendAuthorView;
    public RecommendAuthorAutoPlayViewTwo mRecommendAuthorViewTwo;
    /**
     * Holds the popup returned by the last showPopup call. onApplyData and onStop dismiss it if it
     * is still showing.
     */
    public PopupWindow mRecommendAuthorPopup;
    /**
     * Kept so onApplyData can remove the previous listener before adding a new one. Without that,
     * each data apply would stack another listener on the button.
     */
    private OnLayoutChangeListener mSubscribeLayoutListener;

    public VideoDetailSubscribeView(Context context) {
        super(context);
        // Sets the inherited mContext, which the padding, touch-area, logging and skin code read.
        this.mContext = context;
    }

    public VideoDetailSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);

        int padding12 = DisplayUtils.dip2pix(mContext, 12);
        setPadding(DisplayUtils.dip2pix(mContext, 8),
                0, padding12, 0);
        // A switch value of 0 selects the plain recommend view; any other value selects the
        // auto-play variant.
        if (RecommendSwitch.getRecommendSwitch() == 0) {
            mRecommendAuthorView = new RecommendAuthorView(context);
        } else {
            mRecommendAuthorViewTwo = new RecommendAuthorAutoPlayViewTwo(context);
        }
        // Starts checked and hidden, so no subscribe button shows before data is applied;
        // setSubcribeStatus decides visibility later.
        subscribeButton.setChecked(true);
        subscribeButton.setVisibility(GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_video_detail_subscribe;
    }

    @Override
    public void onApplyData() {
        if (authorHeadView != null) {
            // Hides the avatar when there is no entity or the entity is a placeholder marked
            // isInitBlank.
            if (mDataItem == null || mDataItem.isInitBlank) {
                if (authorHeadView.getVisibility() == View.VISIBLE) {
                    authorHeadView.setVisibility(View.GONE);
                }
            } else {
                if (mDataItem.isLiving) {
                    // A living author gets the living badge drawable in place of the vTag.
                    authorHeadView.setLivingAuthor(mDataItem.author_icon, "", R.drawable.detail_author_living);
                } else {
                    authorHeadView.setAuthorInfo(mDataItem.author_icon, mDataItem.vTag, null);
                }
                if (authorHeadView.getVisibility() != View.VISIBLE) {
                    authorHeadView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (mDataItem != null) {
            authorNameView.setText(mDataItem.author);
            setSubcribeStatus(mDataItem.isSubcribe, true);
        } else {
            authorNameView.setText("");
            setSubcribeStatus(false, true);
        }
        // 扩大订阅按钮的点击区域
        subscribeButton.removeOnLayoutChangeListener(mSubscribeLayoutListener);
        // The delegate rectangle is the button's new bounds widened by 30dp on each side and 50dp
        // above and below. For example, at density 3 a button at (600,40)-(780,120) gets a touch
        // area of (510,-110)-(870,270).
        mSubscribeLayoutListener = new OnLayoutChangeListener() {
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                setTouchDelegate(new TouchDelegate(new Rect(left - DisplayUtils.dip2pix(mContext, 30), top - DisplayUtils.dip2pix(mContext, 50), right + DisplayUtils.dip2pix(mContext, 30), bottom + DisplayUtils.dip2pix(mContext, 50)), subscribeButton));
            }
        };
        subscribeButton.addOnLayoutChangeListener(mSubscribeLayoutListener);

        // Dismisses a popup left open for the previously shown author.
        if (mRecommendAuthorPopup != null && mRecommendAuthorPopup.isShowing()) {
            mRecommendAuthorPopup.dismiss();
        }
    }

    /**
     * Applies the same button rules as setSubcribeStatus, but runs immediately, reads the flag
     * from mDataItem and does not write it back.
     */
    public void updateSubscribeState() {
        if (mDataItem != null && mDataItem.isSubcribe) {
            subscribeButton.setChecked(true);
            if (SubscribeModel.SubscribeOperateModel.EntrySource.VIDEO_DETAIL.equals(entrySource)) {
                nextButtonView.setVisibility(GONE);
                subscribeButton.setVisibility(VISIBLE);
            } else {
                subscribeButton.setVisibility(GONE);
                nextButtonView.setVisibility(VISIBLE);
            }
        } else {
            subscribeButton.setVisibility(VISIBLE);
            nextButtonView.setVisibility(GONE);
            subscribeButton.setChecked(false);
        }
        updateFansInfo();
    }

    private void updateFansInfo() {
        if (mDataItem == null) {
            authorInfoView.setVisibility(GONE);
            fansInfoView.setVisibility(GONE);
            return;
        }
        // Deferred through post so the width read below comes from a later message, after the
        // current one has finished. With a null mDataItem both texts were already hidden above.
        subscribeInfoLayout.post(new Runnable() {
            @Override
            public void run() {
                String fansInfo = getFansInfo();
                int paintLength = 0;
                if (TextUtils.isEmpty(fansInfo)) {
                    fansInfoView.setVisibility(GONE);
                } else {
                    // The fan text view is sized to exactly its text width, and that width is
                    // subtracted below to cap the description.
                    paintLength = (int) fansInfoView.getPaint().measureText(fansInfo);
                    fansInfoView.setWidth(paintLength);
                    fansInfoView.setText(fansInfo);
                    fansInfoView.setVisibility(VISIBLE);
                }

                // The description shows only when it is non-empty and isShowVinTro is 1 or -1. Its
                // width is capped at the layout's measured width minus the fan text width, for
                // example 900 − 200 = 700 px.
                if (!TextUtils.isEmpty(mDataItem.authorDesc) &&
                        (mDataItem.isShowVinTro == 1 || mDataItem.isShowVinTro == -1)) {
                    int maxFansInfoWidth = subscribeInfoLayout.getMeasuredWidth() - paintLength;
                    authorInfoView.setMaxWidth(maxFansInfoWidth);
                    authorInfoView.setText(mDataItem.authorDesc);
                    authorInfoView.setVisibility(VISIBLE);
                } else {
                    // isShowVinTro 0 also hides the fan count. Other values, such as 2, keep the
                    // fan count and hide only the description.
                    if (mDataItem.isShowVinTro == 0) {
                        fansInfoView.setVisibility(GONE);
                    }
                    authorInfoView.setWidth(0);
                    authorInfoView.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Prepends the separator only when a description exists. For example, fansCnt "12万" with a
     * description gives "  |  12万", and an empty fansCnt gives an empty string.
     */
    private String getFansInfo() {
        StringBuilder result = new StringBuilder();
        if (mDataItem != null && !TextUtils.isEmpty(mDataItem.fansCnt)) {
            if (!TextUtils.isEmpty(mDataItem.authorDesc)) {
                result.append("  |  ");
            }
            result.append(mDataItem.fansCnt);
        }
        return result.toString();
    }

    /**
     * entrySource is stored before the base call so the visibility rules and click handlers read
     * the new source. The auto-play recommend view's follow state is then reset to false.
     */
    public void setDataSource(VideoEntity videoEntity, SubscribeModel.SubscribeOperateModel.EntrySource entrySource) {
        this.entrySource = entrySource;
        super.setDataSource(videoEntity);
        if (mRecommendAuthorViewTwo != null) {
            mRecommendAuthorViewTwo.updateFollowState(false);
        }
    }

    public boolean isRecommendPopupShowing() {
        return mRecommendAuthorPopup != null && mRecommendAuthorPopup.isShowing();
    }

    @Override
    public void setDataSource(VideoEntity videoEntity) {
        super.setDataSource(videoEntity);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        subscribeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mDataItem == null) {
                    return;
                }
                // The click does not change isSubcribe or the button itself. It only opens the
                // popup when moving to subscribed and logs the intended new state.
                boolean newSubcribeStatus = !mDataItem.isSubcribe;
                if (newSubcribeStatus) {
                    showRecommendAuthorPopup();
                }
                sendFollowClick(newSubcribeStatus);
            }
        });
        // The row click and the avatar click apply the same rule: they open liveScheme only for
        // VIDEO_DETAIL and only when a scheme is present.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SubscribeModel.SubscribeOperateModel.EntrySource.VIDEO_DETAIL.equals(VideoDetailSubscribeView.this.entrySource)
                        && mDataItem != null && !TextUtils.isEmpty(mDataItem.liveScheme)) {
                    openScheme(mDataItem.liveScheme);
                }
            }
        });
        authorHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SubscribeModel.SubscribeOperateModel.EntrySource.VIDEO_DETAIL.equals(VideoDetailSubscribeView.this.entrySource)
                        && mDataItem != null && !TextUtils.isEmpty(mDataItem.liveScheme)) {
                    openScheme(mDataItem.liveScheme);
                }
            }
        });
    }

    /**
     * 订阅/取消 接口
     *
     * @param mode true:布局状态为订阅,取消为false;false:布局状态为取消,订阅为true;
     */
    public void setSubcribeStatus(boolean mode, boolean isShowAnimation) {
        // The change is posted, so callers see it only after the current message. getDataSource is
        // read when the runnable runs, so the flag goes to whichever entity is held at that
        // moment.
        post(new Runnable() {
            @Override
            public void run() {
                subscribeButton.setChecked(mode);

                // 订阅按钮显示逻辑
                if (mode) {
                    if (SubscribeModel.SubscribeOperateModel.EntrySource.VIDEO_DETAIL.equals(entrySource)) {
                        nextButtonView.setVisibility(GONE);
                        subscribeButton.setVisibility(VISIBLE);
                    } else {
                        subscribeButton.setVisibility(GONE);
                        nextButtonView.setVisibility(VISIBLE);
                    }
                } else {
                    subscribeButton.setVisibility(VISIBLE);
                    nextButtonView.setVisibility(GONE);
                }

                updateFansInfo();

                VideoEntity videoEntity = VideoDetailSubscribeView.this.getDataSource();
                if (videoEntity != null) {
                    videoEntity.isSubcribe = mode;
                }

            }
        });

    }

    /**
     * Clears author info and hides both buttons, so a stopped view shows neither action.
     */
    public void onStop() {
        authorHeadView.setAuthorInfo(null, 0, "");
        authorNameView.setText("");
        subscribeButton.setVisibility(GONE);
        nextButtonView.setVisibility(GONE);
        if (mRecommendAuthorPopup != null && mRecommendAuthorPopup.isShowing()) {
            mRecommendAuthorPopup.dismiss();
        }
    }

    /**
     * Builds the click log parameters videotype, vid, name and entry, where name is the Chinese
     * label and the action is follow or cancel_follow. mDataItem and its videoStatisticsEntity are
     * read without null checks, so callers must ensure they are set; the subscribe click returns
     * early on null.
     */
    public void sendFollowClick(boolean newSubcribeStatus) {
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        list.add(new AbstractMap.SimpleEntry<String, String>("videotype", "video"));
        list.add(new AbstractMap.SimpleEntry<String, String>("vid", mDataItem.getVid()));
        String name = newSubcribeStatus ? "关注" : "取消关注";
        String action = newSubcribeStatus ? "follow" : "cancel_follow";
        list.add(new AbstractMap.SimpleEntry<String, String>("name", name));
        list.add(new AbstractMap.SimpleEntry<String, String>("entry", mDataItem.videoStatisticsEntity.preTab));
        KPILog.sendRealClickLog("follow_click", action, mDataItem.videoStatisticsEntity.tab, "", list);
    }

    private void openScheme(String url){
        try {
            // Adds tab, tag and source from the statistics entity to the URL before handling it.
            // Any exception, including a null entity, is swallowed, so a failure leaves the page
            // unchanged.
            url = LiveSchemeHelper.buildBaseLiveUrl(url, mDataItem.videoStatisticsEntity.tab, mDataItem.videoStatisticsEntity.tag, mDataItem.videoStatisticsEntity.source);
            new SchemeBuilder(url).handle(mContext);
        } catch (Exception e) {
        }
    }

    private void showRecommendAuthorPopup() {
        // The switch is read again here. If its value now selects the recommend view that was not
        // created, the method returns without a popup.
        if (RecommendSwitch.getRecommendSwitch() == 0) {
            if (mRecommendAuthorView == null) {
                return;
            }
            mRecommendAuthorView.setAppID(mDataItem.appid);
            mRecommendAuthorView.getLogger().setTabTag("detail", "");
            mRecommendAuthorView.getLogger().setVid(mDataItem.vid);
            mRecommendAuthorView.getLogger().setSource("1");
            mRecommendAuthorView.getLogger().setAuthorPassportId(mDataItem.authorPassportId);
            mRecommendAuthorView.getLogger().setStatus("1");
            // Logger fields are filled before showPopup, which is anchored on this view's parent.
            // The returned popup is kept for later dismissal.
            mRecommendAuthorPopup = mRecommendAuthorView.showPopup((View) getParent());
        } else {
            if (mRecommendAuthorViewTwo == null) {
                return;
            }
            mRecommendAuthorViewTwo.setAppID(mDataItem.appid);
            mRecommendAuthorViewTwo.getLogger().setTabTag("detail", "");
            mRecommendAuthorViewTwo.getLogger().setVid(mDataItem.vid);
            mRecommendAuthorViewTwo.getLogger().setSource("1");
            mRecommendAuthorViewTwo.getLogger().setAuthorPassportId(mDataItem.authorPassportId);
            mRecommendAuthorViewTwo.getLogger().setStatus("1");
            mRecommendAuthorPopup = mRecommendAuthorViewTwo.showPopup((View) getParent());
        }
    }

    /**
     * Reapplies text colours and the next-button image for the current skin. The avatar is skipped
     * when its field is null.
     */
    public void applySkin() {
        SkinViewUtils.setTextColor2(mContext, authorNameView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, authorInfoView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, fansInfoView, R.color.color_tx4);
        SkinViewUtils.setImageDrawable2(mContext, nextButtonView, R.drawable.image_168);
        if (authorHeadView != null) {
            authorHeadView.applySkin();
        }
    }
}
