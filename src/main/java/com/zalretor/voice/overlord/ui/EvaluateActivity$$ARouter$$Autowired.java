/*
 * Fills EvaluateActivity's lineId from the launching Intent's "line_id" string extra when ARouter
 * injects it. The target cast requires an EvaluateActivity.
 */
package com.zalretor.voice.overlord.ui;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class EvaluateActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EvaluateActivity substitute = (EvaluateActivity)target;
    // getStringExtra returns null when the extra is absent, leaving lineId null.
    substitute.lineId = substitute.getIntent().getStringExtra("line_id");
  }
}
