/*
 * Watches connectivity-change broadcasts for one DetailAdapter and keeps that adapter's
 * mobile-network flag current. getIntentFilter supplies the single action the receiver is
 * registered for. Each onReceive asks NetworkMonitor for the current state and writes the flag
 * back through DetailAdapter.setMobileNetwork. Every method first offers the call to $ic, and runs
 * its own body only when $ic is null or returns null.
 */
package com.baidu.haokan.app.feature.land;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.receiver.BaseBroadcastReceiver;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DetailAdapter$8 extends BaseBroadcastReceiver {
   public static Interceptable $ic;
   public transient FieldHolder $fh;
   public DetailAdapter adapter;

   /**
    * When $ic is set and the init context comes back with flag bit 1, invokeInitBody takes over
    * and the constructor returns before storing the adapter, so adapter stays null.
    */
   public DetailAdapter$8(DetailAdapter detailAdapter) {
      Interceptable interceptable = $ic;
      if(interceptable != null) {
         InitContext initContext = TitanRuntime.newInitContext();
         initContext.initArgs = new Object[]{detailAdapter};
         interceptable.invokeUnInit(65536, initContext);
         if((initContext.flag & 1) != 0) {
            initContext.thisArg = this;
            interceptable.invokeInitBody(65536, initContext);
            return;
         }
      }
      this.adapter = detailAdapter;
   }

   @Override
   public IntentFilter getIntentFilter() {
      Interceptable interceptable = $ic;
      IntentFilter filter;
      if(interceptable != null) {
         InterceptResult result = interceptable.invokeV(1048576, this);
         if(result != null) {
            filter = (IntentFilter)result.objValue;
            return filter;
         }
      }

      filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
      return filter;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeLL(1048577, this, context, intent) == null) {
         // Connected over a network other than Wi-Fi
         if(NetworkMonitor.getInstance().isNetWorkConnected(DetailAdapter.getContext(this.adapter)) && NetworkMonitor.getInstance().getNetType() != NetType.Wifi) {
            DetailAdapter.setMobileNetwork(this.adapter, true);
         } else {
            // Reached when there is no connection at all as well as on Wi-Fi, so losing the
            // connection also clears the flag.
            DetailAdapter.setMobileNetwork(this.adapter, false);
         }
      }

   }
}
