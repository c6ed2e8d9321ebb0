/*
 * Hosts the comment marquee: it inflates the layout, builds an adapter for the CommentMarqueeView,
 * and releases the view when the view or the fragment is destroyed.
 */
package com.lorvidor.elvetor.libs.comment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.collection.LongSparseArray;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.R;
import com.zalretor.android.lib.core.base.param.CommentData;

public class CommentMarqueeFragment extends Fragment {
    private CommentMarqueeAdapter adapter;
    private CommentMarqueeView marqueeView;
    private SparseArray<CommentData> favoriteComments;
    private LongSparseArray<SparseArray<CommentData>> commentGroups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_marquee, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        marqueeView = (CommentMarqueeView) view.findViewById(R.id.marquee);
        // The shared-data constructor is used only when both collections are non-null; otherwise
        // the adapter starts with its own empty ones.
        if (commentGroups != null && favoriteComments != null) {
            adapter = new CommentMarqueeAdapter(marqueeView, commentGroups, favoriteComments);
        } else {
            adapter = new CommentMarqueeAdapter(marqueeView);
        }
        marqueeView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because the view is released and cleared here, the release in onDestroy runs only if
        // this step left the view set.
        if (marqueeView != null) {
            marqueeView.release();
            marqueeView = null;
        }
        // Dropped together with the view, so the next onViewCreated builds a fresh adapter.
        adapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (marqueeView != null) {
            marqueeView.release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
