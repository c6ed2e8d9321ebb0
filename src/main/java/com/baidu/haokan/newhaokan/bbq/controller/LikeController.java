/*
 * Binds a like button and a count label to the current video entity. initData paints the liked
 * state, the count and a red or muted text color, and the listener registered in the constructor
 * handles taps. A like or unlike sends the request through LikeManager, then updates the entity's
 * isLike and likeNum and the label at once without waiting for the callback. It also records a
 * click log and syncs the like state to the feed logic. Success callbacks send the immersive KPI
 * logs, and failure callbacks do nothing, so the local change stays.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.Context;
import android.widget.TextView;

import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

public class LikeController extends ImmersiveVideoBaseController {
    public LikeButton likeButton;
    public Context mContext;
    public TextView likeCountView;

    /**
     * The listener is bound here, so the button passed in must not be null.
     */
    public LikeController(Context context, LikeButton button, TextView likeCount) {
        likeButton = button;
        mContext = context;
        likeCountView = likeCount;
        bindLikeListener();
    }

    /**
     * Returns without touching the views when no entity is set, so whatever they showed before
     * stays.
     */
    public void initData() {
        if (getVideoEntity() == null)
            return;
        likeButton.setLiked(getVideoEntity().isLike);
        // A count of zero or below shows the placeholder string instead of a number.
        if (getVideoEntity().likeNum <= 0) {
            likeCountView.setText(R.string.feed_praise_button_text);
        } else {
            likeCountView.setText(CoverImageLoader.formatCount(getVideoEntity().likeNum));
        }
        if (getVideoEntity().isLike) {
            likeCountView.setTextColor(getContext().getResources().getColor(R.color.color_ff4141));
        } else {
            likeCountView.setTextColor(getContext().getResources().getColor(R.color.color_ccffffff));
        }
    }

    private void bindLikeListener() {
        likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public void onLike(LikeButton likeButton) {
                // Needs the DB entity, the video entity and a context; if any is missing the tap
                // makes no local change, request or log.
                if (getVideoDBEntity() == null || getVideoEntity() == null || getContext() == null) {
                    return;
                }
                // 喜欢一个vid
                LikeEntity likeEntity = new LikeEntity();
                // Copies the display fields for the stored like from the video entity.
                likeEntity.setUrl(getVideoEntity().url);
                likeEntity.setTitle(getVideoEntity().title);
                likeEntity.setAuthor(getVideoEntity().author);
                likeEntity.setCoversrc(getVideoEntity().cover_src);
                likeEntity.setReadnum(getVideoEntity().read_num);
                likeEntity.setDuration(getVideoEntity().duration);
                likeEntity.setVid(getVideoEntity().vid);
                likeEntity.setBs(getVideoEntity().bs);
                likeEntity.setPlayCntText(getVideoEntity().playcntText);

                // The callback runs later, and the success path re-reads the entity and skips
                // logging if it has become null by then.
                LikeManager.getInstance(getContext()).like(getContext(), likeEntity, getVideoEntity(), new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        if (getVideoEntity() != null) {
                            KPILog.sendLikeLogImmersive(getVideoEntity().videoStatisticsEntity.tab, getVideoEntity().contentTag, getVideoEntity().vid,
                                    getVideoEntity().url, "video", "inc_zone", getVideoEntity().itemPosition, getVideoEntity().refreshTimeStampMs, getVideoEntity().videoStatisticsEntity.relate, getVideoEntity().videoStatisticsEntity.preTab);
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                // 更新本地点赞数据
                getVideoEntity().isLike = true;
                // The local update runs right after the request is sent, not on success; for
                // example, a likeNum of 9 becomes 10 and is shown formatted.
                getVideoEntity().likeNum = getVideoEntity().likeNum + 1;
                likeCountView.setText(CoverImageLoader.formatCount(getVideoEntity().likeNum));
                likeCountView.setTextColor(getContext().getResources().getColor(R.color.color_ff4141));
                // Stores a preference flag marking that a like has been made.
                PreferenceUtils2.putBoolean("feed_praise", true);
                // 写入统计
                KPILog.sendClickLog("like", UrlUtils.encodeUrl(getVideoEntity().url), getVideoDBEntity().mTab, getVideoDBEntity().tag);
                // Pushes the DB entity to the feed logic so its like state matches this change.
                IndexFeedLogic.getInstance().syncVideoLikeState(getVideoDBEntity());
            }

            @Override
            public void onUnlike(LikeButton likeButton) {
                if (getVideoDBEntity() == null || getVideoEntity() == null || getContext() == null) {
                    return;
                }
                // 取消
                getVideoEntity().isLike = false;
                // The count is decremented, then clamped. A count of 1 becomes 0, and a stored 0
                // goes to -1 and is clamped back to 0; in both cases the label then shows the
                // placeholder.
                getVideoEntity().likeNum = getVideoEntity().likeNum - 1;
                if (getVideoEntity().likeNum < 0) {
                    getVideoEntity().likeNum = 0;
                }
                // Sent after the local state has already changed, and a failure leaves the unliked
                // state in place.
                LikeManager.getInstance(getContext()).unlike(getContext(), getVideoEntity(), new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        if (getVideoEntity() != null) {
                            KPILog.sendCancekLikeLogImmersive(getVideoEntity().videoStatisticsEntity.tab, getVideoEntity().contentTag, getVideoEntity().vid,
                                    getVideoEntity().url, "video", "inc_zone", getVideoEntity().itemPosition, getVideoEntity().refreshTimeStampMs, getVideoEntity().videoStatisticsEntity.relate, getVideoEntity().videoStatisticsEntity.preTab);
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                if (getVideoEntity() != null) {
                    if (getVideoEntity().likeNum <= 0) {
                        likeCountView.setText(R.string.feed_praise_button_text);
                    } else {
                        likeCountView.setText(CoverImageLoader.formatCount(getVideoEntity().likeNum));
                    }
                }
                // The color goes back to the muted value whatever the count is.
                likeCountView.setTextColor(getContext().getResources().getColor(R.color.color_ccffffff));
                // 写入统计
                KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(getVideoEntity().url), getVideoDBEntity().mTab, getVideoDBEntity().tag);
                // Same sync as for a like, done after the dislike click log.
                IndexFeedLogic.getInstance().syncVideoLikeState(getVideoDBEntity());
            }
        });
    }
}
