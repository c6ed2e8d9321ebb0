/*
 * Keeps a fixed set of fully qualified class names and answers whether a given name is in it. init
 * builds a new HashSet and fills it with hard-coded entries. getTargetSet hands out that same set
 * object, and isExist does an exact, case-sensitive lookup in it. All three methods share the one
 * public field, so init has to run before either reader: until then the field is null,
 * getTargetSet returns null and isExist throws NullPointerException. Neither the field nor the
 * returned set is a copy, so any change made through them alters later isExist answers until init
 * runs again.
 */
package com.baidu.haokan.framework.inject;

import com.baidu.haokan.framework.common.IInjectHelper;

import java.util.HashSet;

/**
 * The interface methods are overridden here, and the class keeps no state beyond the single set
 * below.
 */
public class InjectHelper implements IInjectHelper {
    /**
     * Raw HashSet that in practice holds only String names; it is null until init runs, and being
     * public it can be read, edited or replaced from outside without going through the methods.
     */
    public HashSet targetClassNameSet;

    @Override
    public void init() {
        // A fresh set is made on every call, so calling init a second time drops whatever callers
        // added or removed in between and restores exactly the hard-coded list below.
        targetClassNameSet = new HashSet();
        // Each entry is a dotted, fully qualified name and must match the caller's string
        // character for character; a nested class would only match in the dollar-sign form that
        // Class.getName() returns. Order is irrelevant because HashSet is unordered, and adding a
        // name that is already present changes nothing.
        targetClassNameSet.add("com.baidu.haokan.debugtools.CrashInfoActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.longdetail.PastAllShowsView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.mylive.LiveProfitActivity");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.personalcenter.fragment.PersonalCenterAct");
        targetClassNameSet.add("com.baidu.haokan.debugtools.swan.SwanFavoriteHistoryActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.subscribe.author.UgcLivePlaybackFragment");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.subscribe.author.UgcListFragment");
        targetClassNameSet.add("com.baidu.haokan.app.feature.videohall.VideoHallChannelActivity");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.im.activity.MessageLikeActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.setting.UserView");
        targetClassNameSet.add("com.baidu.haokan.app.hkvideoplayer.ui.VideoCoverLayoutView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.detail.VideoOfflineView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.youngmode.widget.YoungModeBaseAct");
        targetClassNameSet.add("com.baidu.haokan.app.feature.skin.SkinGuideActivity");
        targetClassNameSet.add("com.baidu.haokan.app.view.search.HistoryQueryView");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.bbq.detail.BbqVideoDetailImmersiveActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.report.ReportActivity");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.im.activity.MessageCommentActivity");
        targetClassNameSet.add("com.baidu.haokan.widget.ErrorView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.mylive.ConsumeRecordActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.detail.VideoDetailBottomItemView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.detail.VideoDetailActivity");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.personalcenter.activity.UserInfoEditorActivity");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.subscribe.fragment.DynamicTopicAct");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.my.activity.SettingActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.land.DetailActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.search.SearchActivity");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.my.activity.PrivacySetActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.noticesearch.NoticeSettingActivity");
        targetClassNameSet.add("com.baidu.haokan.app.view.search.FlowHotWordItem");
        targetClassNameSet.add("com.baidu.haokan.ad.detail.AdVideoDetailFragment");
        targetClassNameSet.add("com.baidu.haokan.debugtools.DebugActivity");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.im.activity.MessageFansActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.FullScreenActivity");
        targetClassNameSet.add("com.baidu.haokan.app.activity.set.FeedbackActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.youngmode.YoungModePwdBindActivity");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.my.activity.MySpecialColumnActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.highlights.VideoHighlightsView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.longdetail.VideoIntroductionView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.detail.BottomReportView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.detail.comment.CommentDetailView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.detail.VideoDetailFragment");
        targetClassNameSet.add("com.baidu.haokan.debugtools.swan.history.SwanHistoryFragment");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.collection.VideoCollectionView");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.subscribe.activity.SubscribeMyListActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.detail.comment.MyCommentActivity");
        // A simple name does not match here: isExist("HomeActivity") is false, while
        // isExist("com.baidu.haokan.app.activity.HomeActivity") is true, because the lookup
        // compares whole strings.
        targetClassNameSet.add("com.baidu.haokan.app.activity.HomeActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.youngmode.YoungModeGuideActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.longvideo.LongVideoListActivity");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.im.uiutil.MessageInfoDialog");
        targetClassNameSet.add("com.baidu.haokan.external.login.LoginPopActivity");
        targetClassNameSet.add("com.baidu.haokan.widget.BlankView");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.my.activity.MyliveActivity");
        targetClassNameSet.add("com.baidu.haokan.widget.FavorImageView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.downloadcenter.DownloadCenterActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.longdetail.PastShowsListFragment");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.personalcenter.activity.MyHaloActivity");
        targetClassNameSet.add("com.baidu.haokan.task.TaskAdVideoActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.detail.VideoDetailBottomView");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.my.activity.SmileSettingActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.longdetail.AllShowsSelectionsView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.longdetail.ShowsSelectionsListFragment");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.my.activity.AboutUsActivity");
        targetClassNameSet.add("com.baidu.haokan.widget.LoadMoreView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.subscribe.MyFansListActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.creator.activity.VideoSubCategorySelectActivity");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.live.fragment.LiveAct");
        targetClassNameSet.add("com.baidu.haokan.debugtools.swan.favorite.SwanFavoriteFragment");
        targetClassNameSet.add("com.baidu.haokan.app.feature.subscribe.author.UgcActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.detail.VideoDetailBottomConView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.downloadcenter.ApkDownloadHistoryEditActivity");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.im.interval.comment.MessageCommentListActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.vlog.VlogHomeAct");
        targetClassNameSet.add("com.baidu.haokan.app.view.search.HotWordsView");
        targetClassNameSet.add("com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.im.interval.fans.MessageFansListActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.youngmode.YoungModePasswordActivity");
        targetClassNameSet.add("com.baidu.haokan.widget.NoneNetworkView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.setting.ManageSpaceActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.mylive.RecordListFragment");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.my.activity.MySpecialColumnDetailActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.video.detail.VideoDetailSubscribeView");
        targetClassNameSet.add("com.baidu.haokan.app.feature.search.SearchResultActivity");
        targetClassNameSet.add("com.baidu.haokan.app.view.search.FlowHistoryItem");
        targetClassNameSet.add("com.baidu.haokan.app.feature.creator.activity.VideoCategorySelectActivity");
        targetClassNameSet.add("com.baidu.haokan.newhaokan.view.im.interval.like.MessageLikeListActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.search.SearchResultTabFragment");
        targetClassNameSet.add("com.baidu.haokan.app.feature.subscribe.author.UgcDynamicListFragment");
        targetClassNameSet.add("com.baidu.haokan.app.feature.subscribe.author.UgcCollectionListFragment");
        targetClassNameSet.add("com.baidu.haokan.app.feature.index.IndexAct");
        targetClassNameSet.add("com.baidu.haokan.app.feature.subscribe.author.UgcColumnFragment");
        targetClassNameSet.add("com.baidu.haokan.app.activity.splash.AdSplashActivity");
        targetClassNameSet.add("com.baidu.haokan.app.feature.subscribe.author.UgcMiniVideoFragment");
        // To cover another class, append one more add call with its exact full name. A misspelled
        // or stale name causes no error; it is stored but simply never matches any lookup.
        targetClassNameSet.add("com.baidu.haokan.app.feature.longvideo.LongVideoAct");
    }

    /**
     * Returns the live field itself, not a snapshot. A caller that adds a name to the returned set
     * makes isExist report true for it at once, and the next init discards that addition.
     */
    @Override
    public HashSet getTargetSet() {
        return targetClassNameSet;
    }

    /**
     * Answers by HashSet.contains on the field, which uses String hashing and equality. For
     * example, a class name that init added returns true, a name differing only in letter case
     * returns false, and null returns false because init never adds null. Before init has run,
     * this call throws NullPointerException because the field is still null.
     */
    @Override
    public boolean isExist(String className) {
        return targetClassNameSet.contains(className);
    }
}
