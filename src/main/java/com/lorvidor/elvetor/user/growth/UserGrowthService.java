package com.lorvidor.elvetor.user.growth;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorvidor.elvetor.user.growth.model.RewardInfo;
import com.lorvidor.elvetor.user.growth.model.SignInInfo;
import com.lorvidor.elvetor.user.growth.model.TaskInfo;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;

/**
 * 处理签到功能
 *
 */
public interface UserGrowthService extends IProvider {

  /**
   * 获取签到信息
   */
  Observable<RealRsp<SignInInfo>> getSignInInfo();

  /**
   * 获取任务信息
   */
  Observable<RealRsp<TaskInfo>> getTaskInfo();

  /**
   * 获取任务进度豆子
   */
  Observable<RealRsp<RewardInfo>> getRewardInfo();
}
