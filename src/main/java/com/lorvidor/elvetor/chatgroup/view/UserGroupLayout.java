/*
 * Shows a horizontal row of user items through AuthorAdapter with nested scrolling turned off. The
 * row is laid out from right to left, and items overlap because every item except position 0 gets
 * a negative right offset. setData caps the list, reverses it and hands it to the adapter.
 * Combined with the reversed layout, this keeps the caller's order reading left to right.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.chatgroup.ChatUserBean;
import com.lorvidor.elvetor.commonlib.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserGroupLayout extends RecyclerView {

    private AuthorAdapter adapter;

    public UserGroupLayout(Context context) {
        this(context, null);
    }

    public UserGroupLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGroupLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // With reverseLayout set to true, adapter position 0 is placed at the right end.
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, true));
        setNestedScrollingEnabled(false);

        adapter = new AuthorAdapter(getContext(), false);
        setAdapter(adapter);

        // Measures with unspecified specs so getMeasuredHeight has a value when the decoration
        // first reads it.
        measure(0, 0);

        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(rect, view, parent, state);

                // Position 0 sits at the right end and keeps its normal offset.
                if (parent.getChildAdapterPosition(view) == 0) {
                    return;
                }

                // Scales 15.8 by the ratio of dp2px of the measured height to that height.
                // Example: a height of 40 and a dp2px result of 120 give 15.8*120/40 = 47.4, so
                // rect.right becomes -47 and the item overlaps its right neighbour.
                rect.right = (int) (rect.right - (15.8 * (double) DensityUtils.dp2px(getContext(), getMeasuredHeight())) / (double) getMeasuredHeight());
            }
        }, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setData(List<ChatUserBean> list, int count) {
        // When count is 0 or less, the whole list is kept, and the reverse below then rearranges
        // the caller's own list in place.
        if (count > 0) {
            List<ChatUserBean> adapterList = new ArrayList<>();
            if (!list.isEmpty()) {
                for (int i = 0; i < Math.min(list.size(), count); i++) {
                    adapterList.add(list.get(i));
                }
            }
            list = adapterList;
        }

        // Example: list [A,B,C] with count 2 becomes [B,A]; with the reversed layout, A is shown
        // to the left of B.
        Collections.reverse(list);
        adapter.setData(list);

        if (list.size() > 0) {
            // Scrolls to the last adapter position, which holds the first user of the capped list
            // at the left end; an empty list skips the scroll.
            getLayoutManager().scrollToPosition(list.size() - 1);
        }
    }

    public void setSize(int size) {
        adapter.setSize(size);
    }
}
