/*
 * Shows a chat group's share QR code and lets the user send the group link to a chat session.
 * start() puts the group bean into the launching Intent, and onCreate finds the views and then
 * fills them from that bean. The admin avatar is drawn with rounded corners, and the topic text
 * becomes the group name. The QR image is generated on the device from the share URL. The back and
 * share views are the only click targets.
 */
package com.lorvidor.elvetor.chatgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.view.GroupShareViewHelper;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.util.QrCodeUtils;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.login.wechat.WXShareManager;

public class ChatGroupQRCodeActivity extends BaseMVPActivity implements View.OnClickListener {

  /**
   * The Intent extra key that start() writes and initData() reads, so both sides must use this
   * same constant; the bean travels as a Serializable extra and is cast back on arrival.
   */
  private final static String KEY_ROOM_DATA = "room_data";
  private ImageView ivBack;
  private TextView btShare;
  private ImageView ivHeader;
  private TextView tvGroupName;
  private ImageView ivQrCode;

  private ChatGroup.GroupInfosBean groupInfosBean;

  /**
   * Builds the Intent with the bean attached and starts this screen from the given context.
   */
  public static void start(Context context, ChatGroup.GroupInfosBean data) {
    Intent intent = new Intent(context, ChatGroupQRCodeActivity.class);
    intent.putExtra(KEY_ROOM_DATA, data);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_group_qrcode);

    setStatusBarTransparent(true);

    // initView must run before initData, because initData writes into the views that initView
    // looks up.
    initView();
    initData();
  }

  private void initData() {
    // The bean is stored before the checks below, so shareGroup can still read it later even when
    // the checks cut the setup short.
    groupInfosBean =
        (ChatGroup.GroupInfosBean) getIntent().getSerializableExtra(KEY_ROOM_DATA);
    // If the bean, admin, topic, share info or share URL is missing, nothing is bound and the
    // views keep their layout defaults.
    if (groupInfosBean == null || groupInfosBean.getGroup_admin() == null ||
        groupInfosBean.getTopic() == null || groupInfosBean.getShare_info() == null ||
        groupInfosBean.getShare_info().getShare_url() == null) {
      return;
    }

    // The 4dp corner radius is turned into pixels for this screen's density before Glide applies
    // it to the avatar bitmap.
    RequestOptions requestOptions = RequestOptions.bitmapTransform(
        new RoundedCorners(DensityUtils.dipToPx(this, 4.f)));

    ImageLoader2.with(this)
        .load(groupInfosBean.getGroup_admin().getUser_icon())
        .placeholder(R.drawable.v8_author_avatar_default)
        .apply(requestOptions)
        .into(ivHeader);

    tvGroupName.setText(groupInfosBean.getTopic().getText());

    // The QR code encodes the share URL and is built at 240dp by 240dp, converted to pixels.
    if (groupInfosBean.getShare_info() != null) {
      // 客户端生成二维码
      ivQrCode.setImageBitmap(QrCodeUtils
          .createQrCode(groupInfosBean.getShare_info().getShare_url(),
              DensityUtils.dipToPx(this, 240.f),
              DensityUtils.dipToPx(this, 240.f)));
    }

  }

  private void initView() {
    ivBack = findViewById(R.id.iv_back);
    btShare = findViewById(R.id.bt_share);
    ivHeader = findViewById(R.id.iv_header);
    tvGroupName = findViewById(R.id.tv_group_name);
    ivQrCode = findViewById(R.id.iv_qr_code);

    ivBack.setOnClickListener(this);
    btShare.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Routes clicks by view id: back closes the screen and share sends the link; other ids are
    // ignored.
    int id = v.getId();
    if (id == R.id.iv_back) {
      finish();
    } else if (id == R.id.bt_share) {
      shareGroup();
    }
  }


  /**
   * Sends the friend title, description and share URL as a text share to a session, with
   * "group_share_succ" as the event name and no extra params.
   */
  private void shareGroup() {
    if (groupInfosBean.getShare_info() == null) {
      return;
    }
    GroupShareViewHelper.getInstance().shareText(getApplicationContext(),
        WXShareManager.ShareType.SCENESESSION,
        groupInfosBean.getShare_info().getShare_friend_title(),
        groupInfosBean.getShare_info().getShare_friend_desc(),
        groupInfosBean.getShare_info().getShare_url(),
        "group_share_succ", null);
  }

}
