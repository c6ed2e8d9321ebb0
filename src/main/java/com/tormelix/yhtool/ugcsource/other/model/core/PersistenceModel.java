/*
 * Package-private contract for saving, updating and removing stored data, with each call returning
 * its success as a boolean.
 */
package com.tormelix.yhtool.ugcsource.other.model.core;

import com.tormelix.yhtool.ugcsource.other.model.ActionModel;

interface PersistenceModel {

	boolean execPersistence();

	boolean removePersistence(ActionModel aModel);

	/**
	 * 之前已经被保存过的model,进行数据更新
	 */
	boolean updatePersistence(ActionModel aModel);

	boolean isPersistence();



	boolean removeAllPersistence();

}
