package com.lorvidor.elvetor.ui.feed.compat;

public class FixCoordinatorLayout {
}
