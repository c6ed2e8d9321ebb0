/*
 * Slide-up dialog that shows a card's tags in a horizontal staggered grid, lets the user select
 * some, and posts them to the interesting/submit endpoint. onCreate reads the title, button text,
 * completion message and display time from the CardTemplate, then builds the views. show schedules
 * an auto-dismiss on a main-looper handler. AdapterCallback, DialogScrollListener, any click and
 * dismiss all cancel it. Cancelling also nulls the handler, so the timer cannot be started again
 * on this instance. DialogManager's state and a shared-preferences flag decide whether the timer
 * and the show log run.
 */
package com.baidu.haokan.widget.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.newhaokan.basic.bean.CardTemplate;
import com.baidu.haokan.newhaokan.basic.bean.StatusName;
import com.baidu.haokan.widget.recyclerview.StaggeredItemDecoration;
import com.lorvidor.elvetor.R;

import java.util.HashMap;
import java.util.List;

public class InterestCardDialog extends SlideUpDialog implements View.OnClickListener {

    /**
     * Same list object as card.items, which the adapter also receives. submitSelectedTags reads
     * each entry's status from this list at submit time.
     */
    public List<StatusName> tags;
    public CardTemplate card;
    public RecyclerView mRecycleView;

    public View parentView;
    public ImageView closeButton;
    public TextView submitButton;
    public TextView titleView;
    public FeedInterestCardAdapter adapter;

    public String mTitle;
    public String submitText;
    public String completeMessage;

    public Context mContext;
    /**
     * Handler that runs the auto-dismiss task. It becomes null after cancelAutoDismiss, which
     * turns any later schedule or cancel call into a no-op.
     */
    public Handler mHandler;


    /**
     * cardTemplate must be non-null, because its items are read here before any null check.
     */
    public InterestCardDialog(Context context, CardTemplate cardTemplate) {
        super(context);
        mContext = context;
        card = cardTemplate;
        tags = cardTemplate.items;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feed_interest_card_layout);

