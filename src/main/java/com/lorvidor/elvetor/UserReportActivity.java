/*
 * Lets the user pick report reasons and add a free-text note, then sends a report about a video,
 * an ad or a private chat to the server. onCreate reads the intent extras to set reportType,
 * videoId and toUid. It either uses the reason list it was given or fetches one, and for type 0 it
 * also fetches the video so later events can carry its VideoData. ReportTypeAdapter reports
 * selection changes through the WeakHandler, and handleWeakMessage turns them into submitEnabled
 * and the submit text colour. Submitting validates the choice, posts a send event and enqueues the
 * request, whose callbacks post success or failure events and close the screen on success. A
 * keyboard listener shifts the scroll view's bottom margin while the soft keyboard is open.
 */
package com.lorvidor.elvetor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.lorvidor.elvetor.adapter.ReportTypeAdapter;
import com.lorvidor.elvetor.chatgroup.view.EditTextWithScrollView;
import com.lorvidor.elvetor.commonlib.ReportIdJoiner;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.network.report.ReportAddReq;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.param.log.ReportEnter;
import com.lorvidor.elvetor.param.log.ReportEvent;
import com.lorvidor.elvetor.param.log.chat.PrivateChatReportLog;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.placelib.report.AdEventReporter;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.AppInfoUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.SoftKeyboardHelper;
import com.lorvidor.elvetor.utilView.NoScrollListView;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.android.lib.util.AndroidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/act/userReport")
public class UserReportActivity extends BaseActivity implements WeakHandler
        .WeakHandlerCallback {
    private static String TAG = "UserReportActivity";
    private ImageView backButton;
    private RelativeLayout submitLayout;
    private TextView submitText;
    private NoScrollListView typeListView;
    private EditTextWithScrollView otherEditText;
    /**
     * Reasons shown in the list. They come from the "category" extra, or are filled by
     * loadReportTypes when that extra is absent, and stay null until then.
     */
    private ArrayList<ReportItemData> reportItems;
    private ReportTypeAdapter typeAdapter;
    /**
     * True only while at least one reason is selected, as set by handleWeakMessage; the touch
     * listener uses it to decide whether a press on submit shows the pressed colour.
     */
    private boolean submitEnabled;
    /**
     * Id of the reported item as text, sent in the report and in ad events; for type 0 it is
     * parsed back to a long to fetch the video.
     */
    private String videoId;
    /**
     * Read from "to_uid" with default 0 and used only in the private chat log events.
     */
    private long toUid;
    private TextView otherCountText;
    /**
     * Set only by the video fetch; while it is null, every ReportEvent post is skipped.
     */
    private VideoData videoData;
    /**
     * Decides how the "vid" extra is read, whether the video is fetched (type 0) and which extra
     * events are posted (types 2 and 23).
     */
    private int reportType = 0;
    private boolean isXGroup;
    private Pip pip;
    ScrollView scrollView;
    LinearLayout contentLayout;
    private SoftKeyboardHelper softKeyboardHelper;
    InputMethodManager inputMethodManager;
    View contentView;
    /**
     * 私聊举报类型
     */
    private static final int EXTRA_REPORT = 2;

    /**
     * 广告不感兴趣的type值为23
     */
    private static final int ADVERTISING_UNINTERESTED = 23;

    /**
     * Consumes every touch by returning true, so the action runs on ACTION_UP wherever the finger
     * lifts. On ACTION_DOWN, back always turns gray, while submit turns gray only when
     * submitEnabled is true; on ACTION_UP the background goes back to white after the action.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    switch (v.getId()) {
                        case R.id.layout_back: {
                            onBackPressed();
                        }
                        break;
                        case R.id.layout_submit:
                            submitReport();
                            break;
                        default:
                            break;
                    }
                    v.setBackgroundResource(R.color.white);
                }
                break;
                case MotionEvent.ACTION_DOWN: {
                    switch (v.getId()) {
                        case R.id.layout_back:
                            v.setBackgroundResource(R.color.gray_E0E0E0);
                            break;
                        case R.id.layout_submit:
                            if (submitEnabled) {
                                v.setBackgroundResource(R.color.gray_E0E0E0);
                            }
                            break;
                    }
                }
                break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Built with this activity as callback and handed to ReportTypeAdapter, so selection changes
     * arrive in handleWeakMessage.
     */
    private final WeakHandler handler = new WeakHandler(this);

    /**
     * Always sets is_xgroup to true, so onCreate reads "vid" as a string for every type. No
     * "to_uid" is passed, so toUid stays 0. The list must be an ArrayList, since it is cast before
     * being stored.
     */
    public static void start(int reportType, String
            vid, Context context,
            List<ReportItemData> reportItems) {
        Intent intent = new Intent(context, UserReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("category", (ArrayList) reportItems);
        bundle.putString("vid", vid);
        bundle.putInt("type", reportType);
        bundle.putBoolean("is_xgroup", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // Obtained before any request, because the reason fetch, the video fetch and the report
        // send all go through pip.
        pip = MainApplication.getInstance().getPip();
        setStatusBarTransparent();
        DisplayUtil.setupWindow(getWindow());
        // Makes the window resize when the soft keyboard opens, so the note field can stay in
        // view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (getIntent() == null) {
            finish();
            return;
        }
        toUid = getIntent().getLongExtra("to_uid", 0);
        reportType = getIntent().getIntExtra("type", 0);

        isXGroup = getIntent().getBooleanExtra("is_xgroup", false);
        // How "vid" is stored depends on the caller: types 23 and 28 and xgroup callers pass a
        // string, the rest pass a long. For example, type 0 without is_xgroup and vid 98765L gives
        // "98765", and a missing long gives "0".
        if (reportType == ADVERTISING_UNINTERESTED || reportType == 28) {
            videoId = getIntent().getStringExtra("vid");
        } else {
            if (isXGroup) {
                videoId = getIntent().getStringExtra("vid");
            } else {
                videoId = String.valueOf(getIntent().getLongExtra("vid", 0));
            }
        }
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no reason list or id to work with, so the screen closes.
        if (bundle == null) {
            finish();
            return;
        }
        reportItems = bundle.getParcelableArrayList("category");
        // The fetch is asynchronous and initViews runs before it returns, so in that case the
        // adapter is created later in the fetch callback.
        if (reportItems == null) {
            loadReportTypes();
        }
        // Submit starts disabled and becomes enabled only through handleWeakMessage.
        submitEnabled = false;
        initViews();
        initSoftKeyboard();
        initExtras();
        // Only type 0 fetches the video. videoId must be numeric here, or Long.parseLong throws.
        if (reportType == 0)
            loadVideoInfo(new VideoOneReq(Long.parseLong(videoId)));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only ARouter fields are re-injected here; the values read from getIntent in onCreate are
        // not reloaded for the new intent.
        ARouter.getInstance().inject(this);
    }

    private void initExtras() {
    }

    @SuppressLint("StringFormatInvalid")
    private void initViews() {
        // backButton gets no touch listener here; only submitLayout is wired to touchListener
        // below.
        backButton = (ImageView) findViewById(R.id.layout_back);
        AndroidUtil.setTouchDelegate(backButton, 100);
        submitLayout = (RelativeLayout) findViewById(R.id.layout_submit);
        submitLayout.setOnTouchListener(touchListener);
        submitText = (TextView) findViewById(R.id.report_submit_text);
        typeListView = (NoScrollListView) findViewById(R.id.report_type_list);
        otherEditText = (EditTextWithScrollView) findViewById(R.id.report_other_edit);
        otherCountText = (TextView) findViewById(R.id.report_other_text);
        // The string's format argument is the note length, which starts at 0.
        otherCountText.setText(getString(R.string.text_report_other, 0));
        if (reportItems != null) {
            initTypeAdapter();
        }
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        contentLayout = (LinearLayout) findViewById(R.id.report_content_layout);;
        otherEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, 
            int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, 
            int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts the whole text after every change, pastes and deletions included.
                otherCountText.setText(getString(R.string.text_report_other, otherEditText.getText()
                        .length()));
            }
        });

    }
    /**
     * Called either from initViews or from the fetch callback, and binds a new adapter over the
     * current reportItems each time.
     */
    private void initTypeAdapter() {
        typeAdapter = new ReportTypeAdapter(this, reportItems, handler);
        typeListView.setAdapter(typeAdapter);
    }
    private void loadReportTypes() {
        // The category request sends the "optionType" extra, default 0, as JSON.
        int report_type = getIntent().getIntExtra("optionType", 0);
        String strReq = new Gson().toJson(new ReportCateGoryReq(report_type));
        retrofit2.Call<BaseRsp> resCall = pip.getApiService().getReportCategories(strReq);
        RspCall rspCall = new RspCall(ReportItemData[].class) {
            @Override
            public void onReturn(Object object) {
                handleResponse((RealRsp) object);
            }

            public void handleResponse(RealRsp<ReportItemData[]> rsp) {
                ReportItemData[] repData = rsp.data;
                // With null or empty data no adapter is built, the list stays empty and
                // submitReport returns early.
                if (null != rsp.data && rsp.data.length > 0) {
                    reportItems = new ArrayList<ReportItemData>(Arrays.asList(repData));
                    initTypeAdapter();
                }
            }

            @Override
            public void onError(Throwable tr) {
                // A failed fetch closes the screen, since no reasons could be offered.
                finish();
            }
        };
        pip.enqueue(resCall, rspCall);
    }

    private void submitReport() {
        // Returns early when no adapter exists yet, for example while the reason list is still
        // loading.
        if (typeAdapter == null) {
            return;
        }
        List<Integer> selectedIdList = typeAdapter.getSelectedIds();
        String description = otherEditText.getText().toString();
        // At least one reason must be chosen before anything is sent.
        if (selectedIdList.size() == 0) {
            ToastUtil.show(this, "请至少选择一个");
            return;
        }
        if (typeAdapter.isOtherSelected()) {
            // When "other" is chosen the note must have non-blank text; trim makes a note of only
            // spaces count as empty.
            if (TextUtils.isEmpty(description.trim())) {
                ToastUtil.show(this, "“其他”要备注原因哦～");
                return;
            }
        }
        // The selected ids are joined into a single string for the request.
        String types = ReportIdJoiner.join(selectedIdList);
        String appName = MainApplication.getInstance().getChannelName();
        ReportAddReq reportAddReq = new ReportAddReq(videoId, AppInfoUtil.getDeviceId
                (this),
                types, appName,
                AppInfoUtil.getOsVersion(),
                String.valueOf(AppInfoUtil.getVersionCode(this)), description,
                reportType);

        // The send events fire before the request is enqueued, so they are posted even when the
        // send later fails. Type 23 logs an ad "send" event, while the others post ReportEvent
        // only once the video has loaded.
        if (reportType == ADVERTISING_UNINTERESTED) {
            Map<String, Object> map = new HashMap<>();
            map.put("vid", videoId);
            map.put("from", "video");
            map.put("style", "send");
            AdEventReporter.report("feed", map);
        } else {
            if (videoData != null) {
                EventBus2.getInstance().post(new ReportEvent(videoData, EMConstant
                        .FeedBackEventSource.Send));
            }

        }
        sendReport(reportAddReq);
    }

    /**
     * Closes the screen without sending anything.
     */
    public void backOff(View view) {
        finish();
    }

    /**
     * Stores the fetched VideoData and posts ReportEnter; null data clears the field. Errors are
     * ignored, so later ReportEvent posts are simply skipped.
     */
    private void loadVideoInfo(VideoOneReq videoOneReq) {
        String string = new Gson().toJson(videoOneReq);
        retrofit2.Call<BaseRsp> resCall = pip.getApiService().getVideoOne(string);
        RspCall rspCall = new RspCall(VideoData.class) {
            @Override
            public void onReturn(Object object) {
                handleResponse((RealRsp) object);
            }

            public void handleResponse(RealRsp<VideoData> rsp) {
                VideoData videoData = null;
                if (rsp.data != null) {
                    videoData = rsp.data;
                }
                if (videoData != null) {
                    UserReportActivity.this.videoData = videoData;
                    ReportEnter reportEnter = new ReportEnter(videoData, "video");
                    EventBus2.getInstance().post(reportEnter);
                } else {
                    UserReportActivity.this.videoData = null;
                }
            }

            @Override
            public void onError(Throwable tr) {
            }

        };
        pip.enqueue(resCall, rspCall);
    }

    private void sendReport(ReportAddReq reportAddReq) {
        String strReq = new Gson().toJson(reportAddReq);
        retrofit2.Call<BaseRsp> resCall = pip.getApiService().addReport(strReq);
        // The return callback does not inspect the response: it shows the success toast, posts the
        // type-specific and video events, and closes the screen.
        RspCall rspCall = new RspCall<Object>(Object.class) {
            @Override
            public void onReturn(Object object) {
                handleResponse((RealRsp) object);
            }

            public void handleResponse(RealRsp<Object> rsp) {
                ToastUtil.show(mContext, "举报成功，处理结果微叭小助手会以私信的形式反馈给您");
                if (reportType == EXTRA_REPORT) {
                    PrivateChatReportLog reportLog = new PrivateChatReportLog(EMConstant
                            .ChatSource.Private, EMConstant.ChatStyle.success, toUid);
                    EventBus2.getInstance().post(reportLog);
                } else if (reportType == ADVERTISING_UNINTERESTED) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("vid", videoId);
                    map.put("from", "video");
                    map.put("style", "success");
                    AdEventReporter.report("feed", map);
                }
                if (videoData != null) {
                    EventBus2.getInstance().post(new ReportEvent(videoData, EMConstant
                            .FeedBackEventSource.Success));
                }
                finish();
            }

            @Override
            public void onError(Throwable tr) {
                // On failure the screen stays open so the user can submit again, and matching
                // failure events are posted.
                Log.i(TAG, tr.toString());
                if (videoData != null) {
                    EventBus2.getInstance().post(new ReportEvent(videoData, EMConstant
                            .FeedBackEventSource.Fail));
                }
                if (reportType == EXTRA_REPORT) {
                    PrivateChatReportLog reportLog = new PrivateChatReportLog(EMConstant
                            .ChatSource.Private, EMConstant.ChatStyle.fail, toUid);
                    EventBus2.getInstance().post(reportLog);
                } else if (reportType == ADVERTISING_UNINTERESTED) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("vid", videoId);
                    map.put("from", "video");
                    map.put("style", "fail");
                    AdEventReporter.report("feed", map);
                }
            }
        };
        pip.enqueue(resCall, rspCall);
    }

    /**
     * The helper watches the content view and reports keyboard show and hide with the keyboard
     * height.
     */
    private void initSoftKeyboard() {
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        softKeyboardHelper = new SoftKeyboardHelper(contentView, false);
        softKeyboardHelper.setOnSoftKeyBoardStateChangeListener(new SoftKeyboardHelper
                .SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardStateChanged(boolean shown, int keyboardHeight) {
                if (shown)
                    applyKeyboardMargin(keyboardHeight);
                else
                    resetContentMargin();
            }
        });
    }

    private void applyKeyboardMargin(int keyboardHeight) {
        int[] location = new int[2];
        otherEditText.getLocationOnScreen(location);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        // The margin is the keyboard height minus the distance from the note field's top to the
        // bottom of the window, minus twice the status bar height. For example, with keyboard 800,
        // window 2400, field top at 1500 and status bar 60: 800 - 900 - 120 = -220.
        params.bottomMargin = (keyboardHeight - (getWindowRealWH().y - location[1]))-getStatusBarHeight()*2;
        scrollView.setLayoutParams(params);
    }

    private void resetContentMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        // Margin 0 restores the layout once the keyboard hides.
        params.bottomMargin = 0;
        scrollView.setLayoutParams(params);
    }

    /**
     * Only message 0 is handled. It rereads the selection from the adapter rather than from the
     * message, so the enabled state always matches the current checks.
     */
    @Override
    public void handleWeakMessage(Message msg) {
        int what = msg.what;
        Log.i(TAG, what + "_" + typeAdapter.getSelectedIds());
        if (what == 0) {
            if (typeAdapter.getSelectedIds().size() > 0) {
                submitEnabled = true;
                submitText.setTextColor(getResources().getColor(R.color.activity_title));
            } else {
                submitEnabled = false;
                submitText.setTextColor(getResources().getColor(R.color.activity_title_right));
            }
        }
    }
}
