/*
 * Forwards each call made on a dynamic proxy to every object given to the constructor, in that
 * order, by reflection. Return values are dropped and null is returned; an exception from one
 * target stops the remaining calls.
 */
package com.lorvidor.elvetor.chatgroup;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewZiper<View> implements InvocationHandler {

  private List<View> views = new ArrayList<>();

  public ViewZiper(View... views) {
    this.views.addAll(Arrays.asList(views));
  }

  @Override
  public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
    for (View view : views) {
      method.invoke(view, objects);
    }
    return null;
  }
}
