/*
 * Loads the page named by the url extra in a web view and talks to it through a JS bridge. It
 * answers two page requests itself, keyboard height and screen size in dp, and also pushes
 * messages unasked: the keyboard height whenever the visible frame changes, a soft_hide action
 * when the keyboard closes, and a login_ok message with account fields about 500 ms after login
 * succeeds. The layout listener registered from initView is removed in onDestroy.
 */
package com.lorvidor.elvetor.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.base.BaseWebActivity;
import com.lorvidor.elvetor.jsbridge.base.WebPresenter;
import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.login.base.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class BarApplyActivity extends BaseWebActivity {
    private ViewGroup rootView;
    private int keyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Static, so it is shared by all instances; when it is null the login source falls back to
     * bar_apply.
     */
    private static EMConstant.LoginPageSource fromPage;

    @Override
    protected String initLoginFrom() {
        if(fromPage==null){
            return EMConstant.LoginPageSource.bar_apply.toString();
        }else {
            return fromPage.toString();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_apply_bar;
    }

    @Override
    protected LoginCallback initLoginCallback() {
        return new LoginCallback(){
            @Override
            public void onLoginSuccess() {
                super.onLoginSuccess();
                // Delays the login_ok message by 500 ms; the Handler is bound to the looper of the
                // thread that runs onLoginSuccess.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoginSuccess();
                    }
                },500L);
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        rootView = findViewById(R.id.apply_bar_root);
        observeKeyboardHeight(rootView);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // Nothing is loaded when the extra is missing or empty; otherwise the URL goes through
        // getActivityUrl first.
        if(!TextUtils.isEmpty(url)){
            mWebView.loadUrl(getActivityUrl(url));
        }
    }

    @Override
    protected void loadPageStart() {
        showDialog();
    }

    @Override
    protected JsAction initSelfAction() {
        return new JsAction(){
            @Override
            public boolean chain(Activity activity, JSONObject jsonObj, String action, JsCallback<String> jsonCallback, String currentUrl, LoginCallback loginCallback, JsBridgeCallback webView) throws JSONException {
                // Returns true only for the two actions answered here, get_keyboard_height and
                // get_density; any other or empty action returns false.
                if(!TextUtils.isEmpty(action)){
                    //1.获取键盘高度
                    if(action.equals("get_keyboard_height")){
                        // Replies with the last height the layout listener recorded, which is 0
                        // until a keyboard has been measured as open.
                        if (mPresenter != null){
                            ((WebPresenter) mPresenter).sendKeyboardHeight(keyboardHeight,mWebView);
                        }
                        return true;
                    }
                    //2.获取屏幕密度
                    if(action.equals("get_density")){
                        try {
                            JSONObject object  = new JSONObject();
                            object.put("action","send_density");
                            object.put("code","A0000");
                            JSONObject params  = new JSONObject();
                            // Width and height are the screen size in pixels converted to dp
                            // through DensityUtil.
                            params.put("width",DensityUtil.pxToDp(MainApplication.getAppContext(),
                                    DensityUtil.getScreenWidth(MainApplication.getAppContext())));
                            params.put("height",DensityUtil.pxToDp(MainApplication.getAppContext(),
                                    DensityUtil.getScreenHeight(MainApplication.getAppContext())));
                            object.put("data",params);
                            // The reply goes through the webView callback passed into chain rather
                            // than mWebView, and is dropped when that callback is null.
                            if(webView!=null){
                                webView.callWebView("response",new Object[]{object.toString()});
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Records the keyboard height as the screen height minus the bottom of the visible window
     * frame. Example: a 2000 px screen with the frame ending at 1200 gives 800; a frame reaching
     * past the screen bottom gives a negative value, clamped to 0. Only changes are reported, so
     * repeated layouts at the same height send nothing.
     */
    protected void observeKeyboardHeight(View contentView) {
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getContext().getResources().getDisplayMetrics().heightPixels;
                int heightDiff = screenHeight - r.bottom;
                if (heightDiff < 0) {
                    heightDiff = 0;
                }
                if (heightDiff == keyboardHeight){
                    return;
                }

                // Stored before sending so both get_keyboard_height replies and the next
                // comparison see the new value.
                keyboardHeight = heightDiff;
                //发送键盘高度给h5
                if (keyboardHeight != 0){
                    if (mPresenter != null){
                        ((WebPresenter) mPresenter).sendKeyboardHeight(keyboardHeight,mWebView);
                    }
                }else{//键盘隐藏
                    // A height of 0 is reported as a soft_hide action rather than as a height.
                    sendActionResponse("soft_hide");
                }
            }
        };
        // 监听键盘高度接口
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
    /**
     * Sends a bare action with code A0000 and no data; any failure is only printed.
     */
    protected void sendActionResponse(String action){
        try {
            JSONObject object  = new JSONObject();
            object.put("action",action);
            object.put("code","A0000");
            mWebView.callJs("response",new Object[]{object.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void loadDataError() {

    }

    @Override
    public int getCommonAudioResId(){
        return R.raw.melo_loading;
    }


    @Override
    protected void onDestroy() {
        // Removes the layout listener added in observeKeyboardHeight; the method was renamed in
        // API 16, hence the two calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//16
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
        super.onDestroy();
    }

    @Override
    protected void userLogined() {
    }

    @Override
    protected void userUnLogin() {

    }

    /**
     * Sends login_ok with the current account details from buildUserInfo; does nothing when the
     * web view is null, and any JSON or bridge failure is only printed.
     */
    protected void notifyLoginSuccess(){
        try {
            if(mWebView != null){
                JSONObject object = new JSONObject();
                object.put("action","login_ok");
                object.put("code","A0000");
                object.put("data", buildUserInfo());
                mWebView.callJs("response",new Object[]{object.toString()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies thirteen AccountUtils values into one object under fixed keys, reading them fresh on
     * every call.
     */
    private JSONObject buildUserInfo() throws JSONException {
        JSONObject data  = new JSONObject();
        data.put("uid",AccountUtils.getUid(this));
        data.put("oid",AccountUtils.getOid(this));
        data.put("user_name",AccountUtils.getUserName(this));
        data.put("user_icon",AccountUtils.getUserIcon(this));
        data.put("bind_nick",AccountUtils.getBindNick(this));
        data.put("is_can_create_category",AccountUtils.isCanCreateCategory(this));
        data.put("is_can_real_name",AccountUtils.isCanRealName(this));
        data.put("is_real_name",AccountUtils.isRealName(this));
        data.put("city",AccountUtils.getCity(this));
        data.put("original",AccountUtils.getOriginal(this));
        data.put("province",AccountUtils.getProvince(this));
        data.put("sex",AccountUtils.getSex(this));
        data.put("phone",AccountUtils.getPhone(this));
        return data;
    }
}
