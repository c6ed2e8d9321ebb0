/*
 * A holder that binds nothing, for rows whose views need no per-item setup.
 */
package com.baidu.haokan.widget.recyclerview;

import android.view.View;

public class DefaultViewHolder extends BaseViewHolder {
  
  public DefaultViewHolder(View itemView) {
    super(itemView);
  }
  
  @Override
  public void onBind(int position, Object data) {
  
  }
}
