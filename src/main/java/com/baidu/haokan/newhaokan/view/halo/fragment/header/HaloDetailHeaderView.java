/*
 * Hosts a detail-page header: a container whose content is a binder picked by the entity's type,
 * followed by a shared empty-state view. bindHeader or setHeaderContent must run first to build
 * the binder's views. updateData then pushes entity data into that binder, and it does nothing
 * until a binder is set.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.haokan.newhaokan.view.halo.entity.HaloEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloType;
import com.lorvidor.elvetor.R;

public class HaloDetailHeaderView extends FrameLayout {
    public LinearLayout headerContainer;
    public View emptyView;
    public View.OnClickListener emptyViewClickListener;
    public HaloHeaderBinder headerContent;

    public HaloDetailHeaderView(Context context) {
        this(context, null);
    }

    public HaloDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HaloDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating into this frame must come before findViewById, because the container belongs
        // to that layout.
        inflate(context, R.layout.halo_detail_header_layout, this);

        emptyView = LayoutInflater.from(context).inflate(R.layout.comment_empty_view, null);
        headerContainer = (LinearLayout)findViewById(R.id.layout_header_content);

        // The listener field is read at click time, so setOnEmptyViewClickListener works whether
        // it is called before or after construction.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyViewClickListener != null) {
                    emptyViewClickListener.onClick(v);
                }
            }
        });
    }

    public void bindHeader(HaloEntity haloEntity) {

        // Types are compared by their int values. A type that matches none of the three branches
        // leaves the current header as it was.
        if (haloEntity.getHaloType().toIntValue() == HaloType.TYPE_PIC_TEXT_AND_VOTE.toIntValue()) {
            setHeaderContent(new HaloPicTextHeader());
        } else if (haloEntity.getHaloType().toIntValue() == HaloType.TYPE_FEELING.toIntValue()) {
            setHeaderContent(new HaloFeelingHeader());
        }else if(haloEntity.getHaloType().toIntValue() == HaloType.TYPE_NEWYEAR.toIntValue()){
            setHeaderContent(new NewYearHeaderContent());
        }
    }

    public void setHeaderContent(HaloHeaderBinder headerContent) {
        this.headerContent = headerContent;

        // Clearing first is needed because emptyView is reused across calls, and a view cannot be
        // added while it still has a parent. The empty view is always re-added last, so it sits
        // below the content.
        headerContainer.removeAllViews();
        headerContainer.addView(headerContent.createView(getContext()));
        headerContainer.addView(emptyView);
    }

    public void setOnEmptyViewClickListener(OnClickListener emptyViewClickListener) {
        this.emptyViewClickListener = emptyViewClickListener;
    }

    public void updateData(HaloEntity detailEntity) {
        if (detailEntity == null) {
            return;
        }
        if (headerContent != null && detailEntity != null) {
            headerContent.bindData(detailEntity);
        }
    }

    public void setEmptyViewVisible(int visibility) {
        emptyView.setVisibility(visibility);
    }

}
