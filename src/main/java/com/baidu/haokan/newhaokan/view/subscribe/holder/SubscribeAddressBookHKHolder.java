/*
 * RecyclerView row for an address-book friend, with an avatar, a nickname, a description and a
 * subscribe button. bind fills the row from a LoginAccountEntity and must run before any click,
 * since onClick and subscribe read that entity. A tap on the subscribe button sends a subscribe
 * request built from the entity with the button's current checked state.
 * SubscribeAddressBookHKHolder$1 then flips the button and the entity's bound state on success. A
 * tap on the avatar opens UgcActivity for the entity's appid.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.subscribe.bean.LoginAccountEntity;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class SubscribeAddressBookHKHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ImageView avatarView;
    public TextView descriptionView;
    public LoginAccountEntity entity;
    public SubscribeButton invitationButton;
    public TextView nickNameView;
    public SubscribeButton subscribeButton;
    public TextView titleView;
    public Context context;

    /**
     * Static accessors that SubscribeAddressBookHKHolder$1 uses to read this holder's button and
     * entity.
     */
    public static SubscribeButton getSubscribeButton(SubscribeAddressBookHKHolder subscribeAddressBookHKHolder) {
        return subscribeAddressBookHKHolder.subscribeButton;
    }

    public static LoginAccountEntity getEntity(SubscribeAddressBookHKHolder subscribeAddressBookHKHolder) {
        return subscribeAddressBookHKHolder.entity;
    }

    public SubscribeAddressBookHKHolder(View view) {
        // interceptInit runs as the argument of this(...), so the interceptor is asked before the
        // superclass constructor executes.
        this(view, interceptInit(view));
    }

    private SubscribeAddressBookHKHolder(View view, InitContext initContext) {
        // When intercepted, the view handed to the superclass is the first call argument from the
        // interceptor rather than the parameter. The body then returns early, leaving every view
        // field null.
        super(initContext != null ? (View) initContext.callArgs[0] : view);
        if (initContext != null) {
            initContext.thisArg = this;
            $ic.invokeInitBody(65536, initContext);
            return;
        }
        this.context = view.getContext();
        this.titleView = (TextView) view.findViewById(R.id.discover_friend_title);
        this.avatarView = (ImageView) view.findViewById(R.id.head_portrait_img);
        this.nickNameView = (TextView) view.findViewById(R.id.address_book_nick_name);
        this.descriptionView = (TextView) view.findViewById(R.id.address_book_description);
        this.subscribeButton = (SubscribeButton) view.findViewById(R.id.address_book_subscribe_button);
        // The invitation button is hidden on bind, and onClick has no branch for its id, so a tap
        // on it does nothing.
        this.invitationButton = (SubscribeButton) view.findViewById(R.id.address_book_invitation_button);
        this.subscribeButton.setOnClickListener(this);
        this.invitationButton.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
    }

    // Asks the hotfix runtime whether it takes over construction; returns its context if so, else null.
    private static InitContext interceptInit(View view) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{view};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                return initContext;
            }
        }
        return null;
    }

    public void bind(LoginAccountEntity entity, String title) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048576, this, entity, title) == null) {
            this.entity = entity;
            this.titleView.setText(title);
            // The title shows only for verified entities, though its text is set in both cases.
            if (this.entity.isVerified()) {
                this.titleView.setVisibility(View.VISIBLE);
            } else {
                this.titleView.setVisibility(View.GONE);
            }
            this.nickNameView.setText(this.entity.getUname());
            this.descriptionView.setText(this.entity.getTicket());
            // The button mirrors the entity's bound state on every bind, so a recycled row does
            // not keep the previous entity's state.
            this.subscribeButton.setChecked(this.entity.isBound());
            this.subscribeButton.setVisibility(View.VISIBLE);
            this.invitationButton.setVisibility(View.GONE);
            // The avatar is loaded as a circle from the value of getCookie, the same value
            // subscribe sends as playUrl.
            ImageLoaderUtil.displayCircleImage(this.context, this.entity.getCookie(), this.avatarView, R.drawable.image_251);
            // Colors are reapplied on each bind, after the texts are set.
            applySkin();
        }
    }

    private void applySkin() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65538, this) == null) {
            SkinViewUtils.setTextColor2(this.context, this.titleView, R.color.color_tx4);
            SkinViewUtils.setTextColor2(this.context, this.nickNameView, R.color.color_tx2);
            SkinViewUtils.setTextColor2(this.context, this.descriptionView, R.color.color_tx4);
        }
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, view) == null) {
            int id = view.getId();
            // Only two ids act: the subscribe button starts a subscribe request and the avatar
            // opens UgcActivity, while other ids fall through.
            if (id != R.id.address_book_subscribe_button) {
                if (id == R.id.head_portrait_img) {
                    UgcActivity.startUgcActivity(this.context, this.entity.getAppid(), "follow");
                }
            } else {
                // The state passed is the one from before the tap; this method leaves the button
                // as it is, and SubscribeAddressBookHKHolder$1 flips it on success.
                subscribe(this.context, this.subscribeButton.isChecked());
            }
        }
    }

    private void subscribe(Context context, boolean isChecked) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65540, this, context, isChecked) == null) {
            AppVideoEntity video = new AppVideoEntity();
            // autoPlay is the inverse of the checked state, so an unchecked button gives autoPlay
            // true.
            video.autoPlay = !isChecked;
            video.looping = true;
            video.appId = this.entity.getAppid();
            video.playUrl = this.entity.getCookie();
            video.authorName = this.entity.getUname();
            video.muted = true;
            // A new callback is created for each request and bound to this holder, so a late reply
            // updates whatever entity the row holds at that time.
            SubscribeModel.operateSubscribe(context, video, SubscribeModel.SubscribeOperateModel.EntrySource.DISCOVER_FRIEND, new SubscribeAddressBookHKHolder$1(this));
        }
    }
}
