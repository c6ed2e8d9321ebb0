/*
 * Reacts to a sent comment or reply on the comment detail view. It raises the shown reply count,
 * redraws the view and scrolls the list to the top. It then sends a real-click KPI log and closes
 * the input. A null result is ignored, so nothing changes and nothing is logged.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class CommentDetailView$21 implements CommentCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView detailView;

    public CommentDetailView$21(final CommentDetailView detailView) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = detailView;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.detailView = detailView;
    }

    @Override
    public void onComment(DetailComment root) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, root) == null) {
            if (root == null) {
                return;
            }
            // The count is raised locally by one, so 3 becomes 4, before updateView runs, so the
            // redraw shows the new number.
            int count = CommentDetailView.getComment(detailView).getReplyCount();
            CommentDetailView.getComment(detailView).setReplyCount(count + 1);
            detailView.updateView();
            detailView.mListView.setSelection(0);

            String loc;
            // The log location tells a reply apart from a new comment by the add-comment view's
            // reply state.
            if (detailView.mAddCommentView.getIsReply()) {
                loc = "comment_reply";
            } else {
                loc = "comment_send";
            }

            // The five entries match the list's initial capacity; entry and vid come from the
            // view's detail data, which must be non-null here.
            List ext = new ArrayList<>(5);
            ext.add(new AbstractMap.SimpleEntry<String, String>("entry",
                    CommentDetailView.getDetailData(detailView).entry));
            ext.add(new AbstractMap.SimpleEntry<String, String>("videotype", "video"));
            ext.add(new AbstractMap.SimpleEntry<String, String>("vid", CommentDetailView.getDetailData(detailView).getVid()));
            ext.add(new AbstractMap.SimpleEntry<String, String>("name", "评论"));
            ext.add(new AbstractMap.SimpleEntry<String, String>("loc", "bar_zone"));

            KPILog.sendRealClickLog("comment_click", loc, "detail", "", ext);
            // The input is closed last, after its reply state has been read for the log.
            detailView.mAddCommentView.showInput(false);
        }
    }
}
