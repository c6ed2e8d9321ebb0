/*
 * Receives the outcome of a JSON request for a DetailAdapter: a successful load calls
 * Preference.setReadIsActived(true), and a failure changes nothing. Both callbacks run their body
 * only when $ic is null or returns null for the call.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.preference.Preference;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class DetailAdapter$9 implements JsonListener {
   public static Interceptable $ic;
   public transient FieldHolder $fh;
   public DetailAdapter adapter;

   /**
    * The adapter is stored, but neither callback reads it.
    */
   public DetailAdapter$9(DetailAdapter detailAdapter) {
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
   public void onFailed(String message) {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeL(1048576, this, message) == null) {
         // Failures are ignored
         ;
      }

   }

   @Override
   public void onLoad(JSONObject object) {
      Interceptable interceptable = $ic;
      if(interceptable == null || interceptable.invokeL(1048577, this, object) == null) {
         // The payload is never read, so any successful response, even an empty object, sets the
         // preference.
         Preference.setReadIsActived(true);
      }

   }
}
