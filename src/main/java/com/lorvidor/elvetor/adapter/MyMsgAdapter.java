/*
 * Binds a list of MyMsgData into three row shapes picked by view type: 1 inflates the like layout
 * into LikeViewHolder, 2 the message layout into MsgViewHolder, and any other value the
 * browse-history layout into LookViewHolder. onBindViewHolder branches on the holder's class, not
 * on the item, so the fields that get filled follow the holder. Images load through GlideApp and
 * times are formatted by NumberFormatter.formatTime. The Context is taken from the parent in
 * onCreateViewHolder, and binding relies on it, while clicks forward the bound position to the
 * listener set through setOnItemClickListener.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.NumberFormatter;
import com.lorvidor.elvetor.param.MyMsgData;
import com.zalretor.libs.glide.GlideApp;

public class MyMsgAdapter extends BaseAdapter<MyMsgData>{

    /**
     * Null until the first onCreateViewHolder call; onBindViewHolder uses it for Glide and for
     * resource lookups.
     */
    private Context context;

    /**
     * Holder for view type 2, and the only one with a content view, which is filled from
     * getCotent.
     */
    public class MsgViewHolder extends RecyclerView.ViewHolder{

        public RoundedImageView avatar;
        public TextView nickName;
        public TextView message;
        public TextView content;
        public TextView time;
        public ImageView cover;


        public MsgViewHolder(View itemView) {
            super(itemView);
            avatar= itemView.findViewById(R.id.cln_);
            nickName=itemView.findViewById(R.id.cmn);
            message=itemView.findViewById(R.id.cmh);
            content=itemView.findViewById(R.id.cmi);
            time=itemView.findViewById(R.id.cmf);
            cover=itemView.findViewById(R.id.cma);
        }
    }

    /**
     * Holder for view type 1, reading the same ids as MsgViewHolder except the content view.
     */
    public class LikeViewHolder extends RecyclerView.ViewHolder{

        public RoundedImageView avatar;
        public TextView nickName;
        public TextView message;
        public TextView time;
        public ImageView cover;


        public LikeViewHolder(View itemView) {
            super(itemView);
            avatar=itemView.findViewById(R.id.cln_);
            nickName=itemView.findViewById(R.id.cmn);
            message=itemView.findViewById(R.id.cmh);
            time=itemView.findViewById(R.id.cmf);
            cover=itemView.findViewById(R.id.cma);
        }
    }


    /**
     * Holder for every view type other than 1 and 2. It has no avatar view, so these rows load no
     * user icon.
     */
    public class LookViewHolder extends RecyclerView.ViewHolder{

        public TextView nickName;
        public TextView message;
        public TextView time;
        public ImageView cover;


        public LookViewHolder(View itemView) {
            super(itemView);
            nickName=itemView.findViewById(R.id.cmn);
            message=itemView.findViewById(R.id.cmh);
            time=itemView.findViewById(R.id.cmf);
            cover=itemView.findViewById(R.id.cma);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder{

        protected EmptyViewHolder() {
            super(null);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshed on each call, so later binds use the context of the RecyclerView that asked
        // for the holder.
        context = parent.getContext();

        if(viewType==1){
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_msg_like,parent,false);
            return new LikeViewHolder(view);
        } else if(viewType==2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_msg_view,parent,false);
            return new MsgViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_msg_browse_history,parent,false);
            return new LookViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1 , final int position2) {
        // Listeners are attached only if one is set at bind time, so rows bound before
        // setOnItemClickListener get none until they are bound again.
        if(listener != null) {
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(position2);
                }
            });
            holder1.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(position2);
                    // Returning false leaves the long press unconsumed, so a click can still
                    // follow on release.
                    return false;
                }
            });
        }
        // Binding is skipped entirely when the list is empty; otherwise the item is picked by
        // position and its fields go into whichever holder type this is.
        if(getData().size()>0) {
            MyMsgData myMsgData=getData().get(position2);
            if (holder1 instanceof MsgViewHolder){
                // The avatar loads asynchronously into the rounded view, with a default user icon
                // shown meanwhile.
                GlideApp.with(context).load(myMsgData.getUserIcon()).placeholder(R.drawable.user_icon_default).into(((MsgViewHolder)holder1).avatar);
                ((MsgViewHolder)holder1).nickName.setText(myMsgData.getNickName());
                ((MsgViewHolder)holder1).message.setText(myMsgData.getMessage());
                ((MsgViewHolder)holder1).content.setText(myMsgData.getCotent());
                ((MsgViewHolder)holder1).time.setText(NumberFormatter.formatTime(myMsgData.getAddTime()));
                ((MsgViewHolder)holder1).cover.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_default_img));
                // The cover first gets a static default background, and then Glide loads the image
                // on top with its own placeholder, so the background stays behind any transparent
                // area of the image.
                GlideApp.with(context).load(myMsgData.getCover()).placeholder(R.drawable.bg_default).into(((MsgViewHolder)holder1).cover);
            } else if (holder1 instanceof LikeViewHolder){
                GlideApp.with(context).load(myMsgData.getUserIcon()).placeholder(R.drawable.user_icon_default).into(((LikeViewHolder)holder1).avatar);
                ((LikeViewHolder)holder1).nickName.setText(myMsgData.getNickName());
                ((LikeViewHolder)holder1).message.setText(myMsgData.getMessage());
                ((LikeViewHolder)holder1).time.setText(NumberFormatter.formatTime(myMsgData.getAddTime()));
                ((LikeViewHolder)holder1).cover.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_default_img));
                // Same cover handling as the message row: a default background first, then the
                // asynchronous image load.
                GlideApp.with(context).load(myMsgData.getCover()).placeholder(R.drawable.bg_default).into(((LikeViewHolder)holder1).cover);
            } else if(holder1 instanceof LookViewHolder){
                ((LookViewHolder)holder1).nickName.setText(myMsgData.getNickName());
                ((LookViewHolder)holder1).message.setText(myMsgData.getMessage());
                ((LookViewHolder)holder1).cover.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_default_img));
                // Browse-history rows load only the cover image and no avatar.
                GlideApp.with(context).load(myMsgData.getCover()).placeholder(R.drawable.bg_default).into(((LookViewHolder)holder1).cover);
                ((LookViewHolder)holder1).time.setText(NumberFormatter.formatTime(myMsgData.getAddTime()));

            }
        }
    }

    /**
     * Both callbacks receive the position captured at the row's last bind.
     */
    public interface MsgItemClickListener{
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    /**
     * Null by default, in which case bound rows get no click or long-click handling.
     */
    private MsgItemClickListener listener;

    public void setOnItemClickListener(MsgItemClickListener listener) {
        this.listener = listener;
    }
}
