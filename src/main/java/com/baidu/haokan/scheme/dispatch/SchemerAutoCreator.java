package com.baidu.haokan.scheme.dispatch;

import com.baidu.haokan.ad.screen.AdSchemeHandler;
import com.baidu.haokan.app.feature.downloadcenter.DownloadCenterActivity;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.longvideo.LongVideoListActivity;
import com.baidu.haokan.newhaokan.view.column.activity.ColumnDetailActivity;
import com.baidu.haokan.newhaokan.view.halo.activity.HaloDetailActivity;
import com.baidu.haokan.newhaokan.view.my.activity.MySpecialColumnActivity;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.HaloMsgActivity;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.MyHaloActivity;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.PersonalCenterDownloadActivity;
import com.baidu.haokan.scheme.handler.AdDownloadAction;
import com.baidu.haokan.scheme.handler.DeeplinkInstallScheme;
import com.baidu.haokan.scheme.handler.AdWebViewCloseScheme;
import com.baidu.haokan.scheme.handler.ClipboardCopyScheme;
import com.baidu.haokan.scheme.handler.FloatingAdScheme;
import com.baidu.haokan.scheme.handler.DeviceInfoScheme;
import com.baidu.haokan.scheme.handler.HidScheme;
import com.baidu.haokan.scheme.handler.DeviceIdHandler;
import com.baidu.haokan.scheme.handler.SessionIdHandler;
import com.baidu.haokan.scheme.handler.GoBackHandler;
import com.baidu.haokan.scheme.handler.CloseWebViewHandler;
import com.baidu.haokan.scheme.handler.TitleBarHandler;
import com.baidu.haokan.scheme.handler.LoginHandler;
import com.baidu.haokan.scheme.handler.ThirdPartyLoginHandler;
import com.baidu.haokan.scheme.handler.SmsLoginHandler;
import com.baidu.haokan.scheme.handler.WebLoginScheme;
import com.baidu.haokan.scheme.handler.FaceVideoScheme;
import com.baidu.haokan.scheme.handler.FaceVerifyScheme;
import com.baidu.haokan.scheme.handler.PhotoPreviewScheme;
import com.baidu.haokan.scheme.handler.CommentPraiseScheme;
import com.baidu.haokan.scheme.handler.PushPermissionScheme;
import com.baidu.haokan.scheme.handler.SavePicScheme;
import com.baidu.haokan.scheme.handler.MediaPlayScheme;
import com.baidu.haokan.scheme.handler.HuodongScheme;
import com.baidu.haokan.scheme.handler.ReAnswerVoiceScheme;
import com.baidu.haokan.scheme.handler.VoiceAnswerStartScheme;
import com.baidu.haokan.scheme.handler.VoiceAnswerCallbackScheme;
import com.baidu.haokan.scheme.handler.DownloadScheme;
import com.baidu.haokan.scheme.handler.SetShareContentScheme;
import com.baidu.haokan.scheme.handler.ShareScheme;
import com.baidu.haokan.scheme.action.CollectionScheme;
import com.baidu.haokan.scheme.action.MyCommentScheme;
import com.baidu.haokan.scheme.action.HistoryScheme;
import com.baidu.haokan.scheme.action.FeedbackScheme;
import com.baidu.haokan.scheme.action.LiveScheme;
import com.baidu.haokan.scheme.action.MessageScheme;
import com.baidu.haokan.scheme.action.DynamicScheme;
import com.baidu.haokan.scheme.action.UserInfoEditScheme;
import com.baidu.haokan.scheme.action.WorksVideoScheme;
import com.baidu.haokan.scheme.handler2.YoungModeLiveHandler;
import com.baidu.haokan.scheme.handler2.LiveRoomHandler;
import com.baidu.haokan.scheme.handler2.LiveHomeHandler;
import com.baidu.haokan.scheme.handler2.UserLiveHandler;
import com.baidu.haokan.scheme.handler2.CertifyLiveHandler;
import com.baidu.haokan.scheme.handler2.LiveActivityHandler;
import com.baidu.haokan.scheme.handler2.ConsumeRecordHandler;
import com.baidu.haokan.scheme.handler2.ProductCallbackHandler;
import com.baidu.haokan.scheme.handler2.CustomerServiceHandler;
import com.baidu.haokan.scheme.handler2.YyLiveFeedbackHandler;
import com.baidu.haokan.scheme.handler2.YyLiveHandler;
import com.baidu.haokan.scheme.handler2.WebViewCloseHandler;
import com.baidu.haokan.scheme.handler2.VideoDetailHandler;
import com.baidu.haokan.scheme.handler2.MixLiveHandler;
import com.baidu.haokan.scheme.handler2.TopicListHandler;
import com.baidu.haokan.scheme.handler2.UgcHandler;
import com.baidu.haokan.scheme.handler2.GuardianListHandler;
import com.baidu.haokan.scheme.handler2.LiveExpHandler;
import com.baidu.haokan.scheme.handler2.YoungModeToastHandler;
import com.baidu.haokan.scheme.handler2.AdVideoHandler;
import com.baidu.haokan.scheme.handler2.ForbiddenListHandler;
import com.baidu.haokan.scheme.handler2.FansListHandler;
import com.baidu.haokan.scheme.handler2.AdminListHandler;
import com.baidu.haokan.scheme.handler2.LiveProfitHandler;
import com.baidu.haokan.scheme.video.VideoSchemeMatcher;
import com.baidu.haokan.scheme.swan.SwanLaunchScheme;
import com.baidu.haokan.scheme.swan.SwanPreloadScheme;
import com.baidu.haokan.scheme.mention.AtUserScheme;
import com.baidu.haokan.scheme.youngmode.YoungModeAuthScheme;
import com.baidu.haokan.scheme.youngmode.YoungModeSettingScheme;
import com.baidu.haokan.scheme.http.FallbackWebMatcher;
import com.baidu.haokan.scheme.http.WebViewSchemeMatcher;
import com.baidu.haokan.scheme.halo.HaloEventScheme;
import com.baidu.haokan.scheme.capture.CaptureScheme;
import com.baidu.haokan.scheme.capture.CaptureSchemeHandler;
import com.baidu.haokan.scheme.capture.MultiMediaSchemeMatcher;
import com.baidu.haokan.scheme.capture.MusicSchemeMatcher;
import com.baidu.haokan.scheme.capture.ShootSchemeHandler;
import com.baidu.haokan.scheme.home.HomeSchemeHandler;
import com.baidu.haokan.scheme.home.LegacyWebMatcher;
import com.baidu.haokan.scheme.search.NoticeSearchScheme;
import com.baidu.haokan.scheme.search.SearchDiscoverScheme;
import com.baidu.haokan.scheme.search.SearchResultScheme;
import com.baidu.haokan.scheme.search.SearchResultDisplayScheme;
import com.baidu.haokan.scheme.handler3.AppSettingsSchemeHandler;
import com.baidu.haokan.scheme.handler3.CommonSchemeHandler;
import com.baidu.haokan.scheme.handler3.NoopSchemeHandler;
import com.baidu.haokan.scheme.handler3.MultiUrlSchemeHandler;
import com.baidu.haokan.scheme.handler3.ViewSchemeHandler;
import com.baidu.haokan.scheme.handler3.FallbackSchemeChecker;
import com.baidu.haokan.scheme.app.CheckInstalledScheme;
import com.baidu.haokan.scheme.app.LaunchAppScheme;
import com.baidu.haokan.scheme.novel.NovelSchemeHandler;
import com.baidu.haokan.scheme.web.NewWebViewRouter;
import com.baidu.haokan.scheme.web.PaymentWebViewRouter;
import com.baidu.haokan.scheme.web.SailorSchemeHandler;
import com.baidu.haokan.scheme.web.BaseSchemeHandler;
import com.baidu.haokan.task.TaskAdVideoActivity;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.HashMap;
import java.util.Map;

