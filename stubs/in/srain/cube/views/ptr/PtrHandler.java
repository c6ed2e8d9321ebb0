// Stand-in for the app's fork of ultra-ptr's PtrHandler (in.srain.cube.views.ptr, library 1.0.11 on the class
// path otherwise): the fork's frame starts a refresh with onRefreshBegin(frame, boolean), the code is written
// against both forms; each implementer overrides one and the other hands on to it.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    /** Whether the frame may start a pull now (the content is at its top). */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** A refresh starts. */
    default void onRefreshBegin(PtrFrameLayout frame) {
        onRefreshBegin(frame, false);
    }

    /** A refresh starts; auto is true when autoRefresh() started it rather than the user's pull. */
    default void onRefreshBegin(PtrFrameLayout frame, boolean auto) {
        onRefreshBegin(frame);
    }
}
