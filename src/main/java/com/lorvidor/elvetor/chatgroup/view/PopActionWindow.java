/*
 * Shows a small popup holding a three-column grid of text actions, set up here for a report
 * action. setReportItem puts one report entry into the shared data list, which the inner adapter
 * reads by position. Tapping an entry calls its ClickListener with the entry's text and then
 * closes the popup. The report listener may log an event, asks the server through Pip for report
 * categories of its type, and opens UserReportActivity when categories come back. showWindow
 * places the popup centred above an anchor, so the grid is empty if it runs before any
 * setReportItem call.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.pip.Pip;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.ReportItemData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class PopActionWindow extends PopupWindow {
    /**
     * Backing list shared by the window and PopActionAdapter; the adapter reads text and listener
     * from it by position, and getItemCount returns its size.
     */
    private final List<Item> data = new ArrayList<>();
    private View root;
    private RecyclerView rv;
    private PopActionAdapter actionAdapter;
    private Pip pip;
    private Activity activity;
    /**
     * One report entry is reused across setReportItem calls, so the list holds it at most once.
     */
    private ReportItem reportItem;
    public PopActionWindow(Activity context) {
        pip = ((MainApplication)context.getApplication()).getPip();
        this.activity = context;
        root = LayoutInflater.from(context).inflate(R.layout.view_report, null, false);
        setContentView(root);
        // A non-null background together with outside-touchable lets taps outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        // Fixed size of 78 by 38 dp; showWindow reads these values back through getWidth and
        // getHeight to centre the popup over the anchor.
        setWidth(DensityUtils.dp2px(context, 78f));
        setHeight(DensityUtils.dp2px(context, 38f));
        rv = root.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        actionAdapter = new PopActionAdapter();
        rv.setAdapter(actionAdapter);
    }

    private void setItems(List<Item> list){
        if (list == null){
            return;
        }
        // Appends to any entries already present rather than replacing them; a null list is
        // ignored.
        data.addAll(list);
        actionAdapter.notifyDataSetChanged();
    }

    /**
     * Passes null params, so clicking the report entry logs no event.
     */
    public void setReportItem(String id,int getReportType , int userReportType ){
        setReportItem(id,getReportType,userReportType,null);
    }


    /**
     * The first call creates the report entry and later calls only update its id and types. The
     * click listener is replaced on every call, so a click uses the id, types and params from the
     * latest call.
     */
    public void setReportItem(String id , int getReportType,int userReportType,final HashMap<String , Object> params){
        if (reportItem == null){
            reportItem = new ReportItem(id, getReportType, userReportType);
            reportItem.setText(AppManger.getInstance().getApp().getString(R.string.report));
        } else {
            reportItem.setId(id).setGetReportType(getReportType)
                    .setUserReportType(userReportType);
        }
        // Item does not override equals, so contains compares by identity and only stops the same
        // instance from being added twice.
        if (!data.contains(reportItem)){
            data.add(reportItem);
        }
        reportItem.setClickListener(new ClickListener() {
            @Override
            public void click(String text) {
                // The picture_report event is logged only for callers that passed params.
                if (params != null) {
                    EventLogger.getInstance().logEvent("picture_report", "group_chat", params);
                }
                // The request body is a ReportCateGoryReq serialised to JSON with Gson and holds
                // only getReportType; userReportType and id are used once the response arrives.
                final String json = new Gson().toJson(new ReportCateGoryReq(getReportType));
                final Call<BaseRsp> request = pip.getApi().getReportCategory(json);
                RspCall callback = new RspCall<RealRsp<ReportItemData[]>>(ReportItemData[].class) {
                    @Override
                    public void onReturn(RealRsp<ReportItemData[]> rsp) {
                        ReportItemData[] reportItemDataArray = rsp.data;
                        // Copying out of Arrays.asList gives a resizable list rather than a
                        // fixed-size view of the array.
                        List<ReportItemData> list = new ArrayList<>(Arrays.asList(reportItemDataArray));
                        // The report screen opens only when the server returns at least one
                        // category.
                        if (list.size() > 0) {
                            UserReportActivity.start(userReportType, id, activity, list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                };
                pip.enqueue(request, callback);
            }
        });
    }
    /**
     * A null anchor is ignored. A popup that is already showing is dismissed first, so it
     * reappears at the new anchor.
     */
    public void showWindow(View anchor){
        if (anchor == null){
            return;
        }
        if (isShowing()){
            dismiss();
        }
        // The x offset centres the popup over the anchor, and the y offset lifts it above the
        // anchor so the two overlap by 4 dp. Example at density 2: anchor 200x100 px, popup 156x76
        // px, 4 dp = 8 px; x = (200 - 156) / 2 = 22 and y = -(100 + 76 - 8) = -168. The popup top
        // then sits 68 px above the anchor top and its bottom 8 px below it.
        showAsDropDown(anchor, (anchor.getWidth() - getWidth()) / 2, -(anchor.getHeight() + getHeight() - DensityUtils.dp2px(
                MainApplication.getInstance(), 4f)));
    }

    /**
     * The adapter passes the tapped entry's text as the argument.
     */
    public interface ClickListener {
        void click(String id);
    }

    /**
     * A grid entry made of label text and an optional listener; the setters return this so calls
     * can be chained.
     */
    public static class Item {
        protected String text;
        protected ClickListener clickListener;

        public String getText() {
            return text;
        }

        public Item setText(String text) {
            this.text = text;
            return this;
        }

        public ClickListener getClickListener() {
            return clickListener;
        }

        public Item setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }
    }

    /**
     * Report entry that carries the target id and two report types; its setters return ReportItem
     * so they chain as in setReportItem.
     */
    private class ReportItem extends Item {
        public String id ;
        private int getReportType;
        private int userReportType;
        public ReportItem(String id , int getReportType , int userReportType){
            this.id = id;
            this.getReportType = getReportType;
            this.userReportType = userReportType;
        }

        public String getId() {
            return id;
        }

        public ReportItem setId(String id) {
            this.id = id;
            return this;
        }

        public int getGetReportType() {
            return getReportType;
        }

        public ReportItem setGetReportType(int getReportType) {
            this.getReportType = getReportType;
            return this;
        }

        public int getUserReportType() {
            return userReportType;
        }

        public ReportItem setUserReportType(int userReportType) {
            this.userReportType = userReportType;
            return this;
        }
    }

    private class PopActionAdapter extends RecyclerView.Adapter<PopActionAdapter.VH>{

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_pop_action_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, final int position) {
            holder.tvItem.setText(data.get(position).text);
            holder.tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Entries without a listener do nothing and leave the popup open. Otherwise
                    // the popup closes as soon as the listener returns, without waiting for the
                    // report request the listener may have started.
                    if (data.get(position).clickListener != null){
                        data.get(position).clickListener.click(data.get(position).text);
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class VH extends RecyclerView.ViewHolder{
            TextView tvItem;
            public VH(View view) {
                super(view);
                tvItem = view.findViewById(R.id.tv_item);
            }
        }
    }
}
