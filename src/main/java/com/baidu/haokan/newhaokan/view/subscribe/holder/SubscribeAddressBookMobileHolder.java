/*
 * Shows one address-book contact as an invite row and, when its invite button is tapped, sends an
 * invitation SMS through the Sapi account service. The constructor looks up the views and
 * registers the holder as click listener on both buttons. bindData stores the contact and SMS text
 * in fields that onClick later reads, so bindData must run before any click is handled.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.subscribe.bean.LoginAccountEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.contacts.dto.SendSmsDTO;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAddressBookMobileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context context;
    public ImageView avatarImage;

    public TextView nickNameText;
    public TextView descriptionText;
    public TextView titleText;
    public SubscribeButton subscribeButton;
    public SubscribeButton invitationButton;
    public String smsContent;

    public LoginAccountEntity contact;

    public SubscribeAddressBookMobileHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        titleText = (TextView) itemView.findViewById(R.id.discover_friend_title);
        avatarImage = (ImageView) itemView.findViewById(R.id.head_portrait_img);
        nickNameText = (TextView) itemView.findViewById(R.id.address_book_nick_name);
        descriptionText = (TextView) itemView.findViewById(R.id.address_book_description);

        subscribeButton = (SubscribeButton) itemView.findViewById(R.id.address_book_subscribe_button);
        invitationButton = (SubscribeButton) itemView.findViewById(R.id.address_book_invitation_button);

        subscribeButton.setOnClickListener(this);
        invitationButton.setOnClickListener(this);
    }

    /**
     * Visibility is set explicitly in both directions because RecyclerView reuses holders across
     * rows. The title shows only for verified contacts, while the description and subscribe button
     * are always hidden and the invite button is always shown with a fixed label. The avatar is
     * loaded as a circle from the getCookie() value, with R.drawable.image_278 passed as the image
     * resource argument.
     */
    public void bindData(LoginAccountEntity contact, String smsContent, String title) {
        this.smsContent = smsContent;
        this.contact = contact;

        titleText.setText(title);
        if (contact.isVerified()) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }

        nickNameText.setText(contact.getUname());
        descriptionText.setVisibility(View.GONE);
        subscribeButton.setVisibility(View.GONE);

        invitationButton.setVisibility(View.VISIBLE);
        invitationButton.setText("邀请");

        ImageLoaderUtil.displayCircleImage(context, contact.getCookie(), avatarImage, R.drawable.image_278);

        applySkin();
    }

    /**
     * Re-applies the skin text colors on every bind so each reused row follows the current skin:
     * tx4 for title and description, tx2 for the nickname.
     */
    private void applySkin() {
        SkinViewUtils.setTextColor2(context, titleText, R.color.color_tx4);
        SkinViewUtils.setTextColor2(context, nickNameText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(context, descriptionText, R.color.color_tx4);
    }

    @Override
    public void onClick(View v) {
        // Only the invite button acts here; a click on the subscribe button passes through with no
        // effect.
        if (v.getId() == R.id.address_book_invitation_button) {
            // Builds a one-element list holding the contact's getNickname() value and sends it
            // with the stored SMS text, then logs an "invitation" click under
            // "address_list_friends".
            ArrayList<String> phones = new ArrayList<String>();
            phones.add(contact.getNickname());
            sendInvitationSms(phones, smsContent);
            KPILog.sendMessageTagClickLog("click", "invitation", null, "address_list_friends");
        }
    }

    /**
     * Packs the context, the phone list (as encryptPhones) and the text into a SendSmsDTO and
     * hands it to sendContactsSms; no result is read back here.
     */
    private void sendInvitationSms(List<String> phoneNumbers, String smsContent) {
        SendSmsDTO sendsmsDTO = new SendSmsDTO();
        sendsmsDTO.context = context;
        sendsmsDTO.encryptPhones = phoneNumbers;
        sendsmsDTO.smsContent = smsContent;

        SapiAccountManager.getInstance().getAccountService().sendContactsSms(sendsmsDTO);
    }
}
