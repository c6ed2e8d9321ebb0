/*
 * Binds NoneNetworkView's reload button and description text by looking up their ids in the given
 * source through the finder.
 */
package com.baidu.haokan.widget;

import android.widget.Button;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

public class NoneNetworkView$$Injector implements Injector<NoneNetworkView> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    @Override
    public void inject(NoneNetworkView host, Object source, Finder finder) {
        // The casts assume the layout's ids hold a Button and a TextView; any other view type at
        // either id fails with ClassCastException.
        host.refreshButton = (Button) finder.findView(source, R.id.blankview_clickreload);
        host.descText = (TextView) finder.findView(source, R.id.blankview_desc);
    }
}
