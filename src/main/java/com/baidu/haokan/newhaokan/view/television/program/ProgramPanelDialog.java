/*
 * Bottom-anchored dialog that shows one TV channel's program schedule as a week of tabbed pages.
 * The channel id, name, source and page tag come from the fragment arguments. Once the activity
 * exists, the views are found, skinned and wired, and TelecastProgramRequest loads a ChannelMenu.
 * The shared loadCallback receives that menu, fills the pager adapter, refreshes the week tabs
 * when their titles change and selects today's page. The no-network view doubles as the error
 * screen and carries a retry that reruns the load, and skin changes are listened to from onCreate
 * until onDestroy.
 */
package com.baidu.haokan.newhaokan.view.television.program;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.television.program.model.ChannelMenu;
import com.baidu.haokan.newhaokan.view.television.program.model.DayMenu;
import com.baidu.haokan.newhaokan.view.television.program.request.TelecastProgramRequest;
import com.baidu.haokan.newhaokan.view.television.uiutils.TelevisionUtils;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.NoneNetworkView;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class ProgramPanelDialog extends DialogFragment implements View.OnClickListener, SkinChangeListener {

    /**
     * Set from getActivity() in onCreate and used for inflation, resources, skinning and the
     * loader.
     */
    public Context mContext;
    /**
     * Kept when the view is recreated, so that onCreateView can return the same view tree again.
     */
    public View mRootView;
    public String mPageTag;

    public RelativeLayout rootLayout;
    public TextView cancelView;
    public TextView titleView;
    public NewsPagerSlidingTabStrip weekTabs;
    public ViewPager programPager;
    public LoadingView loadingView;
    public NoneNetworkView noNetworkView;

    /**
     * Week tab titles from the last applied menu; it starts empty and is only ever updated in
     * place.
     */
    public List<String> weekTitles = new ArrayList<String>();

    public ProgramPageAdapter pageAdapter;
    /**
     * Created lazily on the first online load and then reused, so its isLoading flag can block
     * overlapping requests.
     */
    public TelecastProgramRequest programLoader;
    public String channelId;
    public String channelName;
    public String channelSource;

    // Accessors used by the callback classes.
    public static int getTodayIndex(ProgramPanelDialog dialog, List list) {
        return dialog.findTodayIndex(list);
    }

    public static SubscribeModel.SubscribeCallback getLoadCallback(ProgramPanelDialog dialog) {
        return dialog.loadCallback;
    }

    public static LoadingView getLoadingView(ProgramPanelDialog dialog) {
        return dialog.loadingView;
    }

    public static NoneNetworkView getNoNetworkView(ProgramPanelDialog dialog) {
        return dialog.noNetworkView;
    }

    public static Context getContext(ProgramPanelDialog dialog) {
        return dialog.mContext;
    }

    public static ViewPager getProgramPager(ProgramPanelDialog dialog) {
        return dialog.programPager;
    }

    /**
     * The arguments are read in readArguments under the keys channel_id, channel_name, source and
     * page_tag.
     */
    public static ProgramPanelDialog newInstance(Bundle args) {
        ProgramPanelDialog frg = new ProgramPanelDialog();
        frg.setArguments(args);
        return frg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        SkinManager.getInstance().addSkinChangeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window settings are applied on every view creation; the dialog already exists at this
        // point because DialogFragment builds it before asking for the view.
        applyWindowLayout();
        // A view can have only one parent, so a cached root is detached from its old container
        // before it is returned again.
        if (mRootView != null){
            ViewGroup parent = (ViewGroup)mRootView.getParent();
            if (parent!=null){
                parent.removeView(mRootView);
            }
            return mRootView;
        }
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.program_panel_layout, container, false);
        return mRootView;
    }

    private void applyWindowLayout() {
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(com.baidu.crius.R.color.transparent));
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window to the bottom edge at full width; its height follows the content,
        // which onFindView fixes at half the screen.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The style has to be set before super.onCreateDialog, which builds the dialog with that
        // theme, and the no-title feature must be requested before any content is set.
        setStyle(0, R.style.program_panel_dialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: binding listeners and applying data both use the views found first, and
        // onApplyData starts the first load.
        onFindView();
        onBindListener();
        onApplyData();
    }

    private void onFindView() {
        rootLayout = (RelativeLayout)mRootView.findViewById(R.id.rl_program_root);
        cancelView = (TextView)mRootView.findViewById(R.id.tv_cancel);
        titleView = (TextView)mRootView.findViewById(R.id.tv_program_title);
        weekTabs = (NewsPagerSlidingTabStrip)mRootView.findViewById(R.id.tabs_program_week);
        programPager = (ViewPager)mRootView.findViewById(R.id.vp_program);

        loadingView = (LoadingView)mRootView.findViewById(R.id.lv_loading);
        noNetworkView = (NoneNetworkView)mRootView.findViewById(R.id.no_networkview);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)rootLayout.getLayoutParams();
        // Panel height is half the screen height, truncated to an int; for example, 1920px gives
        // 960px.
        lp.height = (int)(ScreenManager.get().getScreenHeight() * 0.5);
        rootLayout.setLayoutParams(lp);

        applySkin();
    }

    @Override
    public void changeSkin(boolean isNight) {
        applySkin();
        if (loadingView != null){
            loadingView.applySkin();
        }
    }

    private void applySkin() {
        SkinViewUtils.setBackground(mContext, rootLayout, R.drawable.tv_program_bg);
        SkinViewUtils.setTextColor2(mContext, titleView, R.color.color_tx2);
        if (weekTabs != null){
            weekTabs.applySkin();
        }
        if (noNetworkView != null){
            noNetworkView.applySkin();
        }
        SkinViewUtils.setBackgroundColor(mContext, cancelView, R.color.color_bg3);
        SkinViewUtils.setTextColor2(mContext, cancelView, R.color.color_tx2);
    }

    private void onBindListener() {
        cancelView.setOnClickListener(this);
    }

    private void onApplyData() {
        readArguments();

        titleView.setText(channelName);

        pageAdapter = new ProgramPageAdapter(mContext, mPageTag);
        programPager.setAdapter(pageAdapter);
        weekTabs.setViewPager(programPager);

        noNetworkView.setActionCallback(new ProgramPanelDialog$1(this));

        // The first load shows the spinner; later results and retries arrive through the same
        // loadCallback.
        loadPrograms(true, loadCallback);
    }

    /**
     * When showLoading is true, the spinner is shown and the error view is hidden. When it is
     * false, the spinner is hidden, and being offline is reported only by a toast.
     */
    public void loadPrograms(boolean showLoading, SubscribeModel.SubscribeCallback callback) {
        if (showLoading){
            loadingView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
        }else{
            loadingView.setVisibility(View.GONE);
        }

        if (NetworkMonitor.getInstance().isNetworkAvailable()){
            if (programLoader == null) {
                programLoader = new TelecastProgramRequest();
            }

            // While a request is in flight the call returns at once and the new callback is
            // dropped, so the spinner stays up until the pending result arrives.
            if (programLoader.isLoading) {
                return;
            }

            // The channel is set again on every load, so each request uses the values read from
            // the arguments.
            programLoader.setChannel(channelId, channelSource);
            programLoader.load(mContext, callback);
        }else{
            if (showLoading){
                loadingView.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.VISIBLE);
                noNetworkView.setDesc(mContext.getResources().getString(R.string.network_error_send_msg_fail));
            } else {
                MToast.showToastMessage(R.string.updating_timeout);
            }
        }
    }

    /**
     * Built during construction around this dialog; its methods reach the views only through the
     * static accessors, so they rely on onFindView having run.
     */
    public SubscribeModel.SubscribeCallback<ChannelMenu> loadCallback = new ProgramPanelDialog$2(this);

    /**
     * Returns the position of the first day whose date equals TelevisionUtils.getCurrentDay(), or
     * 0 when none matches; for example, with five days and today matching the third, the result is
     * 2.
     */
    private int findTodayIndex(List<DayMenu> days) {
        int idx = 0;
        String today = TelevisionUtils.getCurrentDay();
        for (int i = 0; i < days.size(); i++){
            DayMenu day = days.get(i);
            if (day.date.equals(today)){
                idx = i;
                break;
            }
        }

        return idx;
    }

    /**
     * The adapter always receives the new days, but the tabs are redrawn only when the titles
     * differ. The weekTitles list keeps the same object and has its contents replaced.
     */
    public void onProgramsLoaded(ChannelMenu menu) {
        pageAdapter.setData(menu.menuDays);
        List<String> tempWeekTitles = collectWeekTitles(menu.menuDays);
        if (isWeekTitlesChanged(tempWeekTitles)){
            weekTitles.clear();
            weekTitles.addAll(tempWeekTitles);
            weekTabs.notifyDataSetChanged();
        }
    }

    /**
     * Returns null for a null or empty list, which isWeekTitlesChanged treats as no change. Null
     * days are skipped, so there can be fewer titles than days.
     */
    private List<String> collectWeekTitles(List<DayMenu> menuDays) {
        if (menuDays == null || menuDays.size()<=0){
            return null;
        }

        List<String> weeks = new ArrayList<String>();
        for (DayMenu day : menuDays){
            if (day != null){
                weeks.add(day.weekName);
            }
        }
        return weeks;
    }

    /**
     * A null new list means no change and an empty current list means changed. Otherwise sizes are
     * compared, then titles by index with null-safe equality; for example, [Mon, Tue] against
     * [Mon, Wed] differs at index 1.
     */
    private boolean isWeekTitlesChanged(List<String> tempTitles) {
        if (tempTitles == null){
            return false;
        }

        if (weekTitles == null || weekTitles.size() <= 0){
            return true;
        }

        int orginalSize = weekTitles.size();
        int newSize = tempTitles.size();
        if (orginalSize - newSize != 0) {
            return true;
        }

        for (int i = 0; i < newSize; i++){
            String tempTitle = tempTitles.get(i);
            String originalTitle = weekTitles.get(i);
            if (!TextUtils.equals(tempTitle, originalTitle)){
                return true;
            }
        }
        return false;
    }

    /**
     * Without arguments all four fields stay null, and the title view is then given null text.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null){
            channelId = bundle.getString("channel_id");
            channelName = bundle.getString("channel_name");
            channelSource = bundle.getString("source");
            mPageTag = bundle.getString("page_tag");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the skin manager no longer calls this
        // fragment after it is destroyed.
        SkinManager.getInstance().removeSkinChangeListener(this);
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            // A still-attached instance is removed first, so that showing it again does not add a
            // fragment that is already added. Any exception, such as one thrown after state is
            // saved, is printed and dropped, and the dialog then stays unshown.
            if (isAdded() && !isRemoving()) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            super.show(fm, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the cancel text has this listener, so this branch closes the panel.
        if (view.getId() == R.id.tv_cancel){
            dismiss();
        }
    }
}
