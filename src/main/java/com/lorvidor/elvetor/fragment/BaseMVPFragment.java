/*
 * A base fragment that owns a presenter and a disposable bag for its lifetime. onCreate builds
 * both, with the presenter coming from the createPresenter hook. onDestroy detaches the presenter
 * and disposes the bag, so onCreate must have run first.
 */
package com.lorvidor.elvetor.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.app.DisposableBag;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;

public class BaseMVPFragment<T extends BasePresenter> extends Fragment {

  protected T presenter;
  private DisposableBag lifecycleHolder;
  private SimpleDialog loadingDialog;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleHolder = new DisposableBag();
    presenter = createPresenter();
  }

  /**
   * A hook for subclasses that returns null by default, which is why onDestroy checks the
   * presenter for null.
   */
  protected T createPresenter() {
    return null;
  }

  /**
   * Shows a non-cancelable loading dialog in the child fragment manager and keeps a reference to
   * it in loadingDialog.
   */
  public void showLoadingDialog() {
    loadingDialog = SimpleDialog.builder()
        .setStyle(R.style.bar_web_dialog)
        .setLayout(R.layout.dialog_page_loading).setCancelable(false)
        .show(getChildFragmentManager());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.detachView();
    }
    lifecycleHolder.dispose();
  }
}
