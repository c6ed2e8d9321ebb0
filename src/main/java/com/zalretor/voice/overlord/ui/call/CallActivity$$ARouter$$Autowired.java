/*
 * Copies the incallScreenType, extra and callee extras of the launching Intent into the same-named
 * public fields of the CallActivity passed as target. This must run before those fields are read,
 * which CallActivity's onCreate does through injectParams.
 */
package com.zalretor.voice.overlord.ui.call;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalretor.voice.overlord.model.Callee;

public class CallActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CallActivity substitute = (CallActivity)target;
    substitute.incallScreenType = substitute.getIntent().getStringExtra("incallScreenType");
    substitute.extra = substitute.getIntent().getStringExtra("extra");
    // The callee extra is read as a Parcelable and cast to Callee. If the extra is absent, the
    // field is left null.
    substitute.callee = (Callee) substitute.getIntent().getParcelableExtra("callee");
  }
}
