/*
 * A LinearLayout shown and hidden in place, not a window. setData fills it with a user's name,
 * city and avatar, plus an HTML greeting naming the signed-in account. The close icon and dismiss
 * only set it GONE.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;

import io.reactivex.disposables.CompositeDisposable;

public class ChatGroupHintDialog extends LinearLayout {
  private final String TAG = "ChatGroupTipsDialog";

  private CompositeDisposable compositeDisposable = new CompositeDisposable();
  private SimpleDialog simpleDialog;

  public ChatGroupHintDialog(Context context) {
    this(context, null);
  }

  public ChatGroupHintDialog(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ChatGroupHintDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    inflate(context, R.layout.view_xgroup_tips, this);

  }

  public void setData(FragmentActivity activity, ChatUserBean bean) {
    // A missing or finishing activity leaves the view untouched; the activity is used only for
    // this check.
    if (activity == null || activity.isFinishing()) {
      return;
    }

    setVisibility(VISIBLE);
    TextView name = findViewById(R.id.tv_xgroup_name);
    name.setText(bean.getNick_name());

    TextView source = findViewById(R.id.vs_source);
    source.setText(bean.getCity());
    RankAuthorView avatar = findViewById(R.id.avatar);
    avatar.getAuthorView().loadIcon(getContext(),bean.getUser_icon(),R.drawable.v8_author_avatar_default);

    // The account name is wrapped in a red font tag, and Html.fromHtml turns the markup into
    // styled text.
    String html = " 你好 "
        + "<font color=\"#FF524E\">" + AccountUtils.getUserName(MainApplication.getInstance())
        + "</font>"
        + "欢迎进入我的群聊,\n跟群里的朋友打声招呼吧~";

    html = html.replace("\r\n", "<br />").replace(" ", " ");
    AppCompatTextView textView = findViewById(R.id.content);
    textView.setText(Html.fromHtml(html));
    // Each setData call installs a fresh listener in place of the previous one.
    findViewById(R.id.iv_tips_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }


  public void dismiss() {
    setVisibility(GONE);
  }

  /**
   * Once disposed, the composite disposes any disposable added to it afterwards at once, per
   * RxJava's CompositeDisposable contract.
   */
  public void clear() {
    if (compositeDisposable != null) {
      compositeDisposable.dispose();
    }
  }
}
