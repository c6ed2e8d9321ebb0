/*
 * Receives an int event code with an untyped payload the listener must cast.
 */
package com.baidu.haokan.newhaokan.view.my.diskclean;

public interface ObjectEventListener {

    void onObjectEvent(int what, Object object);
}
