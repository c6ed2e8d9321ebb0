package com.lorvidor.elvetor.bar;

/** The bar search's topic tab (BarSearchActivity's first page): the hot-topic list. */
public class TopicFragment extends TopicSearchFragment {
}
