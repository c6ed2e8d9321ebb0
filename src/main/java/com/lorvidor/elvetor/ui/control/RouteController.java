/*
 * Drives the main tab activity from its launch intent. When the activity carries a module name,
 * route selects the matching bottom tab, gated by login if that tab's config asks for it. It then
 * either forwards the "goto" Bundle to refreshable fragments or drops it. Without a module name,
 * it selects the default tab, logs that tab's event and launches any Intent found under "goto".
 * Tab lookups read the "/main/tab" list from UiConfigService, where each entry is a map with keys
 * such as module, modules, isHome, checkLogin and eventType.
 */
package com.lorvidor.elvetor.ui.control;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.arouter.UiConfigService;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.page.RefreshableFragment;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.ui.main.BottomTabHelper;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.login.LoginStateManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RouteController {

    private FourFeedActivity activity;
    private UiConfigService uiConfigService;

    public RouteController(FourFeedActivity activity) {
        this.activity = activity;
        // Resolved once through the router path; every tab lookup below depends on it being
        // non-null.
        uiConfigService = (UiConfigService) Router.getService("/ui/config");
    }

    public void route(boolean newIntent) {
        String moduleName = activity.moduleName;
        if (!TextUtils.isEmpty(moduleName)) {
            selectBottomBar(moduleName);
            // For a new intent the "goto" extra is removed instead of dispatched, so old route
            // data is not delivered again later.
            if (newIntent) {
                clearData();
            } else {
                dispatchData();
            }
        } else {
            actionStart();
        }
    }

    private void actionStart() {
        BottomTabHelper bottomTabHelper = activity.bottomTabHelper;
        if (bottomTabHelper == null) {
            return;
        }
        bottomTabHelper.selectTab(activity.getDefaultTabIndex());
        // 此处上报的 event 是默认默认是第一次选到的 tab 的 event。
        Map<String, Object> info = getTabConfig(activity.getDefaultTabIndex());
        // Logs only when the default tab's config names an eventType; the value is cast to String.
        if (info != null && info.containsKey("eventType")) {
            EventLogger.getInstance().logEvent((String) info.get("eventType"), "default");
        }

        Intent intent = null;
        try {
            // The "goto" extra is read as an Intent here. If it holds another Parcelable type, the
            // cast fails, the exception is caught and nothing is launched.
            intent = activity.getIntent().getParcelableExtra("goto");
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (intent != null) {
            ComponentName component = intent.getComponent();
            // Campaign targets are not started directly. The source enum maps push to "push" and
            // Splash to "flash"; any other source, including null, leaves func null.
            if (component != null && CampaignActivity.class.getName().equals(component.getClassName())) {
                // start campaign
                EMConstant.LoginPageSource from = (EMConstant.LoginPageSource) intent.getSerializableExtra("from");
                String func = null;
                if (EMConstant.LoginPageSource.push.equals(from)) {
                    func = "push";
                } else if (EMConstant.LoginPageSource.Splash.equals(from)) {
                    func = "flash";
                }
                CampaignActivity.startCampaignWithFrom(intent.getStringExtra("url"), from, func);
            } else {
                try {
                    // The intent is started only when some activity can handle it, which avoids
                    // ActivityNotFoundException; other failures are caught and printed.
                    if (intent.resolveActivity(AppContextHolder.getContext().getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void selectBottomBar(String moduleName) {
        final BottomTabHelper tabBar = activity.bottomTabHelper;
        if (tabBar == null) {
            return;
        }
        final int currentIndex = tabBar.getCurrentIndex();
        final int newIndex = getTabPosition(moduleName);
        // Reselecting the current tab does nothing: no event log and no login prompt.
        if (currentIndex == newIndex) {
            // same module, do nothing
            return;
        }

        if (isMainPage(newIndex)) {
            EventLogger.getInstance().logEvent("main_page", "default");
        }
        // A tab whose config has checkLogin needs an account. The tab switches only after login
        // succeeds, while cancel or failure falls back to the default tab.
        if (!AccountUtils.isLogin(activity) && shouldCheckLoginStatus(newIndex)) {
            LoginStateManager.getInstance().withSource(EMConstant.LoginPageSource.notice.toString()).login(new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    tabBar.selectTab(newIndex);
                }

                @Override
                public void onLoginCancel() {
                    tabBar.selectTab(activity.getDefaultTabIndex());
                }

                @Override
                public void onLoginFail(EMConstant.LoginFailEnum reason) {
                    tabBar.selectTab(activity.getDefaultTabIndex());
                }

            });
        } else {
            tabBar.selectTab(newIndex);
        }
    }

    // moduleName -> layout position
    private int getTabPosition(String moduleName) {
        // Matches either the single module key or membership in the modules list, and the first
        // match wins. Example: for entries [{module: home}, {module: msg, modules: [chat,
        // notice]}], chat gives 1 and home gives 0. An unknown name or a missing config also gives
        // 0, the first tab.
        List<Object> tabConfigs = uiConfigService.query("/main/tab");
        if (tabConfigs == null) {
            return 0;
        }
        for (int i = 0; i < tabConfigs.size(); i++) {
            @SuppressWarnings("unchecked") Map<String, Object> cfg = (Map<String, Object>) tabConfigs.get(i);
            if (moduleName != null && moduleName.equals(cfg.get("module"))) {
                return i;
            }
            if (cfg.containsKey("modules")) {
                @SuppressWarnings("unchecked") List<String> modules = (List<String>) cfg.get("modules");
                if (modules != null && modules.contains(moduleName)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private boolean isMainPage(int index) {
        return getTabConfig(index).containsKey("isHome");
    }

    private Map<String, Object> getTabConfig(int index) {
        List<Object> tabConfigs = uiConfigService.query("/main/tab");
        if (tabConfigs == null) {
            return Collections.emptyMap();
        }
        // Out-of-range indexes and a missing config yield an empty map, so containsKey checks on
        // the result are simply false.
        if (index < 0 || index >= tabConfigs.size()) {
            return Collections.emptyMap();
        }
        @SuppressWarnings("unchecked") Map<String, Object> cfg = (Map<String, Object>) tabConfigs.get(index);
        return cfg;
    }

    private boolean shouldCheckLoginStatus(int index) {
        return getTabConfig(index).containsKey("checkLogin");
    }


    public Bundle getRouteData() {
        Intent intent = activity.getIntent();
        // Route data exists only when a module name is set. The extra is cast to Bundle, and any
        // failure, including a different Parcelable type, returns null.
        if (!TextUtils.isEmpty(activity.moduleName) && intent != null) {
            try {
                return (Bundle) intent.getParcelableExtra("goto");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void dispatchData() {
        Bundle bundle = getRouteData();
        if (bundle == null) {
            return;
        }

        FragmentController controller = activity.fragmentController;
        if (controller == null) {
            return;
        }
        // Every active RefreshableFragment receives the same Bundle; a null list from the
        // reflective lookup ends the dispatch.
        List<Fragment> fragments = controller.getActiveFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof RefreshableFragment) {
                ((RefreshableFragment) fragment).refreshData(bundle);
            }
        }
    }

    private void clearData() {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        intent.removeExtra("goto");
    }
}