public class SchemerAutoCreator {
    /**
     * Same prefix that the registration keys below spell out literally; the keys do not reference
     * this constant, so changing the scheme means editing both.
     */
    public static final String PROJECT_SCHEME_HEADER = "baidulazymelon";
    /**
     * Interceptor shared by every method of this class, set by the static initializer when the
     * clinit hook supplies one; while it is null, each method runs its own body.
     */
    public static Interceptable $ic;
    /**
     * Per-instance holder for the hotfix runtime; marked transient, so default Java serialization
     * skips it.
     */
    public transient FieldHolder $fh;

    /**
     * Registry keyed by exact scheme string; volatile makes the map reference visible to other
     * threads once assigned, but the HashMap itself has no locking, and getMatchers hands out this
     * same object rather than a copy.
     */
    public static volatile Map<String, Class> mMatchers;

    /**
     * Stores one key-to-class pair; HashMap.put replaces any class already stored under an
     * identical key, so the last registration wins, and the put needs mMatchers to exist already.
     */
    public static void addMatcher(String scheme, Class matcher) {
        Interceptable interceptable = $ic;
        // A non-null result from the installed interceptor means it has handled the call, so the
        // put below is skipped entirely.
        if (interceptable != null && interceptable.invokeLL(65538, null, scheme, matcher) != null) {
            return;
        }
        // Reached both from the static registrations and from any later caller, which then mutates
        // the same shared map that getMatchers returns.
        mMatchers.put(scheme, matcher);
    }

