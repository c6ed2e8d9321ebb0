/*
 * Abstract base for campaign pages that run inside a JsBridgeWebView and reach native code through
 * bridge events. onCreate takes the shared pip from the application, runs the onPreInit hook,
 * inflates the subclass layout, binds the bridge view and then calls initViews, so pip and
 * jsBridgeWebView are ready by the time subclasses use them there. The protected helpers answer
 * bridge events: sharing a link or image after downloading its picture, routing wallet, feedback,
 * video and profile actions to native screens, returning city and province, and forwarding API
 * calls whose results go back to the page through the "response" handler. appendCommonParams adds
 * user, device and status-bar values to a page URL.
 */
package com.lorvidor.elvetor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.FeedbackActivity;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.commonlib.ViewRecycler;
import com.lorvidor.elvetor.eventbus.EventMessage;
import com.lorvidor.elvetor.jsbridge.JsBridgeHandler;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.NullReq;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.pip.api.ApiUrls;
import com.lorvidor.elvetor.shareService.WXShareManager;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.JsonParser;
import com.lorvidor.elvetor.util.LoginStateManager;
import com.lorvidor.elvetor.util.UserInfoUtil;
import com.lorvidor.elvetor.util.cache.DataCache;
import com.lorvidor.elvetor.util.statusbar.StatusBarUtil;
import com.zalretor.android.b703.sign.BnnGenerator;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.core.eventbus.LoginEvent;
import com.lorvidor.elvetor.commonlib.DensityUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5页面基类
 */
public abstract class CampaignBaseActivity extends BaseActivity {

    /**
     * Key passed to BnnGenerator in forwardRequest when the device udid is empty.
     */
    private final String defaultAesKey = "PLACEHOLDER_KEY_";


    /**
     * Compared with the action after its first slash is removed, so it has no leading slash.
     */
    private final String withdrawOrderPath = "api/my_purse/user_withdraw_order/";
    /**
     * Matched with contains against the full request URL, so it keeps both slashes.
     */
    private final String loginPhonePath = "/api/user/login_phone/";

    protected Pip pip;

    protected JsBridgeWebView jsBridgeWebView;

    /**
     * Set only in forwardRequest, after a phone-login response has been saved; subclasses can read
     * it.
     */
    protected boolean loginSucceeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        pip = MainApplication.getInstance().getPip();

