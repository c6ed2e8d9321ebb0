package com.lorvidor.elvetor.adapter;

import com.zalretor.live.utils.AnnouncementUtils;
import com.baidu.message.im.ui.fragment.ChatFragment.AudioPlayer;
import com.lorvidor.elvetor.log.EventLogger;
import android.support.v4.app.FragmentActivity;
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
    private Object context;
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

    public Object getContext() {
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
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface HeaderViewProvider {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface ErrorListener {
        View onErrorRetry();

        void onErrorClick();
    }

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }
}