    public static Map<String, Class> getMatchers() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        // The assignment inside the condition invokes the interceptor at most once per call; a
        // null interceptor or a null result both fall through to returning mMatchers, otherwise
        // the result's object value is cast and returned in its place.
        return (interceptable == null || (result = interceptable.invokeV(65539, null)) == null) ? mMatchers : (Map) result.objValue;
    }

    static {
        // Class-initialization hook read before any static field of this class is set up.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        // Labeled block so a fully intercepted initialization can jump past map creation and all
        // registrations with a single break.
        clinit:
        {
            // The hotfix runtime may take over the class initialization.
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-1276497695, "Lcom/baidu/haokan/scheme/dispatch/SchemerAutoCreator;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        // Installing the interceptor here, before the registrations run, means
                        // each addMatcher call below is itself routed through it.
                        $ic = interceptor;
                    }
                    // Flag bit 1 means the runtime has handled initialization: the post-clinit
                    // callback runs and the block exits, so the map is not created here and none
                    // of the keys below are added.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-1276497695, "Lcom/baidu/haokan/scheme/dispatch/SchemerAutoCreator;");
                        break clinit;
                    }
                }
            }
            // Must come before the first addMatcher, whose put on a still-null field would throw
            // NullPointerException and fail class initialization.
            mMatchers = new HashMap();
            // The HashMap compares keys as whole strings, so a longer path such as
            // swan/swanapp/predownload below is a separate entry from the bare swan key, not a
            // child of it.
            addMatcher("baidulazymelon://longvideo/detail", VideoSchemeMatcher.class);
            addMatcher("baidulazymelon://my/history", HistoryScheme.class);
            addMatcher("baidulazymelon://my/collection", CollectionScheme.class);
            addMatcher("baidulazymelon://my/message", MessageScheme.class);
            addMatcher("baidulazymelon://my/feedback", FeedbackScheme.class);
            addMatcher("baidulazymelon://my/worksmanager", WorksVideoScheme.class);
            // Written fully qualified because the single-type import of the handler package's
            // DownloadScheme claims the simple name; the action/webdownload key further down uses
            // that imported class instead.
            addMatcher("baidulazymelon://my/download", com.baidu.haokan.scheme.action.DownloadScheme.class);
            addMatcher("baidulazymelon://my/liveinfor", LiveScheme.class);
            addMatcher("baidulazymelon://my/userinfo", UserInfoEditScheme.class);
            addMatcher("baidulazymelon://my/dynamic", DynamicScheme.class);
            addMatcher("baidulazymelon://my/comment", MyCommentScheme.class);
            addMatcher("baidulazymelon://swan", SwanLaunchScheme.class);
            addMatcher("baidulazymelon://swan/swanapp/predownload", SwanPreloadScheme.class);
            addMatcher("baidulazymelon://trends/selectAtUser", AtUserScheme.class);
            addMatcher("baidulazymelon://video/livegame", YoungModeLiveHandler.class);
            addMatcher("baidulazymelon://video/details", VideoDetailHandler.class);
            addMatcher("baidulazymelon://video/mylivetrecord", ConsumeRecordHandler.class);
            addMatcher("baidulazymelon://author/details", UgcHandler.class);
            addMatcher("baidulazymelon://video/mixlive", MixLiveHandler.class);
            addMatcher("baidulazymelon://video/topicvideoset", TopicListHandler.class);
            addMatcher("baidulazymelon://video/yylive/customerservice", CustomerServiceHandler.class);
            addMatcher("baidulazymelon://video/myliveguardian", GuardianListHandler.class);
            addMatcher("baidulazymelon://video/myliveexp", LiveExpHandler.class);
            addMatcher("baidulazymelon://video/liveinke", YoungModeToastHandler.class);
            addMatcher("baidulazymelon://ad/video", AdVideoHandler.class);
            addMatcher("baidulazymelon://video/mylivebidden", ForbiddenListHandler.class);
            addMatcher("baidulazymelon://video/live/patronage", LiveHomeHandler.class);
            addMatcher("baidulazymelon://video/live/realAuthen", CertifyLiveHandler.class);
            addMatcher("baidulazymelon://video/mylivefans", FansListHandler.class);
            addMatcher("baidulazymelon://video/yylive/joinlive", YyLiveHandler.class);
            addMatcher("baidulazymelon://video/yylive/feedback", YyLiveFeedbackHandler.class);
            addMatcher("baidulazymelon://video/myliveadmin", AdminListHandler.class);
            // video/live sits alongside video/live/patronage and video/live/patrons as three
            // independent keys with different classes; their order here has no effect because the
            // strings differ.
            addMatcher("baidulazymelon://video/live", LiveRoomHandler.class);
            addMatcher("baidulazymelon://video/myliveincome", LiveProfitHandler.class);
            addMatcher("baidulazymelon://video/mylivetbean", ProductCallbackHandler.class);
            addMatcher("baidulazymelon://video/livestart", LiveActivityHandler.class);
            addMatcher("baidulazymelon://video/live/patrons", UserLiveHandler.class);
            addMatcher("baidulazymelon://video/pay", WebViewCloseHandler.class);
            addMatcher("baidulazymelon://youngmode/password", YoungModeAuthScheme.class);
            addMatcher("baidulazymelon://youngmode/guide", YoungModeSettingScheme.class);
            // These keys, like *:// further down, carry only a scheme and separator with no host
            // or path, and https and http are bound to two different classes rather than one
            // shared class.
            addMatcher("https://", FallbackWebMatcher.class);
            addMatcher("http://", WebViewSchemeMatcher.class);
            addMatcher("baidulazymelon://halo_feeling/feeling_action", HaloEventScheme.class);
            // Written fully qualified since HaloScheme is not among the imports.
            addMatcher("baidulazymelon://halo/authdone", com.baidu.haokan.scheme.halo.HaloScheme.class);
            addMatcher("baidulazymelon://video/externalPath", CaptureSchemeHandler.class);
            addMatcher("baidulazymelon://video/karaokeSelectSong", CaptureScheme.class);
            addMatcher("baidulazymelon://video/shoot", ShootSchemeHandler.class);
            addMatcher("baidulazymelon://resource/download", MusicSchemeMatcher.class);
            addMatcher("baidulazymelon://video/multimedia", MultiMediaSchemeMatcher.class);
            // One class serves seven home keys (live, my, dynamic, index, video, long_video,
            // minivideo); home/vlog is the only home key bound to a different class.
            addMatcher("baidulazymelon://home/live", HomeSchemeHandler.class);
            addMatcher("baidulazymelon://home/vlog", LegacyWebMatcher.class);
            addMatcher("baidulazymelon://home/my", HomeSchemeHandler.class);
            addMatcher("baidulazymelon://home/dynamic", HomeSchemeHandler.class);
            addMatcher("baidulazymelon://home/index", HomeSchemeHandler.class);
            addMatcher("baidulazymelon://home/video", HomeSchemeHandler.class);
            addMatcher("baidulazymelon://home/long_video", HomeSchemeHandler.class);
            addMatcher("baidulazymelon://home/minivideo", HomeSchemeHandler.class);
            addMatcher("baidulazymelon://search/found", SearchDiscoverScheme.class);
            addMatcher("baidulazymelon://search/notice", NoticeSearchScheme.class);
            addMatcher("baidulazymelon://search/hotword", SearchResultScheme.class);
            addMatcher("baidulazymelon://search/result", SearchResultDisplayScheme.class);
            addMatcher("baidulazymelon://deeplink", CommonSchemeHandler.class);
            addMatcher("baidulazymelon://scheme/priority", MultiUrlSchemeHandler.class);
            // Scheme-only key placed between full paths; its position in this list does not affect
            // lookup because a HashMap keeps no insertion order.
            addMatcher("*://", FallbackSchemeChecker.class);
            addMatcher("baidulazymelon://system_scheme", ViewSchemeHandler.class);
            addMatcher("baidulazymelon://donothing", NoopSchemeHandler.class);
            addMatcher("baidulazymelon://application/permissions", AppSettingsSchemeHandler.class);
            addMatcher("baidulazymelon://growth/launch3rdApp", LaunchAppScheme.class);
            addMatcher("baidulazymelon://growth/getAppInstall", CheckInstalledScheme.class);
            addMatcher("baidulazymelon://novel/index", NovelSchemeHandler.class);
            addMatcher("baidulazymelon://action/goback", CloseWebViewHandler.class);
            addMatcher("baidulazymelon://action/getsids", SessionIdHandler.class);
            addMatcher("baidulazymelon://webview/nav/config", TitleBarHandler.class);
            addMatcher("baidulazymelon://action/loginNoDialog", ThirdPartyLoginHandler.class);
            addMatcher("baidulazymelon://action/closePraise", CommentPraiseScheme.class);
            // Each of the three bdclound keys is its own exact string with its own class, so an
            // incoming scheme must match one character for character.
            addMatcher("baidulazymelon://bdclound/question", VoiceAnswerStartScheme.class);
            addMatcher("baidulazymelon://action/savepicture", SavePicScheme.class);
            addMatcher("baidulazymelon://action/gethid", HidScheme.class);
            addMatcher("baidulazymelon://action/shakePlayVibrate", HuodongScheme.class);
            // action/login, action/loginNoDialog and action/loginSMS are distinct keys bound to
            // three different classes.
            addMatcher("baidulazymelon://action/login", LoginHandler.class);
            addMatcher("baidulazymelon://action/push", PushPermissionScheme.class);
            addMatcher("baidulazymelon://action/getDeviceConfig", DeviceInfoScheme.class);
            addMatcher("baidulazymelon://vendor/ad/registerDeeplink", DeeplinkInstallScheme.class);
            addMatcher("baidulazymelon://bdclound/result", VoiceAnswerCallbackScheme.class);
            addMatcher("baidulazymelon://bdclound/questionagain", ReAnswerVoiceScheme.class);
            addMatcher("baidulazymelon://vendor/ad/download", AdDownloadAction.class);
            addMatcher("baidulazymelon://ad/closeReport", AdWebViewCloseScheme.class);
            addMatcher("baidulazymelon://action/syncweblogin2na", WebLoginScheme.class);
            addMatcher("baidulazymelon://action/share", ShareScheme.class);
            addMatcher("baidulazymelon://video/faceAiRecommend", FaceVideoScheme.class);
            addMatcher("baidulazymelon://action/loginSMS", SmsLoginHandler.class);
            addMatcher("baidulazymelon://action/shareHandler", SetShareContentScheme.class);
            addMatcher("baidulazymelon://action/webdownload", DownloadScheme.class);
            addMatcher("baidulazymelon://action/getidentifier", DeviceIdHandler.class);
            addMatcher("baidulazymelon://action/shakePlayAudio", MediaPlayScheme.class);
            addMatcher("baidulazymelon://action/copy", ClipboardCopyScheme.class);
            addMatcher("baidulazymelon://action/backHandler", GoBackHandler.class);
            addMatcher("baidulazymelon://action/getbuoy", FloatingAdScheme.class);
            addMatcher("baidulazymelon://action/photopreview", PhotoPreviewScheme.class);
            addMatcher("baidulazymelon://action/passCheckUserFace", FaceVerifyScheme.class);
            addMatcher("baidulazymelon://sailorwebview", SailorSchemeHandler.class);
            addMatcher("baidulazymelon://newwebview", NewWebViewRouter.class);
            addMatcher("baidulazymelon://webview/paymentCustom", PaymentWebViewRouter.class);
            // The bare webview key is registered after webview/nav/config and
            // webview/paymentCustom, but since keys are exact strings none of them shadows
            // another.
            addMatcher("baidulazymelon://webview", BaseSchemeHandler.class);
            addMatcher("baidulazymelon://ad/debug", AdSchemeHandler.class);
            // From here on the values come from app feature packages rather than the scheme
            // packages; the raw Class value type accepts them the same way as the classes above.
            addMatcher("baidulazymelon://task/ad_video", TaskAdVideoActivity.class);
            addMatcher("baidulazymelon://longvideo/list", LongVideoListActivity.class);
            addMatcher("baidulazymelon://minivideo/videodetails", DetailActivity.class);
            addMatcher("baidulazymelon://my/appcenter", DownloadCenterActivity.class);
            addMatcher("baidulazymelon://my/buyslist", MySpecialColumnActivity.class);
            addMatcher("baidulazymelon://my/settings", SettingActivity.class);
            addMatcher("baidulazymelon://my/haloMsg", HaloMsgActivity.class);
            addMatcher("baidulazymelon://my/videodetails", PersonalCenterDownloadActivity.class);
            addMatcher("baidulazymelon://my/halo", MyHaloActivity.class);
            addMatcher("baidulazymelon://halo/details", HaloDetailActivity.class);
            // Last registration; each key in this initializer occurs once, so no put here
            // overwrites a class stored earlier.
            addMatcher("baidulazymelon://column/detail", ColumnDetailActivity.class);
        }
    }

    /**
     * The constructor's own body does nothing; an installed interceptor may run a replacement body
     * instead.
     */
    public SchemerAutoCreator() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A fresh init context carries back the flag that tells whether the interceptor takes
            // over construction.
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // With flag bit 1 set, the new instance is handed over as thisArg before the
            // replacement body runs, and the constructor then returns.
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }
}
