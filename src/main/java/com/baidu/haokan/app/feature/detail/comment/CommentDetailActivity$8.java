/*
 * Handles taps on the top like area of the comment detail page. A tap first disables the area and
 * sends a real-time click log. It then asks the shared CommentVoter whether the opened comment,
 * keyed by thread id and reply id, is already liked. If so, it pins the top button to liked, shows
 * a toast and re-enables the area. Otherwise it hands the tap to the top like button so that
 * button's own listener does the vote.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.view.View;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;

public class CommentDetailActivity$8 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailActivity activity;

    public CommentDetailActivity$8(CommentDetailActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over construction
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{activity};
            interceptable.invokeUnInit(65536, initContext);
            int flags = initContext.flag;
            // When the interceptor sets bit 1 of the flag, it has already run the constructor
            // body, so the activity field is not assigned on this path.
            if ((flags & 1) != 0) {
                int extraFlag = flags & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may replace this body
        if (interceptable != null && interceptable.invokeL(1048576, this, view) != null) {
            return;
        }
        // Disabled first so a second tap cannot start another like while this one is handled; this
        // listener re-enables it only in the already-liked branch.
        this.activity.topLikePart.setClickable(false);

        // The capacity of 5 matches the five key/value entries added below, which become the extra
        // fields of the click log.
        ArrayList params = new ArrayList(5);
        params.add(new AbstractMap.SimpleEntry("entry", this.activity.mDetailData.entry));
        params.add(new AbstractMap.SimpleEntry("videotype", "video"));
        params.add(new AbstractMap.SimpleEntry("vid", this.activity.mDetailData.getVid()));
        params.add(new AbstractMap.SimpleEntry("name", "点赞"));
        params.add(new AbstractMap.SimpleEntry("loc", "bar_zone"));
        KPILog.sendRealClickLog("comment_click", "comment_like", "detail", "", params);

        // The check is per comment (thread id plus reply id), not per video, so another comment
        // liked in the same thread does not count.
        boolean liked = CommentVoter.getInstance().isLiked(this.activity.mDetailComment.getThreadId(), this.activity.mDetailComment.getReplyId());
        if (liked) {
            this.activity.topLikeButton.setLiked(true);

            MToast.showToastMessage(this.activity.mContext.getString(R.string.comment_praise_already_toast));
            // Re-enabled here because this branch ends the tap without voting.
            this.activity.topLikePart.setClickable(true);
        } else {
            // Simulates a tap on the top like button, so the vote runs through that button's
            // listener and topLikePart is left unclickable by this method.
            this.activity.topLikeButton.callOnClick();
        }

    }
}
