package com.lorvidor.elvetor.ui.main.tip;

import android.content.Context;

import com.lorvidor.elvetor.uikit.tip.Tip;

/** The tip shown when the feed comes back. The code names nothing that it shows, so it never asks to show. */
public class ResumeTip extends Tip {
}
