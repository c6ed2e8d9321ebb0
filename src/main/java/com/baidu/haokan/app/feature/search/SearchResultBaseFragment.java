/*
 * Base for search result fragments: it reads the keyword, entry and from query parameters, holds
 * off loading until the page is both prepared and visible, and reports first-screen timing. The
 * timing log is built from flowEntity's part JSON; a render recorded after three parts completes
 * it, while recordRenderedError or reportFirstScreenError ends it with an error log.
 * screenTimeLogged allows at most one perf_screen or perf_screen_error log per fragment, and
 * clearing flowEntity stops later recording. Subclasses supply updateView, requestData and
 * applySkin, and may fill the empty loadData, onVisible and onInvisible hooks.
 */
package com.baidu.haokan.app.feature.search;

import android.os.Bundle;

import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public abstract class SearchResultBaseFragment extends BaseFragment {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Null means no measurement is in progress; each recording method checks it, and each ending
     * path sets it back to null.
     */
    public CustomFlowEntity flowEntity;
    /**
     * Set by onApplyData; together with isVisible it gates loadIfReady.
     */
    public boolean isPrepared;
    public String keyword;
    public String mFrom;
    /**
     * Set once the success or render-error log path has run, so neither can log twice.
     */
    public boolean screenTimeLogged;

    public void recordRendered(String type, String realType) {
        Interceptable interceptable = $ic;
        // with three parts recorded, the render time completes the first screen log
        if ((interceptable == null || interceptable.invokeLL(1048582, this, type, realType) == null) && this.flowEntity != null && this.flowEntity.getPartJson().length() == 3 && !this.screenTimeLogged) {
            // Adding rendered takes the part count from three to the four that sendFirstScreenLog
            // requires.
            this.flowEntity.addPartKeyValue("rendered", Long.valueOf(this.flowEntity.getTimeRange()));
            sendFirstScreenLog(type, realType);
        }
    }

    /**
     * A failed first load ends the first-screen measurement: the error is logged with the parts
     * recorded so far, and no render time follows.
     */
    public void recordRenderedError(int code, String msg, String type, String realType) {
        if (this.flowEntity != null && !this.screenTimeLogged) {
            this.screenTimeLogged = true;
            // Example: code 404 with msg "timeout" records error "404:timeout" among the parts.
            this.flowEntity.addPartKeyValue("error", code + ":" + msg);
            KPILog.sendScreenTimeLog("perf_screen_error", String.valueOf(this.flowEntity.getTimeRange()), "", 0, type, realType, "", "", "", this.flowEntity.getPartJson().toString());
            this.flowEntity = null;
        }
    }

    /**
     * The fragment is marked logged and flowEntity is dropped even when nothing is sent, so a
     * rejected measurement is never retried. The log is sent only for a total strictly between 0
     * and 10000 with exactly four parts; for example, 12000 is discarded silently.
     */
    public void sendFirstScreenLog(String type, String realType) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLL(1048583, this, type, realType) == null) && this.flowEntity != null && !this.screenTimeLogged) {
            this.screenTimeLogged = true;
            long totalSpend = this.flowEntity.getTimeRange();
            if (totalSpend > 0 && totalSpend < 10000 && this.flowEntity.getPartJson().length() == 4) {
                LogUtils.info("SearchTimeLog", "first screen 耗时 = " + totalSpend + "----" + this.flowEntity.getPartJson().toString());
                KPILog.sendScreenTimeLog("perf_screen", String.valueOf(totalSpend), "", 0, type, realType, "", "", "", this.flowEntity.getPartJson().toString());
            }
            this.flowEntity = null;
        }
    }

    /**
     * Unlike recordRenderedError, this ignores screenTimeLogged and always sends its log. Clearing
     * flowEntity first means no later record call can log for this screen.
     */
    public void reportFirstScreenError(int errorCode, String extra, String type, String realType) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048585, this, new Object[]{Integer.valueOf(errorCode), extra, type, realType}) != null) {
            return;
        }
        this.flowEntity = null;
        KPILog.sendFirstScreenErrorLog(type, realType, "", errorCode, extra, "");
    }

    public SearchResultBaseFragment() {
        this.isPrepared = false;
        this.screenTimeLogged = false;
    }

    @Override
    public int getContentResId() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048587, this)) != null) {
            return invokeV.intValue;
        }
        return super.getContentResId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048588, this, savedInstanceState) == null) {
            super.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onQueryArguments() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048590, this) == null) {
            super.onQueryArguments();
            // mPageEntry is inherited from BaseFragment; these values are read after the base
            // class handles the arguments.
            this.keyword = getQueryParamString("keyword");
            this.mPageEntry = getQueryParamString("entry");
            this.mFrom = getQueryParamString("from");
        }
    }

    /**
     * Both flags must hold, so a call made before onApplyData or while the fragment is hidden does
     * nothing and must be repeated later.
     */
    public void loadIfReady() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) && this.isPrepared && this.isVisible) {
            loadData();
        }
    }

    @Override
    public void onApplyData() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048589, this) == null) {
            // The skin is applied before isPrepared is set, so views are styled before any load
            // can start.
            applySkin();
            this.isPrepared = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048591, this, isVisibleToUser) == null) {
            super.setUserVisibleHint(isVisibleToUser);
            if (getUserVisibleHint()) {
                // isVisible is set before the callback, so an onVisible override that calls
                // loadIfReady sees it as true.
                this.isVisible = true;
                onVisible();
                return;
            }
            this.isVisible = false;
            onInvisible();
        }
    }

    /**
     * Empty here; together with the empty loadData, visibility alone never loads data in this
     * class.
     */
    public void onVisible() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
        }
    }

    public void onInvisible() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
        }
    }

    public void loadData() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048581, this) == null) {
        }
    }

    @Override
    public void changeSkin(boolean isNight) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048586, this, isNight) == null) {
            super.changeSkin(isNight);
            // Reapplies the subclass skin after the base class's own skin change.
            applySkin();
        }
    }

    public abstract void updateView();

    public abstract void requestData();

    public abstract void applySkin();
}
