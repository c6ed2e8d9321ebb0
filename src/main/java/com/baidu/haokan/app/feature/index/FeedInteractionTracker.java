package com.baidu.haokan.app.feature.index;

/**
 * Where on the screen the feed's controls were last seen (window coordinates), for the guide tips
 * and the fly animations that start at a card and end at a bottom tab. A point that was never
 * reported reads Integer.MAX_VALUE.
 */
public class FeedInteractionTracker {
    private static final int UNSET = Integer.MAX_VALUE;

    private int startX = UNSET, startY = UNSET;
    private int followTabX = UNSET, followTabY = UNSET;
    private int myTabX = UNSET, myTabY = UNSET;
    private int mvTabX = UNSET, mvTabY = UNSET;
    private int subscribeX = UNSET, subscribeY = UNSET;
    private int moreX = UNSET, moreY = UNSET;
    private int videoRight = UNSET, videoBottom = UNSET;
    private int cardHeight;
    private float offsetY;
    private float progress;
    private float clickScale = 1f;

    private static final FeedInteractionTracker INSTANCE = new FeedInteractionTracker();

    public static FeedInteractionTracker getInstance() {
        return INSTANCE;
    }

    // The point a card was tapped at; the fly animations start here.
    public void setClickLocation(int x, int y) {
        startX = x;
        startY = y;
    }

    public void recordClickLocation(int x, int y) {
        setClickLocation(x, y);
    }

    public void recordClickPosition(int x, int y) {
        setClickLocation(x, y);
    }

    public void saveLocation(int x, int y) {
        setClickLocation(x, y);
    }

    public void setLocation(int x, int y) {
        setClickLocation(x, y);
    }

    public void setAnimationPoint(int x, int y) {
        setClickLocation(x, y);
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    // The follow tab's center; a follow flies there.
    public void setFollowTabCenter(int x, int y) {
        followTabX = x;
        followTabY = y;
    }

    public void setCenterLocation(int x, int y) {
        setFollowTabCenter(x, y);
    }

    public int getEndX() {
        return followTabX;
    }

    public int getEndY() {
        return followTabY;
    }

    // The my tab's center; a collected video flies there.
    public void setMyTabCenter(int x, int y) {
        myTabX = x;
        myTabY = y;
    }



    // The mini video tab: horizontal center and top edge.
    public void setMvPosition(int x, int y) {
        mvTabX = x;
        mvTabY = y;
    }

    public int getMvTabX() {
        return mvTabX;
    }

    public int getMvTabY() {
        return mvTabY;
    }

    public int getMvGuideX() {
        return mvTabX;
    }

    public int getMvGuideY() {
        return mvTabY;
    }

    // The follow button (or author icon) of the card in view, the row of the card's action bar.
    public void setSubscribeLocation(int x, int y) {
        subscribeX = x;
        subscribeY = y;
    }

    public void setAuthorIconLocation(int x, int y) {
        setSubscribeLocation(x, y);
    }

    public int getAttentionX() {
        return subscribeX;
    }

    public int getAttentionGuideX() {
        return subscribeX;
    }

    public int getAttentionGuideY() {
        return subscribeY;
    }

    public int getActionBarY() {
        return subscribeY;
    }

    // The card's height below its video; the action bar is that tall.
    public void notifyCardHeight(int height) {
        cardHeight = height;
    }

    public void setShortToLongHeight(int height) {
        notifyCardHeight(height);
    }

    public void updateShortToLongHeight(int height) {
        notifyCardHeight(height);
    }

    public int getActionBarHeight() {
        return cardHeight;
    }

    // The more (collect, share) button of the card in view.
    public void setMoreLocation(int x, int y) {
        moreX = x;
        moreY = y;
    }

    public void setMoreButtonLocation(int x, int y) {
        setMoreLocation(x, y);
    }

    public void setMoreIconLocation(int x, int y) {
        setMoreLocation(x, y);
    }

    public void setShareLocation(int x, int y) {
        setMoreLocation(x, y);
    }

    public int getCollectX() {
        return moreX;
    }

    public int getCollectGuideX() {
        return moreX;
    }

    public int getCollectGuideY() {
        return moreY;
    }

    // The playing video's bottom right corner, where the "next" tip anchors.
    public void setRight(int right) {
        videoRight = right;
    }

    public void setBottom(int bottom) {
        videoBottom = bottom;
    }

    public int getAnchorX() {
        return videoRight;
    }

    public int getAnchorY() {
        return videoBottom;
    }

    // How far the card in view has moved since its positions were taken.
    public void setSubscribeOffset(float offset) {
        offsetY = offset;
    }

    public void setOffset(float offset) {
        setSubscribeOffset(offset);
    }

    public float getOffsetY() {
        return offsetY;
    }

    // The playing video's progress (0 to 1, or percent when given as int) and the tap's scale.
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setProgress(int percent) {
        this.progress = percent / 100f;
    }


    public void setClickScale(float scale) {
        clickScale = scale;
    }


    /**
     * The collect animation needs the my tab's position.
     */
    public boolean isCollectionEnabled() {
        return myTabX != UNSET && myTabY != UNSET;
    }

    /**
     * The follow animation needs both its start and the follow tab's position.
     */
    public boolean isSubscribeEnabled() {
        return startX != UNSET && followTabX != UNSET;
    }
}
