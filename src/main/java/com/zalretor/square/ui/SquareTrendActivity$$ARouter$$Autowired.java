/*
 * Copies the launching Intent's extras into SquareTrendActivity's autowired fields. topicId keeps
 * its current value when the extra is absent, while topicTitle becomes null in that case.
 */
package com.zalretor.square.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SquareTrendActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SquareTrendActivity substitute = (SquareTrendActivity)target;
    // The field's current value is passed as the default, so a missing extra leaves it unchanged.
    substitute.topicId = substitute.getIntent().getLongExtra("topicId", substitute.topicId);
    substitute.topicTitle = substitute.getIntent().getStringExtra("topicTitle");
  }
}