        // initData must run before initView, because initView reads the mTitle and submitText
        // values that initData sets.
        initData();
        initView();
    }

    private void initData() {
        if (card == null) {
            return;
        }
        mTitle = card.title;
        submitText = card.moreScheme;
        completeMessage = card.subtitle;
        // showTime can only lengthen the display. For example, showTime 12 gives 12 seconds, while
        // showTime 5 keeps the default of 8.
        if (card.showTime > delaySeconds) {
            delaySeconds = card.showTime;
        }
    }

    private void initView() {
        parentView = findViewById(R.id.dialog_parent);
        mRecycleView = (RecyclerView) findViewById(R.id.interest_card_recycle_view);
        titleView = (TextView) findViewById(R.id.interest_card_title);
        closeButton = (ImageView) findViewById(R.id.interest_card_close);
        submitButton = (TextView) findViewById(R.id.interest_card_selected_submit);

        // If the title or button text is empty, the layout's own text stays in place.
        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setText(mTitle);
        }
        if (!TextUtils.isEmpty(submitText)) {
            submitButton.setText(submitText);
        }

        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Three spans in horizontal orientation give three rows that scroll sideways.
        mRecycleView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
        StaggeredItemDecoration decoration = new StaggeredItemDecoration((int) (mContext.getResources().getDimension(R.dimen.dimen_6dp)));

        // selectionListener is a field initializer that runs during construction, so it is already
        // set when the adapter is built here.
        adapter = new FeedInterestCardAdapter(mContext, card, selectionListener);
        mRecycleView.setAdapter(adapter);
        mRecycleView.addItemDecoration(decoration);
        mRecycleView.addOnScrollListener(new DialogScrollListener(this));

        boolean isNight = SkinManager.getInstance().isNightMode();
        if (isNight) {
            fixDarkMode();
        }
    }


    @Override
    public void changeSkin(boolean isNight) {
        super.changeSkin(isNight);

        fixDarkMode();

        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    public void fixDarkMode() {
        try {
            // The views stay null until initView runs, so a skin change that arrives earlier
            // returns without touching anything.
            if (parentView == null || closeButton == null
                    || titleView == null || submitButton == null) {
                return;
            }
            parentView.setBackground(mContext.getResources().getDrawable(R.drawable.custom_dialog_bg));
            titleView.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
            submitButton.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
            submitButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_bottom_popup_back));
            closeButton.setImageResource(R.drawable.image_32);
        } catch (Exception e) {

        }
    }

    @Override
    public void show() {
        super.show();

        // super.show has already displayed the dialog, so these checks only decide whether the
        // timer and the show log run. When another dialog is showing, the || skips hasShownCard,
        // so the shown flag is not written in that case.
        if (DialogManager.isDialogShowing() || hasShownCard()) {
            return;
        }

        if (tags == null || tags.size() == 0) {
            return;
        }

        scheduleAutoDismiss();

        KPILog.sendInterestCardShowLog();
    }


    @Override
    public void dismiss() {
        super.dismiss();

        // The handler is released after cancelling, so calling show again on this instance
        // schedules nothing.
        cancelAutoDismiss();

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.interest_card_close) {
            // 点击关闭按钮
            dismiss();
            KPILog.sendInterestCardCloseLog();


        } else if (id == R.id.interest_card_selected_submit && submitButton.isEnabled()) {
            // 点击提交按钮
            if (TextUtils.isEmpty(completeMessage)) {
                // Without a card subtitle a built-in completion string is shown. Otherwise
                // card.subtitle is shown, which is the same value completeMessage holds.
                MToast.showToastMessage(mContext.getString(R.string.feed_interest_card_selected_complete));
            } else {
                MToast.showToastMessage(card.subtitle);
            }

            dismiss();
            // The tags are sent after the dialog is dismissed. SubmitCallback ignores the
            // response.
            submitSelectedTags();
            KPILog.sendInterestCardSubmitLog();
        }
        // This runs for every click, including a tap on a disabled submit button, so any tap stops
        // the timer.
        cancelAutoDismiss();

    }

    private void submitSelectedTags() {
        if (tags == null || tags.size() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Only tags with a nonzero status are encoded, as name,status;. For example, entries
        // ("A",0), ("B",2), ("C",1) give "tags=B,2;C,1;". If every status is zero, the payload is
        // just "tags=".
        sb.append("tags=");
        for (int i = 0; i < tags.size(); i++) {
            StatusName tag = tags.get(i);
            int status = tag.status;
            if (status == 0) {
                continue;
            }
            sb.append(tag.name).append(",").append(status).append(";");
        }


        HashMap<String, String> params = new HashMap<>();
        // The whole encoded string travels as the single "data" parameter.
        params.put("data", sb.toString());
        HttpPoolManager.request(ApiConstant.getApiBase("interesting/submit"), params, new SubmitCallback(this));

    }

    /**
     * This initializer runs before the constructor body, so initView can pass the listener to the
     * adapter.
     */
    public SelectionListener selectionListener = new AdapterCallback(InterestCardDialog.this);

    // 已展示过返回 true，否则记录为已展示并返回 false
    private boolean hasShownCard() {
        // A missing context counts as already shown, which skips the timer and the show log.
        if (mContext == null) {
            return true;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean hasShowedCard = pref.getBoolean("feed_interest_card_showed", false);
        if (hasShowedCard) {
            return true;
        }
        // The first call that reaches this point records the flag and reports the card as not yet
        // shown. apply writes the flag asynchronously.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        edit.putBoolean("feed_interest_card_showed", true);
        edit.apply();
        return false;
    }

    private void cancelAutoDismiss() {
        if (mHandler == null) {
            return;
        }
        // A null token removes every callback and message on this handler, not only the dismiss
        // task.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    private void scheduleAutoDismiss() {
        if (mHandler == null) {
            return;
        }
        // Clearing first ensures only one dismiss task is ever pending.
        mHandler.removeCallbacksAndMessages(null);
        // delaySeconds is in seconds, so the default of 8 becomes an 8000 ms delay.
        mHandler.postDelayed(new AutoDismissTask(this), delaySeconds * 1000);

    }

    /**
     * Instance initializers run before the constructor body, so this default is already set when
     * initData compares showTime against it.
     */
    public int delaySeconds = 8;

    /**
     * Static accessors that let the helper classes reach the dialog's state and its private cancel
     * method.
     */
    public static void cancelPendingDismiss(InterestCardDialog dialog) {
        dialog.cancelAutoDismiss();
    }

    public static TextView getSubmitButton(InterestCardDialog dialog) {
        return dialog.submitButton;
    }

    public static Context getDialogContext(InterestCardDialog dialog) {
        return dialog.mContext;
    }
}
