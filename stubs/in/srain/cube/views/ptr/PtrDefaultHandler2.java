// Stand-in for the app's fork of ultra-ptr: a handler that also takes a pull-up (load more) from the frame.
package in.srain.cube.views.ptr;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    /** A pull-up at the end of the content asks for more. */
    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
