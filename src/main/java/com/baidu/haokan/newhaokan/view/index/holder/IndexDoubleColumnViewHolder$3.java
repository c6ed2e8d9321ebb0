/*
 * Click listener that opens the author page of the left item (index 0) of an
 * IndexDoubleColumnViewHolder, guarded by the holder's clickable check. When the static $ic is
 * set, construction and clicks are first handed to it through TitanRuntime; otherwise the
 * constructor stores the holder and onClick follows the normal path.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexDoubleColumnViewHolder$3 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexDoubleColumnViewHolder viewHolder;

    public IndexDoubleColumnViewHolder$3(IndexDoubleColumnViewHolder indexDoubleColumnViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexDoubleColumnViewHolder};
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // If bit 1 of the flag is set, invokeInitBody runs the body and viewHolder is not
            // assigned by this constructor.
            if ((i & 1) != 0) {
                i = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.viewHolder = indexDoubleColumnViewHolder;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        // The holder is reached only when there is no interceptable or invokeL returns null.
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // The check also records the click time when it passes, starting a new one-second
            // window for every double-column row.
            if (IndexDoubleColumnViewHolder.isItemClickable(this.viewHolder, 0)) {
                IndexDoubleColumnViewHolder.openAuthorPage(this.viewHolder, 0);
            }
        }
    }
}
