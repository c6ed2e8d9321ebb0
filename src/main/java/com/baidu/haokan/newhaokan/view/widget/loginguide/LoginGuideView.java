/*
 * Bottom bar that invites the user to log in, with a tip text, a login area and a close area.
 * Construction inflates the layout, wires both click handlers and leaves the bar hidden, applying
 * night colours once if the skin is in night mode at that moment. Tapping login opens SMS login
 * through LoginManager, and a successful login is reported to the registered LoginGuideListener;
 * tapping close reports onClose instead. Each tap or success sends a KPI log carrying
 * style=common, and each tap records a close type on the shared LoginGuideManager singleton, 2 for
 * login and 1 for close.
 */
package com.baidu.haokan.newhaokan.view.widget.loginguide;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.newhaokan.logic.loginguide.LoginGuideManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;

public class LoginGuideView extends RelativeLayout {
    /**
     * Static interceptor shared by all instances; each method below runs its own body only when
     * this is null or its invoke call returns null, while constructors skip init only when the
     * interceptor sets bit 1 of the init flag.
     */
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public View closeLayout;
    /**
     * Single optional callback; both notifications null-check it, so with no listener set, taps
     * and logins still send their KPI logs and close types but notify no one.
     */
    public LoginGuideListener listener;
    public TextView loginButton;
    public View loginLayout;
    public Context mContext;
    public ImageView imgClose;
    public View rootView;
    public TextView tipsText;

    /**
     * Receives the bar's two outcomes: onClose after the close area is tapped, onLoginSuccess
     * after SMS login completes; a login tap by itself calls neither.
     */
    public interface LoginGuideListener {
        void onClose();

        void onLoginSuccess();
    }

