/*
 * Touch delegate that records gestures without handling them. Each event is copied and processed
 * on the single worker thread from Analysis, where it is filed into a JSONObject keyed by the
 * gesture's down time. The down event goes under "e0", distinct move samples go into the "e1"
 * array, and the up event goes under "e2". On up, the finished object is passed to
 * Analysis.setJsonCache and the per-gesture map is cleared.
 */
package com.zalretor.android.lib.analysis;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BindDelegate extends TouchDelegate {
  private final String tag;
  /**
   * Maps a down time to its gesture's JSON. All events of one gesture share a down time, so they
   * land in the same object.
   */
  private final HashMap<Long, JSONObject> cache;


  public BindDelegate(Rect bounds, View delegateView, String tag) {
    super(bounds, delegateView);
    this.tag = tag;
    cache = new HashMap<>(1);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // MotionEvent.obtain copies the event because the framework may reuse the original after this
    // call returns. The copy is recycled in the finally block.
    Observable.just(MotionEvent.obtain(event))
      .subscribeOn(Schedulers.from(Analysis.get().getExecutorService()))
      .subscribe(new DisposableObserver<MotionEvent>() {
      @Override public void onNext(MotionEvent e) {
        try {
          final JSONObject originObjs = obtainObj(e.getDownTime());
          final int action = e.getAction();
          final String actionString = actionToString(action);
          String eventKey = "";
          switch (actionString) {
            case "ACTION_DOWN":
              eventKey = "e0";
              break;
            case "ACTION_MOVE":
              eventKey = "e1";
              break;
            case "ACTION_UP":
              eventKey = "e2";
              break;
            default:
              break;
          }
          // Pointer down/up and all other actions produce no key and are dropped.
          if (TextUtils.isEmpty(eventKey)) return;
          try {
            // 当是move事件时.判断是否已经存在. 避免过多无效数据
            if (eventKey.equals("e1")) {
              JSONArray array;
              final JSONObject o = parseEvent(e);
              array = originObjs.getJSONArray("e1");
              if (null == array) array = new JSONArray();
              final int len = array.length();
              // A gesture keeps at most 31 move samples: with 30 stored, one more is appended, and
              // at 31 any further moves are ignored.
              if (len > 30) return;
              // A sample identical to a stored one in both coordinates and both timestamps is
              // skipped.
              if (len > 0) for (int i = 0; i<len; i++) {
                final JSONObject old = array.getJSONObject(i);
                if (old.toString().equals(o.toString())) return;
              }
              array.put(o);
              originObjs.put(eventKey, array);
            } else if (eventKey.equals("e0")) {
              // A new gesture starts with an empty move array, which replaces any array left by a
              // gesture with the same down time.
              originObjs.put("e1", new JSONArray());
              originObjs.put(eventKey, parseEvent(e));
            } else if (eventKey.equals("e2")){
              originObjs.put(eventKey, parseEvent(e));
              Analysis.get().setJsonCache(originObjs);
              cache.clear();
            }
          } catch (JSONException e1) {
            e1.printStackTrace();
          }
        } catch (Exception xe) {
          xe.printStackTrace();
        } finally {
          e.recycle();
        }
      }

      @Override public void onError(Throwable e) {
        dispose();
      }

      @Override public void onComplete() {
        dispose();
      }
    });
    // Returning false leaves the event unconsumed, so normal touch handling continues.
    return false;
  }

  private JSONObject obtainObj(long time) {
    JSONObject jsonObject = cache.get(time);
    if (null == jsonObject) {
      jsonObject = new JSONObject();
      cache.put(time, jsonObject);
    }
    return jsonObject;
  }

  @SuppressWarnings("MagicNumber")
  private JSONObject parseEvent(MotionEvent event) {
    final float x = event.getX(0);
    // Rounded half-up to five decimals; for example, x = 12.345678 becomes 12.34568.
    final double a = new BigDecimal(x).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();

    final float y = event.getY(0);
    final double b = new BigDecimal(y).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();

    final long et = event.getEventTime();
    final long dt = event.getDownTime();

    final JSONObject object = new JSONObject();
    try {
      object.put("a", a);
      object.put("b", b);
      object.put("et", et);
      object.put("dt", dt);
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    return object;
  }

  private String actionToString(int action) {
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        return "ACTION_DOWN";
      case MotionEvent.ACTION_MOVE:
        return "ACTION_MOVE";
      case MotionEvent.ACTION_UP:
        return "ACTION_UP";
      default:
        // Masking strips the pointer index bits, so a second finger's pointer-down action still
        // maps to its name.
        switch (action & MotionEvent.ACTION_MASK){
        case MotionEvent.ACTION_POINTER_DOWN:
          return "ACTION_POINTER_DOWN";
        case MotionEvent.ACTION_POINTER_UP:
          return "ACTION_POINTER_UP";
        default:
          return "";
        }
    }
  }
}
