/*
 * Builds a static table telling greenrobot EventBus, for each listed subscriber class, which
 * methods take which event types, on which thread mode and whether they are sticky, so EventBus
 * can skip reflective scanning for those classes. The static initializer fills SUBSCRIBER_INDEX
 * through putIndex, and getSubscriberInfo answers EventBus's per-class lookups from that map. Each
 * step first consults a Titan runtime Interceptable held in $ic: the class initializer can hand
 * over to it and leave the map null, putIndex can suppress an insert, the constructor can run a
 * replacement body, and getSubscriberInfo can return a substitute answer. $ic is set during static
 * initialization, before the first putIndex call, so even the initial inserts pass through it.
 */
package com.baidu.haokan;

import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.ad.AdEventSubscriber;
import com.baidu.haokan.ad.detail.AdVideoDetailFragment;
import com.baidu.haokan.activity.sailor.player.popup.VideoMorePopup;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.BackToComeInfo;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPopupWindowEntity;
import com.baidu.haokan.app.feature.comment.base.view.AuthorOperatorGuideView;
import com.baidu.haokan.app.feature.comment.base.view.AuthorOperatorWindow;
import com.baidu.haokan.app.feature.comment.base.view.CommentPopupMenu;
import com.baidu.haokan.app.feature.detail.comment.MyCommentActivity;
import com.baidu.haokan.app.feature.downloadcenter.ApkDownloadHistoryEditActivity;
import com.baidu.haokan.app.feature.downloadcenter.DownloadCenterActivity;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.land.CountedEventBus;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.land.SimpleEventBus;
import com.baidu.haokan.app.feature.land.VideoStateSubscriber;
import com.baidu.haokan.app.feature.land.LandEventHub;
import com.baidu.haokan.app.feature.land.SafeEventHub;
import com.baidu.haokan.app.feature.land.VideoEventHub;
import com.baidu.haokan.app.feature.longvideo.LongVideoAct;
import com.baidu.haokan.app.feature.noticesearch.NoticeSettingActivity;
import com.baidu.haokan.app.feature.publish.PublishEventSubscriber;
import com.baidu.haokan.app.feature.search.discover.SearchDiscoverActivity;
import com.baidu.haokan.app.feature.setting.UserView;
import com.baidu.haokan.app.feature.splash.SplashView;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionView;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionViewHolder;
import com.baidu.haokan.app.feature.video.collection.horizontal.CollectionHorizontalItemViewHolder;
import com.baidu.haokan.app.feature.video.collection.immersive.ImmersiveCollectionHolder;
import com.baidu.haokan.app.feature.video.collection.immersive.ImmersiveCollectionPresenter;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveAct;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.feature.video.launch.VideoSelectedEvent;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightViewHolder;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsView;
import com.baidu.haokan.app.feature.youngmode.YoungModeGuideActivity;
import com.baidu.haokan.app.feature.youngmode.YoungModePasswordActivity;
import com.baidu.haokan.app.feature.youngmode.YoungModePwdBindActivity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.PlayerEventSubscriber;
import com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullscreenMorePopup;
import com.baidu.haokan.app.view.bottombar.TabIconView;
import com.baidu.haokan.external.push.OpenPushActivity;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.live.request.RequestLiveDataEvent;
import com.baidu.haokan.newhaokan.bbq.BbqFeedAct;
import com.baidu.haokan.newhaokan.bbq.detail.BbqVideoDetailImmersiveActivity;
import com.baidu.haokan.newhaokan.bbq.subscribe.BbqSubscribeAct;
import com.baidu.haokan.newhaokan.view.column.fragment.ColumnDetailFragment;
import com.baidu.haokan.newhaokan.view.feeling.views.FeelingImageShareView;
import com.baidu.haokan.newhaokan.view.halo.activity.HaloDetailActivity;
import com.baidu.haokan.newhaokan.view.halo.fragment.FeelingGoCreateFragment;
import com.baidu.haokan.newhaokan.view.halo.fragment.GreetingLotteryWebFragment;
import com.baidu.haokan.newhaokan.view.halo.fragment.HaloHalfScreenListFragment;
import com.baidu.haokan.newhaokan.view.halo.view.HaloLikeView;
import com.baidu.haokan.newhaokan.view.im.activity.MessageFansActivity;
import com.baidu.haokan.newhaokan.view.im.uiutil.MessageInfoDialog;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexChannelAct;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexChannelImmersiveAct;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexSelectChannelAct;
import com.baidu.haokan.newhaokan.view.index.fragment.SubscribeChannelImmersiveAct;
import com.baidu.haokan.newhaokan.view.index.holder.live.FeedImmersiveLiveView;
import com.baidu.haokan.newhaokan.view.index.holder.v4.recommend.RecommendPopup;
import com.baidu.haokan.newhaokan.view.index.holder.v5.white.IndexShortVideoViewHolderV4PlusWhite;
import com.baidu.haokan.newhaokan.view.live.fragment.LiveAct;
import com.baidu.haokan.newhaokan.view.live.fragment.LiveChannelAct;
import com.baidu.haokan.newhaokan.view.live.fragment.LiveGameAct;
import com.baidu.haokan.newhaokan.view.live.fragment.LiveMediaAct;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.baidu.haokan.newhaokan.view.my.activity.SmileSettingActivity;
import com.baidu.haokan.newhaokan.view.my.fragment.MyDynamicFragment;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.FunctionsActivity;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.PersonalCenterHistoryCollectionActivity;
import com.baidu.haokan.newhaokan.view.personalcenter.fragment.PersonalCenterAct;
import com.baidu.haokan.newhaokan.view.personalcenter.fragment.worksmanager.DraftVideoFragment;
import com.baidu.haokan.newhaokan.view.personalcenter.fragment.worksmanager.WorksVideoFragment;
import com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager.BottomMorePopupView;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.LoginEntranceViewHolder;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.NewLoginEntranceViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.DynamicHomeAct;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.HotHomeAct;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.SubscribeChannelAct;
import com.baidu.haokan.newhaokan.view.television.fragment.TelevisionChannelAct;
import com.baidu.haokan.newhaokan.view.videoatlas.fragment.AtlasDetailHalfScreenFragment;
import com.baidu.haokan.newhaokan.view.videoatlas.fragment.VideoAtlasHalfScreenFragment;
import com.baidu.haokan.task.TaskAdVideoActivity;
import com.baidu.haokan.widget.RecommendAuthor0ToNView;
import com.baidu.haokan.widget.RecommendAuthorAutoPlayView;
import com.baidu.haokan.widget.RecommendAuthorAutoPlayViewTwo;
import com.baidu.haokan.widget.RecommendAuthorView;
import com.baidu.haokan.widget.RecommendSubscribeAuthorView;
import com.baidu.haokan.widget.dialog.authorrights.AuthorRightsInfo;
import com.baidu.message.im.event.ImMessageEvent;
import com.baidu.minivideo.plugin.capture.VideoUploadLinkage;
import com.baidu.minivideo.plugin.capture.bean.PublishProgressEntity;
import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.ugc.UgcMessageEvents;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * An instance affects nothing until it is added to an EventBus builder as an index. EventBus then
 * asks it, at register time, about each class in the subscriber's hierarchy and caches the
 * resulting method list per subscriber class, so the index is consulted only on that class's first
 * registration.
 */
