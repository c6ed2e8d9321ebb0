/*
 * Lets plugin code call methods on host-side manager classes by reflection, chosen by a numeric
 * manager ID and a method name with parameter types. onInvokeHostInHost resolves the class, the
 * receiver object and the Method for the ID. It rejects any method that MethodRegistry does not
 * list for that class, and only then invokes it with the given arguments.
 */
package com.baidu.haokan.app.feature.aps.plugin;

import com.baidu.android.app.account.plugin.AccountPluginManager;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.aps.plugin.annotation.MethodRegistry;
import com.baidu.haokan.walletplugin.UtilityManager;
import com.baidu.searchbox.aps.invoker.callback.InvokerCallback;
import com.baidu.searchbox.location.LocationManager;
import com.baidu.searchbox.plugin.api.PayPluginManager;
import com.baidu.searchbox.plugin.api.PluginInvokeException;
import com.baidu.searchbox.plugin.api.RimPluginManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InvokeCallbackImpl extends InvokerCallback {

    @Override
    public boolean supportMultiProcess() {
        return false;
    }

    @Override
    public Object onInvokeHostInHost(int managerID, String methodName, Class<?>[] paramsClass,
                                     Object[] params, String hostPkg) throws NoSuchMethodException
            , PluginInvokeException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        Method method = null;
        Object object = null;
        Class managerClass = null;
        // IDs 8 and 100 leave the receiver null, so Method.invoke only succeeds for static methods
        // there; ID 6 sets it null explicitly. IDs 1, 4 and 7 set nothing, skip the registry check
        // and end at the final throw. getDeclaredMethod throws NoSuchMethodException for a name or
        // signature the class does not declare, before the registry is consulted.
        switch (managerID) {
            case 8:
                managerClass = PayPluginManager.class;
                method = PayPluginManager.class.getDeclaredMethod(methodName, paramsClass);
                break;
            case 1:
                break;
            case 3:
                managerClass = LocationManager.class;
                object = LocationManager.getInstance(Application.get());
                method = LocationManager.class.getDeclaredMethod(methodName, paramsClass);
                break;
            case 4:
                break;
            case 2:
                managerClass = AccountPluginManager.class;
                object = AccountPluginManager.getInstance(Application.get());
                method = AccountPluginManager.class.getDeclaredMethod(methodName, paramsClass);
                break;
            case 6:
                managerClass = UtilityManager.class;
                object = null;
                method = UtilityManager.class.getDeclaredMethod(methodName, paramsClass);
                break;
            case 7:
                break;
            case 100:
                managerClass = RimPluginManager.class;
                method = RimPluginManager.class.getDeclaredMethod(methodName, paramsClass);
                break;
            default:
                throw new PluginInvokeException("Unknown managerID: " + managerID);
        }

        // The registry check runs only for IDs that set a manager class. Example: an unregistered
        // call to foo with parameter types String and int fails with Not accessable method:
        // foo(java.lang.String, int). Null entries in paramsClass are left out of that list.
        if (managerClass != null &&
                !MethodRegistry.getInstance().hasMethod(
                        managerClass, methodName, paramsClass)) {
            StringBuilder sb = new StringBuilder();
            if (paramsClass != null) {
                for (Class clsParam : paramsClass) {
                    if (clsParam != null) {
                        if (sb.length() > 0) {
                            sb.append(", ");
                        }
                        sb.append(clsParam.getName());
                    }
                }
            }
            throw new PluginInvokeException("Not accessable method: " + methodName
                    + "(" + sb.toString() + ")");
        }

        if (method != null) {
            return method.invoke(object, params);
        }
        throw new PluginInvokeException("method: " + method);
    }
}
