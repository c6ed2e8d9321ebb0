/*
 * Process-wide entry point that ties together a result cache, a listener registry, a background
 * dispatcher and the collector front end. A read checks the cache first, then the collector's
 * current value. Otherwise it queues a request on the dispatcher, which either answers from the
 * cache or registers the listener and starts the collector. Collected results come back through
 * ResultCallback, which caches a success or clears the cache on failure, then notifies and drops
 * the listeners waiting on that type. Registry changes are forwarded so the front end can decide
 * whether an idle collector should stop.
 */
package com.baidu.awareness.impl;

import android.content.Context;

import java.util.List;

public class AwarenessManager implements CollectorRegistry.RegistryObserver {
  public static volatile AwarenessManager instance;
  public CollectionWhitePopup collectionPopup;
  public CacheManager cacheManager;
  public CollectorRegistry registry;
  public BackgroundDispatcher dispatcher;
  public DeviceTypeHelper deviceTypeHelper;

  /**
   * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
   * built object. A context passed on later calls is ignored.
   */
  public static AwarenessManager getInstance(Context context) {
    if (instance == null) {
      synchronized (AwarenessManager.class) {
        if (instance == null) {
          instance = new AwarenessManager(context);
        }
      }
    }
    return instance;
  }

  private AwarenessManager(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("Context is null");
    }
    // Only the application context is passed on, so the long-lived singleton does not pin a
    // shorter-lived context.
    context = context.getApplicationContext();

    cacheManager = new CacheManager();

    registry = new CollectorRegistry();
    registry.setObserver(this);

    dispatcher = new BackgroundDispatcher();

    collectionPopup = new CollectionWhitePopup(new ResultCallback(), dispatcher, context);
  }

  /**
   * A hit from either source marks the type as updated in the registry. When both sources return
   * null, this returns null at once, and the background request only fills the cache for a later
   * call.
   */
  public Result getResult(int type) {
    Result result = cacheManager.get(type);
    if (result == null) {
      result = collectionPopup.getResult(type);
      if (result == null) {
        requestResult(type, new ResultListener() {
          @Override
          public void onResult(Result result) {

          }
        });
      } else {
        registry.markUpdated(type);
      }
    } else {
      registry.markUpdated(type);
    }
    return result;
  }

  public void requestResult(final int type, final ResultListener listener) {
    dispatcher.post(new Runnable() {
      @Override
      public void run() {
        // The cache is checked again on the dispatcher thread, since another request may have
        // filled it after it was posted.
        Result result = cacheManager.get(type);
        if (result != null) {
          registry.markUpdated(type);
          if (listener != null) {
            listener.onResult(result);
          }
        } else {
          // The listener is registered before the collector starts, so a result that arrives right
          // after the start still finds it.
          registry.addListener(type, listener);
          collectionPopup.startCollector(type);
        }
      }
    });
  }

  @Override
  public void onRegistryChanged(int type, CollectorRegistry registry) {
    this.collectionPopup.checkPendingRequest(type, registry);
  }

  private class ResultCallback implements CollectionWhitePopup.FeatureCallback {
    @SuppressWarnings("unchecked")
    private void notifyListeners(int type, Result result) {
      List listeners = registry.getListeners(type);
      if (listeners != null) {
        for (ResultListener listener : (List<ResultListener>) listeners) {
          listener.onResult(result);
        }
        // Listeners are removed once notified, so each registration is answered exactly once, by a
        // success or a failure.
        registry.removeListeners(type);
      }
    }

    @Override
    public <T extends Result> void onSuccess(T result) {
      cacheManager.put(result);
      notifyListeners(result.getType(), result);
      // Each registry key that includes this type is refreshed with a copy of the whole cache.
      List<String> keys = registry.getKeysContaining(result.getType());
      if (keys != null && deviceTypeHelper != null) {
        for (String key : keys) {
          deviceTypeHelper.update(key, cacheManager.getAll());
        }
      }
    }

    @Override
    public void onFailure(int type) {
      // A failure clears the cached entry, so getResult stops serving the old value.
      cacheManager.remove(type);
      notifyListeners(type, null);
    }
  }
}
