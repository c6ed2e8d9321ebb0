/*
 * Fills the view fields of VideoDetailFragment by looking up each layout id through a Finder in a
 * given source object and casting the result to the field's type. It only assigns fields and does
 * no other setup. The fields it sets, such as addCommentView and mListView, are read by the
 * listeners in this package, so inject has to run before any of those listeners fire.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.haokan.app.feature.huodong.view.NewRapView;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionView;
import com.baidu.haokan.app.feature.video.detail.comment.AddCommentView;
import com.baidu.haokan.app.feature.video.detail.comment.CommentDetailView;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsView;
import com.baidu.haokan.app.feature.video.longdetail.AllShowsSelectionsView;
import com.baidu.haokan.app.feature.video.longdetail.PastAllShowsView;
import com.baidu.haokan.app.feature.video.longdetail.VideoIntroductionView;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoCoverLayoutView;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.shorttolong.EGoodsSwitchView;
import com.lorvidor.elvetor.R;

/**
 * Binds the views of VideoDetailFragment.
 */
public class VideoDetailFragment$$Injector implements Injector<VideoDetailFragment> {
    /**
     * The source o is passed unchanged to every findView call. A view of the wrong type throws
     * ClassCastException, while a null result is stored as is, because casting null succeeds.
     */
    @Override
    public void inject(VideoDetailFragment t, Object o, Finder f) {
        t.mOfflineView = (VideoOfflineView) f.findView(o, R.id.video_offline);
        t.coverLayout = (VideoCoverLayoutView) f.findView(o, R.id.video_layout);
        // Two fields take a LoadingView: loadingView from video_bottom_blank here and mLoadingView
        // from loadingview_detail below.
        t.loadingView = (LoadingView) f.findView(o, R.id.video_bottom_blank);
        t.commentDetailView = (CommentDetailView) f.findView(o, R.id.comment_detail_view);
        t.mListView = (ListView) f.findView(o, R.id.list_view);
        t.halfScreenContainer = (ViewGroup) f.findView(o, R.id.float_subscribe_container);
        t.headerLayout = (RelativeLayout) f.findView(o, R.id.float_subscribe_layout_parent);
        t.mSubscribeView = (VideoDetailSubscribeView) f.findView(o, R.id.float_subscribe_layout);
        t.eGoodsSwitchView = (EGoodsSwitchView) f.findView(o, R.id.float_subscribe_video_hook_layout);
        t.addCommentView = (AddCommentView) f.findView(o, R.id.detail_bottom_part);
        t.mLoadingView = (LoadingView) f.findView(o, R.id.loadingview_detail);
        t.mErrorView = (ErrorView) f.findView(o, R.id.errorview);
        // bottomBar and vLine are stored as plain View with no cast; bottomBar holds the view with
        // id error_layout.
        t.bottomBar = f.findView(o, R.id.error_layout);
        t.mCloseButton = (ImageView) f.findView(o, R.id.error_back_view);
        t.commentContainer = (RelativeLayout) f.findView(o, R.id.empty_white_layout);
        t.mRapView = (NewRapView) f.findView(o, R.id.new_rap_view);
        t.pastAllShowsView = (PastAllShowsView) f.findView(o, R.id.past_all_shows);
        t.allShowsSelectionsView = (AllShowsSelectionsView) f.findView(o, R.id.all_shows_selections);
        t.introductionView = (VideoIntroductionView) f.findView(o, R.id.video_introduction);
        t.vLine = f.findView(o, R.id.v_line);
        t.highlightsView = (VideoHighlightsView) f.findView(o, R.id.video_highlights_view);
        t.collectionView = (VideoCollectionView) f.findView(o, R.id.video_collection_view);
        t.shortToLongHalfScreen = (ShortToLongHalfScreen) f.findView(o, R.id.short_to_long_half_screen);
        // bottomLayout holds the container with id detail_bottom_part_container, while
        // addCommentView above uses detail_bottom_part.
        t.bottomLayout = (RelativeLayout) f.findView(o, R.id.detail_bottom_part_container);
    }
}
