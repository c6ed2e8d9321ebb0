package com.baidu.haokan.newhaokan.view.my.diskclean;

/**
 * The works list's row actions (each with the row's position and its video entity). The page
 * implements the onXxxClick handlers; the list adapter and its more-panel report the actions
 * under their own names, which hand on to the matching handler. Actions the page has no handler for (visibility, comment switch,
 * recover) do nothing.
 */
public interface MessageCallback {
    void onAuditStatusClick(int position, Object video);

    void onUploadClick(int position, Object video);

    void onWithdrawClick(int position, Object video);

    void onAppealClick(int position, Object video);

    void onReminderClick(int position, Object video);

    void onDeleteClick(int position, Object video);

    void onPromoteClick(int position, Object video);

    void onUnbindClick(int position, Object video);

    void onModifyClick(int position, Object video);

    void onCommentClick(int position, Object video);

    void onStatisticsClick(int position, Object video);

    default void onModify(int position, Object video) {
        onModifyClick(position, video);
    }

    default void onShowData(int position, Object video) {
        onStatisticsClick(position, video);
    }

    default void onDelete(int position, Object video) {
        onDeleteClick(position, video);
    }

    default void onReminder(int position, Object video) {
        onReminderClick(position, video);
    }

    default void onAppeal(int position, Object video) {
        onAppealClick(position, video);
    }

    default void onBuyCoin(int position, Object video) {
        onPromoteClick(position, video);
    }

    default void onVisibleToAll(int position, Object video) {
    }

    default void onVisibleToSelf(int position, Object video) {
    }

    default void onRecover(int position, Object video) {
    }

    default void onRecoverConfirmed(int position, Object video) {
    }

    default void onCommentSwitch(int position, Object video) {
    }
}
