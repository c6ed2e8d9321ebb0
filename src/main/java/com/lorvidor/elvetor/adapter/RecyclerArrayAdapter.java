package com.lorvidor.elvetor.adapter;

import com.zalretor.live.utils.AnnouncementUtils;
import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.log.EventLogger;
import androidx.fragment.app.FragmentActivity;
import com.zalretor.live.business.pullstream.livehall.LiveHallItem;
import com.zalretor.square.util.PostTypeUtil;
import com.zalretor.square.util.SquareLog;
import com.lorvidor.elvetor.uikit.dialog.ViewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.zalretor.square.network.entity.CommentResp;
import com.zalretor.square.network.entity.TopicBean;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.adapter.controller.FlowerController;
import com.zalretor.square.ui.adapter.controller.TopicListController;
import com.zalretor.square.ui.adapter.controller.VideoController;
import java.util.List;

public class RecyclerArrayAdapter<T> {
    private int footerCount;
    private boolean count;
    private com.lorvidor.elvetor.adapter.RecyclerArrayAdapter context;
    private List<LiveHallItem> allData;
    private Object headerCount;

    public int getFooterCount() {
        return footerCount;
    }

    public boolean getCount() {
        return count;
    }

    public RecyclerArrayAdapter(Context arg0) {
        // GEN
    }

    public RecyclerArrayAdapter(FragmentActivity arg0) {
        // GEN
    }

    public ViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return null; // GEN hook
    }

    public int getViewType(int i) {
        return 0; // GEN hook
    }

    public ViewHolder onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        return null; // GEN hook
    }

    public void clear() {
        // GEN hook
    }

    public void insert(CommentResp.CommentBean object, int index) {
        // GEN hook
    }

    public void remove(CommentResp.CommentBean object) {
        // GEN hook
    }

    public VideoController getVideoController() {
        return null; // GEN hook
    }

    public void setVideoController(VideoController videoController) {
        // GEN hook
    }

    public FlowerController getFlowerController() {
        return null; // GEN hook
    }

    public void setFlowerController(FlowerController flowerController) {
        // GEN hook
    }

    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // GEN hook
    }

    public void remove(ListBean object) {
        // GEN hook
    }

    public void insert(ListBean object, int index) {
        // GEN hook
    }

    public String getItemKey(int position) {
        return null; // GEN hook
    }

    public void setAudioController(TopicListController audioController) {
        // GEN hook
    }

    public ViewHolder onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        return null; // GEN hook
    }

    public BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return null; // GEN hook
    }

    public com.lorvidor.elvetor.adapter.RecyclerArrayAdapter getContext() {
        return context;
    }

    public CommentResp.CommentBean getItem(int arg0) {
        return null; // GEN
    }

    public Object mObjects; // GEN

    public Object AudioPlayer; // GEN

    public void notifyItemChanged(int arg0) {
        // GEN
    }

    public Object AnnouncementUtils; // GEN

    public void notifyItemInserted(int arg0) {
        // GEN
    }

    public List<LiveHallItem> getAllData() {
        return allData;
    }

    public void update(int arg0) {
        // GEN
    }

    public Object PostTypeUtil; // GEN

    public Object EventLogger; // GEN

    public Object SquareLog; // GEN

    public Object mRecyclerView; // GEN

    public Object getHeaderCount() {
        return headerCount;
    }

    public int getPosition(TopicBean arg0) {
        return 0; // GEN
    }

    public void addAll(List<TopicBean> arg0) {
        // GEN
    }

    public interface OnMoreListener {
        default void onMoreShow() {
        }

        default void onMoreClick() {
        }
    }

    public interface OnErrorListener {
        default void onErrorShow() {
        }

        default void onErrorClick() {
        }
    }

    public interface HeaderViewProvider {
        default View onCreateView(ViewGroup parent) {
            return null;
        }

        default void onBindView(View headerView) {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface ErrorListener {
        default View onErrorRetry() {
            return null;
        }

        default void onErrorClick() {
        }
    }

    public interface ItemView {
        default View onCreateView(ViewGroup parent) {
            return null;
        }

        default void onBindView(View headerView) {
        }
    }
}
