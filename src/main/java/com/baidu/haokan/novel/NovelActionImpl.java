/*
 * Implements the novel SDK's host context. Only sharing and feedback have bodies of their own:
 * shareDetail copies title, summary, link and image URL into a ShareEntity and opens the app's
 * share UI, and startUFO opens the feedback page through a scheme URI. The remaining callbacks
 * (recent-read notice, peak-time check, UBC events, shelf update, shortcut, URI command and
 * permission request) only forward to the static interceptor $ic and do nothing when it is null.
 * checkPermissionStatus then returns false. NovelPluginProvided.init registers an instance with
 * NovelSdkManager.
 */
package com.baidu.haokan.novel;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.searchbox.novel.api.IBoxNovelContext;
import com.baidu.searchbox.novel.api.IBoxNovelContextCallback;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NovelActionImpl implements IBoxNovelContext {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public NovelActionImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    @Override // com.baidu.searchbox.novel.api.IBoxNovelContext
    public void notifyRecentReadBook(String str, String str2, String str3, String str4, long j) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeCommon(1048581, this, new Object[]{str, str2, str3, str4, Long.valueOf(j)});
        }
    }

    @Override // com.baidu.searchbox.novel.api.IBoxNovelContext
    public void shareDetail(Context context, String title, String summary, final String linkUrl, final Bitmap bitmap, final String imageUrl, String str5, boolean z, final String type) {
        Interceptable interceptable = $ic;
        // The arguments are boxed in parameter order, with z as a Boolean; a non-null interceptor
        // result skips the share UI.
        if (interceptable == null || interceptable.invokeCommon(1048583, this, new Object[]{context, title, summary, linkUrl, bitmap, imageUrl, str5, Boolean.valueOf(z), type}) == null) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.title = title;
            shareEntity.mSummary = summary;
            // The image is passed to the share sheet by its URL in imageUrl, not as the Bitmap.
            shareEntity.mLinkUrl = linkUrl;
            shareEntity.imgDownUrl = imageUrl;
            // The long URL mirrors the link URL, so both carry linkUrl.
            shareEntity.mLongUrl = shareEntity.mLinkUrl;
            // type is passed through to the share entity unchanged.
            shareEntity.type = type;
            // The share UI is opened with the caller's context, unlike startUFO below, which has
            // no context parameter.
            ShareManager.show(context, shareEntity);
        }
    }

    @Override // com.baidu.searchbox.novel.api.IBoxNovelContext
    public void checkPeakTime(IBoxNovelContextCallback iBoxNovelContextCallback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048577, this, iBoxNovelContextCallback);
        }
    }

    @Override // com.baidu.searchbox.novel.api.IBoxNovelContext
    public void startUFO(String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048584, this, str) == null) {
            // The application context is used because this method receives no context from the
            // caller.
            new SchemeBuilder("baidulazymelon://my/feedback/").handle(Application.get().getApplicationContext());
        }
    }

    @Override // com.baidu.searchbox.novel.api.IBoxNovelContext
    public void ubcEvent(String str, String str2) {
        // UBC events reach only the interceptor; without it both strings are dropped.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeLL(1048585, this, str, str2);
        }
    }

    @Override // com.baidu.searchbox.novel.api.IBoxNovelContext
    public void notifyShelfUpdate(int i) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The shelf update count is forwarded only to the interceptor.
            interceptable.invokeI(1048582, this, i);
        }
    }

    @Override // com.baidu.searchbox.novel.api.IBoxNovelContext
    public boolean checkPermissionStatus(String str) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048578, this, str);
            if (invokeL != null) {
                return invokeL.booleanValue;
            }
        }
        // Without an interceptor result, every permission reads as not granted.
        return false;
    }

    @Override // com.baidu.searchbox.novel.api.IBoxNovelContext
    public void addShortCut(Context context, String str, Bitmap bitmap, String str2, IBoxNovelContextCallback iBoxNovelContextCallback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Shortcut creation exists only through the interceptor, and otherwise the callback is
            // never called.
            interceptable.invokeLLLLL(1048576, this, context, str, bitmap, str2, iBoxNovelContextCallback);
        }
    }

    @Override // com.baidu.searchbox.novel.api.IBoxNovelContext
    public void invokeUriCommand(Uri uri) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048580, this, uri);
        }
    }

    @Override // com.baidu.searchbox.novel.api.IBoxNovelContext
    public void genPermissions(String str, IBoxNovelContextCallback iBoxNovelContextCallback) {
        // As with checkPeakTime, the callback is left uncalled when no interceptor is set.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeLL(1048579, this, str, iBoxNovelContextCallback);
        }
    }
}
