/*
 * Fills a BaseAdapter-backed list with WithdrawRecord rows and reuses row views. getView inflates
 * view_recorder_item only when no convertView is passed, and caches the child views in a
 * RecordItemHolder stored as the view's tag. The record type picks the title strings and icon
 * visibility: type 1 shows the icon, and type 3 hides it and appends a currency suffix to the
 * amount. The status text is colored one way when it equals the my_live_success string, and
 * another way otherwise.
 */
package com.baidu.haokan.app.feature.mylive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.mylive.entity.WithdrawRecord;
import com.lorvidor.elvetor.R;

import java.util.List;

public class RecordListAdapter extends BaseAdapter {

  /**
   * Used for inflation, string lookups and colors in getView.
   */
  public Context context;
  public List<WithdrawRecord> mList;

  public RecordListAdapter(Context context, List<WithdrawRecord> list) {
    this.mList = list;
    this.context = context;
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so the list shows no rows.
    return null == mList ? 0 : mList.size();
  }

  @Override
  public Object getItem(int i) {
    return null != mList && mList.size() >= i ? mList.get(i) : null;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup parent) {
    RecordItemHolder holder;
    View view = convertView;
    if (null == view) {
      holder = new RecordItemHolder();
      // Inflating with a null parent means the layout_ parameters of the XML root are not applied.
      view = LayoutInflater.from(context).inflate(R.layout.view_recorder_item, null);
      holder.orderNumber = view.findViewById(R.id.order_number);
      holder.statusView = view.findViewById(R.id.record_status);
      holder.messageTitleView = view.findViewById(R.id.title_record_message);
      holder.messageView = view.findViewById(R.id.record_message);
      holder.moneyTitleView = view.findViewById(R.id.title_record_money);
      holder.moneyView = view.findViewById(R.id.record_money);
      holder.timeTitleView = view.findViewById(R.id.title_record_time);
      holder.timeStampView = view.findViewById(R.id.time_stamp);
      holder.iconView = view.findViewById(R.id.icon_t);

      // Storing the holder lets a recycled convertView skip the findViewById lookups.
      view.setTag(holder);
    } else {
      holder = (RecordItemHolder) view.getTag();
    }

    WithdrawRecord item = mList.get(i);
    if (null != item) {
      String money = item.getAmount();
      // Type 3 hides the icon with INVISIBLE, so it still takes up space. The endsWith check keeps
      // the suffix from being appended twice.
      if (item.getType() == 1) {
        holder.messageTitleView.setText(R.string.record_type_tips);
        holder.moneyTitleView.setText(R.string.cosume_t_money_tips);
        holder.iconView.setVisibility(View.VISIBLE);
      } else if (item.getType() == 3) {
        holder.messageTitleView.setText(R.string.charge_type_tips);
        holder.moneyTitleView.setText(R.string.charge_number_tips);
        holder.iconView.setVisibility(View.INVISIBLE);
        String dollar = context.getString(R.string.hk_live_dollar);
        if (!money.endsWith(dollar)) {
          money = money + dollar;
        }
      }
      holder.moneyView.setText(money);
      holder.timeTitleView.setText(R.string.order_time_tips);
      // setText writes the label prefix, and append then adds the order id in the same view.
      holder.orderNumber.setText(context.getText(R.string.oder_number_tips));
      holder.orderNumber.append(item.getOrderId());
      holder.statusView.setText(item.getStatus());
      // Compares the status against a localized string resource, so it matches only when the
      // server text equals that resource exactly.
      if (context.getString(R.string.my_live_success).equals(item.getStatus())) {
        holder.statusView.setTextColor(context.getResources().getColor(R.color.color_ff3d37));
      } else {
        holder.statusView.setTextColor(view.getResources().getColor(R.color.color_ff666666));
      }
      holder.messageView.setText(item.getMessage());
      holder.timeStampView.setText(item.getTimeStamp());
    }
    return view;
  }

  private static class RecordItemHolder {
    public TextView orderNumber;
    public TextView statusView;
    public TextView messageTitleView;
    public TextView messageView;
    public TextView moneyTitleView;
    public TextView moneyView;
    public TextView timeTitleView;
    public TextView timeStampView;
    public ImageView iconView;
  }
}
