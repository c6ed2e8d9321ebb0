/*
 * Binds the child views of a comment detail layout into a CommentDetailView's fields. The caller
 * passes the target view, the object to search and a Finder, and each field is filled from one
 * resource id in turn. The constructor and inject both first offer the call to the Interceptable
 * held in the static $ic. When $ic is null, the normal body runs.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.BlankView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class CommentDetailView$$Injector implements Injector<CommentDetailView> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * When $ic is set and bit 1 of the returned context flag is on, construction is handed to
     * invokeInitBody and the method returns at once.
     */
    public CommentDetailView$$Injector() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public void inject(CommentDetailView view, Object source, Finder finder) {
        Interceptable interceptable = $ic;
        // A non-null result from invokeLLL means the call was handled there, so no field is
        // assigned. Otherwise all seven lookups run, and each cast throws ClassCastException if
        // its id resolves to a view of another type.
        if (interceptable == null || interceptable.invokeLLL(1048576, this, view, source, finder) == null) {
            view.backButton = (ImageView)finder.findView(source, R.id.close_image);
            view.mTitle = (TextView)finder.findView(source, R.id.comment_detail_title);
            view.mListView = (ListView)finder.findView(source, R.id.comment_list_view);
            view.mLoadingView = (LoadingView)finder.findView(source, R.id.comment_loadingview);
            view.mAddCommentView = (AddDetailCommentView)finder.findView(source, R.id.detail_bottom_part);
            view.mEmptyView = (ViewGroup)finder.findView(source, R.id.comment_blankview);
            view.mErrorView = (BlankView)finder.findView(source, R.id.comment_errorview);
        }
    }
}
