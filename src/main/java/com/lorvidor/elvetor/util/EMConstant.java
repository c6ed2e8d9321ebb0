package com.lorvidor.elvetor.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Enum names here serve as source labels. Renaming or recasing a constant changes the text
 * produced by name() or toString().
 */
public class EMConstant {
    /**
     * Chosen once when the class initializes, so AppManger must be ready before any EMConstant
     * member is first touched. A later change to the debug flag does not affect this value.
     */
    public static final String liveShareBaseUrl = AppManger.getInstance().getM()
            .isDebug() ? "http://qa.videoapp.example/liveshare/" : "http://share.videoapp.example/liveshare/";
    public static String pendingPath = "";
    public static String pendingUrl = "";
    /** The "login_flag" extra of the last login page opened ("" without one). */
    public static String loginFlag = "";
    /** Names of the login pages' analytics events. */
    public static final String EVENT_LOGIN_CLICK = "login_click";
    public static final String EVENT_LOGIN_FAIL = "login_fail";
    public static final String EVENT_LOGIN_SUCCESS = "login_success";
    public static final String EVENT_API_LOAD = "api_request";
    public static long startTime;
    public static boolean isFirstLaunch;
    public static long lastLaunchTime;
    public static List<VideoData> videoDataList = new ArrayList<>();

    /** Set while a web dialog's page takes the back key; the dialog clears it when it goes. */
    public static boolean interceptBackKey;
    public static boolean autoPlay = true;
    /**
     * Resolved once at class initialization from external storage; it ends with a slash, so file
     * names can be appended directly.
     */
    public static final String tempDirPath = Environment.getExternalStorageDirectory().getPath() + "/AppData/temp/";
    public static boolean isUpdating = false;
    public static String wechatAppId;
    public static String qqAppId;
    public static String weiboAppId;
    /** Whether the feed's left bar shows the comment count (off hides the count view). */
    public static boolean showCommentNum = true;

    public static String shareTitle;
    public static String shareContent;
    public static String getShareStoreBrandUrl(Context context) {
        // This is a template, not a finished URL. Fill its eleven %s slots with String.format in
        // this order: vid, vname, vapp, abid, pcid, cid, impressionid, nickname, uid, user_icon,
        // ab.
        return "https://share.sharehost.example/share_storebrand/?" +
                "vid=%s&vname=%s&vapp=%s&abid=%s&pcid=%s&" +
                "cid=%s&impressionid=%s&nickname=%s&" +
                "uid=%s&user_icon=%s&ab=%s&brand=v84";
    }

    /**
     * Template of the audio share page, like {@link #getShareStoreBrandUrl(Context)} but with the
     * shared page's url as eleventh slot: vid, vname, vapp, abid, pcid, cid, impressionid,
     * nickname, uid, user_icon, share_url.
     */
    public static String getShareUrlFormat(Context context) {
        return "https://share.sharehost.example/share_audio/?" +
                "vid=%s&vname=%s&vapp=%s&abid=%s&pcid=%s&" +
                "cid=%s&impressionid=%s&nickname=%s&" +
                "uid=%s&user_icon=%s&share_url=%s";
    }

    public static String eventNamespace = "nami";
    //log
    public static String loginPageEvent = "login_page";
    public static String loginPageQuickEvent = "login_page_quick";
    public static String loginClickEvent = "login_click";
    public static String loginFailEvent = "login_fail";
    public static String loginSuccessEvent = "login_success";
    public static String apiRequestEvent = "api_request";

    public static long lastRequestTime = 0l;

    public static long defaultGroupId = 2543264443521831041L;

    public static long vipGroupId = 2560894037385023809L;

    public static long fansGroupId = 2560893215318217090L;

    public static long chatGroupId = 2560893385023951169L;

    public static boolean isNetworkDebug = false;
    public static int loginFailCount = 0;
    public enum AppStartSource {
        Normal,   // 普通启动
        Background,  // 后台启动
        Push,  // 推送启动
        H5,  // H5跳转
        Deeplink,
        Wechat,
    }

