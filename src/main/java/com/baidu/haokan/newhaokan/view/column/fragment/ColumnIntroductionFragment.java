/*
 * Shows a column's introduction: its description, author avatar, verification badge, author name,
 * two info texts and a follow button, all filled by bindData from a ColumnDetail. A follow tap
 * goes through SubscribeModel. On success the stored attention flag and the button are updated, a
 * click log is sent, and an EventBus message carries the author id and the new state. The
 * SubscribeEventHelper listener is registered once the views are found and unregistered in
 * onDestroy, so follow changes made elsewhere for the same appId flip the button here. bindData
 * only takes effect after onFindView has run.
 */
package com.baidu.haokan.newhaokan.view.column.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.newhaokan.view.column.model.ColumnDetail;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.SubscribeButton;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColumnIntroductionFragment extends BaseFragment {

    private SubscribeButton subscribeButton;
    /**
     * Column currently shown; it is null until bindData gets a non-null detail, and the author
     * click, the follow click and the event listener all do nothing while it is null.
     */
    private ColumnDetail columnInfo;
    private TextView columnDescView;
    private ImageView authorAvatarView;
    private ImageView authorVipView;
    private TextView authorNameView;
    private TextView leftTextView;
    private View separateLineView;
    private TextView rightTextView;
    private RelativeLayout authorLayout;
    /**
     * 关注 取关事件同步
     */
    public SubscribeEventHelper mDispatcher = new SubscribeEventHelper() {
        @Override
        public void handleEvent(SubscribeEventHelper.SubscribeEvent event) {
            // Ignores events with no appId or for another column, and only touches the button when
            // the state really differs; for example, an event with subscribed true while attention
            // is already true changes nothing.
            if (null != event && !TextUtils.isEmpty(event.appId)) {
                if (columnInfo != null && event.appId.equals(columnInfo.appId)) {
                    if (columnInfo.attention != event.subscribed) {
                        columnInfo.attention = event.subscribed;
                        subscribeButton.setChecked(columnInfo.attention);
                    }
                }
            }
        }
    };

    /**
     * Takes no arguments; the data arrives later through bindData.
     */
    public static ColumnIntroductionFragment newInstance() {
        ColumnIntroductionFragment columnIntroductionFragment = new ColumnIntroductionFragment();
        return columnIntroductionFragment;
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_column_introduction;
    }

    @Override
    public void onFindView(View view) {
        super.onFindView(view);
        columnDescView = (TextView) view.findViewById(R.id.tv_column_des);

        authorAvatarView = (ImageView) view.findViewById(R.id.iv_author_avatar);
        authorVipView = (ImageView) view.findViewById(R.id.iv_author_vip);
        authorNameView = (TextView) view.findViewById(R.id.tv_author_name);
        leftTextView = (TextView) view.findViewById(R.id.text_left_tv);
        separateLineView = view.findViewById(R.id.v_seperate_line);
        rightTextView = (TextView) view.findViewById(R.id.text_right_tv);
        authorLayout = (RelativeLayout) view.findViewById(R.id.author_layout);

        authorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author page for the column's appId with the current page entry; before
                // bindData the tap is ignored.
                if (columnInfo != null) {
                    KPILog.sendClickLog("author_information", "", "column_detail", "jianjie");
                    UgcActivity.startUgcActivity(mContext, columnInfo.appId, mPageEntry);
                }
            }
        });

        subscribeButton = (SubscribeButton) view.findViewById(R.id.subscribe_button);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubscribeClick(v);
            }
        });

        // Registered only after subscribeButton is assigned, since handleEvent calls setChecked on
        // it; the matching unRegister is in onDestroy.
        if (mDispatcher != null) {
            mDispatcher.register();
        }

        applySkin();
    }

    /**
     * Sets the themed colors of the texts and the separator; it runs at setup and again from
     * changeSkin.
     */
    private void applySkin() {
        SkinViewUtils.setTextColor2(mContext, authorNameView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, leftTextView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, rightTextView, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(mContext, separateLineView, R.color.color_li7);
        SkinViewUtils.setTextColor2(mContext, columnDescView, R.color.color_tx2);
    }

    @Override
    public void changeSkin(boolean isOpen) {
        applySkin();

        if (subscribeButton != null) {
            subscribeButton.applySkin();
        }
    }

    public void bindData(ColumnDetail detail, String fromTab) {
        // columnDescView doubles as the sign that onFindView has run; before that, or with a null
        // detail, the call is dropped and columnInfo keeps its old value.
        if (columnDescView != null && detail != null) {
            columnInfo = detail;
            // fromTab is kept in mPageEntry and reused as the entry for the author page and for
            // the follow log.
            mPageEntry = fromTab;

            columnDescView.setText(columnInfo.abstractText);

            ImageLoaderUtil.displayCircleImage(mContext, columnInfo.avatar, authorAvatarView, R.color.color_d4d4d4);
            ViewUtils.choseImageForAuthorVTag(columnInfo.authType, authorVipView, ViewUtils.IconDimen.SIZE_10);
            authorNameView.setText(columnInfo.authorTitle);
            leftTextView.setText(columnInfo.describe);
            rightTextView.setText(columnInfo.fansCntText);

            subscribeButton.setChecked(columnInfo.attention);
        }
    }

    private void onSubscribeClick(View v) {
        if (columnInfo == null) {
            return;
        }
        // Stays disabled until either callback runs, so a second tap cannot start another request
        // in the meantime.
        subscribeButton.setClickable(false);
        final AppVideoEntity model = new AppVideoEntity();
        // autoPlay carries the requested follow state, the opposite of the current one, and
        // onSuccess copies it back into attention; for example, attention false gives autoPlay
        // true, so a success marks the column as followed.
        model.autoPlay = !columnInfo.attention;
        model.looping = true;
        model.appId = columnInfo.appId;
        // The rest of the request model is filled from column fields: appId, avatar, author title
        // and authType.
        model.playUrl = columnInfo.avatar;
        model.authorName = columnInfo.authorTitle;
        model.duration = columnInfo.authType;
        model.muted = true;
        SubscribeModel.operateSubscribe(Application.get(), model, SubscribeModel.SubscribeOperateModel.EntrySource.AUTHOR_DETAIL, new SubscribeModel.SubscribeCallback2() {
            @Override
            public void onSuccess() {
                subscribeButton.setClickable(true);
                columnInfo.attention = model.autoPlay;
                subscribeButton.setChecked(columnInfo.attention);
                // Runs after attention is updated, so the log records the new state.
                sendFollowLog();

                // Posts event type 13016 with the appId and 1 for followed or 0 for not followed.
                int followStatus = columnInfo.attention ? 1 : 0;
                EventBus.getDefault().post(new TabParamBuilder().setType(13016)
                        .setObj(columnInfo.appId).setObj1(followStatus));
            }

            @Override
            public void onFailed(String errMsg) {
                // On failure only the button is re-enabled; attention and the checked state stay
                // unchanged.
                subscribeButton.setClickable(true);
            }
        });
    }

    private void sendFollowLog() {
        List<AbstractMap.SimpleEntry<String, String>> extObject = new ArrayList<>();
        extObject.add(new AbstractMap.SimpleEntry<String, String>("author_id", columnInfo.appId));
        String act = "follow";
        String name = "关注";
        // attention already holds the new state here: true logs follow, and false logs
        // cancel_follow with the matching name.
        if (!columnInfo.attention) {
            act = "cancel_follow";
            name = "取消关注";
        }
        String entry = mPageEntry;
        extObject.add(new AbstractMap.SimpleEntry<String, String>("entry", entry));
        extObject.add(new AbstractMap.SimpleEntry<String, String>("videotype", "video"));
        extObject.add(new AbstractMap.SimpleEntry<String, String>("name", name));
        // The extra entries go out in the order author_id, entry, videotype, name.
        KPILog.sendRealClickLog("follow_click", act, "column_detail", "jianjie", extObject);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onFindView, so the listener stops receiving events once the
        // fragment is destroyed.
        if (mDispatcher != null) {
            mDispatcher.unRegister();
        }
    }
}
