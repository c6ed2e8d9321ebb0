/*
 * Shows a list of app entries as a four-column vertical grid inside the view_apps layout it
 * inflates into itself. The list is handed to the adapter once, at construction. After that,
 * addApps and removeApps edit that list and then ask the adapter to redraw everything.
 */
package com.zalretor.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.emoji.R;
import com.zalretor.emoji.listener.AppsListener;
import com.zalretor.emoji.adpater.AppsAdapter;
import com.zalretor.emoji.data.AppBean;

import java.util.ArrayList;
import java.util.List;

public class AppsView extends RelativeLayout {

	protected View rootView;
	AppsAdapter adapter;
	/**
	 * Kept free of duplicates by addApps, using equals. It is final, so the adapter is given this
	 * same reference in initRecyclerView.
	 */
	private final ArrayList<AppBean> apps = new ArrayList<>();

	private AppsListener listener;

	public AppsView(Context context) {
		this(context, null);
	}

	/**
	 * The layout must be inflated first, because initRecyclerView looks up gv_apps in rootView and
	 * creates the adapter that setListener relies on.
	 */
	public AppsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater =
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_apps, this);
		initRecyclerView();
	}

	public void setListener(AppsListener listener) {
		this.listener = listener;
		adapter.setInputCloseListener(listener);
	}

	/**
	 * A null list is ignored and null entries are skipped. For example, existing [A, B] plus [B,
	 * null, C] gives [A, B, C]. There is one full refresh per call, not one per item.
	 */
	public void addApps(List<AppBean> apps) {
		if (apps == null) {
			return;
		}
		for (AppBean app : apps) {
			if (app == null) {
				continue;
			}
			if (!this.apps.contains(app)) {
				this.apps.add(app);
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void removeApps(List<AppBean> deleted) {
		if (deleted == null) {
			return;
		}
		// removeAll drops every element equal to any entry in deleted, including repeats.
		this.apps.removeAll(deleted);
		adapter.notifyDataSetChanged();
	}

	protected void initRecyclerView() {
		RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.gv_apps);
		adapter = new AppsAdapter(getContext(), apps);
		//设置布局管理器
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		//设置Adapter
		recyclerView.setAdapter(adapter);
	}
}
