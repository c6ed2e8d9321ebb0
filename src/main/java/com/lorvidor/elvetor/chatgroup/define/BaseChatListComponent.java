/*
 * Provides a do-nothing ChatListComponent in which every command method has an empty body and
 * every query returns a fixed default, so a subclass can implement just the operations it
 * supports. No state is kept, so adding listeners, appending messages or setting a source here has
 * no effect on later queries.
 */
package com.lorvidor.elvetor.chatgroup.define;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.chatgroup.fragment.ChatProxyProvider;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;

import java.util.List;

public class BaseChatListComponent implements ChatListComponent{
    @Override
    public void update(ChatGroupMsg msg) {

    }

    @Override
    public void append(List<ChatGroupMsg> msgList, boolean isNew, boolean isFetchNewChatMsg) {

    }


    @Override
    public void maybeAutoPlay() {

    }

    @Override
    public void recall(long msgSeq) {

    }

    @Override
    public void recall(List<String> userIdList) {

    }

    /**
     * Answers false whatever has been appended and is not derived from getSize, which answers 0,
     * so a subclass that tracks messages should override both together.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public String getSource() {
        // Null rather than an empty string, so callers of the default must handle a null source
        // even after setSource was called.
        return null;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public List<ChatGroupMsg> dumpMessageList() {
        // Null rather than an empty list, so callers must null-check before iterating.
        return null;
    }

    @Override
    public void initialize(ChatListConfig config) {

    }

    @Override
    public void setSource(String source) {

    }

    @Override
    public void active() {

    }

    @Override
    public void inactive() {

    }

    @Override
    public void scrollToMessage(ChatGroupMsg msg) {

    }

    @Override
    public void flush() {

    }

    @Override
    public void scrollBottom() {

    }

    @Override
    public void addEventListener(ChatListCallback callback) {

    }

    @Override
    public void removeEventListener(ChatListCallback callback) {

    }

    @Override
    public void clearEventListener() {

    }

    @Override
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void setChatProxyProvider(ChatProxyProvider provider) {
        
    }

    @Override
    public boolean updateImage(ChatGroupMsg chatGroupMsg) {
        // False tells the caller that no image was updated.
        return false;
    }

    @Override
    public void onPlay() {
        
    }

    @Override
    public void onBuffer() {
        
    }
}
