package com.baidu.message.im.ui.activity;

import com.baidu.message.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.message.im.IMModel;
import com.baidu.message.im.model.NoticeItem;
import com.baidu.message.im.model.NoticeMessage;
import com.baidu.message.im.adapters.NoticeItemListener;
import com.baidu.message.im.adapters.NoticeRecycleViewAdapter;
import com.baidu.message.im.callback.NoticeCallback;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.util.ImPrefsUtil;
import com.baidu.message.im.util.MessageCenterRecycleviewManager;
import com.baidu.message.im.util.NoticeDataManager;
import com.baidu.message.im.widget.BaseSwipeActivity;
import com.baidu.rm.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeListActivity extends BaseSwipeActivity implements View.OnClickListener, NoticeItemListener {
    public static final String NOTICE_TYPE = "notice_type";
    public static final String NOTICE_PAID = "notice_paid";
    public static final String ISOFFICIAL = "isOfficial";
    public static final String TITLE_NOTICE = "title_notice";
    public static final String ICON_URL = "icon_url";
    public static final String REFRESH = "refeash";
    public static final String UNREAD_NOTICE_NO = "unread_notice_no";
    public static final String IM_SDK_NOTICE = "im_sdk_notice";
    public static final String HAOKAN_SERVER_NOTICE =
            "haokan_server_notice";
    public static final String NOTICE_ID = "noticeId";
    public TextView titleView;
    public ImageView backButton;
    public ImageView officialImage;
    public RecyclerView recyclerView;
    public MessageCenterRecycleviewManager layoutManager;
    public NoticeRecycleViewAdapter adapter;
    public int scrollY = 0;
    public int pageSize = 20;
    public boolean hasMore = true;
    public boolean isOfficial = false;
    public String noticeType;
    public long noticePaid;
    public String iconUrl;
    public String noticeId;
    public String titleNotice;
    public int unreadNoticeNo;
    public List<ChatMsg> chatMsgs;

    public List<NoticeItem> notices = new ArrayList<NoticeItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_notice);
        applyImmersion();
        Intent intent = getIntent();
        if (intent != null) {
            noticeType = intent.getStringExtra(NOTICE_TYPE);
            noticePaid = intent.getLongExtra(NOTICE_PAID, -1);
            isOfficial = intent.getBooleanExtra(ISOFFICIAL, false);
            titleNotice = intent.getStringExtra(TITLE_NOTICE);
            iconUrl = intent.getStringExtra(ICON_URL);
            noticeId = intent.getStringExtra(NOTICE_ID);
            unreadNoticeNo = (int) intent.getLongExtra(UNREAD_NOTICE_NO, 0);
        }
        initViews();
        loadNotices();

        updateBubbleText();
        getNoticeTime(noticeId);
        ImManager.getInstance().sendAccessLog(titleNotice,"","");
    }

    private void loadNotices() {
        if (isOfficial) {
            officialImage.setVisibility(View.VISIBLE);
        } else {
            officialImage.setVisibility(View.GONE);
        }
        if (noticeType.equals(HAOKAN_SERVER_NOTICE)) {
            loadNoticesFromServer(noticeId);
        } else {
            chatMsgs = BIMManager.fetchMessageSync(this, noticePaid, 0, 20);
            if (chatMsgs == null) {
                return;
            } else {
                for (int i = 0; i < chatMsgs.size(); i++) {
                    ChatMsg chatMsg = chatMsgs.get(i);
                    NoticeItem item = new NoticeItem();
                    item.bindChatMsg(chatMsg, noticeType);
                    notices.add(item);
                }
                adapter.setNotices(notices);
                if (chatMsgs.size() > 0) {
                    ChatMsg chatMsg = chatMsgs.get(0);
                    IMBoxManager.setAllMsgRead(this, chatMsg.getCategory(),
                            chatMsg.getContacter(), false);
                }
            }
        }
    }

    private void updateBubbleText() {
        String source = ImPrefsUtil.getString("show_message_bubble_text", "");
        if (!TextUtils.isEmpty(source)){
            String[] data = source.split(",", -1);
            String source1 = data[0];
            String source2 = data[1];
            String type = data[2];
            String unread = data[3];
            String vid = data[4];
            int unreads = Integer.parseInt(unread) - unreadNoticeNo;
            if (unreads < 0){
                unreads = 0;
            }
            unread = String.valueOf(unreads);
            String newSource = source1 + "," + source2 + "," + type + "," + unread + "," + vid;
            ImManager.getInstance().setSource(newSource);
        }

    }

    private void loadNoticesFromServer(String uk) {
        ImManager.getInstance().queryUserInfo(this, uk, new NoticeCallback<List<List<NoticeMessage>>>() {
            @Override
            public void onSuccess(List<List<NoticeMessage>> noticeItems) {
                loadOlderNotices();
            }

            @Override
            public void onFailed(String reason) {
                loadOlderNotices();
            }
        });
    }

    private void loadOlderNotices() {
        Long beginTime;
        if (notices.size() > 0) {
            NoticeItem item = notices.get(notices.size() - 1);
            beginTime = item.getMsgTime();
        } else {
            beginTime = Long.MAX_VALUE;
        }
        List<List<NoticeMessage>> items = NoticeDataManager.getInstance().queryNotices(noticeId, beginTime, pageSize);
        ImPrefsUtil.putString("load_message_begin_time_" + 3, String.valueOf(System
                .currentTimeMillis() * 1000L));
        if (items.size() <= 0) {
            return;
        }
        if (items.get(0).size() < pageSize) {
            adapter.setFooterText("没有更多数据了");
        }
        showNotices(items);
    }

    @Override
    public void onBackPressed() {
        if (noticeType.equals(HAOKAN_SERVER_NOTICE)) {
            Intent intent = new Intent();
            intent.putExtra(REFRESH, true);
            setResult(RESULT_OK, intent);
        }
        finish();
        super.onBackPressed();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_notice);
        officialImage = (ImageView) findViewById(R.id.notice_list_official_img);
        backButton = (ImageView) findViewById(R.id.back_btn);
        recyclerView = (RecyclerView) findViewById(R.id.notice_recycleView);
        if (TextUtils.isEmpty(titleNotice)) {
            titleView.setText("消息助手");
        } else {
            titleView.setText(titleNotice);
        }
        titleView.setTextColor(getResources().getColor(R.color.im_black));
        titleView.getPaint().setFakeBoldText(true);
        backButton.setOnClickListener(this);
        adapter = new NoticeRecycleViewAdapter(this);
        adapter.setListener(this);
        layoutManager = new MessageCenterRecycleviewManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollY > 0) {
                    if (isSlideToBottom()) {
                        if (hasMore != false) {
                            adapter.setFooterText("正在加载...");
                            UiUtils.runOnUiThreadDelay(new Runnable() {
                                @Override
                                public void run() {
                                    loadMoreNotices();
                                }
                            }, 1000L);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY = dy;
            }
        });
    }

    private void loadMoreNotices() {
        Long beginTime;
        if (notices.size() > 0) {
            NoticeItem item = notices.get(notices.size() - 1);
            beginTime = item.getMsgTime();
        } else {
            beginTime = Long.MAX_VALUE;
        }

        List<List<NoticeMessage>> items = NoticeDataManager.getInstance().queryNotices(noticeId, beginTime, pageSize);
        if (items.get(0).size() <= 0) {
            adapter.setFooterText("没有更多数据了");
            hasMore = false;
            return;
        } else {
            showNotices(items);
        }
    }

    private void showNotices(final List<List<NoticeMessage>> items) {
        final List<NoticeMessage> datas = items.get(0);
        if (datas != null && datas.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < datas.size(); i++) {
                        NoticeMessage chatMsg = datas.get(i);
                        NoticeItem item = new NoticeItem();
                        item.bindNoticeMessage(chatMsg, noticeType);
                        notices.add(item);
                    }
                    IMModel.getInstance().sortPaItems(notices);
                    adapter.setNotices(notices);
                }
            });
        }
    }

    public boolean isSlideToBottom() {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView
                .computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            if (noticeType.equals(HAOKAN_SERVER_NOTICE)) {
                Intent intent = new Intent();
                intent.putExtra(REFRESH, true);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onDeleteClick(int position) {

    }

    public ChatMsg getChatMsg(long id) {
        if (chatMsgs == null) return null;

        ChatMsg message = null;
        for (int i=0; i<chatMsgs.size(); i++) {
            if (Long.parseLong(chatMsgs.get(i).getSendMsgId()) == id) {
                message = chatMsgs.get(i);
            }
        }
        return message;
    }

    public static void getNoticeTime(String id){
        try {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            long msgTime = System.currentTimeMillis() * 1000l;
            String originTime = ImPrefsUtil.getString("notice_time", "");
            JSONArray jsonArray;
            if (TextUtils.isEmpty(originTime)) {
                jsonArray = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("id", id);
                json.put("msgid", String.valueOf(msgTime));
                jsonArray.put(json);
                ImPrefsUtil.putString("notice_time",
                        jsonArray.toString());
            } else {
                boolean added = false;
                jsonArray = new JSONArray(originTime);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String tid = json.getString("id");
                    if (TextUtils.equals(tid, id)) {
                        json.put("msgid", String.valueOf(msgTime));
                        ImPrefsUtil.putString("notice_time",
                                jsonArray.toString());
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    JSONObject json = new JSONObject();
                    json.put("id", id);
                    json.put("msgid", String.valueOf(msgTime));
                    jsonArray.put(json);
                    ImPrefsUtil.putString("notice_time",
                            jsonArray.toString());
                }
            }
        } catch (Exception e) {

        }
    }
}
