package com.zalretor.square.ui.adapter.flower;

import com.zalretor.square.ui.adapter.callback.FlowerItem;

/**
 * A row on screen whose flower the controller can set back to idle.
 */
public interface FlowerCell extends FlowerItem {
}
