package com.lorvidor.elvetor.ui.main.tip;

import android.content.Context;

import com.lorvidor.elvetor.uikit.tip.Tip;

/** The banner tip. The code names nothing that it shows, so it never asks to show. */
public class BannerTip extends Tip {
}