    public enum GroupChatSource {
        h5,
        push,
        audio,
        banner,
        notice,
        chat_square,
        share,
        share_audio,
        shuffle,
        flower,
        pop,
        h5_star,
        flash,  // 今日闪现
        activity_feed,
        tab_top,  //  Tab头部分
        left,  //    feed页左侧
        right,  //   feed页右侧
        main,
        town,
        sns,
        square_page,
        bar_search,
        card,   //  首页top卡片
        landpage, // 落地页分享
        vc_title, // 语音直播标题处
        vc_icon,  // 语音直播头像处
        vc_right, // 语音直播右侧按钮
        vc_recommend, //语音直播底部推荐条
        topicpage, //话题页
        topic,
        scheme, //外链参数
        no_source,
        splash,
        feed_top_sheet,
        stream_pop,
        video_group_entrance;


        /**
         * Matches the constant name exactly and case-sensitively. Null, unknown or differently
         * cased input returns no_source, where valueOf would throw.
         */
        public static GroupChatSource getGroupChatSource(String source) {
            GroupChatSource[] sources = values();
            for (GroupChatSource item:
                 sources) {
                if (TextUtils.equals(source, item.name())) {
                    return item;
                }
            }
            return no_source;
        }


    }

    public enum AppExitSource {
        BackTwice,  // 双击back键
        Home,   // home键
        Normal   // 普通退出
    }

    public enum LoginSuccSource {
        Act,  //  运营活动
        ActComm  //  运营活动打开图片
    }

    public enum LoginMethod {
        WeChat,   //  微信登录
        QQ,       //  QQ登录
        Phone,    //  手机号登录
        shanyan_request,
        shanyan
    }

    public enum LoginFailEnum {
        WechatUninstall,
        WechatRemoteOauthErr,
        WechatAuthDenied,
        WechatAuthFail,
        WechatAuthCancel,
        WechatLocalOauthErr,
        VerifyCodeErr,
        VerifyShanyanErr,
        UserCancel,
        Default
    }


    // 登录入口位置
    public enum LoginPageSource {
        /**
         * Names are case-sensitive, so Notice and notice are two separate labels; keep both when
         * editing this list.
         */
        Splash,  // 启动页
        Login,  // 主登录页
        Head,   //  头像
        Name,   //  昵称
        Comment,  //  评论
        Moment,   //  发表
        Notice,  //  通知
        income,
        notice,
        Ugc,    //  发视频
        Bar,     // 关注贴吧
        ugc_feed,   //  feed页ugc视频中
        light_feed,  //  feed页发光
        ugc_barpage,  // 贴吧页面
        light_barpage, // 贴吧页面发光
        Light,   //  feed发光，点击声音数
        Act,    // 运营活动
        ActComm, //  运营活动打开图片
        audio,  //  屏蔽内容提示
        audio_component, // 通用录音组件，包括录音item
        text_reply,   //  回复文本
        audio_reply,  //  回复慧语
        push,    //  push拉起
        feed,    //  feed流前三视频无登陆后发表评论
        wallet,  //  提现登陆
        wx_oauth,//  微信快捷登录
        focus,
        private_chat,
        bar_apply,  //  申请贴吧吧主
        servant,
        interactive_ad,  //  消费卡露出入口
        audio_stream,  //  免费流量用户播放音频
        author_attention,
        group_chat,
        teenage,
        single_page,
        stream,
        mine,
        sns,
        square_page,
        square_trend,
        post_detail,
        square_topic_page,
        near_by,
        redpacket,
        /**
         * Used by FlowerFragment both as the login source, through toString, and as the campaign
         * source.
         */
        flowercounter,
        landpage,
        chat,
        quiz_click,
        quiz_bill,
        topic_page,
        topic_list,
        quiz_wallet,
        sf_event,
        vc_ugc,
        feed_top  //  今日焦点顶悬半层浮层
        ;
    }

    public enum ShareMethod {
        WXCircle ,  //  微信朋友圈
        WeChat , //  微信好友
        Normal , // 分享面板
        QQ, // QQ分享
        Gallery, //图片库分享
        Url, // 分享链接
    }

    public enum LiveGiftFrom {
        Plate,  //  唤起礼物盘
        OutGift, // 画外礼物
        PopGift  // 送礼弹窗
    }

    public enum TeenageSource {
        main,
        bedtime,
        timeout
    }

    public enum PushGuideCloseSource {
        Close,  // 点击关闭
        Back,  // 返回
    }

    public enum PageLoadSource {
        Down,
        Right,
        Bar
    }

    public enum PlayListSource {
        collected,
        normal
    }

