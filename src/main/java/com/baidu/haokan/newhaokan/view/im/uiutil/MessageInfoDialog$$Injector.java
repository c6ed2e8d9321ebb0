/*
 * Binds three view fields of a MessageInfoDialog by asking the given Finder to look up ids in
 * source. fragment_list_view goes to mListView, message_info_error to mEmptyView, and
 * message_info_list to mPlaceholderView. The instance holds no state of its own, so one injector
 * can serve any number of dialogs. As elsewhere, a non-null $ic may handle the constructor and
 * inject instead.
 */
package com.baidu.haokan.newhaokan.view.im.uiutil;

import android.widget.ListView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class MessageInfoDialog$$Injector implements Injector<MessageInfoDialog> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public MessageInfoDialog$$Injector() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    @Override // com.baidu.haokan.framework.inject.Injector
    public void inject(MessageInfoDialog messageInfoDialog, Object source, Finder finder) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(1048576, this, messageInfoDialog, source, finder) == null) {
            // Cast to ListView, so if this id resolves to a view of another type the cast throws
            // ClassCastException. The other two fields accept any View.
            messageInfoDialog.mListView = (ListView) finder.findView(source, R.id.fragment_list_view);
            messageInfoDialog.mEmptyView = finder.findView(source, R.id.message_info_error);
            messageInfoDialog.mPlaceholderView = finder.findView(source, R.id.message_info_list);
        }
    }
}
