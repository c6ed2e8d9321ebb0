/*
 * A coordinator tied to a CoorFragment: attach does nothing by default, while subclasses must
 * implement detach.
 */
package com.baidu.haokan.newhaokan.bbq.coordinators;

import android.app.Activity;

public abstract class FragmentCoordinator<A extends Activity, F extends CoorFragment> {
    /**
     * 空实现
     */
    public static final FragmentCoordinator NO_OP=new FragmentCoordinator(){

        @Override
        public void detach() {
        }
    };


    public void attach(F fragment){

    }

    public abstract void detach();
}