    public enum VideoPlaySource {
        Down,   // 下滑
        Up,   // 上滑
        Right,   //  右滑
        Left,     //  左滑
        Push,     //  点击推送
        Favorite,   //  收藏夹
        Moment,   //  朋友圈
        MyComment,   //  我的评论
        Notice,    //   通知中心
        Default,  //  默认播放
        Replay,  //  重播
        BarSelect,  //  贴吧选择界面
        UserProfile, // 个人页面视频播放
        collected,  //  收藏
        Nearby,   //  附近
        tab_top,
        town,
        square_page,
        main,
        vc_more,
        h5,
        half_page,
        list,
        vc_search,
        vc_more_auto,
        quiz_red_pocket_guide;
    }

    public enum SlideGuideSource {
        init,
        Right,  // 横滑
        Up,  // 上滑
    }

    public enum WebLoadSource {
        success,    // 加载H5成功的index
        fail,  //  加载H5失败的index
        timeout;  //  加载H5超时的index
    }

    // 发光来源 事件打印
    public enum LightFeedSource {
        ON,   // 发光
        OFF,   // 灭光
    }

    public enum PushSwitchSource {
        ON,   // 打开推送
        OFF,  // 关闭推送
    }

    public enum SideSource {
        click,
        click_notice,
        click_pop,
        click_activity,
        push,
        notice,
        slide,
        sidebar,
        click_new,
        nearby
    }

    public enum UgcStartSource {
        Feed,  // 发feed视频
        Bar,   //   贴吧页
        H5,    //  H5
        Nearby, //  附近页面
    }

    public enum UgcClickSource {
        Shoot,
        File,
        Close,  //  关闭按钮
        Record,  //录音按钮
        Shift,   // 切换
        Preview,
        Back,
        Quick
    }


    public enum UgcEnterEventSource {
        Feed,  // feed页进入
        Bar,    //  贴吧进入
    }

    public enum VideoClickSource {
        Push,   //  点击push
        Favorite,   //  点击收藏夹item
    }

    public enum AuthorPageSource {
        Feed,  // feed页踹进去
        BarPage,   // 贴吧页面进入
        VideoPage,   //  视频页进入
    }

    // 关注来源 事件打印
    public enum LightFeedOnSource {
        Feed,   // feed关注
        BarPage,   //   贴吧页关注
    }


    // 贴吧页事件
    public enum BarPageSource {
        Feed_slide,   // feed页关注后sidebar进入
        Follow_clk,    //  贴吧关注组件
        Title_clk,   // Feed界面top title进入
        Novideo,  //  feed流无视频
    }

    // 退出贴吧页
    public enum BarHomeQuitSource {
        Slide,   //  右滑退出
        Click,  //  按钮点击
    }

    public enum NotificationSource {
        Open,   // 开启
        Close,  // 关闭
        Unknown,   //  暂不处理
    }

    public enum UpdateEventSource {
        Confirm,   // 升级
        Cancel,   // 取消
        Manual,   // 手动更新
    }

    public enum FeedBackEventSource {
        Send,   // 发送反馈
        Success,   // 发送成功
        Fail,   // 发送失败
        group_chat    // 电竞群聊
    }

    /**
     * Separate from PushInitFrom: Getui, Video, Notice, H5, Unknown and Wechat exist only here,
     * and Vivo exists only there.
     */
    public enum PushFrom {
        UMeng,
        Xiaomi,
        Huawei,
        Getui,
        Oppo,
        Video,  // 自己视频推送的
        Notice, // 动态广播推送
        H5,     // h5 推送
        Unknown,  // 未知
        Wechat
    }

    public enum PushInitFrom {
        UMeng,
        Xiaomi,
        Huawei,
        Oppo,
        Vivo
    }



    public enum ClientShowFrom {
        Default,  //  默认播放
        NextVideo,  //  自动播下一个视频
        Push, //统计Push拉起的bar页面视频播放
        Down,  //  实现下滑继续按钮
        Up,
        Right,
        Left,
        collected,  //  收藏进入显示悬浮按钮
        barselect  //  贴吧Feed流进入在feed最热门展示后显示悬浮按钮
    }

    // 评论区打开方式
    public enum CommentShowFrom {
        IconClick,
        SwipeUp
    }

    //bar 悬浮选择栏
    public enum SwitchBarSource {
        Title,
        Press,
        UgcHome,  //  发布视频固定显示
        UgcPreview  //  预览页显示
    }

