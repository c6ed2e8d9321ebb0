/*
 * Holds the editable state of one model placed on a surface: its ids, a flag for whether it is
 * kept, its position and size, and the time span it covers. The time setters save the previous
 * start and end into lastTimeStart and lastTimeEnd before overwriting them, so callers can compare
 * the old span with the new one. The fields are package-private, so subclasses and other classes
 * in this package can read them directly. Each instance creates its own publish ActionModel, which
 * a setter can replace.
 */
package com.tormelix.yhtool.ugcsource.other.model;

import com.tormelix.yhtool.ugcsource.other.model.core.Model;

import java.util.ArrayDeque;

public class ModelImpl implements Model {
    int surfaceId = 0;
    /**
     * -1 marks a type or id that has not been set yet.
     */
    int modelType = -1;
    int modelId = -1;
    boolean isPersistence = false;//在保持状态
    int CurrLocationX = 0;//当前位置
    int CurrLocationY = 0;
    int CurrWidth = 0;//当前宽高
    int CurrHeight = 0;
    double CurrTimeStart = 0;//当前播放时间轴
    double CurrTimeEnd = 0;
    double lastTimeStart = 0;//上个时间轴范围
    double lastTimeEnd = 0;
    /**
     * Created in the constructor, so it stays non-null unless setActionModelPublish is given null.
     */
    ActionModel mActionModelPublish;//母本(蓝图)

    /**
     * Starts empty, and this class reads it only through size() and toString().
     */
    private ArrayDeque<ActionModel> ActionModels = new ArrayDeque<>();

    public ModelImpl() {
        mActionModelPublish=new ActionModel();
    }

    public int getSurfaceId() {
        return surfaceId;
    }

    public void setSurfaceId(int surfaceId) {
        this.surfaceId = surfaceId;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    @Override
    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setPersistence(boolean persistence) {
        isPersistence = persistence;
    }

    @Override
    public int size() {
        return ActionModels.size();
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    @Override
    public int getCurrLocationX() {
        return CurrLocationX;
    }

    @Override
    public void setCurrLocationX(int currLocationX) {
        CurrLocationX = currLocationX;
    }

    @Override
    public int getCurrLocationY() {
        return CurrLocationY;
    }

    @Override
    public void setCurrLocationY(int currLocationY) {
        CurrLocationY = currLocationY;
    }

    @Override
    public int getCurrWidth() {
        return CurrWidth;
    }

    @Override
    public void setCurrWidth(int currWidth) {
        CurrWidth = currWidth;
    }

    @Override
    public int getCurrHeight() {
        return CurrHeight;
    }

    @Override
    public void setCurrHeight(int currHeight) {
        CurrHeight = currHeight;
    }

    @Override
    public double getCurrTimeStart() {
        return CurrTimeStart;
    }

    @Override
    public void setCurrTimeStart(double currTimeStart) {
        // Saving the old value first keeps one step of history. With start 2.0, calling
        // setCurrTimeStart(5.0) leaves lastTimeStart at 2.0. Setting the same value twice makes
        // the last value equal the current one.
        lastTimeStart = this.CurrTimeStart;
        CurrTimeStart = currTimeStart;
    }

    @Override
    public double getCurrTimeEnd() {
        return CurrTimeEnd;
    }

    @Override
    public void setCurrTimeEnd(double currTimeEnd) {
        // Same one-step history as the start. Start and end are tracked separately, so updating
        // one leaves the other's last value untouched.
        lastTimeEnd = this.CurrTimeEnd;
        CurrTimeEnd = currTimeEnd;
    }


    @Override
    public String toString() {
        // The prefix is fixed, so subclasses also print "MosaicModel". The last times and the
        // publish model are left out.
        return "MosaicModel{" +
                "surfaceId=" + surfaceId +
                ", modelType=" + modelType +
                ", modelId=" + modelId +
                ", isPersistence=" + isPersistence +
                ", CurrLocationX=" + CurrLocationX +
                ", CurrLocationY=" + CurrLocationY +
                ", CurrWidth=" + CurrWidth +
                ", CurrHeight=" + CurrHeight +
                ", CurrTimeStart=" + CurrTimeStart +
                ", CurrTimeEnd=" + CurrTimeEnd +
                ", ActionModels=" + ActionModels +
                '}';
    }

    @Override
    public double getLastTimeStart() {
        return lastTimeStart;
    }

    @Override
    public double getLastTimeEnd() {
        return lastTimeEnd;
    }

    @Override
    public ActionModel getActionModelPublish() {
        // Returns the held reference, not a copy.
        return mActionModelPublish;
    }

    @Override
    public void setActionModelPublish(ActionModel actionModelPublish) {
        mActionModelPublish = actionModelPublish;
    }



}
