/*
 * Handles taps on a FoldableTextView for DynamicPicTextViewHolder. A tap on the text area or on
 * the toggle opens the item detail through the holder's openItemDetail(false, false). A tap on a
 * link either shows a toast while the item is under review or starts UgcActivity with that URL.
 * Each method first offers the call to the static Interceptable $ic, and runs its own body only
 * when $ic is null or its invoke call returns null.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.view.View;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class DynamicPicTextViewHolder$4 implements FoldableTextView.TextClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DynamicPicTextViewHolder this$0;

    /**
     * Keeps the owning holder in this$0, and every callback reads the holder's state through it at
     * tap time, not at construction.
     */
    public DynamicPicTextViewHolder$4(DynamicPicTextViewHolder dynamicPicTextViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{dynamicPicTextViewHolder};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // When the interceptor sets bit 1 of the flag, it runs the constructor body itself,
            // and this$0 is not assigned on this path.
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
            this.this$0.openItemDetail(false, false);
        }
    }

    @Override // com.baidu.haokan.widget.FoldableTextView.TextClickListener
    public void onToggleClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            this.this$0.openItemDetail(false, false);
        }
    }

    @Override // com.baidu.haokan.widget.FoldableTextView.TextClickListener
    public void onUrlClick(String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, str) == null) {
            // While the holder reports it is under review, the link is not opened and only the
            // toast is shown.
            if (DynamicPicTextViewHolder.isReviewing(this.this$0)) {
                MToast.showToastMessage(R.string.reviewing_info_toast);
                return;
            }
            // The context comes from the holder's getUrlClickContext and the tab from its
            // picTextEntity, both read at tap time.
            UgcActivity.startUgcActivity(DynamicPicTextViewHolder.getUrlClickContext(this.this$0), str, this.this$0.picTextEntity.mTab);
        }
    }
}
