/*
 * Copies the "moduleName" and "from" string extras of a FourFeedActivity's current intent into its
 * same-named fields, null when missing; the activity's inject calls in initViews and onNewIntent
 * run it.
 */
package com.lorvidor.elvetor.ui.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FourFeedActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FourFeedActivity substitute = (FourFeedActivity)target;
    substitute.moduleName = substitute.getIntent().getStringExtra("moduleName");
    substitute.from = substitute.getIntent().getStringExtra("from");
  }
}
