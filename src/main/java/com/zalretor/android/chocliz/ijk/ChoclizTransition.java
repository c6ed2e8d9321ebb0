/*
 * Concrete end of the listener chain, registered for every media player callback by both players.
 */
package com.zalretor.android.chocliz.ijk;

@SuppressWarnings("ConstantConditions")
final class ChoclizTransition extends ChoclizListenerChain.OnInfoListener {

    ChoclizTransition(IChoclizPlayer player) {
        super(player);
    }
}
