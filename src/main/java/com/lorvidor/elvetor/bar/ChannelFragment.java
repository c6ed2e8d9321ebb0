package com.lorvidor.elvetor.bar;

/** The bar search's channel tab (BarSearchActivity's second page): the joined, hot and new bars. */
public class ChannelFragment extends BarSearchFragment {
}
