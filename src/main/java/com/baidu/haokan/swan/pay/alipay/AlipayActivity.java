/*
 * Runs an Alipay payment inside a delegated activity and returns its outcome through mResult.
 * onExec reads the order stored under "order_info" by buildOrderBundle, posts the blocking
 * PayTask.payV2 call via ExecutorUtils.postOnIO, and gets the result map back through a Handler on
 * the thread that ran onExec. That handler maps "resultStatus" through compareAliPayResult, stores
 * the code and the raw map text, and finishes the activity. Each method first asks the static
 * Interceptable and returns its result instead of running the body when that result is non-null.
 */
package com.baidu.haokan.swan.pay.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityDelegation;
import com.baidu.swan.apps.util.ExecutorUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.Map;

public class AlipayActivity extends ActivityDelegation {
    public static /* synthetic */ Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;

    /**
     * Called by the result handler only after mResult has been filled.
     */
    public static void finishActivity(AlipayActivity alipayActivity) {
        alipayActivity.finish();
    }

    public static int toPayStatus(int resultStatus) {
        return compareAliPayResult(resultStatus);
    }

    @Override // com.baidu.searchbox.process.ipc.delegate.activity.ActivityDelegation
    public boolean onExec() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return invokeV.booleanValue;
        }
        // Empty parameters mean there is no order, so no payment starts and the activity is not
        // finished here.
        if (this.mParams.isEmpty()) {
            return false;
        }
        // Handler(Callback) binds to the looper of the current thread, so the worker's message is
        // handled on the thread that called onExec.
        final Handler handler = new Handler(new Handler.Callback() { // from class: com.baidu.haokan.swan.pay.alipay.AlipayActivity.1
            public static /* synthetic */ Interceptable $ic;

            @Override // android.os.Handler.Callback
            public boolean handleMessage(Message message) {
                InterceptResult invokeL;
                Interceptable interceptable2 = $ic;
                if (interceptable2 != null && (invokeL = interceptable2.invokeL(1048576, this, message)) != null) {
                    return invokeL.booleanValue;
                }
                // This default is kept when "resultStatus" is missing, is not an integer, or the
                // cast to Map fails; a "resultStatus" of "6001" instead becomes 2.
                int statusCode = 6;
                try {
                    Object resultStatus = ((Map) message.obj).get("resultStatus");
                    if (resultStatus != null) {
                        statusCode = AlipayActivity.toPayStatus(Integer.valueOf(resultStatus.toString()).intValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both values are written before finishActivity, under the keys that SwanPayImpl
                // reads back.
                AlipayActivity.this.mResult.putInt("status_code", statusCode);
                AlipayActivity.this.mResult.putString("params", message.obj.toString());
                AlipayActivity.finishActivity(AlipayActivity.this);
                return false;
            }
        });
        ExecutorUtils.postOnIO(new Runnable() { // from class: com.baidu.haokan.swan.pay.alipay.AlipayActivity.2
            public static /* synthetic */ Interceptable $ic;

            @Override // java.lang.Runnable
            public void run() {
                Interceptable interceptable2 = $ic;
                if (interceptable2 == null || interceptable2.invokeV(1048576, this) == null) {
                    // payV2 blocks until the Alipay flow ends; its string map is passed unchanged
                    // to the handler as message.obj.
                    Map<String, String> payV2 = new PayTask(AlipayActivity.this.getAgent()).payV2(AlipayActivity.this.mParams.getString("order_info"), true);
                    Message message = new Message();
                    message.what = 1;
                    message.obj = payV2;
                    handler.sendMessage(message);
                }
            }
        }, "aliPay");
        return false;
    }

    /**
     * Uses the same "order_info" key that onExec reads.
     */
    public static Bundle buildOrderBundle(String orderInfo) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65540, null, orderInfo)) != null) {
            return (Bundle) invokeL.objValue;
        }
        Bundle bundle = new Bundle();
        bundle.putString("order_info", orderInfo);
        return bundle;
    }

    // Maps an Alipay result status to the host's pay status code.
    public static int compareAliPayResult(int resultStatus) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(65538, null, resultStatus)) != null) {
            return invokeI.intValue;
        }
        // Traced: 9000 gives 0, 8000 gives 1, 6001 gives 2, and any other value, such as 4000,
        // gives 6.
        if (resultStatus == 6001) {
            return 2;
        }
        if (resultStatus == 8000) {
            return 1;
        }
        if (resultStatus != 9000) {
            return 6;
        }
        return 0;
    }

    /**
     * If an Interceptable sets bit 1 of the init flag, it runs the construction body with this
     * object and the constructor returns.
     */
    public AlipayActivity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }
}
