/*
 * Abstract presenter for the room list, driving a RoomEntryView. It holds the paging state shared
 * by subclasses, which clearSession resets. zipView merges several views into one proxy that
 * forwards each call to all of them.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.uikit.app.BasePresenter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;

public abstract class RoomListPresenter extends BasePresenter<RoomEntryView> {

  /**
   * Paging state: hasMore starts true, page starts at 0, and data holds the last loaded RoomInfo.
   */
  protected boolean hasMore = true;
  protected int page;
  protected RoomInfo data;

  protected HashSet<String> filter = new HashSet<>();

  public abstract void load();

  public abstract void openChat();

  public abstract void loadBanner();

  public abstract void refresh();

  /**
   * Returns the paging state to its first-load values and forgets which ids were seen.
   */
  public void clearSession() {
    page = 0;
    hasMore = true;
    filter.clear();
    data = null;
  }

  public abstract void preLoadGift();

  public abstract void showMyVoiceRoomEntrance();

  public abstract void refreshLikeNum();

  public void randomEnterChatRoom() {

  }

  /**
   * One view that hands each call on to every given view, in order (e.g. a reporter and the
   * screen's UI); a call returns what the last view returned.
   */
  public static RoomEntryView zipView(Class<? extends RoomEntryView> type, final RoomEntryView[] views) {
    // The type argument only supplies the class loader; the proxy always implements RoomEntryView.
    return (RoomEntryView) Proxy.newProxyInstance(type.getClassLoader(),
        new Class<?>[]{RoomEntryView.class}, new InvocationHandler() {
          @Override
          public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // equals, hashCode and toString are answered by the handler itself instead of being
            // sent to each view.
            if (method.getDeclaringClass() == Object.class) {
              return method.invoke(this, args);
            }
            Object result = null;
            for (RoomEntryView view : views) {
              try {
                result = method.invoke(view, args);
              } catch (InvocationTargetException e) {
                // Rethrows the view's own exception, which skips the remaining views.
                throw e.getCause();
              }
            }
            return result;
          }
        });
  }
}
