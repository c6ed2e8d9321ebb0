/*
 * Shows a horizontal list of live-video cards, one per SubTelevisionEntity. Each card has a cover
 * image, a no-wifi mask and a restart button. Card sizes are fixed once per holder, in its
 * constructor, from TelevisionUtils.getVideoWidth. Each bind hides the mask again and wires the
 * restart button to post an event on the default EventBus carrying the bound entity. Other code
 * can show the mask on a particular holder through showNoWifiMask.
 */
package com.baidu.haokan.newhaokan.view.television.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.SubTelevisionEntity;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.television.uiutils.TelevisionUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TelevisionSubLiveAdapter extends RecyclerView.Adapter {
    public ArrayList<SubTelevisionEntity> entities = new ArrayList<>();

    public Context mContext;

    public LayoutInflater mInflater;

    public TelevisionSubLiveAdapter(Context ctx) {
        this.mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindLiveViewHolder((BaseViewHolder) holder, position);
    }

    /**
     * Copies the given items into the adapter's own list and redraws every card.
     */
    public void setData(ArrayList<SubTelevisionEntity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createLiveViewHolder(parent, viewType);
    }

    public BaseViewHolder createLiveViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the item view the layout params
        // that the holder constructor resizes.
        View view = mInflater.inflate(R.layout.television_sub_live_item, parent, false);
        return new TelevisionSubLiveHolder(mContext, view);
    }

    /**
     * Rows of any other holder type are left unbound.
     */
    public void bindLiveViewHolder(@NonNull BaseViewHolder holder, final int position) {
        if (holder instanceof TelevisionSubLiveHolder) {
            SubTelevisionEntity entity = entities.get(position);
            ((TelevisionSubLiveHolder) holder).onBind(entity, position);
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All cards share one layout, so one constant view type is enough.
        return 1;
    }

    public class TelevisionSubLiveHolder extends BaseViewHolder {
        public ImageView coverImage;
        public View noWifiMask;
        public TextView restartButton;

        @Override
        public void onBind(Object o, int position) {
            bind((SubTelevisionEntity) o, position);
        }

        public TelevisionSubLiveHolder(Context mContext, View convertView) {
            super(mContext, convertView);
            coverImage = convertView.findViewById(R.id.television_image_cover);
            noWifiMask = convertView.findViewById(R.id.mask_no_wifi);
            restartButton = convertView.findViewById(R.id.restart_button);

            // Sizes are set once per holder, so a card keeps the video width that applied when it
            // was created.
            ViewGroup.LayoutParams parentParams = convertView.getLayoutParams();
            ViewGroup.LayoutParams imageParams = coverImage.getLayoutParams();
            ViewGroup.LayoutParams maskParams = noWifiMask.getLayoutParams();
            parentParams.width = TelevisionUtils.getVideoWidth();
            imageParams.width = parentParams.width;
            // The height follows a 16:9 ratio using integer math. For example, a width of 720
            // gives 405, and a width of 1080 gives 607 because 607.5 is truncated.
            imageParams.height = imageParams.width * 9 / 16;
            // The mask is given exactly the cover's size so it covers the image completely.
            maskParams.width = imageParams.width;
            maskParams.height = imageParams.height;

            convertView.setLayoutParams(parentParams);
            coverImage.setLayoutParams(imageParams);
            noWifiMask.setLayoutParams(maskParams);
        }

        public void bind(final SubTelevisionEntity entity, final int position) {
            super.onBind(entity, position);
            // The mask is hidden on every bind because recycled holders may still be showing it
            // from an earlier row.
            noWifiMask.setVisibility(View.GONE);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event carries the entity captured at bind time, so a click reports
                    // whichever item this holder showed last.
                    EventBus.getDefault().post(new TabParamBuilder()
                            .setType(21001)
                            .setObj(entity));
                }
            });
        }

        /**
         * This only changes visibility; the next bind of this holder hides the mask again.
         */
        public void showNoWifiMask(){
            noWifiMask.setVisibility(View.VISIBLE);
        }

    }
}