    /**
     * Shared body of all three constructors. Inflating with attachToRoot true must come first,
     * because every findViewById below searches the children just added to this view.
     */
    private void init(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65541, this, context) != null) {
            return;
        }
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.login_guide_bottom_bar, this, true);
        this.loginLayout = findViewById(R.id.rl_login_guide_login);
        this.closeLayout = findViewById(R.id.fl_login_guide_close);
        this.tipsText = (TextView) findViewById(R.id.login_guide_tips);
        this.imgClose = (ImageView) findViewById(R.id.img_close);
        this.loginButton = (TextView) findViewById(R.id.tx_login);
        this.rootView = findViewById(R.id.root_back);
        // Default tip; setLoginTip can later replace it but can never clear it.
        this.tipsText.setText(R.string.login_guide_default_tips);
        // Login tap opens SMS login first, then logs the click and records close type 2; it
        // neither hides the bar nor calls the listener, which waits for the login callback.
        this.loginLayout.setOnClickListener(new OnClickListener() { // from class: com.baidu.haokan.newhaokan.view.widget.loginguide.LoginGuideView.1
            public static Interceptable $ic;
            public transient /* synthetic */ FieldHolder $fh;

            {
                // Instance initializer lets the interceptor run its own setup, passing the outer
                // view as the only argument.
                Interceptable interceptable2 = $ic;
                if (interceptable2 != null) {
                    InitContext initContext = TitanRuntime.newInitContext();
                    initContext.initArgs = new Object[]{LoginGuideView.this};
                    interceptable2.invokeUnInit(65536, initContext);
                    if ((initContext.flag & 1) != 0) {
                        initContext.thisArg = this;
                        interceptable2.invokeInitBody(65536, initContext);
                    }
                }
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Interceptable interceptable2 = $ic;
                if (interceptable2 == null || interceptable2.invokeL(1048576, this, view) == null) {
                    LoginGuideView.this.openSmsLogin();
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(new AbstractMap.SimpleEntry("style", "common"));
                    KPILog.sendCommonPackLog("click", "bar_login", "index", "recommend", arrayList);
                    LoginGuideManager.getInstance().setCloseType(2);
                }
            }
        });
        // Close tap does not hide the bar itself, so hiding or removing it is left to the
        // listener's onClose; the KPI log and close type 1 are recorded even when no listener is
        // set.
        this.closeLayout.setOnClickListener(new OnClickListener() { // from class: com.baidu.haokan.newhaokan.view.widget.loginguide.LoginGuideView.2
            public static Interceptable $ic;
            public transient /* synthetic */ FieldHolder $fh;

            {
                // Same interceptor setup hook as the login listener's initializer.
                Interceptable interceptable2 = $ic;
                if (interceptable2 != null) {
                    InitContext initContext = TitanRuntime.newInitContext();
                    initContext.initArgs = new Object[]{LoginGuideView.this};
                    interceptable2.invokeUnInit(65536, initContext);
                    if ((initContext.flag & 1) != 0) {
                        initContext.thisArg = this;
                        interceptable2.invokeInitBody(65536, initContext);
                    }
                }
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Interceptable interceptable2 = $ic;
                if (interceptable2 == null || interceptable2.invokeL(1048576, this, view) == null) {
                    if (LoginGuideView.this.listener != null) {
                        LoginGuideView.this.listener.onClose();
                    }
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(new AbstractMap.SimpleEntry("style", "common"));
                    KPILog.sendCommonPackLog("click_close", "bar_login", "index", "recommend", arrayList);
                    LoginGuideManager.getInstance().setCloseType(1);
                }
            }
        });
        // The bar starts hidden and nothing in this class makes it visible, so the owner must call
        // setVisibility when it wants the guide shown.
        setVisibility(View.GONE);
        // Night mode is checked only once, at construction; a later skin switch does not recolour
        // an existing bar unless fixDarkMode is called again.
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }
    }

    public LoginGuideView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // If the interceptor sets bit 1 of the flag, its init body replaces this constructor's and
        // init is skipped, leaving every view field null; fixDarkMode and setLoginTip null-check
        // for that case.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, attributeSet};
            interceptable.invokeUnInit(65537, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65537, initContext);
                return;
            }
        }
        init(context);
    }

    /**
     * Same flow as the two-argument constructor; defStyleAttr reaches only super and the
     * interceptor, not init.
     */
    public LoginGuideView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, attributeSet, defStyleAttr};
            interceptable.invokeUnInit(65538, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65538, initContext);
                return;
            }
        }
        init(context);
    }

    public LoginGuideView(Context context) {
        super(context);
        // A hot-fix patch may take over the constructor body.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        init(context);
    }

    /**
     * Switches the bar to night resources: color_bg12 background, color_tx1 tip text, the
     * bg_rect_corner_8_ff4141 drawable on the login button and image_66 as the close icon. It
     * returns early if any view is missing, and any exception from resource lookup is swallowed,
     * so a failure can leave the colours partly changed.
     */
    public void fixDarkMode() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            try {
                if (this.loginLayout == null || this.closeLayout == null || this.imgClose == null || this.tipsText == null || this.loginButton == null || this.rootView == null) {
                    return;
                }
                this.rootView.setBackgroundColor(this.mContext.getResources().getColor(R.color.color_bg12));
                this.tipsText.setTextColor(this.mContext.getResources().getColor(R.color.color_tx1));
                this.loginButton.setBackground(this.mContext.getResources().getDrawable(R.drawable.bg_rect_corner_8_ff4141));
                this.imgClose.setImageResource(R.drawable.image_66);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Starts SMS login with the view's stored context and a callback that acts only on success;
     * cancelling does nothing beyond the interceptor hook.
     */
    private void openSmsLogin() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65539, this) == null) {
            LoginManager.openSMSLogin(this.mContext, new ILoginListener() { // from class: com.baidu.haokan.newhaokan.view.widget.loginguide.LoginGuideView.3
                public static Interceptable $ic;
                public transient /* synthetic */ FieldHolder $fh;

                {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 != null) {
                        InitContext initContext = TitanRuntime.newInitContext();
                        initContext.initArgs = new Object[]{LoginGuideView.this};
                        interceptable2.invokeUnInit(65536, initContext);
                        if ((initContext.flag & 1) != 0) {
                            initContext.thisArg = this;
                            interceptable2.invokeInitBody(65536, initContext);
                        }
                    }
                }

                @Override // com.baidu.haokan.external.login.ILoginListener
                public void onCancel() {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 != null) {
                        interceptable2.invokeV(1048576, this);
                    }
                }

                @Override // com.baidu.haokan.external.login.ILoginListener
                public void onSuccess() {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeV(1048577, this) == null) {
                        if (LoginGuideView.this.listener != null) {
                            LoginGuideView.this.listener.onLoginSuccess();
                        }
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(new AbstractMap.SimpleEntry("style", "common"));
                        // Unlike the two click logs, the success log passes null for both page
                        // fields.
                        KPILog.sendCommonPackLog("login_suc", "bar_login", null, null, arrayList);
                    }
                }
            });
        }
    }

    /**
     * Keeps one listener, replacing any earlier one; passing null turns off both callbacks.
     */
    public void setILoginGuideListener(LoginGuideListener loginGuideListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, loginGuideListener) == null) {
            this.listener = loginGuideListener;
        }
    }

    /**
     * Null or empty tips are ignored so the current text stays, e.g. setLoginTip("") keeps the
     * default login_guide_default_tips string.
     */
    public void setLoginTip(String tip) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048578, this, tip) == null) && !TextUtils.isEmpty(tip)) {
            TextView textView = this.tipsText;
            if (textView != null) {
                textView.setText(tip);
            }
        }
    }
}
