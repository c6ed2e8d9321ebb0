package com.lorvidor.elvetor.user;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * <p> 暴露接口给外部使用
 */

public interface UserService extends IProvider {

}
