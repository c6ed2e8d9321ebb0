/*
 * A permission-request confirmation dialog built on the dialog_permission layout. Confirm and
 * cancel record OK or Cancel in result and then dismiss the dialog.
 */
package com.lorvidor.elvetor.utilView;

import com.lorvidor.elvetor.R;

public class RequestPermissionDialog extends BaseConfirmDialog {

  public enum Result {
    Cancel,
    OK
  }

  private Result result;

  @Override
  protected void confirmClick() {
    result = Result.OK;
    dismiss();
  }

  @Override
  protected void cancelClick() {
    result = Result.Cancel;
    dismiss();
  }

  @Override
  protected int getContentView() {
    return R.layout.dialog_permission;
  }

  protected RequestPermissionDialog() {
    super(null,false);
  }
}