    //bar 选择界面事件
    public enum SelectBarSource {
        Confirm,
        Cancel,
        Bar,  // 贴吧列表条目点击
    }

    // 贴吧头像分享
    public enum BarShareSource {
        wechat,
        moment,   //  朋友圈
        qq,   //  QQ分享
    }

    // 全部贴吧
    public enum LeftSlideBarSource {
        Hot,   // 热门
        My,    // 我的
    }

    // 进入feed小视频页，切换为视频按钮
    public enum TextAudioSwitchSource {
        to_text,
        to_audio
    }

    // sidebar头部贴吧
    public enum LeftCornerMarkShowSource {
        push,
        auto
    }

    // 点击贴吧加入动作来源
    public enum GroupJoinSource {
        feed_audio,  // sidebar文字点击入口
        click,   // 讨论组顶部加入
        group_audio,   // 讨论组文字点击入口
    }

    // 群组聊天点击下方文字消息按钮
    public enum GroupMessageSentSource {
        /**
         * Has the same constants as the success and fail enums below, but they are separate types
         * and cannot be passed in place of one another.
         */
        audio,
        text,
        emoji,
        photo
    }

    // 群组消息发送成功
    public enum GroupMessageSentSuccessSource {
        audio,
        text,
        emoji,
        photo
    }

    // 群组 消息发送失败
    public enum GroupMessageSentFailSource {
        audio,
        text,
        emoji,
        photo
    }

    // 用户点击X离开
    public enum LeftGroupSource {
        close_button,  // 点关闭按钮
        slide,  // 页面滑动关闭
        hardware_button
    }

    // 退群事件来源
    public enum GroupQuitSource {
        click,
        auto  // 自动退出
    }

    // 群组话题
    public enum NoticeSource {
        click,   //  点击入口
        click_pop,  //  群组弹窗
        sidebar,    //  侧滑栏内点击的
        push,       //  通过推送进入
        servant_page,  //  通过过来模增加侧滑栏进入
        group_pop, // 群通知弹窗
    }

    // 群组私信事件
    public enum ChatSource {
        /**
         * toString returns the label, not the name. valueOf still needs the constant name, so
         * Private works but private throws.
         */
        Private("private"),
        Private_reply("private_reply"),
        Servant("servant"),
        /**
         * This label keeps the capital S, unlike the other three.
         */
        Servant_reply("Servant_reply");
        /**
         * The constructor always replaces this initial value.
         */
        String label = "private";
        ChatSource(String label){
            this.label = label;
        }

        public String toString() {
            return label;
        }
    }

    // 文字聊天发送方式
    public enum ChatSendSource {
        audio,  // 发音频
        text,  //  发短信
        audio_reply,  //  回复音频
    }

    // 文字聊天对方类型
    public enum ChatStyle {
        audio,
        text,
        success,   //  感谢消息
        fail,   //  寄语属拒绝消息
        reply,  //  回复
    }

    // 视频直播，点击出的тab来源
    public enum VideoLiveSource {
        tab_top,  //  Tab头部分
        left,  //    feed页左侧
        right,  //   feed页右侧
        main   //   从主界面进入
    }

    // 小视频直播，点击出的Feed流分区来源
    public enum SquareSource {
        tab_top,  //  Tab头部分
        left,  //    feed页左侧
        main   //   从主界面进入
    }

    // 城市页面
    public enum CitySource {
        tab_top,  //  Tab头部分
        left,  //    feed页左侧
    }

    // 附近页面
    public enum NearBySource {
        tab_top,  //  Tab头部分
        left,  //    feed页左侧
        main,  //   从主界面进入
        right  //    feed页右侧
    }

    // 升级引导关闭触发
    public enum ResumeCloseSource {
        video,  // 视频卡片左滑
        vc_more  // 点击留下
    }

    public enum VideoState {
        Playing,   // 播放中
        Paused,     // 暂停
        Stopped,      // 停止
        Error       // 错误
    }

    /** Where an interaction card was opened from: the vote or the note list. */
    public enum InteractionSource {
        Vote, Note
    }

    /** The interaction list a card belongs to. */
    public enum InteractionList {
        Vote, Note
    }

    /** Whether a vote option was picked or un-picked. */
    public enum VoteCheckSource {
        Pick, UnPick
    }
}
