package com.lorvidor.elvetor.view;

import com.baidu.searchbox.aps.center.callback.UICallback.OnClickListener;
import com.baidu.haokan.widget.OverScrollVerticalLayout.OnScrollListener;
import com.zalretor.comment.view.TouchRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.lorvidor.elvetor.chatgroup.view.chat_gift.ChatReceiversAdapter;
import com.lorvidor.elvetor.uikit.widget.DefaultView;
import com.zalretor.city.ui.adapter.CityListAdapter;
import com.zalretor.city.ui.adapter.CityListDecoration;
import com.zalretor.live.adapter.pk.PkFriendAdapter;
import com.zalretor.live.business.pullstream.livehall.LiveHallAdapter;
import com.zalretor.live.business.pullstream.livehall.LiveHallDecoration;
import com.zalretor.square.ui.adapter.CommentListAdapter;
import com.zalretor.square.ui.adapter.SquareListAdapter;
import com.zalretor.square.ui.adapter.TopicListAdapter;
import com.zalretor.square.ui.widget.DividerDecoration;

public class EasyRecyclerView {
    private LinearLayoutManager layoutManager;
    private ChatReceiversAdapter adapter;
    private DefaultView errorView;
    private DefaultView emptyView;
    private int refreshingColor;
    private Object refreshListener;
    private com.lorvidor.elvetor.view.EasyRecyclerView progressView;
    private int refreshingColorResources;
    private TouchRecyclerView recyclerView;
    private boolean refreshing;
    private Object onClickListener;

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setAdapter(ChatReceiversAdapter adapter) {
        this.adapter = adapter;
    }

    public DefaultView getErrorView() {
        return errorView;
    }

    public DefaultView getEmptyView() {
        return emptyView;
    }

    public void showRecycler() {
        // GEN
    }

    public void showEmpty() {
        // GEN
    }

    public void showError() {
        // GEN
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setRefreshingColor(int refreshingColor) {
        this.refreshingColor = refreshingColor;
    }

    public void addItemDecoration(CityListDecoration arg0) {
        // GEN
    }

    public void setRefreshListener(Object refreshListener) {
        this.refreshListener = refreshListener;
    }

    public com.lorvidor.elvetor.view.EasyRecyclerView getProgressView() {
        return progressView;
    }

    public void setAdapter(CityListAdapter adapter) {
        this.adapter = adapter;
    }

    public void showProgress() {
        // GEN
    }

    public EasyRecyclerView(Context arg0) {
        // GEN
    }

    public EasyRecyclerView(Context arg0, AttributeSet arg1) {
        // GEN
    }

    public EasyRecyclerView(Context arg0, AttributeSet arg1, int arg2) {
        // GEN
    }

    public void setAdapter(PkFriendAdapter adapter) {
        this.adapter = adapter;
    }

    public void addItemDecoration(LiveHallDecoration arg0) {
        // GEN
    }

    public void setEmptyView(DefaultView emptyView) {
        this.emptyView = emptyView;
    }

    public void setErrorView(DefaultView errorView) {
        this.errorView = errorView;
    }

    public void setRefreshingColorResources(int refreshingColorResources) {
        this.refreshingColorResources = refreshingColorResources;
    }

    public Object setRefreshListener(OnRefreshListener arg0) {
        return null; // GEN
    }

    public void setAdapter(LiveHallAdapter adapter) {
        this.adapter = adapter;
    }

    public OnScrollListener addOnScrollListener(OnScrollListener arg0) {
        return null; // GEN
    }

    public void setRefreshing(boolean arg0, boolean arg1) {
        // GEN
    }

    public void scrollToPosition(int arg0) {
        // GEN
    }

    public void setAdapter(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    public void addItemDecoration(DividerDecoration arg0) {
        // GEN
    }

    public void setRefreshListener(Runnable refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setAdapter(SquareListAdapter adapter) {
        this.adapter = adapter;
    }

    public TouchRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void hideProgress() {
        // GEN
    }

    public void refresh(boolean arg0, boolean arg1) {
        // GEN
    }

    public void setAdapter(TopicListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public Object setOnClickListener(OnClickListener arg0) {
        return null; // GEN
    }

    public TextView findViewById(int arg0) {
        return null; // GEN
    }

    public void setOnClickListener(Object onClickListener) {
        this.onClickListener = onClickListener;
    }
}
