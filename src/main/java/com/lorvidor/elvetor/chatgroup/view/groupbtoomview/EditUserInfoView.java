/*
 * Bottom pop-up that lists editable user-info tag groups in a RecyclerView and collects the tags
 * chosen in them. The host calls init() first, which inflates the layout, starts the show
 * animations and builds the adapter. getUserSelectedTags() reads back from that adapter, so it
 * relies on init() having run with a non-empty list. Tapping the background or the close icon, or
 * calling onDismiss(), runs close(), which plays the hide animations and reports EDIT_USER_INFO to
 * the dismiss listener.
 */
package com.lorvidor.elvetor.chatgroup.view.groupbtoomview;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.IChatGroupBusiness;
import com.lorvidor.elvetor.chatgroup.OnBottomPopListener;
import com.lorvidor.elvetor.chatgroup.adapter.EditUserInfoTagListAdapter;
import com.lorvidor.elvetor.chatgroup.model.EditUserInfoTag;
import com.lorvidor.elvetor.chatgroup.model.UserOptionData;
import com.lorvidor.elvetor.commonlib.PopAnimationUtils;

import java.util.List;
import java.util.Map;

public class EditUserInfoView extends RelativeLayout implements IBottomPopView{

    private RelativeLayout mRlBg;
    private RelativeLayout mRlPop;
    private RecyclerView mRvInfoList;
    private ImageView mIvClose;
    /**
     * Created in init(); getUserSelectedTags() iterates its data rather than the constructor's
     * list.
     */
    private EditUserInfoTagListAdapter adapter;
    private OnBottomPopListener dismissListener;
    private List<EditUserInfoTag> editUserInfoTags;
    private IChatGroupBusiness chatGroupBusiness;

    public EditUserInfoView(Context context, IChatGroupBusiness chatGroupBusiness,List<EditUserInfoTag> edituserInfoTags, OnBottomPopListener dismissListener) {
        super(context);
        this.dismissListener = dismissListener;
        this.editUserInfoTags = edituserInfoTags;
        this.chatGroupBusiness=chatGroupBusiness;
    }

    // Returns null when no tag group has any selection.
    public UserOptionData getUserSelectedTags() {
        // Groups with loverTag 0 feed getTags() and groups with loverTag 1 feed getLover_tags();
        // any other value is ignored. A group whose selection is null is skipped, but a non-null
        // empty list still clears isEmpty. Example: groups (0, [a]) and (1, null) give tags [a],
        // empty lover_tags and a non-null result.
        UserOptionData data = new UserOptionData();
        boolean isEmpty=true;
        for(EditUserInfoTag editUserInfoTag:adapter.getData()){
            if(editUserInfoTag.getLoverTag()==0) {
                if(editUserInfoTag.getSelectTags()==null)continue;
                data.getTags().addAll(editUserInfoTag.getSelectTags());

                // Always false after this line; it marks that at least one group contributed a
                // selection list.
                isEmpty=isEmpty&&false;
            }else if(editUserInfoTag.getLoverTag()==1){
                if(editUserInfoTag.getSelectTags()==null)continue;
                data.getLover_tags().addAll(editUserInfoTag.getSelectTags());
                isEmpty=isEmpty&&false;
            }
        }
        if(isEmpty) {
            return null;
        }
        return data;

    }

    @Override
    public void init() {
        // With nothing to show, close() runs before any view is inflated, so the listener is told
        // to dismiss at once.
        if(editUserInfoTags==null || editUserInfoTags.isEmpty()){
            close();
            return;
        }

        this.setBackgroundColor(getResources().getColor(R.color.black55));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_edit_user_info, this,true);
        mRlBg = view.findViewById(R.id.rl_bg);
        mRlPop = view.findViewById(R.id.rl_pop);
        mRvInfoList = view.findViewById(R.id.rv_info_list);
        mIvClose = view.findViewById(R.id.iv_close);

        mRlBg.setAnimation(PopAnimationUtils.showBgAnimation());
        mRlPop.setAnimation(PopAnimationUtils.showPopAnimation(getContext()));
        mRlBg.setOnClickListener(view1 -> {
            close();
        });
        mIvClose.setOnClickListener(view1 -> {
            close();
        });

        // The adapter receives the same list that was passed to the constructor.
        adapter = new EditUserInfoTagListAdapter(chatGroupBusiness, editUserInfoTags);
        mRvInfoList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvInfoList.setAdapter(adapter);
    }

    private void close() {
        // Views are not inflated yet when init() finds no tags.
        if(mRlBg != null && mRlPop != null) {
            mRlBg.startAnimation(PopAnimationUtils.hideBgAnimation());
            mRlPop.startAnimation(PopAnimationUtils.hidePopAnimation(getContext()));
        }
        if(dismissListener!= null) {
            dismissListener.onBottomViewDismiss(getType());
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public GroupBottomViewManager.ViewType getType() {
        return GroupBottomViewManager.ViewType.EDIT_USER_INFO;
    }

    @Override
    public void onDismiss() {
        close();
    }

    @Override
    public Map<String, Object> getExtra() {
        return null;
    }

    @Override
    public boolean isOnBackPressDismiss() {
        return true;
    }

    @Override
    public boolean isView() {
        return true;
    }
}
