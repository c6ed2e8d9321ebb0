/*
 * Click handler for the input bar of the comment detail view. When video detail data exists, it
 * opens the add-comment view with the current comment's user name. It then always sends a
 * "comment_input" real-click log. If no view was opened, the log carries empty strings for the
 * detail fields.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.View;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class CommentDetailView$22 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView detailView;

    public CommentDetailView$22(final CommentDetailView detailView) {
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
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // Without detail data nothing opens; null goes in as the second argument and the
            // comment's user name as the third.
            if (CommentDetailView.getDetailData(detailView) != null) {
                detailView.showAddCommentView(CommentDetailView.getDetailData(detailView), null,
                        CommentDetailView.getComment(detailView).getUserName());
            }

            List extPara = new ArrayList(6);
            // Entry, vid and name each fall back to an empty string when detail data is null.
            String entry = CommentDetailView.getDetailData(detailView) == null ? ""
                    : CommentDetailView.getDetailData(detailView).entry;
            extPara.add(new AbstractMap.SimpleEntry<String, String>("entry", entry));

            String vid = CommentDetailView.getDetailData(detailView) == null ? ""
                    : CommentDetailView.getDetailData(detailView).getVid();
            extPara.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));

            String name = CommentDetailView.getDetailData(detailView) == null ? ""
                    : CommentDetailView.getDetailData(detailView).getUrl_key();
            // The url key is URL-encoded before logging; the other values go in as they are.
            extPara.add(new AbstractMap.SimpleEntry<String, String>("name", UrlUtils.encodeUrl(name)));

            extPara.add(new AbstractMap.SimpleEntry<String, String>("loc", "bar_zone"));
            // Unlike the detail fields, the comment is read without a null check here and for the
            // tab below, so it must be set before a click.
            extPara.add(new AbstractMap.SimpleEntry<String, String>("videotype",
                    CommentDetailView.getComment(detailView).getVideoType()));
            KPILog.sendRealClickLog("comment_click", "comment_input", CommentDetailView.getComment(detailView).getTab(),
                    "detail", extPara);
        }
    }
}
