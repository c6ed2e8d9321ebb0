/*
 * Screen inside UgcEditActivity where the user picks a bar (category) for the content being
 * edited. initData and onReloadClick refresh ModelManager and call SelbarPresenter.loadBars on a
 * background executor, then hand the weak handler to updateView on the UI thread. showLabels
 * builds the header radio labels, and checking one posts a SelbarEvent through EventBus. This
 * fragment receives that event in onSelBar, which debounces for 100 ms before enabling Next and
 * calling selectBar. selectLabel keeps at most one highlighted label by tracking selectedId and
 * toggling isSel on models in the presenter's barMap, while the host's isSelbarShown flag decides
 * the button text and where the exit dialog leads.
 */
package com.tormelix.yhtool.ugcsource.selbar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.middlesource.loaderline.product.LoaderPresenterProvider;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.tormelix.other.view.xrecyclerview.XRecyclerView;
import com.tormelix.upline.source.UplineFragment;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcCutBack;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcCutbackClk;
import com.tormelix.yhtool.ugcsource.other.model.eventModel.SelbarEvent;
import com.tormelix.yhtool.ugcsource.other.model.networkres.SelbarModel;
import com.tormelix.yhtool.ugcsource.util.BackgroundExecutor;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UgcSelbarFragment extends UplineFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, WeakHandler.WeakHandlerCallback {
    //xrecyclerview的滚动控件
    public XRecyclerView recyclerView;
    public View headerView;
    //选吧展示标签控件
    public RadioGroup labelsGroup;
    //标题区域编辑控件
    public ImageButton backButton;
    public Button nextButton;
    public TextView titleView;


    /**
     * Holds the single delayed selection task from onSelBar, so a newer event can cancel the older
     * one before it runs.
     */
    Runnable pendingRunnable;
    //当前控件的标识
    private final String tag = "UgcSelbarFragment";
    //选吧接口id
    private final int requestId = 3013;

    //各个radiobutton的存储地址
    public ConcurrentHashMap<Integer, RadioButton> radioButtons = new ConcurrentHashMap<>();

    /**
     * The WeakHandler gets this fragment as its callback, but handleWeakMessage is empty, so the
     * handler is used only for posted runnables.
     */
    private Handler handler = new WeakHandler(this);

    @Override
    public LoaderPresenter getLoaderPresenter() {
        return getPresenter();
    }


    //选吧的回掉界面
    private UgcEditActivity activity;

    public UgcSelbarFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The background loads in initData and onReloadClick read categoryId from this field and
        // post their result back through its runOnUiThread.
        if (context instanceof UgcEditActivity) {
            this.activity = (UgcEditActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //选吧ID
    private int selectedId = -1;

    public static UgcSelbarFragment newInstance() {
        UgcSelbarFragment fragment = new UgcSelbarFragment();
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_ugc_selbar;
    }

    @Override
    public void initData() {
        super.initData();

        // prepare runs on the calling thread before the background task starts loading bars.
        getPresenter().prepare();

        // The model refresh and the bar load run off the main thread, and only updateView is
        // posted back to the UI thread.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //刷新选吧列表
                ModelManager.getInstance().refresh();

                String labelType = ModelManager.getInstance().getLabelType();

                // Bars are loaded for the current label type and the host activity's categoryId.
                getPresenter().loadBars(labelType, activity.categoryId);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The presenter is checked again because it may be gone by the time this
                        // UI runnable runs.
                        if (getPresenter() != null) {
                            getPresenter().updateView(handler);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        recyclerView = rootView.findViewById(R.id.lv_selbar_list);

        // The header is inflated with no parent and then attached through addHeaderView, so the
        // label group scrolls with the list.
        headerView = View.inflate(getActivity(), R.layout.ugc_layout_bar_header, null);
        labelsGroup = headerView.findViewById(R.id.rg_selbar_labels_content);

        backButton = rootView.findViewById(R.id.iv_title_ugc_back);
        nextButton = rootView.findViewById(R.id.tv_title_ugc_next);
        titleView = rootView.findViewById(R.id.tv_title_ugc_name);
        titleView.setVisibility(View.VISIBLE);

        recyclerView.setNestedScrollingEnabled(false);

        labelsGroup.setOnCheckedChangeListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The guard avoids a second registration if initView runs again, and onDestroyView undoes
        // the registration with a matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        recyclerView.addHeaderView(headerView);

        super.initView(savedInstanceState);
    }

    @Override
    public LoaderPresenterProvider createPresenter() {
        return new SelbarPresenter();
    }

    @Override
    public void onRequest() {
        // The loader is started with this fragment's fixed request id.
        getLoader().load(requestId);
    }

    @Override
    public void onClick(View v) {
        // A fast repeat click returns before dispatch, so super.onClick is skipped for it as well.
        if(ClickUtils.isFastClick()){
            return;
        }
        final int id = v.getId();
        if (id == R.id.iv_title_ugc_back) {
            confirmExit();
        } else if (id == R.id.tv_title_ugc_next) {
            goNext();
        }
        super.onClick(v);
    }


    private void goNext() {
        if (getEditActivity() != null) {
            if (getPresenter() != null) {
                // The selection is saved before startPublish, so the publish step runs after the
                // presenter has stored it.
                getPresenter().saveSelection();
            }
            getEditActivity().startPublish(this);
        }
    }

    private void confirmExit() {
        if (getDialogHelper() != null) {

            // The cut-back report is sent each time the dialog is about to appear, before the user
            // confirms or cancels.
            MainAppManager.getInstance().send(new UgcCutBack());


            // Publish mode uses a different content string, and onDialogClick branches on the same
            // flag when the user confirms.
            if (isPublishMode()) {
                getDialogHelper().showDialog(getResources().getString(R.string.dishes_dialog_title),
                        getResources().getString(R.string.dishes_dialog_content_seltopub),
                        getResources().getString(R.string.dishes_dialog_done),
                        getResources().getString(R.string.dishes_dialog_cancel),
                        0);
            } else {
                getDialogHelper().showDialog(getResources().getString(R.string.dishes_dialog_title),
                        getResources().getString(R.string.dishes_dialog_content),
                        getResources().getString(R.string.dishes_dialog_done),
                        getResources().getString(R.string.dishes_dialog_cancel),
                        0
                );
            }
        }
    }

    @Override
    public void onTitleClick(View v) {
        super.onTitleClick(v);
        final int id = v.getId();
        if (id == R.id.iv_title_selbar_back) {
            // Passes -1 as the bar id with type 3, the same calls the non-publish confirm path
            // makes before returning to preview.
            getPresenter().selectBar(-1, 3);
            setNextEnabled(false);
            getEditActivity().startPreview(this);
        }
    }

    @Override
    public void onDialogClick(View v) {
        final int id = v.getId();
        if (id == R.id.bt_message_done) {
            if (getEditActivity() != null) {
                // In publish mode confirming sends type 4, clears the host's selbar flag and goes
                // to publish. Otherwise it sends type 3, disables Next and goes back to preview.
                if (isPublishMode()) {
                    getPresenter().selectBar(-1, 4);
                    getEditActivity().setSelbarShown(false);
                    getEditActivity().startPublish(this);
                } else {
                    getPresenter().selectBar(-1, 3);
                    setNextEnabled(false);
                    getEditActivity().startPreview(this);
                }
            }
        } else if (id == R.id.bt_message_cancel) {
            // Cancel only sends a report, and the dialog handling is left to super.onDialogClick.
            MainAppManager.getInstance().send(new UgcCutbackClk("cancel"));
        }
        super.onDialogClick(v);
    }

    public UgcEditActivity getEditActivity() {
        FragmentActivity mainActivity = getActivity();
        if (mainActivity != null) {
            // Precondition: the host activity must be a UgcEditActivity, or this cast throws.
            return (UgcEditActivity) mainActivity;
        }
        return null;
    }

    @Override
    public void onPageShow() {

        if (recyclerView != null) {
            // Each time the page shows, the list returns to the top.
            recyclerView.scrollToPosition(0);
        }

        // The Next button label follows the mode: "完成" in publish mode and "下一步" otherwise.
        if (isPublishMode()) {
            if (nextButton != null) {
                nextButton.setText("完成");
            }
        } else {
            if (nextButton != null) {
                nextButton.setText("下一步");
            }
        }

        super.onPageShow();
    }

    @Override
    public void onPageHide() {

        super.onPageHide();
    }


    public SelbarPresenter getPresenter() {
        // Returns null until the base class has a presenter, which is why callers check the result
        // for null.
        if (super.getLoaderPresenter() != null) {
            return (SelbarPresenter) super.getLoaderPresenter();
        }
        return null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onReloadClick(View vN) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //刷新选吧列表
                ModelManager.getInstance().refresh();
                String labelType = ModelManager.getInstance().getLabelType();

                // This repeats the initData load so a reload fetches fresh data before
                // super.onReloadClick runs.
                getPresenter().loadBars(labelType, activity.categoryId);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getPresenter() != null) {
                            getPresenter().updateView(handler);
                        }
                    }
                });
            }
        });
        super.onReloadClick(vN);
    }


    //展示数据列表中的标签
    public void showLabels(ArrayList<SelbarModel> data) {
        // An empty list leaves the current labels in place, and labels are never removed here, so
        // clearLabels must run before showing a new list.
        if (data.size() <= 0) {
            return;
        }
        // The margins use vSpaceRadio horizontally and vSpaceButton vertically, while the padding
        // uses hSpaceRadio on the left and right.
        int hSpaceRadio = DensityUtil.dp2px(getContext(), 16);
        int vSpaceRadio = DensityUtil.dp2px(getContext(), 12);
        DensityUtil.dp2px(getContext(), 3);
        int vSpaceButton = DensityUtil.dp2px(getContext(), 6);

        for (SelbarModel item : data) {
            RadioButton button = new RadioButton(getContext());
            // The view id and the tag both hold the category id, so onCheckedChanged finds the
            // button by its checked id and reads the tag back as the barMap key.
            button.setId(item.getCategory_id());
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            lp.setMargins(vSpaceRadio, vSpaceButton, vSpaceRadio, vSpaceButton);
            button.setPadding(hSpaceRadio, 0, hSpaceRadio, 0);
            button.setLayoutParams(lp);
            button.setBackgroundResource(R.drawable.radiobutton_background_unchecked);
            button.setTextColor(getResources().getColor(R.color.gray_selbar_content));
            button.setText(item.getCategory());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Removing the button drawable hides the radio circle, so the label looks only like
            // its background resource.
            button.setButtonDrawable(null);
            button.setTag(item.getCategory_id());

            // A duplicate category id replaces the earlier map entry, while both buttons are still
            // added to the group.
            radioButtons.put(item.getCategory_id(), button);
            labelsGroup.addView(button, lp);
        }
        labelsGroup.requestLayout();
    }

    public void clearLabels() {
        // Only the views are removed, and the radioButtons map and selectedId keep their old
        // values.
        labelsGroup.removeAllViews();
    }


    //点选选类
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // A check made during the fast-click window posts no event, and the check is cleared so
        // the label can be tapped again.
        if(ClickUtils.isFastClick()){
            // Calling clearCheck fires this listener again with -1, which skips the clear and just
            // returns, so no loop forms.
            if (checkedId != -1) {
                group.clearCheck();
            }
            return;
        }
        if (getPresenter() == null) {
            return;
        }

        // A checkedId of -1 finds no view, so a cleared group ends here.
        RadioButton clickButton = group.findViewById(checkedId);
        if (clickButton == null) {
            return;
        }
        int clickId = (int) clickButton.getTag();

        if (getPresenter() != null && clickButton.isChecked()) {
            SelbarModel itemData = getPresenter().barMap.get(clickId);
            if (itemData != null) {
                SelbarEvent event = new SelbarEvent();
                event.setBar_id(itemData.getCategory_id());
                event.setAnnouncement(itemData.getAnnouncement());
                event.setBar_name(itemData.getCategory());
                // Type 1 marks the event as coming from a label check, and onSelBar passes this
                // type on to selectBar.
                event.setType(1);

                // The event is posted only while the fragment is registered, that is between
                // initView and onDestroyView, and this fragment receives it in onSelBar.
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().post(event);
                }
            }

        }
    }

    public void selectLabel(int categoryId) {

        if (labelsGroup == null || radioButtons == null) {
            return;
        }
        if (getPresenter() == null || getPresenter().barMap == null) {
            return;
        }

        // The group's checked state is cleared because the highlight is drawn with backgrounds and
        // text colors. The clear calls onCheckedChanged with -1, which then returns early.
        labelsGroup.clearCheck();

        // A positive id moves the highlight and zero or less clears it. With selectedId 5,
        // selectLabel(8) unmarks model 5, restores its unchecked style, sets selectedId to 8 and
        // marks model 8. A later selectLabel(0) unmarks 8 and sets selectedId back to -1.
        if (categoryId > 0) {
            if (selectedId > 0) {
                final RadioButton preSelectedButton = radioButtons.get(selectedId);
                final SelbarModel itemData = getPresenter().barMap.get(selectedId);
                if (itemData.isSel()) {
                    SelbarModel preSelectedItem = getPresenter().barMap.get(itemData.getCategory_id());
                    preSelectedItem.setSel(false);
                    preSelectedButton.setBackgroundResource(R.drawable.radiobutton_background_unchecked);
                    preSelectedButton.setTextColor(getResources().getColor(R.color.gray_selbar_content));
                }
            }
            selectedId = categoryId;
            final RadioButton button = radioButtons.get(selectedId);
            final SelbarModel itemData = getPresenter().barMap.get(selectedId);
            if (!itemData.isSel()) {
                itemData.setSel(true);
                button.setBackgroundResource(R.drawable.radiobutton_background_checked);
                button.setTextColor(getResources().getColor(R.color.title_text_bg));
            }
        } else {
            if (selectedId > 0) {
                final RadioButton preSelectedButton = radioButtons.get(selectedId);
                final SelbarModel itemData = getPresenter().barMap.get(selectedId);
                if (itemData.isSel()) {
                    itemData.setSel(false);
                }
                preSelectedButton.setBackgroundResource(R.drawable.radiobutton_background_unchecked);
                // The clear path uses a different gray text color from the one used when switching
                // to another label.
                preSelectedButton.setTextColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_gray));
                selectedId = -1;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        confirmExit();
        // Back is always consumed here and shows the exit dialog instead of leaving at once.
        return true;
    }


    /**
     * Publish mode means the host's isSelbarShown flag is set, and it is false while the fragment
     * is not attached.
     */
    private boolean isPublishMode() {
        if (getEditActivity() == null) {
            return false;
        }
        return getEditActivity().isSelbarShown();
    }

    public void enableNext() {
        if (nextButton == null) {
            return;
        }
        // An already enabled button returns early, so its text color is not set again.
        if (nextButton.isEnabled()) {
            return;
        }
        nextButton.setTextColor(getResources().getColor(R.color.black));
        nextButton.setEnabled(true);
    }

    /**
     * Unlike enableNext, this has no null check and expects initView to have found nextButton
     * already.
     */
    public void setNextEnabled(boolean enabled) {
        if (enabled) {
            nextButton.setTextColor(getResources().getColor(R.color.black));
            nextButton.setEnabled(true);
        } else {
            nextButton.setTextColor(getResources().getColor(R.color.gray_content_a5));
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void handleWeakMessage(Message msg) {

    }


    /**
     * EventBus delivers this event on the main thread, so the handler and the views can be used
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelBar(final SelbarEvent event) {

        if (getPresenter() == null) {
            return;
        }
        if (event == null) {
            return;
        }

        // Dropping the earlier task collapses quick bursts: events at 0 ms and 50 ms leave only
        // the second one, which runs at 150 ms.
        handler.removeCallbacks(pendingRunnable);
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // The presenter is checked again because the fragment may have lost it during the
                // 100 ms delay.
                if (getPresenter() != null) {
                    enableNext();
                    getPresenter().selectBar(event.getBar_id(), event.getType());
                }
            }
        };
        handler.postDelayed(pendingRunnable, 100);
    }
}