public class HaokanEventBusIndex implements SubscriberInfoIndex {

    /**
     * Keyed by subscriber class, holding one SubscriberInfo per class; a second put for the same
     * class replaces the earlier method list. Left null when the class initializer is taken over;
     * in that state putIndex and getSubscriberInfo reach the map only when the interceptor does
     * not answer first.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;
    /**
     * Shared by the constructor, putIndex and getSubscriberInfo; while it is null every call takes
     * the plain path. In this class it is assigned only from the class-initialization result
     * below.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // When this storage holds no interceptor, initialization always falls through to building
        // the full table.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        // A hotfix patch may take over the class initialization.
        boolean intercepted = false;
        // A null storage skips the whole negotiation and leaves intercepted false.
        if (interceptable != null) {
            // A null result leaves initialization entirely to the default code below.
            InterceptResult result = interceptable.invokeClinit(1149929204, "Lcom/baidu/haokan/f;");
            if (result != null) {
                // The result can supply an interceptor without claiming the initializer, and the
                // reverse is also possible; the two are checked independently.
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    // Installed before any putIndex call, so the inserts that follow already route
                    // through this interceptor even when flag bit 1 is clear.
                    $ic = interceptor;
                }
                // Only bit 1 of the flags is examined: when it is set, the post-initialization
                // hook runs and the default table is not built. For example, flags 3 takes this
                // path and flags 2 does not.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(1149929204, "Lcom/baidu/haokan/f;");
                    intercepted = true;
                }
            }
        }
        // Exactly one of the two branches assigns the final field, as Java requires for a static
        // final on every path.
        if (intercepted) {
            // The taken-over path stores null rather than an empty map, and no entries are added
            // here.
            SUBSCRIBER_INDEX = null;
        } else {
            // Lookups depend only on which class keys are present, so the order of the putIndex
            // calls below does not affect results.
            SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

            // Each entry is SimpleSubscriberInfo(subscriberClass, true, methods). EventBus
            // resolves every SubscriberMethodInfo with getDeclaredMethod(name, eventType) on that
            // exact class, so renaming a listed method, changing its parameter type or moving it
            // into a superclass makes registration throw. The two-argument SubscriberMethodInfo
            // defaults to ThreadMode.POSTING, priority 0 and not sticky, so this entry and the
            // other unqualified onEventMainThread entries run on whatever thread posts the event,
            // whatever the method name suggests.
            putIndex(new SimpleSubscriberInfo(TaskAdVideoActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // The five-argument form sets ThreadMode.POSTING, priority 0 and sticky true. On
            // register, EventBus immediately delivers the most recently posted sticky
            // SearchOptionItem, if one is stored, before any new post arrives. The event type is
            // written fully qualified inline; it names the same class an import would.
            putIndex(new SimpleSubscriberInfo(SearchDiscoverActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEvent", com.baidu.haokan.app.feature.search.entity.SearchOptionItem.class, ThreadMode.POSTING, 0, true),
            }));

            putIndex(new SimpleSubscriberInfo(SubscribeChannelAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(PersonalCenterAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(LiveMediaAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // Starter is indexed in the same way as the activities and views; the index only
            // requires that Starter itself declares the named method with that parameter type.
            putIndex(new SimpleSubscriberInfo(Starter.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(FeelingImageShareView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(FunctionsActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // HomeActivity lists five methods over five event types. Three are named
            // onEventMainThread but take different parameters, which is valid because EventBus
            // looks each one up by name and parameter type together. The three entries with
            // ThreadMode.MAIN run on the Android main thread, inline when posted from it and
            // otherwise queued to it; the two without a mode run on the posting thread.
            putIndex(new SimpleSubscriberInfo(HomeActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onPublish", PublishProgressEntity.class, ThreadMode.MAIN),
                    new SubscriberMethodInfo("onEventMainThread", UgcMessageEvents.class, ThreadMode.MAIN),
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
                    new SubscriberMethodInfo("onPublishSuccess", AuthorRightsInfo.class, ThreadMode.MAIN),
                    new SubscriberMethodInfo("onEventMainThread", BackToComeInfo.class),
            }));

            // onEvent has no ThreadMode here, so each CommentPopupWindowEntity post is delivered
            // synchronously on the posting thread. AuthorOperatorWindow declares the same method
            // and event type further down, so one post reaches both when both are registered.
            putIndex(new SimpleSubscriberInfo(CommentPopupMenu.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEvent", CommentPopupWindowEntity.class),
            }));

            // ThreadMode.MAIN with priority 0, not sticky; the explicit mode is the only
            // difference from the plain onEventMainThread entries, and it moves delivery onto the
            // main thread.
            putIndex(new SimpleSubscriberInfo(LoginEntranceViewHolder.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            // As with LoginEntranceViewHolder, the explicit MAIN mode means a TabParamBuilder
            // posted from a background thread reaches this view only after a hop to the main
            // thread.
            putIndex(new SimpleSubscriberInfo(TabIconView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(VideoDetailImmersiveActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(BbqSubscribeAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // Two overloads on one class: a RequestLiveDataEvent post and a TabParamBuilder post
            // each reach only the overload whose parameter type matches, or is a supertype,
            // because EventBus by default also delivers to subscribers of an event's superclasses
            // and interfaces.
            putIndex(new SimpleSubscriberInfo(LiveChannelAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", RequestLiveDataEvent.class),
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(BarrageManageController.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(ShareMorePopupView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(MyCommentActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(DynamicHomeAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // BaseAct is indexed like any leaf class. When a subclass registers, EventBus walks up
            // the class hierarchy and asks this index about each class, so the method declared in
            // BaseAct is found through this entry even if the subclass has no entry. A subclass
            // without an entry is scanned by reflection for its own methods.
            putIndex(new SimpleSubscriberInfo(BaseAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // The event type matches most entries, but the method name is onEvent; EventBus
            // matches on the listed name, so it must equal the declared method's name exactly.
            putIndex(new SimpleSubscriberInfo(AuthorOperatorGuideView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEvent", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(FullscreenMorePopup.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(SmileSettingActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(HaloDetailActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(IndexSelectChannelAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // The event type is nested in the subscriber: the key is VideoEventHub while the event
            // is VideoEventHub.VidFlagEvent, and only posts of that nested type or its subtypes
            // reach onReceive, on the main thread.
            putIndex(new SimpleSubscriberInfo(VideoEventHub.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onReceive", VideoEventHub.VidFlagEvent.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(VideoAtlasHalfScreenFragment.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(ApkDownloadHistoryEditActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(VideoHighlightViewHolder.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(ImmersiveCollectionHolder.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(TelevisionChannelAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // Main-thread delivery with default priority; because it is not sticky, a
            // TabParamBuilder posted before this view registers is never seen by it.
            putIndex(new SimpleSubscriberInfo(SplashView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(HaloHalfScreenListFragment.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(YoungModePasswordActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(FeedImmersiveLiveView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(SubscribeChannelImmersiveAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // Same pattern as VideoEventHub: the hub class receives its own nested ActionEvent on
            // the main thread.
            putIndex(new SimpleSubscriberInfo(SafeEventHub.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onReceive", SafeEventHub.ActionEvent.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(IndexAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // The base video view is keyed by its own class, so any subclass registering is served
            // by this entry for the inherited method when EventBus reaches HkBaseVideoView in the
            // hierarchy walk.
            putIndex(new SimpleSubscriberInfo(HkBaseVideoView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(VideoCollectionViewHolder.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(VideoCollectionView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // Main-thread onReceive for the nested CountedEvent; because it is not sticky, only
            // events posted after this object registers are received.
            putIndex(new SimpleSubscriberInfo(CountedEventBus.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onReceive", CountedEventBus.CountedEvent.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(ImmersiveCollectionPresenter.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(BottomMorePopupView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(LongVideoAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(IndexChannelImmersiveAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(YoungModeGuideActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(DownloadCenterActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(BbqVideoDetailImmersiveActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(IndexChannelAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // ThreadMode.MAIN combined with sticky: at register, a stored VideoUploadEvent is
            // delivered on the main thread, queued if register is called from another thread, and
            // later posts follow the same rule.
            putIndex(new SimpleSubscriberInfo(VideoUploadLinkage.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onReceive", VideoUploadLinkage.VideoUploadEvent.class, ThreadMode.MAIN, 0, true),
            }));

            putIndex(new SimpleSubscriberInfo(RecommendAuthorAutoPlayView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(VideoHighlightsView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(MessageInfoDialog.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // Another hub entry: the nested VidCountEvent, main thread, not sticky.
            putIndex(new SimpleSubscriberInfo(LandEventHub.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onReceive", LandEventHub.VidCountEvent.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(CollectionHorizontalItemViewHolder.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(VideoDetailImmersiveAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(AdVideoDetailFragment.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(WorksVideoFragment.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(DraftVideoFragment.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // Shares CommentPopupWindowEntity with CommentPopupMenu above; EventBus keeps one
            // subscription list per event type, so at equal priority 0 both receive each post in
            // registration order.
            putIndex(new SimpleSubscriberInfo(AuthorOperatorWindow.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEvent", CommentPopupWindowEntity.class),
            }));

            putIndex(new SimpleSubscriberInfo(YoungModePwdBindActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // Indexed by method name and type only; the POSTING default means state updates arrive
            // on the poster's thread rather than the main thread.
            putIndex(new SimpleSubscriberInfo(VideoStateSubscriber.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(AtlasDetailHalfScreenFragment.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            // The fragment counterpart of BaseAct: this entry serves every fragment subclass whose
            // hierarchy reaches BaseFragment.
            putIndex(new SimpleSubscriberInfo(BaseFragment.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(RecommendAuthor0ToNView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(NewLoginEntranceViewHolder.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(LiveAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(NoticeSettingActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(IndexShortVideoViewHolderV4PlusWhite.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(PersonalCenterHistoryCollectionActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(DetailActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // Nested SimpleEvent type, delivered on the main thread, not sticky.
            putIndex(new SimpleSubscriberInfo(SimpleEventBus.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onReceive", SimpleEventBus.SimpleEvent.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(OpenPushActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(HotHomeAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(ColumnDetailFragment.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(PlayerEventSubscriber.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(AdEventSubscriber.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(GreetingLotteryWebFragment.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // Like the other hub classes, SubscribeEventHelper receives its own nested
            // SubscribeEvent on the main thread.
            putIndex(new SimpleSubscriberInfo(SubscribeEventHelper.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onReceive", SubscribeEventHelper.SubscribeEvent.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(FeelingGoCreateFragment.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(HaloLikeView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(SettingActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(LiveGameAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // Two methods take TabParamBuilder: onEventMainThread (POSTING, not sticky) and
            // onEventMainThreadSticky (POSTING, sticky). Both receive every TabParamBuilder post,
            // and only the sticky one also gets the stored sticky TabParamBuilder at register
            // time. EventBus keeps both because their names differ even though the event type is
            // the same; the ImMessageEvent overload is independent of them.
            putIndex(new SimpleSubscriberInfo(UgcActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", ImMessageEvent.class),
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
                    new SubscriberMethodInfo("onEventMainThreadSticky", TabParamBuilder.class, ThreadMode.POSTING, 0, true),
            }));

            putIndex(new SimpleSubscriberInfo(MessageFansActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(VideoDetailActivity.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(VideoMorePopup.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // Sticky with ThreadMode.MAIN: a PublishEvent posted with postSticky before this
            // subscriber registers is still delivered, on the main thread, once it registers.
            putIndex(new SimpleSubscriberInfo(PublishEventSubscriber.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onReceive", PublishEventSubscriber.PublishEvent.class, ThreadMode.MAIN, 0, true),
            }));

            putIndex(new SimpleSubscriberInfo(RecommendSubscribeAuthorView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(RecommendAuthorAutoPlayViewTwo.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(RecommendAuthorView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            putIndex(new SimpleSubscriberInfo(UserView.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(RecommendPopup.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class, ThreadMode.MAIN),
            }));

            putIndex(new SimpleSubscriberInfo(BbqFeedAct.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));

            // Mirrors UgcActivity's pair of TabParamBuilder methods, one sticky and one not, and
            // adds VideoSelectedEvent and BackToComeInfo handlers. All four run on the posting
            // thread, and only onEventMainThreadSticky is sticky.
            putIndex(new SimpleSubscriberInfo(VideoDetailFragment.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", VideoSelectedEvent.class),
                    new SubscriberMethodInfo("onEventMainThreadSticky", TabParamBuilder.class, ThreadMode.POSTING, 0, true),
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
                    new SubscriberMethodInfo("onEventMainThread", BackToComeInfo.class),
            }));

            // Last entry of the default table; after this the map changes only if putIndex is
            // called from outside the initializer.
            putIndex(new SimpleSubscriberInfo(MyDynamicFragment.class, true, new SubscriberMethodInfo[]{
                    new SubscriberMethodInfo("onEventMainThread", TabParamBuilder.class),
            }));
        }
    }

    /**
     * With $ic null, construction does nothing beyond Object's. Otherwise the interceptor is told
     * about the construction first, and if bit 1 of the returned context flag is set it runs the
     * construction body itself with this as the receiver, and the constructor returns. Instances
     * hold no index state, so every instance answers from the same static map.
     */
    public HaokanEventBusIndex() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A fresh context carries the flag back from invokeUnInit and the receiver into
            // invokeInitBody.
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                // invokeInitBody receives only the context, so the receiver has to be placed in it
                // first.
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    /**
     * Public and static, so code outside the initializer can add or replace entries after class
     * initialization. Because EventBus caches found methods per subscriber class, an entry added
     * after that class first registered is not seen. The default put needs SUBSCRIBER_INDEX to be
     * non-null.
     */
    public static void putIndex(SubscriberInfo info) {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptor replaces the insert entirely; only a missing
        // interceptor or a null result lets the default put run. Short-circuit evaluation keeps
        // invokeL from being called while $ic is null.
        if (interceptable == null || interceptable.invokeL(65538, null, info) == null) {
            // The key is taken from the info itself, so the class given to SimpleSubscriberInfo is
            // exactly what getSubscriberInfo will later be asked for; a duplicate key overwrites
            // the earlier entry without notice.
            SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
        }
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> type) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Any non-null result short-circuits the map, and its objValue is returned as given,
            // including a null objValue.
            InterceptResult result = interceptable.invokeL(1048576, this, type);
            if (result != null) {
                return (SubscriberInfo) result.objValue;
            }
        }
        // Exact-key lookup. For a class absent from the table the result is null, and EventBus
        // then scans that one class by reflection for @Subscribe methods before moving on to its
        // superclass.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(type);
        // Both branches return the map's own answer, so the result equals
        // SUBSCRIBER_INDEX.get(type).
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
