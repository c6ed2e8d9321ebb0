/*
 * Keeps one process-wide cache of network state and answers queries from it. Each value is loaded
 * from the platform or the network utilities only while its field still holds a not-loaded marker.
 * Setters and refreshConnectionInfo overwrite cached values, and reset methods clear a marker and
 * reload at once. The isWifi, isFourG and isThreeG checks all go through getConnectionType, which
 * combines the cached active type and subtype. Lazy loads and writes synchronize on the singleton
 * from InstanceHolder. Each method first offers its call to the Interceptable in $ic and skips its
 * own body when that call yields a non-null result.
 */
package com.baidu.haokan.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.fc.devkit.network.NetworkTypeResolver;
import com.baidu.haokan.Application;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.utils.HttpUtils;
import com.baidu.rm.utils.NetworkUtil;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NetworkMonitor {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Network type from ConnectivityManager; -1 means not loaded or no active network, and it is
     * filled by getActiveType, setActiveType or refreshConnectionInfo.
     */
    public int activeType;
    /**
     * Only a true value is effectively cached, because isNetworkAvailable queries again whenever
     * this is false.
     */
    public boolean available;
    /**
     * Same rule as available: false makes isNetworkConnected query again, true sticks until
     * setConnected(false).
     */
    public boolean connected;
    /**
     * -1 means not loaded; otherwise holds whatever NetworkUtil.getNetTypeSupportFiveG returned.
     */
    public int fiveGSupport;
    /**
     * Unknown doubles as the not-loaded marker for getNetType.
     */
    public NetType netType;
    /**
     * -1 means not loaded; otherwise the value from NetworkUtil.getNetType.
     */
    public int netTypeId;
    /**
     * 0 means unresolved, unlike the -1 marker used by the int fields above it.
     */
    public int subType;
    /**
     * Tri-state: -1 not loaded, 1 connected, 0 not connected, so a false answer can be cached too.
     */
    public int wifiFlag;

    /**
     * Holder-class idiom: the JVM runs this static initializer once, on first use of
     * InstanceHolder, so the singleton is built lazily without explicit locking.
     */
    private static final class InstanceHolder {
        public static Interceptable $ic;
        public static NetworkMonitor instance;
        public transient FieldHolder $fh;

        static {
            ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
            init: {
                if (interceptable != null) {
                    InterceptResult invokeClinit = interceptable.invokeClinit(1875415934, "Lcom/baidu/haokan/receiver/a$a;");
                    if (invokeClinit != null) {
                        Interceptable interceptor = invokeClinit.interceptor;
                        if (interceptor != null) {
                            $ic = interceptor;
                        }
                        // When the class-init interceptor sets bit 1 in flags, the post-init call
                        // runs and construction is skipped, leaving instance null and getInstance
                        // returning null.
                        if ((invokeClinit.flags & 1) != 0) {
                            interceptable.invokePostClinit(1875415934, "Lcom/baidu/haokan/receiver/a$a;");
                            break init;
                        }
                    }
                }
                instance = new NetworkMonitor();
            }
        }

        public static NetworkMonitor getInstance() {
            return instance;
        }
    }

    /**
     * Touching InstanceHolder here is what triggers creation of the single instance; the
     * constructor is private, so this is the only way to obtain one.
     */
    public static NetworkMonitor getInstance() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65538, null)) != null) {
            return (NetworkMonitor) invokeV.objValue;
        }
        return InstanceHolder.getInstance();
    }

    private NetworkMonitor() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // With bit 1 set the interceptor runs the initializer body and this returns before the
            // markers below are assigned, so the fields keep Java defaults: netType null and every
            // int 0.
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        // These are the not-loaded markers that each lazy getter tests before querying.
        this.netType = NetType.Unknown;
        this.activeType = -1;
        this.subType = 0;
        this.netTypeId = -1;
        this.wifiFlag = -1;
        this.fiveGSupport = -1;
    }

    public NetworkMonitor setNetType(NetType netType) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048576, this, netType)) != null) {
            return (NetworkMonitor) invokeL.objValue;
        }
        // Locks the shared singleton, which is this same object since no other instance can be
        // made; returns this so setters can be chained.
        synchronized (InstanceHolder.getInstance()) {
            this.netType = netType;
        }
        return this;
    }

    public NetType getNetType() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048580, this)) != null) {
            return (NetType) invokeV.objValue;
        }
        synchronized (InstanceHolder.getInstance()) {
            // An Unknown result from HttpUtils is stored as is, so the next call queries again; a
            // value set through setNetType is returned without any query.
            if (this.netType == NetType.Unknown) {
                this.netType = HttpUtils.getNetworkType(Application.get());
            }
            return this.netType;
        }
    }

    public int getNetTypeId() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048581, this)) != null) {
            return invokeV.intValue;
        }
        synchronized (InstanceHolder.getInstance()) {
            // If NetworkUtil itself returns -1, nothing sticks and each call queries again.
            if (this.netTypeId == -1) {
                this.netTypeId = NetworkUtil.getNetType(Application.get());
            }
            return this.netTypeId;
        }
    }

    public void resetNetTypeId() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048582, this) == null) {
            synchronized (InstanceHolder.getInstance()) {
                // Clears the cache under the lock, then reloads through getNetTypeId, which locks
                // again; the returned id is dropped, only its caching matters.
                this.netTypeId = -1;
            }
            getNetTypeId();
        }
    }

    public int getActiveType() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048583, this)) != null) {
            return invokeV.intValue;
        }
        synchronized (InstanceHolder.getInstance()) {
            // A null ConnectivityManager or no active network yields -1, which is also the marker,
            // so while offline every call repeats the system query.
            if (this.activeType == -1) {
                ConnectivityManager connectivityManager = (ConnectivityManager) Application.get().getSystemService("connectivity");
                NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
                this.activeType = activeNetworkInfo == null ? -1 : activeNetworkInfo.getType();
            }
            return this.activeType;
        }
    }

    public NetworkMonitor setActiveType(int activeType) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048596, this, activeType)) != null) {
            return (NetworkMonitor) invokeI.objValue;
        }
        synchronized (InstanceHolder.getInstance()) {
            this.activeType = activeType;
        }
        return this;
    }

    public int getConnectionType() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048584, this)) != null) {
            return invokeV.intValue;
        }
        synchronized (InstanceHolder.getInstance()) {
            // A subType of 0 counts as unresolved and is filled from a resolver built on the
            // application context; a 0 result is retried next call.
            if (this.subType == 0) {
                this.subType = new NetworkTypeResolver(Application.get()).getConnectionType();
            }
            // The connection type is recomputed on every call from the cached active type and
            // subType; getActiveType takes the same lock again, which Java allows because monitors
            // are reentrant.
            return new NetworkTypeResolver(getActiveType(), this.subType).getConnectionType();
        }
    }

    public NetworkMonitor setSubType(int subType) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048597, this, subType)) != null) {
            return (NetworkMonitor) invokeI.objValue;
        }
        synchronized (InstanceHolder.getInstance()) {
            this.subType = subType;
        }
        return this;
    }

    public void refreshConnectionInfo() {
        int activeType;
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048585, this) == null) {
            // Reads the active network once and pushes both values through the setters, each of
            // which takes the lock on its own.
            ConnectivityManager connectivityManager = (ConnectivityManager) Application.get().getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                activeType = -1;
            } else {
                activeType = activeNetworkInfo.getType();
            }
            setActiveType(activeType);
            // The subtype is read only when the active type is 0; otherwise, or with no network,
            // subType becomes 0. Example: no active network gives activeType -1 and subType 0, so
            // both are queried again on the next getConnectionType.
            setSubType((activeNetworkInfo == null || activeType != 0) ? 0 : activeNetworkInfo.getSubtype());
        }
    }

    public boolean isNetWorkConnected(Context context) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048589, this, context)) != null) {
            return invokeL.booleanValue;
        }
        // The context argument is ignored; the state always comes from the application context.
        return isNetworkConnected();
    }

    public boolean isNetworkConnected() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048591, this)) != null) {
            return invokeV.booleanValue;
        }
        synchronized (InstanceHolder.getInstance()) {
            // A false result is never kept as final: it is queried again on each call, while a
            // true value stays until setConnected(false).
            if (!this.connected) {
                this.connected = NetworkUtil.isNetworkConnected(Application.get());
            }
            return this.connected;
        }
    }

    public NetworkMonitor setConnected(boolean connected) {
        InterceptResult invokeZ;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeZ = interceptable.invokeZ(1048594, this, connected)) != null) {
            return (NetworkMonitor) invokeZ.objValue;
        }
        synchronized (InstanceHolder.getInstance()) {
            this.connected = connected;
        }
        return this;
    }

    public boolean isNetworkAvailable() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048590, this)) != null) {
            return invokeV.booleanValue;
        }
        synchronized (InstanceHolder.getInstance()) {
            // Same caching rule as isNetworkConnected: only true persists, until
            // setAvailable(false).
            if (!this.available) {
                this.available = NetworkUtil.isNetworkAvailable(Application.get());
            }
            return this.available;
        }
    }

    public NetworkMonitor setAvailable(boolean available) {
        InterceptResult invokeZ;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeZ = interceptable.invokeZ(1048595, this, available)) != null) {
            return (NetworkMonitor) invokeZ.objValue;
        }
        synchronized (InstanceHolder.getInstance()) {
            this.available = available;
        }
        return this;
    }

    public boolean isWifiConnected() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048586, this)) != null) {
            return invokeV.booleanValue;
        }
        synchronized (InstanceHolder.getInstance()) {
            // The boolean is folded into 1 or 0 so that both answers are cached until
            // resetWifiFlag.
            if (this.wifiFlag == -1) {
                this.wifiFlag = NetworkUtil.isWifiConnected(Application.get()) ? 1 : 0;
            }
            if (this.wifiFlag == 1) {
                return true;
            }
            return false;
        }
    }

    public void resetWifiFlag() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048587, this) == null) {
            synchronized (InstanceHolder.getInstance()) {
                // Clears the flag, then reloads it at once so the next reader gets a cached value.
                this.wifiFlag = -1;
            }
            isWifiConnected();
        }
    }

    public int getFiveGSupport() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048588, this)) != null) {
            return invokeV.intValue;
        }
        synchronized (InstanceHolder.getInstance()) {
            // A -1 returned by NetworkUtil is indistinguishable from the marker and is retried
            // next call.
            if (this.fiveGSupport == -1) {
                this.fiveGSupport = NetworkUtil.getNetTypeSupportFiveG(Application.get());
            }
        }
        return this.fiveGSupport;
    }

    public void resetFiveGSupport() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            synchronized (InstanceHolder.getInstance()) {
                this.fiveGSupport = -1;
            }
            // Reloads eagerly after clearing; the returned value itself is not used.
            getFiveGSupport();
        }
    }

    public boolean isWifi(Context context) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048593, this, context)) != null) {
            return invokeL.booleanValue;
        }
        // The context argument is ignored and the check goes through getConnectionType.
        return isWifi();
    }

    public boolean isWifi() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048592, this)) != null) {
            return invokeV.booleanValue;
        }
        // True only when getConnectionType returns exactly 1.
        return getConnectionType() == 1;
    }

    public boolean isFourG() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048578, this)) != null) {
            return invokeV.booleanValue;
        }
        // True only when getConnectionType returns exactly 4.
        return getConnectionType() == 4;
    }

    public boolean isThreeG() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048579, this)) != null) {
            return invokeV.booleanValue;
        }
        // True only when getConnectionType returns exactly 3.
        return getConnectionType() == 3;
    }
}
