/*
 * Handles taps on another FoldableTextView of DynamicPicTextViewHolder and picks the detail to
 * open by whether the item carries a forwardEntity. Text-area and toggle taps both call
 * openItemDetail(false, true) for a forwarded item and openItemDetail(false, false) otherwise.
 * Link taps start UgcActivity with the URL, using the holder's forward click context. As in the
 * other listeners, $ic takes over any call whose invoke returns non-null.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.view.View;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DynamicPicTextViewHolder$5 implements FoldableTextView.TextClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DynamicPicTextViewHolder this$0;

    public DynamicPicTextViewHolder$5(DynamicPicTextViewHolder dynamicPicTextViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{dynamicPicTextViewHolder};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // If the interceptor sets bit 1, it runs the constructor body and this$0 stays unset
            // here.
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = dynamicPicTextViewHolder;
    }

    @Override // com.baidu.haokan.widget.FoldableTextView.TextClickListener
    public void onTextAreaClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, view) == null) {
            // forwardEntity is read on each tap, so the branch follows the entity the holder has
            // at that moment, and a non-null value makes the second argument true.
            if (this.this$0.picTextEntity.forwardEntity != null) {
                this.this$0.openItemDetail(false, true);
            } else {
                this.this$0.openItemDetail(false, false);
            }
        }
    }

    @Override // com.baidu.haokan.widget.FoldableTextView.TextClickListener
    public void onToggleClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            if (this.this$0.picTextEntity.forwardEntity != null) {
                this.this$0.openItemDetail(false, true);
            } else {
                this.this$0.openItemDetail(false, false);
            }
        }
    }

    @Override // com.baidu.haokan.widget.FoldableTextView.TextClickListener
    public void onUrlClick(String str) {
        Interceptable interceptable = $ic;
        // Unlike the link handler in DynamicPicTextViewHolder$4, this one has no reviewing check,
        // so the URL is opened whenever the call is not intercepted.
        if (interceptable == null || interceptable.invokeL(1048578, this, str) == null) {
            UgcActivity.startUgcActivity(DynamicPicTextViewHolder.getForwardUrlClickContext(this.this$0), str, this.this$0.picTextEntity.mTab);
        }
    }
}
