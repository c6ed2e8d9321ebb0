/*
 * ARouter injector for JarvisVideoActivity. inject casts the target to that activity and copies
 * the intent's "from" string extra into its public source field, which is left null when the extra
 * is absent.
 */
package com.lorvidor.elvetor.ui.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class JarvisVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    JarvisVideoActivity substitute = (JarvisVideoActivity)target;
    substitute.source = substitute.getIntent().getStringExtra("from");
  }
}
