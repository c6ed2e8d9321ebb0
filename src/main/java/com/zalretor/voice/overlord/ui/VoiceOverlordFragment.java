/*
 * Builds its views in code: a list of recent callees with an empty-state label over it. It loads
 * one batch of callees each time the view is created and keeps them in a list that the adapter
 * reads on every bind. Loads live in a CompositeDisposable that is cleared when the view goes. Row
 * taps and the static Companion both start calls through lineService().
 */
package com.zalretor.voice.overlord.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.zalretor.voice.overlord.model.Callee;
import com.zalretor.voice.overlord.model.RecentCallees;
import com.zalretor.voice.overlord.service.LineService;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The hotline tab: the people the user called lately (LineService.getRecentCallees); a tap
 * calls one again. Companion.show starts a call from anywhere (a line id, or a callee).
 */
public class VoiceOverlordFragment extends Fragment {
    /**
     * This is the only Companion there is, since its constructor is private; callers reach show
     * through this field.
     */
    public static final Companion Companion = new Companion();
    private static final int PAGE_SIZE = 20;

    /**
     * It is cleared, not disposed, in onDestroyView, so it still accepts loads if the view is
     * created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Shared by the adapter and showCallees. Each load replaces its whole contents.
     */
    private final List<Callee> callees = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The empty label is added after the list and fills the parent, so it lies on top. It
        // shows until a load that has callees hides it.
        android.widget.FrameLayout root = new android.widget.FrameLayout(inflater.getContext());
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // This is 16dp in pixels; at density 2.0 it gives 32 pixels on each side.
                int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                row.setTextColor(Color.BLACK);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // A callee with an empty nickname shows its uid instead; for example, uid 42 shows
                // "42".
                final Callee callee = callees.get(position);
                ((TextView) holder.itemView).setText(TextUtils.isEmpty(callee.getNickName())
                        ? String.valueOf(callee.getUid()) : callee.getNickName());
                // The uid is passed as the line id, together with the callee. The activity check
                // ignores taps once the fragment is detached.
                holder.itemView.setOnClickListener(v -> {
                    if (getActivity() != null) {
                        Companion.show(getActivity(), String.valueOf(callee.getUid()), callee);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return callees.size();
            }
        };
        list.setAdapter(adapter);
        root.addView(list);
        emptyView = new TextView(inflater.getContext());
        emptyView.setText("暂无通话记录");
        emptyView.setTextColor(Color.LTGRAY);
        emptyView.setGravity(Gravity.CENTER);
        root.addView(emptyView, new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On the home's pager (index_padding), the list lies between the top tabs and the bottom
        // bar that lie over it, as BaseFragment.setIndexPadding pads the other pages.
        if (getArguments() != null && getArguments().getBoolean(BaseFragment.INDEX_PADDING_KEY, false)) {
            view.setPadding(0, DisplayUtil.getStatusBarHeight(getActivity())
                    + (int) getResources().getDimension(R.dimen.bottom_bar_height), 0,
                    (int) getResources().getDimension(R.dimen.bottom_bar_height));
        }
        // It runs on every view creation, so a recreated view fetches the list again.
        loadRecentCallees();
    }

    private void loadRecentCallees() {
        LineService service = lineService();
        // Without the service nothing loads, and the empty label stays visible.
        if (service == null) {
            return;
        }
        // The list is fetched with 0 and PAGE_SIZE, and only once. A failed load shows
        // RecentCallees.EMPTY, which clears the list and shows the empty label as if there were no
        // calls.
        disposables.add(service.getRecentCallees(0, PAGE_SIZE).subscribe(this::showCallees, t -> showCallees(RecentCallees.EMPTY)));
    }

    private void showCallees(RecentCallees recent) {
        callees.clear();
        // A null result or a null callee list leaves the list empty.
        if (recent != null && recent.getCallees() != null) {
            callees.addAll(recent.getCallees());
        }
        // The adapter and label exist only after onCreateView, hence the null checks.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setVisibility(callees.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing drops pending loads, so a late result is not delivered to a destroyed view.
        disposables.clear();
        super.onDestroyView();
    }

    static LineService lineService() {
        // The instanceof check turns anything that is not a LineService, including null, into null
        // rather than a cast failure; every caller checks for null.
        Object service = Router.navigation("/voice/overlord");
        return service instanceof LineService ? (LineService) service : null;
    }

    /** Starts hotline calls: LineService checks login and the microphone, then opens the call screen. */
    public static final class Companion {
        private Companion() {
        }

        public void show(FragmentActivity activity, String lineId) {
            // Starts a call with no callee known.
            show(activity, lineId, null);
        }

        public void show(FragmentActivity activity, String lineId, Callee callee) {
            LineService service = lineService();
            // A null activity or service drops the request silently.
            if (activity == null || service == null) {
                return;
            }
            // A null line id becomes the empty string. The result is ignored and errors are only
            // printed. Nothing here keeps or disposes the subscription.
            service.startCall(activity, lineId == null ? "" : lineId, callee).subscribe(started -> {
            }, Throwable::printStackTrace);
        }
    }
}