        // onPreInit runs after pip is set but before the layout exists, so overrides must not look
        // up views.
        onPreInit();
        setContentView(getLayoutResId());
        StatusBarUtil.setup(getWindow());
        jsBridgeWebView = findViewById(R.id.jsb_campaign);
        // The bridge view must be set up before initViews, where subclasses are expected to use
        // it.
        jsBridgeWebView.setup(new JsBridgeHandler(this), null);
        initViews();

    }

    /**
     * 页面初始化前做一些事情
     */
    protected void onPreInit() {
    }


    protected abstract int getLayoutResId();

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * Downloads the thumbnail named by imgUrl with pip's OkHttp client, then shares link, title
     * and desc along with it. Without imgUrl nothing is shared, a failed download is ignored, and
     * a missing link, title or desc raises a JSONException that is printed.
     */
    protected void shareLink(final JSONObject json, final WXShareManager.ShareType shareType) {
        String thumbUrl = json.optString("imgUrl");
        if (TextUtils.isEmpty(thumbUrl)) {
            return;
        }
        Request request = new Request.Builder().get().url(thumbUrl).build();
        MainApplication.getInstance().getPip().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {

                // The body is decoded before the response is closed. decodeStream returns null for
                // data it cannot decode, and that null is passed on unchanged as the cover.
                final Bitmap cover = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                try {
                    WXShareManager.getInstance()
                            .shareWebpage(json.getString("link"), json.getString("title"), json.getString("desc"),
                                     cover, shareType, new WXShareManager.ShareCallback() {
                                        @Override
                                        public void onShareResult(boolean state) {

                                        }
                                    });
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Works like shareLink but shares the downloaded picture itself, and only when it decodes to a
     * non-null bitmap.
     */
    protected void shareImage(final JSONObject json, final WXShareManager.ShareType shareType) {
        String imgUrl = json.optString("imgUrl");
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        } else {
            Request request = new Request.Builder().get().url(imgUrl).build();
            MainApplication.getInstance().getPip().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {

                    final Bitmap image = BitmapFactory.decodeStream(response.body().byteStream());
                    response.close();
                    if (image != null) {
                        try {
                            WXShareManager.getInstance().shareImage(image, json.getString("title"), json.getString("desc"),
                                    shareType, new WXShareManager.ShareCallback() {
                                @Override
                                public void onShareResult(boolean state) {

                                }
                            });
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                }
            });
        }
    }

    /**
     * Sends the request as JSON through pip. On success the single video is placed in DataCache
     * under "id_data_list" rather than in the intent, and MyVideoActivity opens at index "0",
     * marked as not the owner, with play_source 2. Errors are ignored.
     */
    private void openVideoById(VideoOneReq videoInfoReq) {
        String req = new Gson().toJson(videoInfoReq);
        retrofit2.Call<BaseRsp> call = pip.getApi().getVideoOne(req);
        RspCall<RealRsp<VideoData>> callback = new RspCall<RealRsp<VideoData>>(VideoData.class) {
            @Override
            public void onReturn(RealRsp<VideoData> rsp) {
                if (rsp.data == null) {
                    ToastUtil.show(CampaignBaseActivity.this, "视频信息获取失败，请重新点击");
                    return;
                }
                VideoData video = rsp.data;
                if (video == null) {
                    ToastUtil.show(CampaignBaseActivity.this, "视频信息获取失败，请重新点击");
                    return;
                }
                List<VideoData> dataList = new ArrayList<>();
                dataList.add(video);

                Intent intent = new Intent(CampaignBaseActivity.this, MyVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("videoIndex", "0");
                bundle.putString("isOwner", "0");
                DataCache.getInstance().put("id_data_list", dataList);
                bundle.putInt("play_source", 2);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable t) {
            }
        };
        pip.enqueue(call, callback);
    }

    /**
     * Actions are matched by substring, and the first match wins in the order wallet, feedback,
     * go_video, profile. For example, an action containing both "wallet" and "profile" opens the
     * wallet. An action matching none of them does nothing.
     */
    protected void handleJsEvent(EventMessage event) {
        if (event.getAction().contains("wallet")) {
            CampaignActivity
                    .startCampaign("https://h5.partnersite.example/wallet/", EMConstant.LoginPageSource.wallet);
        } else if (event.getAction().contains("feedback")) {
            FeedbackActivity.open(this, true);
        } else if (event.getAction().contains("go_video")) {
            // The data must be JSON with a "vid" string. An empty vid is ignored, and a
            // non-numeric one such as "abc" raises NumberFormatException, which is caught here.
            try {
                JSONObject jsonObject = new JSONObject(event.getData());
                String vid = jsonObject.getString("vid");
                if (TextUtils.isEmpty(vid)) {
                    return;
                }
                openVideoById(new VideoOneReq(Long.valueOf(vid)));
            } catch (JSONException | NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (event.getAction().contains("profile")) {
            // A cheap substring check on the raw data, done before parsing it.
            if (TextUtils.isEmpty(event.getData()) || !event.getData().contains("uid")) {
                ToastUtil.show(this, "获取个人主页信息失败");
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(event.getData());
                String uid = jsonObject.getString("uid");
                String req = new Gson().toJson(new AuthorInfoReq(
                        Long.valueOf(uid)));
                retrofit2.Call<BaseRsp> call = pip.getApi().getAuthorInfo(req);
                RspCall<RealRsp<AuthorInfoRsp>> callback = new RspCall<RealRsp<AuthorInfoRsp>>(
                        AuthorInfoRsp.class) {
                    @Override
                    public void onReturn(RealRsp<AuthorInfoRsp> rsp) {
                        if (rsp.data == null) {
                            ToastUtil.show(CampaignBaseActivity.this, "获取个人主页信息失败");
                            return;
                        }
                        String owner = UserInfoUtil.getUid(CampaignBaseActivity.this);
                        // The server uid is turned into a string by concatenation, so a stored uid
                        // "42" matches getUid() 42 and the profile opens in owner mode.
                        if (!TextUtils.isEmpty(owner) && owner.equals("" + rsp.data.getUid())) {
                            UserProfileActivity
                                    .start(CampaignBaseActivity.this, true, rsp.data);
                        } else {
                            UserProfileActivity
                                    .start(CampaignBaseActivity.this, false, rsp.data);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                };
                pip.enqueue(call, callback);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    protected void sendLocationInfo(EventMessage event) {
        try {
            // The page receives a JSON string with "city" and "province" through its "response"
            // handler. Any failure is printed and not rethrown.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("city", UserInfoUtil.getCity(MainApplication.getInstance()));
            jsonObject.put("province", UserInfoUtil.getProvince(MainApplication.getInstance()));
            jsBridgeWebView.callHandler("response", new Object[]{jsonObject.toString()});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    //转发网页发起的接口请求，结果回传给网页
    protected void forwardRequest(EventMessage event) {
        // Only the first slash is removed, so "/api/x/" becomes "api/x/" before it is appended to
        // the base URL.
        String path = event.getAction().replaceFirst("/", "");
        String data = event.getData();
        retrofit2.Call<BaseRsp> call;
        // With no pip, nothing is sent and the page gets no reply.
        if (pip != null) {
            final String url = ApiUrls.getBaseUrl() + path;
            if (TextUtils.isEmpty(data)) {
                // Empty data is replaced by a serialized NullReq body.
                call = pip.getApi().request(url, new Gson().toJson(new NullReq()));
            } else {
                if (path.equals(withdrawOrderPath)) {
                    // The key is the first 16 characters of the udid, or defaultAesKey when the
                    // udid is empty. If data is not valid JSON, the error is printed and the data
                    // is sent without "bnn".
                    String aesKey = MainApplication.getInstance().getUdid();
                    if (TextUtils.isEmpty(aesKey)) {
                        aesKey = defaultAesKey;
                    } else {
                        aesKey = aesKey.substring(0, 16);
                    }
                    String bnn = BnnGenerator.getInstance().generate(aesKey);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        jsonObject.put("bnn", bnn);
                        data = jsonObject.toString();
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                call = pip.getApi().request(url, data);
            }
            Log.e("LM", "请求  " + path);
            RspCall<RealRsp<String>> callback = new RspCall<RealRsp<String>>(String.class) {
                @Override
                public void onReturn(RealRsp<String> rsp) {
                    Log.e("LM", "请求code成功 " + path);
                    if (jsBridgeWebView != null) {
                        // On success the page receives, for example,
                        // {"action":"request","url":"api/x/","code":...,"msg":...,"data":...},
                        // with url set to the slash-stripped path. The null check skips this once
                        // onDestroy has released the view.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("action", "request");
                            jsonObject.put("url", path);
                            jsonObject.put("code", rsp.code);
                            jsonObject.put("msg", rsp.msg);
                            jsonObject.put("data", rsp.data);
                            jsBridgeWebView.callHandler("response", new Object[]{jsonObject.toString()});
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    if (url.contains(loginPhonePath)) {
                        // The response data string is parsed as a LoginRsp. Only when
                        // saveLoginInfo returns true is the user marked logged in, loginSucceeded
                        // set and a LoginEvent posted on the default EventBus.
                        LoginRsp loginRsp = JsonParser.fromJson(rsp.data, LoginRsp.class);
                        if (loginRsp != null) {
                            if (UserInfoUtil.saveLoginInfo(CampaignBaseActivity.this, loginRsp)) {
                                LoginStateManager.getInstance().setLoggedIn(true);
                                loginSucceeded = true;
                                EventBus.getDefault().post(new LoginEvent());
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Log.e("LM", "请求code失败 " + path);
                    // On failure the user sees a toast, and nothing is sent back to the page.
                    ToastUtil.show(CampaignBaseActivity.this, "请求失败，请稍后重试");
                }
            };
            pip.enqueue(call, callback);
        }
    }

    protected String appendCommonParams(String prefixUrl) {
        StringBuilder url = new StringBuilder(prefixUrl);
        if (prefixUrl.contains("?")) {
            url.append("&");
        } else {
            url.append("?");
        }
        if (UserInfoUtil.isLoggedIn(this)) {
            url.append("user_name=");
            // The user name and icon are URL-encoded with the single-argument URLEncoder.encode,
            // which uses the platform default charset. The uid and udid are appended as they are.
            url.append(URLEncoder.encode(UserInfoUtil.getUserName(this)));
            url.append("&");
            url.append("user_icon=");
            url.append(URLEncoder.encode(UserInfoUtil.getUserIcon(this)));
            url.append("&");
            url.append("uid=");
            url.append(UserInfoUtil.getUid(this));
            url.append("&");
        }

        url.append("udid=");
        url.append(MainApplication.getInstance().getUdid());
        url.append("&");
        url.append("status_bar_height=");
        url.append(DensityUtil.pxToDp(this, getStatusBarHeight()));
        url.append("&");


        // vapp is the last parameter, so no "&" follows it.
        url.append("vapp=").append(MainApplication.getInstance().getAppVersion());

        return url.toString();
    }

    @Override
    protected void onDestroy() {
        // The bridge view is recycled before super.onDestroy. Nulling it makes the callback in
        // forwardRequest skip replying, and nulling pip makes later forwardRequest calls do
        // nothing.
        ViewRecycler.recycle(jsBridgeWebView);
        jsBridgeWebView = null;
        pip = null;
        super.onDestroy();
    }

}
