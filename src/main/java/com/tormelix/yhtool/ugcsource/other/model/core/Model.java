/*
 * Interface for items with an integer type, id and size, integer width, height and position,
 * current and last time spans as doubles, and a linked ActionModel.
 */
package com.tormelix.yhtool.ugcsource.other.model.core;

import com.tormelix.yhtool.ugcsource.other.model.ActionModel;

public interface Model {

	int getModelType();

	int getModelId();

	void setActionModelPublish(ActionModel actionModelPublish) ;

	int  getCurrWidth();
	int  getCurrHeight();
	int  getCurrLocationX();
	int  getCurrLocationY();
	void setCurrHeight(int currHeight);
	void setCurrWidth(int currWidth);
	void setCurrLocationX(int currLocationX);
	void setCurrLocationY(int currLocationY);

	double getCurrTimeStart();
	double getCurrTimeEnd();
	double getLastTimeStart();
	double getLastTimeEnd();
	/**
	 * The current span has setters here, but the last span can only be read through this
	 * interface.
	 */
	void setCurrTimeStart(double value);
	void  setCurrTimeEnd(double value);

	ActionModel getActionModelPublish();

	int size();

}
