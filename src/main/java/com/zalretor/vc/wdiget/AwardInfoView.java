/*
 * Displays up to three title and content pairs from AwardInfoResp.GuideRecordBean entries in a
 * dialog that closes through either the close icon or the confirm button. It inherits the show and
 * fade-out behaviour of CommonDialogView. It also supplies its background container as the view
 * that scales in on show. setData writes into fixed text slots, and each call only overwrites the
 * slots it has data for.
 */
package com.zalretor.vc.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalretor.vc.network.entity.AwardInfoResp;

import java.util.List;

public class AwardInfoView extends CommonDialogView {

    private RelativeLayout container;

    private ImageView closeIcon;

    private TextView titleView1;
    private TextView contentView1;
    private TextView titleView2;
    private TextView contentView2;
    private TextView titleView3;
    private TextView contentView3;


    public AwardInfoView(@NonNull Context context) {
        this(context, null);
    }

    public AwardInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AwardInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = inflate(context, R.layout.layout_award_info_dialog, this);
        initViews(v);
    }

    public void setData(List<AwardInfoResp.GuideRecordBean> data) {
        // Null or empty input returns early, leaving whatever text the slots already held.
        if (data == null || data.size() <= 0) {
            return;
        }
        // Each slot is filled only if the list reaches that index and the entry is not null. With
        // a two-entry list, slots 1 and 2 are set and slot 3 keeps its previous text. Entries past
        // the third are ignored.
        if (data.get(0) != null) {
            titleView1.setText(data.get(0).getTitle());
            contentView1.setText(data.get(0).getContent());
        }

        if (data.size() > 1 && data.get(1) != null) {
            titleView2.setText(data.get(1).getTitle());
            contentView2.setText(data.get(1).getContent());
        }

        if (data.size() > 2 && data.get(2) != null) {
            titleView3.setText(data.get(2).getTitle());
            contentView3.setText(data.get(2).getContent());
        }
    }


    private void initViews(View v) {
        container = v.findViewById(R.id.rl_bg);
        closeIcon = v.findViewById(R.id.iv_close);
        titleView1 = v.findViewById(R.id.tv_title1);
        contentView1 = v.findViewById(R.id.tv_content1);
        titleView2 = v.findViewById(R.id.tv_title2);
        contentView2 = v.findViewById(R.id.tv_content2);
        titleView3 = v.findViewById(R.id.tv_title3);
        contentView3 = v.findViewById(R.id.tv_content3);

        // Both the close icon and the confirm button run the inherited fade-out hide.
        closeIcon.setOnClickListener(this::onIconClick);
        v.findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);
    }

    private void onIconClick(View view) {
        hide();
    }

    private void onConfirmClick(View view) {
        hide();
    }

    @Override
    View getAnimView() {
        // The container is what CommonDialogView scales from 0.6 to 1.1 to 1.0 on show.
        return container;
    }
}
