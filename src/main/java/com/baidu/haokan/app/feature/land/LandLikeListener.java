/*
 * Connects the like button to the page. A like or unlike is passed to MiniDetailPage.updatePraise
 * with a result callback, LandLikeCallback or LandCancelLikeCallback, which logs a success. When
 * the entity chain lacks countInfo, the request is not sent. Instead the button's animation is
 * cancelled and its liked state is set back to what it was before the tap.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LandLikeListener implements LikeListener {
    public static /* synthetic */ Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public /* synthetic */ MiniDetailPage page;

    public LandLikeListener(MiniDetailPage detailPage) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] array = new Object[1];
            array[0] = detailPage;
            newInitContext.initArgs = array;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.page = detailPage;
    }

    @Override
    public void onLike(LikeButton button) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, button) == null) {
            // A missing entity, landDetail or countInfo undoes the tap, so a like reverts the
            // button to not liked.
            if (this.page.entity == null || this.page.entity.landDetail == null || this.page.entity.landDetail.countInfo == null) {
                MiniDetailPage.getLikeButton(this.page).animate().cancel();
                MiniDetailPage.getLikeButton(this.page).setLiked(false);
            } else {
                // A new callback is built for each request. It holds this listener and later reads
                // the page entity through it.
                this.page.updatePraise(this.page.entity, new LandLikeCallback(this));
            }
        }
    }

    @Override
    public void onUnlike(LikeButton button) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, button) == null) {
            // Unlike uses the same guard and reverts the button to liked.
            if (this.page.entity == null || this.page.entity.landDetail == null || this.page.entity.landDetail.countInfo == null) {
                MiniDetailPage.getLikeButton(this.page).animate().cancel();
                MiniDetailPage.getLikeButton(this.page).setLiked(true);
            } else {
                this.page.updatePraise(this.page.entity, new LandCancelLikeCallback(this));
            }
        }
    }
}
