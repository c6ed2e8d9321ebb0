/*
 * Shows notice messages in a RecyclerView with one load-more footer after the last notice. Nothing
 * at all is shown when the list is empty. The caller's list is used directly, not copied.
 * lastPosition marks where new notices end: row 0 gets a divider with a "new" tag, and the row at
 * lastPosition gets a divider with a line. The footer state comes from loadMoreInfo.canLoadMore,
 * so setLoadMoreInfo must be called before the footer is bound. A row click opens the notice's cmd
 * through ImManager.openChat.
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
import com.baidu.message.im.chatdata.PaMsgFetcher;
import com.baidu.message.im.holders.NoticeFooterViewHolder;
import com.baidu.message.im.holders.NoticeOrderViewHolder;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.util.FormatUtil;

import java.util.List;

public class NoticeOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public final LayoutInflater inflater;
    public final Activity activity;
    public final List<NoticeMessage> notices;
    public NoticeFooterViewHolder footerHolder;
    public PaMsgFetcher loadMoreInfo;
    /**
     * A value of 0 or less turns off the new-message divider on every row.
     */
    public final int lastPosition;

    public NoticeOrderAdapter(Activity activity, List<NoticeMessage> notices, int lastPosition) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.notices = notices;
        this.lastPosition = lastPosition;
    }

    public void setLoadMoreInfo(PaMsgFetcher loadMoreInfo) {
        this.loadMoreInfo = loadMoreInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 100 is the footer and 2 is a notice; with 3 notices, position 3 is the footer.
        if(position >= notices.size()) {
            // footer
            return 100;
        }

        return 2;
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives 0 rows, so no footer is shown either.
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
            NoticeOrderViewHolder viewHolder = new NoticeOrderViewHolder(view);
            return viewHolder;
        }
    }

    /**
     * Does nothing until a footer holder exists; the state codes are those in the comments.
     */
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NoticeFooterViewHolder){
            // The bound footer is stored so that later showLoadingFooter or showEndFooter calls
            // reach the view that is currently shown.
            footerHolder = (NoticeFooterViewHolder) holder;
            if(loadMoreInfo.canLoadMore) {
                showLoadingFooter();
            } else {
                showEndFooter();
            }
        }else if(holder instanceof NoticeOrderViewHolder){
            NoticeOrderViewHolder viewHolder = (NoticeOrderViewHolder) holder;

            //新消息分隔线
            if (lastPosition <= 0){
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                // Every branch sets dividerView because holders are recycled. Example with
                // lastPosition 3: row 0 shows the divider and "new" tag, row 3 shows the divider
                // and line, and all other rows hide the divider.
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
            // Without content, the title may take two lines to fill the space; otherwise it is
            // limited to one.
            if(TextUtils.isEmpty(content)){
                viewHolder.pushTitle.setMaxLines(2);
            }else{
                viewHolder.pushTitle.setMaxLines(1);
            }

            viewHolder.pushContent.setText(content);
            viewHolder.pushTitle.setText(notice.getTitle());

            // The notice time is multiplied by 1000 before formatting, e.g. 1500000000 becomes
            // 1500000000000; NoticePushAdapter divides by 1000 instead.
            viewHolder.pushTime.setText(FormatUtil.formatTime(activity, 1000L * notice.getTime()));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //根据指令直接打开相关功能的scheme
                    ImManager.getInstance().openChat(activity, notice.getCmd());
                }
            });
        }
    }
}
