/*
 * Callback that a presenter calls when loading is done.
 */
package com.lorvidor.elvetor.libs.interact.presenter;

import com.lorvidor.elvetor.param.interactutil.VoteItem;
import java.util.List;

public interface InteractView {
    /**
     * Receives the total count together with the list of vote items just loaded.
     */
    void onInteractsLoaded(int total, List<VoteItem> interactItems);
}
