/*
 * Shows a login popup with four provider rows and a close icon. The constructor registers the
 * caller's login listener with LoginManager, and the dismiss listener installed in initView
 * unregisters it, so the listener stays registered until the dialog is dismissed. Every click
 * first rebuilds the login type list, sorted by the last used login type. A tapped row's position
 * then selects an entry in that list, launches the matching LoginManager flow and marks the
 * unlogged popup as shown. A background image can be loaded into the back image view from a URL.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.login.LoginTypeItem;
import com.baidu.haokan.widget.MyImageView;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

import java.util.List;

/**
 * 登录弹层
 */
public class LoginPopupDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public LinearLayout loginBaiduLayout;
    public LinearLayout loginWeixinLayout;
    public LinearLayout loginQQLayout;
    public LinearLayout loginWeiboLayout;
    public MyImageView backImage;
    public MyImageView closeImage;
    public boolean cancelOnTouchOutside;
    /**
     * LoginDismissListener reads this through the static accessor below, so it must stay the same
     * instance passed to registerLoginListener.
     */
    public ILoginListener loginListener;

    public static ILoginListener getLoginListener(LoginPopupDialog dialog) {
        return dialog.loginListener;
    }

    public LoginPopupDialog(Context context, boolean cancelOnTouchOutside, ILoginListener loginListener) {
        super(context, R.style.RedPacketRainDialogStyle);
        this.context = context;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.loginListener = loginListener;
        // Registration happens before the view exists; the matching unregister call is made only
        // from the dismiss listener set in initView.
        LoginManager.registerLoginListener(loginListener);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Inflated with no parent and attached only by setContentView below.
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.commonpop_login_layout, null);
        View viewContainer = viewRoot.findViewById(R.id.outer_container);
        loginBaiduLayout = viewRoot.findViewById(R.id.login_pop_baidu_layout);
        loginWeixinLayout = viewRoot.findViewById(R.id.login_pop_weixin_layout);
        loginQQLayout = viewRoot.findViewById(R.id.login_pop_qq_layout);
        loginWeiboLayout = viewRoot.findViewById(R.id.login_pop_weibo_layout);
        backImage = (MyImageView) viewRoot.findViewById(R.id.img_back);
        loginBaiduLayout.setOnClickListener(this);
        loginWeixinLayout.setOnClickListener(this);
        loginQQLayout.setOnClickListener(this);
        loginWeiboLayout.setOnClickListener(this);
        closeImage = (MyImageView) viewRoot.findViewById(R.id.close_image);
        closeImage.setOnClickListener(this);
        // onClick has no case for the outer container, so a tap there only refreshes
        // mLoginTypeList and does nothing else.
        viewContainer.setOnClickListener(this);
        setContentView(viewRoot);
        // This ties listener removal to every dismissal, whether it comes from the close icon,
        // back navigation or an outside touch.
        setOnDismissListener(new LoginDismissListener(this));
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    /**
     * Rebuilt on each click, so it always reflects the last login type at the moment of the tap.
     */
    public List<LoginTypeItem> mLoginTypeList;

    @Override
    public void onClick(View v) {
        mLoginTypeList = LoginTypeItem.getLoginItemsSorted(LoginManager.getLastLoginType());
        switch(v.getId()){
            case R.id.login_pop_baidu_layout:
                // The row number is a position in the sorted list, not a fixed provider, so which
                // flow runs depends on how getLoginItemsSorted ordered the items.
                performClickLoginBtn(0);
                break;
            case R.id.login_pop_weixin_layout:
                performClickLoginBtn(1);
                break;
            case R.id.login_pop_qq_layout:
                performClickLoginBtn(2);
                break;
            case R.id.login_pop_weibo_layout:
                performClickLoginBtn(3);
                break;
            case R.id.close_image:
                dismiss();
                break;
        }
    }

    /**
     * 按照不同的登录方式，调用不同的登录逻辑
     * @param index  登录按钮顺序 ：0百度 1微信 2Q 3微博
     */
    private void performClickLoginBtn(int index){
        // A null list or an out-of-range position runs nothing and leaves the unlogged popup flag
        // untouched. For example, position 3 with a three-item list is skipped.
        if (mLoginTypeList != null && index >= 0 && index < mLoginTypeList.size()) {
            // Any exception from the lookup or the launch is swallowed, and setUnloginPopShown is
            // then skipped if the throw comes before it.
            try {
                switch (mLoginTypeList.get(index).type) {
                    // 短信登录
                    case -1:
                        LoginManager.openSMSLogin(context);
                        break;
                    // 新浪微博登录
                    case 2:
                        LoginManager.openSinaLogin(context);
                        break;
                    // 微信登录
                    case 42:
                        LoginManager.openWeixinLogin(context);
                        break;
                    // QQ登录
                    case 15:
                        LoginManager.openQQLogin(context);
                        break;
                    // A type not listed above launches nothing, yet control still reaches
                    // setUnloginPopShown.
                    default:
                        break;
                }
                PopupManager.getInstance().setUnloginPopShown(true);
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * 加载背景图片
     * @param imageUrl  背景图url
     */
    public void loadBackImage(String imageUrl) {
        // Glide loads the image asynchronously into backImage, using the context passed to the
        // constructor.
        Glide.with(context).load(imageUrl).into(backImage);
    }
}
