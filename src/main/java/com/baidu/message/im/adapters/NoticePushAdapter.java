/*
 * Uses the same row, divider and footer layout as NoticeOrderAdapter, but its load-more state
 * comes from a BroadcastLoader and it also logs. The first bind of each notice sends a show log,
 * and each click opens the notice's cmd and then sends a read log. Both logs carry the same JSON
 * fields: position, vid, new flag, push id, title, content and scheme. The notice's logShowed flag
 * stops the show log from repeating when the row is bound again after scrolling or a refresh.
 */
package com.baidu.message.im.adapters;

import com.baidu.message.R;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.message.im.model.NoticeMessage;
import com.baidu.message.im.chatdata.BroadcastLoader;
import com.baidu.message.im.holders.NoticeFooterViewHolder;
import com.baidu.message.im.holders.NoticePushViewHolder;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.util.FormatUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticePushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public LayoutInflater inflater;
    public Activity activity;
    public List<NoticeMessage> notices;
    /**
     * Rows before this index count as new in the logs, and it also places the dividers; 0 or less
     * means no dividers and no new rows.
     */
    public int lastPosition;
    public NoticeFooterViewHolder footerHolder;
    public BroadcastLoader loadMoreInfo;

    public NoticePushAdapter(Activity activity, List<NoticeMessage> notices, int lastPosition) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.notices = notices;
        this.lastPosition = lastPosition;
    }

    public void setLoadMoreInfo(BroadcastLoader loadMoreInfo) {
        this.loadMoreInfo = loadMoreInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 100 is the footer slot after the last notice; every other position is a notice row.
        if(position >= notices.size()) {
            // footer
            return 100;
        }

        return 2;
    }

    @Override
    public int getItemCount() {
        // An empty or null list shows no rows, not even the footer.
        if(notices != null && notices.size() > 0) {
            return notices.size() + 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(100 == viewType) {
            View view = inflater.inflate(R.layout.im_notice_loadmore, parent, false);
            footerHolder = new NoticeFooterViewHolder(view);
            return footerHolder;
        } else {
            View view = inflater.inflate(R.layout.im_notice_push_item, parent, false);
            NoticePushViewHolder viewHolder = new NoticePushViewHolder(view);
            return viewHolder;
        }
    }

    public void showLoadingFooter(){
        if(footerHolder != null){
            // 1: loading
            footerHolder.setState(1);
        }
    }

    public void showEndFooter(){
        if(footerHolder != null){
            // 2: no more data
            footerHolder.setState(2);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof NoticeFooterViewHolder){
            // The bound footer is stored so that later show calls reach the view that is currently
            // shown; loadMoreInfo must already be set here.
            footerHolder = (NoticeFooterViewHolder) holder;
            if(loadMoreInfo.canLoadMore) {
                showLoadingFooter();
            } else {
                showEndFooter();
            }
        }else if(holder instanceof NoticePushViewHolder){
            NoticePushViewHolder viewHolder = (NoticePushViewHolder) holder;

            //新消息分隔线
            if (lastPosition <= 0){
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                // Example with lastPosition 3: row 0 shows the divider and "new" tag, row 3 shows
                // the divider and line, and other rows hide the divider.
                if (position == 0){//第一条显示分隔线和新消息标记
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                    viewHolder.newMsgTag.setVisibility(View.VISIBLE);
                    viewHolder.viewLine.setVisibility(View.GONE);
                } else if (position == lastPosition){
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                    viewHolder.newMsgTag.setVisibility(View.GONE);
                    viewHolder.viewLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.dividerView.setVisibility(View.GONE);
                }
            }

            final NoticeMessage notice = notices.get(position);

            //展示图片
            ImManager.getInstance().displayImage(activity, notice.getCoverUrl(), viewHolder.pushIcon, R.drawable.im_push_item_bg, 8);

            String content = notice.getContent();
            if(TextUtils.isEmpty(content)){
                viewHolder.pushTitle.setMaxLines(2);
            }else{
                viewHolder.pushTitle.setMaxLines(1);
            }

            viewHolder.pushContent.setText(content);

            viewHolder.pushTitle.setText(notice.getTitle());

            // The notice time is divided by 1000 before formatting, e.g. 1500000000000 becomes
            // 1500000000.
            viewHolder.pushTime.setText(FormatUtil.formatTime(activity, notice.getTime() / 1000L));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //根据指令直接打开相关功能的scheme
                    ImManager.getInstance().openChat(activity, notice.getCmd());

                    // openChat has already run, so if building the JSON fails only the read log is
                    // dropped; navigation still happens.
                    try {
                        JSONObject ext = new JSONObject();
                        ext.put("videotype", "video");
                        // The index is sent as a string and uses the position captured when the
                        // row was bound.
                        ext.put("index", ""+position);
                        ext.put("vid", notice.getVid());
                        // The new flag is 1 when the row is before lastPosition; with lastPosition
                        // 3, rows 0–2 send 1, and with lastPosition 0 or less every row sends 0.
                        ext.put("is_new", position < lastPosition ? 1 : 0);
                        ext.put("push_id", notice.getPushId());
                        ext.put("title", notice.getTitle());
                        ext.put("content", notice.getContent());
                        ext.put("scheme", notice.getCmd());
                        ext.put("modality",  "normal_model");

                        ImManager.getInstance().sendReadLog("", notice.getPaName(), "", ext);
                    } catch (JSONException e) {
                    }
                }
            });

            try{
                // The flag is set only after sendShowLog returns, so a JSON failure leaves it
                // false and the show log is tried again on the next bind.
                if(!notice.logShowed) {
                    JSONObject ext = new JSONObject();
                    ext.put("videotype", "video");
                    ext.put("index", ""+position);
                    ext.put("vid", notice.getVid());
                    ext.put("is_new", position < lastPosition ? 1 : 0);
                    ext.put("push_id", notice.getPushId());
                    ext.put("title", notice.getTitle());
                    ext.put("content", notice.getContent());
                    ext.put("scheme", notice.getCmd());
                    ext.put("modality",  "normal_model");

                    ImManager.getInstance().sendShowLog("", notice.getPaName(), "", ext);

                    notice.logShowed = true;
                }
            }catch (JSONException e) {
            }
        }
    }
}
