package com.lorvidor.elvetor.ui.main.tip;

import android.content.Context;

import com.lorvidor.elvetor.uikit.tip.Tip;

/** A plain text tip. The code names nothing that it shows, so it never asks to show. */
public class SimpleTip extends Tip {
}
