/*
 * Holds a flower state per post id for a RecyclerView's rows and remembers one pending post whose
 * flower is not idle. setState marks a post pending. endPendingFlower, also reached through stop,
 * finds that post by scanning the adapter's post ids and sets it back to Idle. It then resets the
 * visible FlowerCell, or re-binds the row when asked to.
 */
package com.zalretor.square.ui.adapter.controller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.square.ui.adapter.FlowerControllerAware;
import com.zalretor.square.ui.adapter.PostIdProvider;
import com.zalretor.square.ui.adapter.flower.FlowerCell;
import com.zalretor.square.util.ToastUtils;

import java.util.HashMap;

public class FlowerController {
  private static final String TAG = "FlowerController";

  /**
   * The RecyclerView must already have its adapter and a LinearLayoutManager. The adapter must
   * implement FlowerControllerAware here and PostIdProvider for later lookups, or the casts throw.
   */
  public FlowerController(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    adapter = this.recyclerView.getAdapter();
    ((FlowerControllerAware) adapter).setFlowerController(this);

    layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
  }

  public void endPendingFlower(boolean refresh) {
    if (pendingId == null) {
      // noop
    } else {
      int pos = getPositionForId(pendingId);
      // If the post is no longer in the adapter, pendingId is kept, so a later call can still end
      // it.
      if (pos == -1) {
        // noop
      } else {
        states.put(pendingId, FlowerState.Idle);

        FlowerCell cell = findFlowerCell(pos);
        // An on-screen row is reset directly. An off-screen row is only re-bound when refresh is
        // true.
        if (cell != null) {
          cell.resetFlower();
        } else if (refresh) {
          adapter.notifyItemChanged(pos);
        }

        pendingId = null;
      }
    }
  }

  private int getPositionForId(String id) {
    if (id == null) {
      return -1;
    }

    log("getPositionForId " + id);

    int count = adapter.getItemCount();
    // Scans every row in a linear pass and returns the first match, skipping null ids.
    for (int i = 0; i < count; i++) {
      String otherId = ((PostIdProvider) adapter).getPostId(i);
      if (otherId != null) {
        log("  position " + i + " id " + otherId);
        if (otherId.equals(id)) {
          return i;
        }
      }
    }
    return -1;
  }

  private FlowerCell findFlowerCell(int pos) {
    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
    if (holder instanceof FlowerCell) {
      log("findFlowerCell position " + pos + " " + holder);
      return (FlowerCell) holder;
    } else {
      log("findFlowerCell position " + pos + " null");
      return null;
    }
  }

  /**
   * A row left the screen: the pending flower ends, and its row is drawn again when refresh is
   * true.
   */
  public void stop(boolean refresh) {
    endPendingFlower(refresh);
  }

  public FlowerState getState(String pid) {
    // Posts that were never set read as Idle.
    if(states.containsKey(pid)) {
      return states.get(pid);
    } else {
      return FlowerState.Idle;
    }
  }

  public void setState(String pid, FlowerState flozen) {
    states.put(pid, flozen);
    // Setting Idle does not clear pendingId. A second non-Idle post replaces the first as pending
    // without ending it.
    if (flozen != FlowerState.Idle) {
      pendingId = pid;
    }
  }

  public enum FlowerState {
    Idle,
    Play,
    Playing
  }

  private RecyclerView.Adapter adapter;
  private LinearLayoutManager layoutManager;
  private HashMap<String, FlowerState> states = new HashMap();

  private void log(String msg) {
    ToastUtils.log("Flower", "[" + TAG + "] " + msg);
  }

  private RecyclerView recyclerView;

  private String pendingId;
}
